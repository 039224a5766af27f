/*
 * Application class that keeps itself in a static context field when created, so static helpers
 * such as SuperLikeUtils.setProfile can reach a Context. It creates Analytics trackers on first
 * request and caches one per TrackerName. A static flag, set and cleared by activityRunning and
 * activityStopping, records whether an activity is in the foreground.
 */
package com.like.superlike.Util;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.like.superlike.R;

import java.util.HashMap;

public class AnalyticsApplication extends Application {
    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";
    /**
     * Null until onCreate has run; setContext can replace it from anywhere.
     */
    private static Context mContext;
    /**
     * Defaults to false until activityRunning is called.
     */
    private static boolean activityVisible;

    public static Context getContext(){
        return mContext;
    }
    public static void setContext(Context extra){
        mContext = extra;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setContext(this);
    }


    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /**
     * synchronized, so two first calls for the same id still create only one tracker. APP_TRACKER
     * uses the property id, GLOBAL_TRACKER uses the global_tracker XML, and any other id uses the
     * ecommerse_tracker XML.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = (trackerId == TrackerName.APP_TRACKER) ? analytics.newTracker(PROPERTY_ID)
                    : (trackerId == TrackerName.GLOBAL_TRACKER) ? analytics.newTracker(R.xml.global_tracker)
                    : analytics.newTracker(R.xml.ecommerse_tracker);
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }

    public static boolean isActivityState(){
        return activityVisible;
    }

    public static void activityRunning(){
        activityVisible = true;
    }

    public static void activityStopping() {
        activityVisible = false;
    }

}
