/*
 * Static helpers that keep no state of their own. The exception is setStringArrayPref and
 * getStringArrayPref, which share the default SharedPreferences: a list is stored there as the
 * text of a JSON array and read back in the same order. The other helpers wrap platform calls for
 * locale, dates, the network, bitmaps, dialogs and number text.
 */
package com.like.superlike.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.like.superlike.R;
import com.like.superlike.WebView.MainDetail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

/**
 * Static helpers shared by the screens.
 */
public class EhAndroidUtils {

    /** Switches the context's resources to the given language. */
    public static void setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Configuration config = context.getResources().getConfiguration();
        config.locale = locale;
        // Changes the configuration of this context's resources, so resources looked up after this
        // call follow the given language.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * Java chooses among these overloads by the static type at compile time. A String held in an
     * Object variable reaches the Object version, which checks only for null.
     */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isEmpty(Collection<?> value) {
        return value == null || value.isEmpty();
    }

    public static boolean isEmpty(JSONObject value) {
        return value == null || value.length() == 0;
    }

    public static boolean isEmpty(JsonObject value) {
        return value == null || value.entrySet().isEmpty();
    }

    public static boolean isEmpty(Object value) {
        return value == null;
    }

    /** Reads value in the pattern from and writes it in the pattern to. */
    public static String formatDate(String value, String from, String to) throws ParseException {
        // Both patterns use Locale.US, so parsing and formatting do not depend on the device
        // language. A value that does not fit the pattern from throws ParseException.
        return new SimpleDateFormat(to, Locale.US).format(new SimpleDateFormat(from, Locale.US).parse(value));
    }

    /** A new array holding the elements of first, then those of second. */
    public static JSONArray concatArray(JSONArray first, JSONArray second) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = 0; i < first.length(); i++) result.put(first.get(i));
        for (int i = 0; i < second.length(); i++) result.put(second.get(i));
        return result;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no active network, and that case counts as
        // offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Position of value in array, or -1 when it is absent. */
    public static int indexOfString(String value, String[] array) {
        for (int i = 0; i < array.length; i++) {
            // The elements of array must not be null, because equals is called on them. A null
            // value matches nothing and so gives -1.
            if (array[i].equals(value)) return i;
        }
        return -1;
    }

    public static Bitmap resizeBitmapImage(Bitmap source, int width, int height) {
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /** Groups the digits of a whole number by thousands: "1234567" gives "1,234,567". */
    public static String replaceComma(String number) {
        StringBuilder result = new StringBuilder(number);
        // Inserts commas every three digits from the right and stops at a non-digit. For
        // "1234567": at i=4 it gives "1234,567", at i=1 "1,234,567", then i=-2 ends the loop.
        // "-123" stays unchanged, because the character before i=1 is the minus sign.
        for (int i = result.length() - 3; i > 0 && Character.isDigit(result.charAt(i - 1)); i -= 3) {
            result.insert(i, ',');
        }
        return result.toString();
    }

    public static void setStringArrayPref(Context context, String key, ArrayList<String> values) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // commit writes the list synchronously as the text of a JSON array.
        editor.putString(key, new JSONArray(values).toString());
        editor.commit();
    }

    /** The list that setStringArrayPref stored under key, empty when there is none. */
    public static ArrayList<String> getStringArrayPref(Context context, String key) {
        ArrayList<String> values = new ArrayList<String>();
        // The null default tells a missing key apart from a stored empty list. If the JSON cannot
        // be parsed, the error is printed, and any values read before the exception stay in the
        // list.
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) values.add(array.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return values;
    }

    /** Shows the offline warning, whose button closes the activity; it takes the place of dialog. */
    public static AlertDialog alertNetworkDialog(final Activity activity, AlertDialog dialog) {
        AlertDialog.Builder networkAb = new AlertDialog.Builder(activity);
        networkAb.setIcon(android.R.drawable.ic_dialog_alert);
        networkAb.setTitle(R.string.network_err_title);
        // The dialog cannot be cancelled, so its button is the only way out, and that button also
        // finishes the activity.
        networkAb.setMessage(R.string.exit_title)
                .setCancelable(false).setPositiveButton(R.string.cancle_btn,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int id) {
                        d.dismiss();
                        activity.finish();
                    }
                });
        AlertDialog networkAlert = networkAb.create();
        networkAlert.show();
        return networkAlert;
    }

    /**
     * Shows message in the short bottom text; a tap on it opens the panel with the whole message
     * and hides the post's bottom bar.
     */
    public static void setMoreMessageBottom(final Activity activity, TextView tvMessage, TextView tvMore,
                                            String message, final LinearLayout layoutMore, String type) {
        // The short text shows at most two lines, and tvMore receives the whole message for the
        // panel.
        tvMessage.setMaxLines(2);
        tvMore.setText(message);
        tvMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutMore.setVisibility(View.VISIBLE);
                // The bottom bar is hidden only when the activity is a MainDetail.
                if (activity instanceof MainDetail) ((MainDetail) activity).setGoneBottom(true);
            }
        });
    }
}
