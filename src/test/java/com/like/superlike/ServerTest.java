package com.like.superlike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.facebook.AccessToken;
import com.like.superlike.Util.AnalyticsApplication;
import com.like.superlike.Util.Network.Singleton;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs each test against a fresh server stand-in, started inside the Robolectric sandbox. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(System.getProperty("stub.data"), System.getProperty("stub.keystore"));
        Singleton.getInstance().setNation_number(0);
        AccessToken.setCurrentAccessToken(null);
        System.clearProperty("facebook.stub.token");
        AnalyticsApplication.activityStopping();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, its clock going with real time, until condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the main looper, drawing activity's screen frame by frame as a device would, until condition holds. */
    protected static void drawUntil(Activity activity, BooleanSupplier condition) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            View screen = activity.getWindow().getDecorView();
            ReflectionHelpers.setField(ReflectionHelpers.getField(screen, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            screen.draw(canvas);
            return condition.getAsBoolean();
        });
    }

    /** Waits until from starts an activity of class next, then starts that as Android would. */
    protected static <T extends Activity> T started(Activity from, Class<T> next) {
        drawUntil(from, () -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            return intent != null && next.getName().equals(intent.getComponent().getClassName());
        });
        return Robolectric.buildActivity(next, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** A tap a few seconds after what came before it, as a person taps. */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        view.performClick();
    }

    /** Runs action while the server holds calls to name, as a slow network does; fails if action waits for them. */
    protected <T> T whileSlow(String name, Callable<T> action) throws Exception {
        server.slow = name;
        Thread network = new Thread(() -> {
            try {
                Thread.sleep(5000);
                server.slow = null;
            } catch (InterruptedException e) {
                // released by the test
            }
        });
        network.start();
        T result = action.call();
        assertNotNull("waited for " + name, server.slow);
        network.interrupt();
        server.slow = null;
        return result;
    }

    /** Waits for the network dialog; its button closes the dialog and screen, as a user does. */
    protected static void networkDialogCloses(Activity screen) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context().getString(R.string.network_err_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
    }

    protected static SharedPreferences prefs(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Main for Ben, whose categories are News and Food. */
    protected static ActivityController<Main> ben() {
        signIn("token-ben", "1002");
        prefs("FbInfo").edit().putInt("check_push", 1).commit();
        prefs("Superlike_Category").edit().putInt("1", 1).putInt("2", 0).putInt("3", 1).putInt("4", 0).putInt("5", 0)
                .putInt("checkedCateCount", 2).commit();
        return Robolectric.buildActivity(Main.class).setup();
    }

    protected static void signIn(String token, String id) {
        prefs("FbInfo").edit().putString("WHO", "FBUser").putString("ID", id).commit();
        AccessToken.setCurrentAccessToken(new AccessToken(token));
    }
}
