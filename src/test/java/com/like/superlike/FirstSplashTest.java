/*
 * Tests the launch routing of First_splash. With no stored sign-in it starts the Introduction
 * walkthrough, even when opened from a notification. A signed-in user goes to Splash, or, when the
 * launch carries push_check, to Main with the push_data list passed through unchanged.
 */
package com.like.superlike;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.like.superlike.gcm.Introduction;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

public class FirstSplashTest extends ServerTest {

    /**
     * Builds and resumes the splash with the given Intent and returns the Intent it started next,
     * or null if it started none.
     */
    private Intent launch(Intent intent) {
        First_splash splash = Robolectric.buildActivity(First_splash.class, intent).setup().get();
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartGoesToTheWalkthrough() {
        assertEquals(Introduction.class.getName(), launch(new Intent()).getComponent().getClassName());
    }

    @Test
    public void returningUserGoesToSplash() {
        signIn("token-ben", "1002");
        assertEquals(Splash.class.getName(), launch(new Intent()).getComponent().getClassName());
    }

    @Test
    public void notificationOfASignedInUserGoesToMainWithItsData() {
        signIn("token-ben", "1002");
        ArrayList<String> pushData = new ArrayList<>(Arrays.asList("u", "p", "Title"));
        Intent next = launch(new Intent().putExtra("push_check", true).putStringArrayListExtra("push_data", pushData));
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        assertEquals(pushData, next.getStringArrayListExtra("push_data"));
    }

    @Test
    public void notificationBeforeAnySignInStillStartsTheWalkthrough() {
        // push_check is set but nobody is signed in: the sign-in check wins, and the walkthrough
        // starts.
        Intent next = launch(new Intent().putExtra("push_check", true));
        assertEquals(Introduction.class.getName(), next.getComponent().getClassName());
    }
}
