/*
 * Runs the app from its launcher intent through the walkthrough, a new user's sign-in, category
 * picking and Main, then follows the first post link in the feed into MainDetail. Each screen
 * reached is drawn at 480 by 800 and written as a numbered PNG by save(), in the order of the
 * calls.
 */
package com.like.superlike;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.like.superlike.CheckCategory.CheckCategory;
import com.like.superlike.gcm.Introduction;
import com.like.superlike.WebView.MainDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command: launches First_splash as Android does, against the server stand-in, signs in
 * as the new user of the Graph stand-in (token-ana), and saves each screen it reaches under
 * target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTest {
    /**
     * Counts saved screens, so each file name starts with its place in the run.
     */
    private int screen = 0;

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        First_splash first = Robolectric.buildActivity(First_splash.class, launcher).setup().get();
        Introduction intro = started(first, Introduction.class);
        save(intro, "walkthrough-1");
        // Pages 2 to 4 each follow one click on next from the first page.
        for (int page = 2; page <= 4; page++) {
            intro.findViewById(R.id.btn_introduction_next).performClick();
            save(intro, "walkthrough-" + page);
        }
        System.setProperty("facebook.stub.token", "token-ana");
        intro.findViewById(R.id.btn_introduction_fb_login).performClick();
        CheckCategory check = started(intro, CheckCategory.class);
        save(check, "categories");
        Main main = started(check, Main.class);
        save(main, "main");
        WebView feed = main.findViewById(R.id.wv_main);
        // Reads the feed's HTML straight from the URL the WebView was last asked to load.
        String html = new String(new java.net.URL(shadowOf(feed).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        String post = html.replaceAll("(?s).*?href=\"(superlike://post[^\"]*)\".*", "$1").replace("&amp;", "&");
        // Hands the link to the app's WebViewClient as if the user tapped it in the page.
        shadowOf(feed).getWebViewClient().shouldOverrideUrlLoading(feed, post);
        save(started(main, MainDetail.class), "post");
    }

    private void save(Activity activity, String name) throws Exception {
        // The pause and one second of looper time let network replies and posted work settle
        // before drawing.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Lays out and draws a second time into the same bitmap, so the saved pixels are those of
        // the second pass.
        root.layout(0, 0, 480, 800);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The prefix comes from ++screen, so the first file is 01-walkthrough-1.png.
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++screen, name)))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
