package com.like.superlike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.like.superlike.CheckCategory.CheckCategory;
import com.like.superlike.Util.Network.Singleton;
import com.like.superlike.gcm.Introduction;
import com.like.superlike.gcm.RegistrationIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Walkthrough, push token, Facebook and guest sign-in, offline warning. */
public class SignInTest extends ServerTest {

    /**
     * setup() runs the activity through create, start and resume; each call makes a fresh
     * Introduction over the same preferences, which the tests use to sign in a second time.
     */
    private static Introduction introduction() {
        return Robolectric.buildActivity(Introduction.class).setup().get();
    }

    @Test
    public void walkthroughPagesThroughToTheLoginRow() {
        Introduction intro = introduction();
        ViewPager pager = intro.findViewById(R.id.viewpager_introduction);
        LinearLayout dots = intro.findViewById(R.id.layout_introduction_page_marker);
        // Four pages and four dot views, one dot per page.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        // Each click on next moves one page: after clicks 1, 2 and 3 the current item is 1, 2 and
        // 3, so the loop ends on the last page, index 3.
        for (int page = 1; page <= 3; page++) {
            intro.findViewById(R.id.btn_introduction_next).performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        // On the last page only the fourth dot is built from the selected drawable; the shadow
        // reports the resource id the background was created from.
        assertEquals(R.drawable.dot_page_indicator_selected, shadowOf(dots.getChildAt(3).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.dot_page_indicator_unselected, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        // The last page swaps the next button for the login row, and in the default locale the
        // guest button stays hidden.
        assertEquals(View.GONE, intro.findViewById(R.id.btn_introduction_next).getVisibility());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.layout_introduction_login).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.btn_introduction_guest).getVisibility());

        // Going back with setCurrentItem rather than a click must still bring back next and hide
        // the login row, so visibility follows any page change.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.btn_introduction_next).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.layout_introduction_login).getVisibility());
    }

    @Test
    public void pushTokenIsStored() {
        Introduction intro = introduction();
        // Introduction starts the registration service when created; Robolectric only records the
        // intent, so the test runs handleIntent itself.
        Intent service = shadowOf(intro).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(RegistrationIntentService.class, service).handleIntent();
        // Only the prefix of the stored token is checked: it must begin with the sender id.
        assertTrue(prefs("Superlike_Gcm_Id").getString("token", "").startsWith(context().getString(R.string.gcm_defaultSenderId)));
    }

    @Test
    public void newUserSignsInFromTheWalkthroughAndPicksCategories() {
        System.setProperty("facebook.stub.token", "token-ana");
        // A push token stored before sign-in must reach the server as reg_id for user 1001.
        prefs("Superlike_Gcm_Id").edit().putString("token", "gcm-1").commit();
        Introduction intro = introduction();
        intro.findViewById(R.id.btn_introduction_fb_login).performClick();
        // token-ana is a new user, so sign-in ends on CheckCategory rather than Main.
        started(intro, CheckCategory.class);

        SharedPreferences fb = prefs("FbInfo");
        assertEquals("1001", fb.getString("ID", ""));
        assertEquals("Ana Cruz", fb.getString("Name", ""));
        assertEquals("1990-04-23", fb.getString("Birthday", ""));
        assertEquals("FBUser", fb.getString("WHO", ""));
        assertEquals("token-ana", fb.getString("ACCESS_TOKEN", ""));
        // registered is keyed by user id; lastCall holds the last parameters sent to each server
        // script.
        assertEquals("gcm-1", server.registered.get("1001").get("reg_id").getAsString());
        assertTrue(server.lastCall.get("fb_userinfo_ver1.1.php").get("friends_list").contains("Ben Reyes"));
    }

    @Test
    public void userWithCategoriesSignsInFromSplashToMain() {
        // token-ben has categories 1 and 3 on the server, the same ones ben() in ServerTest writes
        // by hand.
        System.setProperty("facebook.stub.token", "token-ben");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        splash.findViewById(R.id.btn_splash_fb_login).performClick();
        started(splash, Main.class);

        SharedPreferences category = prefs("Superlike_Category");
        // Preferences start empty in each test, so these values can only have come from the server
        // during sign-in.
        assertEquals(1, category.getInt("1", -1));
        assertEquals(0, category.getInt("2", -1));
        assertEquals(1, category.getInt("3", -1));
        assertEquals(2, category.getInt("checkedCateCount", -1));
        assertEquals(1, prefs("FbInfo").getInt("check_push", -1));
    }

