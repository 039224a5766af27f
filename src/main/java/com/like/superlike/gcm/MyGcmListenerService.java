/*
 * Turns each incoming GCM message into a notification with a large picture. onMessageReceived
 * reads fixed string keys from the message bundle and maps the category number to a title through
 * two string-array resources. It then collects fourteen values into pushData in a fixed order.
 * sendNotification puts that list into an intent for the main or splash activity, downloads the
 * picture from the URL at index 13, and posts the notification under id 0. The activity that gets
 * the intent reads the list by these same indices.
 */
package com.like.superlike.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.like.superlike.First_splash;
import com.like.superlike.Main;
import com.like.superlike.R;
import com.like.superlike.Util.AnalyticsApplication;
import com.like.superlike.Util.EhAndroidUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class MyGcmListenerService extends GcmListenerService {

    /**
     * Instance fields overwritten by each message, so they hold only the latest message's values.
     */
    String url;
    String providerurl;
    String title;
    String ppp;
    String pcp;
    String category;
    String uname;
    String postid;
    String dataparr;
    String datamessage;
    String bookmarked;
    String shareurl;
    String type;
    String datapicture;
    /**
     * The order of the add calls below fixes the indices, from 0 for url to 13 for datapicture.
     */
    ArrayList<String> pushData = new ArrayList<String>();

    @Override
    public void onMessageReceived(String from, Bundle data) {

        // each message starts a fresh list so indices refer to this message only
        pushData = new ArrayList<String>();

        url = data.getString("url");
        providerurl = data.getString("providerurl");
        title = data.getString("title");
        ppp = data.getString("ppp");
        pcp = data.getString("pcp");
        uname = data.getString("uname");
        // The two arrays are parallel. The position of categoryNum in category_number selects the
        // entry at the same position in category_title. So if categoryNum matches the third
        // number, category becomes the third title. Both arrays must keep matching orders.
        String[] category_title = getResources().getStringArray(R.array.category);
        String[] category_number = getResources().getStringArray(R.array.category_number);
        category = (category_title[EhAndroidUtils.indexOfString(data.getString("categoryNum"), category_number)]);
        postid = data.getString("postid");

        dataparr = data.getString("dataparr");
        datamessage = data.getString("message");
        bookmarked = data.getString("bookmarked");
        shareurl = data.getString("shareurl");
        type = data.getString("type");
        datapicture = data.getString("datapicture");

        // sendNotification relies on this order: index 2 (title) is the summary text and index 13
        // (datapicture) is the picture URL.
        pushData.add(url);
        pushData.add(providerurl);
        pushData.add(title);
        pushData.add(ppp);
        pushData.add(pcp);
        pushData.add(uname);
        pushData.add(category);
        pushData.add(postid);

        pushData.add(dataparr);
        pushData.add(datamessage);
        pushData.add(bookmarked);
        pushData.add(shareurl);
        pushData.add(type);
        pushData.add(datapicture);

        sendNotification(pushData);


    }

    /**
     * Receives the list built by onMessageReceived and uses only indices 2 and 13 itself, passing
     * the whole list on to the activity.
     */
    private void sendNotification(ArrayList<String> pushData) {

        try {
            Intent intent = new Intent();

            // Opens Main when AnalyticsApplication.isActivityState() is true, otherwise the splash
            // screen.
            if (AnalyticsApplication.isActivityState()) {
                intent.setClass(this, Main.class);
            } else {
                intent.setClass(this, First_splash.class);
            }

            // If the target activity is already in the task, the activities above it are closed
            // and it receives this intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("push_check", true);
            intent.putStringArrayListExtra("push_data", pushData);

            // Request code 0 and FLAG_ONE_SHOT: the pending intent can fire only once. A pending
            // intent not used yet takes this message's data, as the notification below replaces
            // the previous one.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            // The picture is fetched with URL.getContent, decoded, and resized by
            // EhAndroidUtils.resizeBitmapImage to 720 by 350 before the notification is built.
            // Auto-cancel removes the notification once it is tapped.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setContentTitle("SuperLike")
                    .setSmallIcon(R.drawable.push_superlike_app_icon)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(EhAndroidUtils.resizeBitmapImage(BitmapFactory.decodeStream(((InputStream) new URL(pushData.get(13)).getContent())), 720, 350))
                            .bigLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.push_superlike_app_icon))
                            .setSummaryText(pushData.get(2)));

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Fixed id 0 means each new message replaces the notification shown before.
            notificationManager.notify(0, notificationBuilder.build());
        } catch (IOException e) {
            // A malformed or unreachable picture URL throws an IOException that lands here, so no
            // notification is posted for that message.
            e.printStackTrace();
        }
    }
}
