package com.like.superlike;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.like.superlike.gcm.Introduction;

/**
 * Launcher: a first start goes to the walkthrough, a returning user to Splash, and a tapped
 * notification of a signed-in user straight to Main with the notification's extras.
 */
public class First_splash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefFbInfo = getSharedPreferences("FbInfo", MODE_PRIVATE);
        Intent intentFirstSplash = new Intent();
        if (prefFbInfo.getString("WHO", "").isEmpty()) {
            intentFirstSplash.setClass(this, Introduction.class);
        } else if (getIntent().getBooleanExtra("push_check", false)) {
            intentFirstSplash.setClass(this, Main.class);
            intentFirstSplash.putExtras(getIntent());
        } else {
            intentFirstSplash.setClass(this, Splash.class);
        }
        startActivity(intentFirstSplash);
        finish();
        overridePendingTransition(0, 0);
    }
}