    @Test
    public void userWithoutEmailOrBirthdayIsStoredWithZeros() {
        System.setProperty("facebook.stub.token", "token-cara");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        splash.findViewById(R.id.btn_splash_fb_login).performClick();
        started(splash, CheckCategory.class);
        assertEquals("0", prefs("FbInfo").getString("Email", ""));
        assertEquals("0", prefs("FbInfo").getString("Birthday", ""));

        // Clearing FbInfo makes the second sign-in start from nothing; this time the same user
        // lands on Main, not CheckCategory.
        prefs("FbInfo").edit().clear().commit();
        Introduction intro = introduction();
        intro.findViewById(R.id.btn_introduction_fb_login).performClick();
        started(intro, Main.class);
        assertEquals("0", prefs("FbInfo").getString("Email", ""));
        assertEquals("0", prefs("FbInfo").getString("Birthday", ""));
        assertEquals("Cara Lim", prefs("FbInfo").getString("Name", ""));
    }

    @Test
    public void knownUserWithoutCategoriesIsSentToPickThem() {
        System.setProperty("facebook.stub.token", "token-ana");
        Splash first = Robolectric.buildActivity(Splash.class).setup().get();
        first.findViewById(R.id.btn_splash_fb_login).performClick();
        // Waits only for any start, so user 1001 exists on the server before the second sign-in.
        waitFor(() -> shadowOf(first).getNextStartedActivity() != null);

        // A stale non-zero check_push must be reset to 0 when a known user without categories
        // signs in again.
        prefs("FbInfo").edit().putInt("check_push", 5).commit();
        Introduction again = introduction();
        again.findViewById(R.id.btn_introduction_fb_login).performClick();
        started(again, CheckCategory.class);
        assertEquals(0, prefs("FbInfo").getInt("check_push", -1));
    }

    @Test
    public void cancelledSignInStaysOnTheWalkthrough() {
        Introduction intro = introduction();
        intro.findViewById(R.id.btn_introduction_fb_login).performClick();
        // A condition that is already true runs the main looper for one 20 ms slice, so posted
        // work finishes before nothing started is asserted.
        waitFor(() -> true);
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertFalse(prefs("FbInfo").contains("WHO"));
    }

    @Test
    @Config(qualifiers = "in")
    public void guestStartsFromTheIndonesianWalkthroughAndFromSplash() {
        Introduction intro = introduction();
        ((ViewPager) intro.findViewById(R.id.viewpager_introduction)).setCurrentItem(3);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.btn_introduction_guest).getVisibility());
        intro.findViewById(R.id.btn_introduction_guest).performClick();
        started(intro, Main.class);
        assertEquals("Guest", prefs("FbInfo").getString("WHO", ""));
        // Each guest start adds one to count: 1 after the walkthrough, 2 after Splash.
        assertEquals(1, prefs("FbInfo").getInt("count", 0));
        assertEquals(2, Singleton.getInstance().getNation_number());

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        splash.findViewById(R.id.tv_splash_guest_login).performClick();
        started(splash, Main.class);
        assertEquals(2, prefs("FbInfo").getInt("count", 0));
    }

    @Test
    public void splashForwardsAReturningUser() {
        prefs("FbInfo").edit().putString("ID", "1002").putString("WHO", "FBUser").commit();
        started(Robolectric.buildActivity(Splash.class).setup().get(), Main.class);

        // A guest with count 3 is not forwarded by Splash, while count 2 is.
        prefs("FbInfo").edit().putString("WHO", "Guest").putInt("count", 3).commit();
        Splash guest = Robolectric.buildActivity(Splash.class).setup().get();
        assertNull(shadowOf(guest).getNextStartedActivity());
        prefs("FbInfo").edit().putInt("count", 2).commit();
        started(Robolectric.buildActivity(Splash.class).setup().get(), Main.class);
    }

    @Test
    public void offlineShowsTheNetworkDialogThatClosesTheScreen() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, which Introduction must meet with the network
        // dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        networkDialogCloses(introduction());
    }

    @Test
    public void aServerThatCannotBeReachedDuringSignInShowsTheNetworkDialog() {
        // Only the app's server is stopped, so sign-in gets as far as calling it; both
        // Introduction and Splash must then show the dialog and close.
        server.stopAppServer();
        System.setProperty("facebook.stub.token", "token-ana");
        Introduction intro = introduction();
        intro.findViewById(R.id.btn_introduction_fb_login).performClick();
        networkDialogCloses(intro);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        splash.findViewById(R.id.btn_splash_fb_login).performClick();
        networkDialogCloses(splash);
    }
}
