// Stand-in for the Facebook SDK's app-invite dialog (share service, not served here): hands the app
// link to the Facebook app as an ACTION_SEND.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        ShareDialog.send(activity, content.getApplinkUrl());
    }
}
