// Stand-in for the Facebook SDK's share dialog (share service, not served here): hands the link to
// the Facebook app (package com.facebook.katana) as an ACTION_SEND.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(ShareLinkContent content) {
        send(activity, String.valueOf(content.getContentUrl()));
    }

    static void send(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage(FACEBOOK_PACKAGE);
        activity.startActivity(intent);
    }
}
