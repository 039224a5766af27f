package com.like.superlike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.like.superlike.Dialog.EventDialog;
import com.like.superlike.Dialog.ExitRecomDialog;
import com.like.superlike.Dialog.NoticeDialog;
import com.like.superlike.Dialog.ShareAppDialog;
import com.like.superlike.RightMenu.RightMenuBookmarkAdapter;
import com.like.superlike.Util.AnalyticsApplication;
import com.like.superlike.Util.EhAndroidUtils;
import com.like.superlike.WebView.EventWebview;
import com.like.superlike.WebView.MainDetail;
import com.like.superlike.gcm.MyGcmListenerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/** Feed, menus, opening posts, popups, exit, notifications and analytics. */
public class MainTest extends ServerTest {

    /**
     * Fetches the HTML the feed last loaded by opening its URL directly, because the shadow
     * WebView neither renders nor runs the page.
     */
    private static String feedPage(WebView feed) throws Exception {
        try (InputStream in = new URL(shadowOf(feed).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** Follows the first superlike:// link of the given kind in the feed page, as the page would. */
    private static void follow(Main main, String kind) throws Exception {
        WebView feed = main.findViewById(R.id.wv_main);
        String link = feedPage(feed).replaceAll("(?s).*?(superlike://" + kind + "[^\"']*).*", "$1").replace("&amp;", "&");
        // Hands the link to Main's WebViewClient, the same route a tap on it takes in a real
        // WebView.
        shadowOf(feed).getWebViewClient().shouldOverrideUrlLoading(feed, link);
    }

    @Test
    public void feedOpensAPost() throws Exception {
        Main main = ben().get();
        WebView feed = main.findViewById(R.id.wv_main);
        // User 1002's first checked category is 1, named News, so the feed loads for id 1002,
        // nation 0 and category 1.
        assertEquals("http://localhost/servertoapp/main.php?id=1002&nation=0&category=1", shadowOf(feed).getLastLoadedUrl());
        assertEquals("News", ((TextView) main.findViewById(R.id.tv_main_category)).getText().toString());

        follow(main, "post");
        Intent post = started(main, MainDetail.class).getIntent();
        assertEquals("201_1", post.getStringExtra("postid"));
        assertEquals("http://localhost/articles/bridge.html", post.getStringExtra("originUrl"));
        assertTrue(post.getStringExtra("url").contains("extract?url=http://localhost/articles/bridge.html"));
        assertEquals("1234567", post.getStringExtra("likes_total_count"));
        assertEquals("89", post.getStringExtra("comments_total_count"));
        assertEquals("News", post.getStringExtra("category"));
        // A post opened from the feed is logged to recently.php with kind 1 and becomes the user's
        // only recent entry.
        assertEquals("1", server.lastCall.get("recently.php").get("kind"));
        assertEquals(Arrays.asList("201_1"), server.recents.get("1002"));
    }

    @Test
    public void leftMenuListsCheckedCategoriesEditsThemAndSwitchesPush() throws Exception {
        Main main = ben().get();
        ListView left = main.findViewById(R.id.lv_main_left);
        // The user has categories 1 and 3 checked, so the menu has two rows and row 1 reloads the
        // feed for category 3.
        assertEquals(2, left.getAdapter().getCount());
        left.performItemClick(null, 1, 0);
        assertTrue(shadowOf((WebView) main.findViewById(R.id.wv_main)).getLastLoadedUrl().endsWith("category=3"));

        main.findViewById(R.id.btn_main_left_edit).performClick();
        ListView edit = main.findViewById(R.id.lv_main_left_edit);
        assertEquals(5, edit.getAdapter().getCount());
        // Only row 1 is clicked, which adds category 2 to the existing 1 and 3; after the editor
        // closes, the count is 3, the menu has three rows and the sent map has 1, 2 and 3 set.
        edit.getAdapter().getView(0, null, edit);
        edit.getAdapter().getView(1, null, edit).performClick();
        assertTrue(((CheckBox) edit.getAdapter().getView(1, null, edit).findViewById(R.id.cb_left_menu_edit_row_check)).isChecked());
        edit.getAdapter().getView(2, null, edit);
        main.findViewById(R.id.btn_main_left_edit).performClick();
        assertEquals(1, prefs("Superlike_Category").getInt("2", 0));
        assertEquals(3, prefs("Superlike_Category").getInt("checkedCateCount", 0));
        assertEquals(3, left.getAdapter().getCount());
        // The edit reaches the server asynchronously, so the test waits for the request before
        // reading it.
        waitFor(() -> server.lastCall.containsKey("fb_edit_ver1.php"));
        assertEquals("{\"1\":1,\"2\":1,\"3\":1,\"4\":0,\"5\":0}", server.lastCall.get("fb_edit_ver1.php").get("category"));

        CheckBox push = main.findViewById(R.id.cb_main_push);
        assertTrue(push.isChecked());
        // Unticking push stores check_push 0 at once and later sends push_check "0" to the user's
        // registration.
        push.performClick();
        assertEquals(0, prefs("FbInfo").getInt("check_push", -1));
        waitFor(() -> server.registered.get("1002").get("push_check").getAsString().equals("0"));

        main.findViewById(R.id.btn_main_share_app).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareAppDialog);
    }

    @Test
    public void anEditWithNothingCheckedKeepsTheOldChoice() {
        Main main = ben().get();
        main.findViewById(R.id.btn_main_left_edit).performClick();
        ListView edit = main.findViewById(R.id.lv_main_left_edit);
        // Rows 0 and 2 untick both of the user's categories; closing the editor with nothing
        // checked restores category 1 and the count of 2 and sends no edit.
        edit.getAdapter().getView(0, null, edit).performClick();
        edit.getAdapter().getView(2, null, edit).performClick();
        main.findViewById(R.id.btn_main_left_edit).performClick();
        assertEquals(1, prefs("Superlike_Category").getInt("1", 0));
        assertEquals(2, prefs("Superlike_Category").getInt("checkedCateCount", 0));
        assertFalse(server.lastCall.containsKey("fb_edit_ver1.php"));
    }

    @Test
    public void rightMenuOpensRecentPostsAndBookmarksAndRemovesABookmark() {
        // Seeds the server so that 201_2 is both bookmarked and the second recent post, while
        // 202_1 is only recent.
        server.bookmarks.put("1002", new LinkedHashSet<>(Arrays.asList("201_2")));
        server.recents.put("1002", new ArrayList<>(Arrays.asList("202_1", "201_2")));
        Main main = ben().get();
        ListView recent = main.findViewById(R.id.lv_main_recent);
        ListView bookmarks = main.findViewById(R.id.lv_main_bookmark);
        waitFor(() -> bookmarks.getAdapter() != null);
        assertEquals(2, recent.getAdapter().getCount());

        // The bookmarked extra sent to MainDetail follows the bookmark list: true for 201_2, false
        // for 202_1.
        recent.performItemClick(null, 1, 0);
        Intent post = started(main, MainDetail.class).getIntent();
        assertEquals("201_2", post.getStringExtra("postid"));
        assertTrue(post.getBooleanExtra("bookmarked", false));
        recent.performItemClick(null, 0, 0);
        assertFalse(started(main, MainDetail.class).getIntent().getBooleanExtra("bookmarked", true));

        // Removing the bookmark empties the list at once, passes setMessage('201_2',true) to the
        // feed page, and deletes the bookmark on the server afterwards.
        bookmarks.getAdapter().getView(0, null, bookmarks).findViewById(R.id.iv_right_menu_bookmark).performClick();
        assertEquals(0, bookmarks.getAdapter().getCount());
        assertEquals("javascript:setMessage('201_2',true)", shadowOf((WebView) main.findViewById(R.id.wv_main)).getLastLoadedUrl());
        waitFor(() -> server.bookmarks.get("1002").isEmpty());
    }

    @Test
    public void aBookmarkWithoutATitleShowsItsMessage() {
        // A row whose Title is empty takes its Message as the title text; the adapter is built
        // directly, with null as its third argument.
        Map<String, Object> row = new HashMap<>();
        row.put("Picture", "");
        row.put("UserName", "River Daily");
        row.put("Title", "");
        row.put("Message", "Only a message");
        ListView bookmarks = ben().get().findViewById(R.id.lv_main_bookmark);
        View view = new RightMenuBookmarkAdapter(context(), new ArrayList<>(Arrays.asList(row)), null).getView(0, null, bookmarks);
        assertEquals("Only a message", ((TextView) view.findViewById(R.id.tv_right_menu_bookmark_row_title)).getText().toString());
    }

    @Test
    public void eventAndNoticePopups() throws Exception {
        Main main = ben().get();
        // The event picture is held back while the link is followed, so the dialog must appear
        // first and fill in its image afterwards.
        whileSlow("FF6F00.png", () -> {
            follow(main, "event");
            return null;
        });
        EventDialog event = (EventDialog) ShadowDialog.getLatestDialog();
        assertTrue(event.isShowing());
        waitFor(() -> ((ImageView) event.findViewById(R.id.iv_dialog_event)).getDrawable() != null);
        // Read more starts EventWebview with the event's link and closes the dialog.
        tap(event.findViewById(R.id.btn_dialog_event_read_more));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(EventWebview.class.getName(), page.getComponent().getClassName());
        assertEquals("http://localhost/articles/contest.html", page.getStringExtra("event_linkurl"));
        assertFalse(event.isShowing());

        WebView feed = main.findViewById(R.id.wv_main);
        // The notice message arrives URL-encoded in the link and is shown decoded.
        shadowOf(feed).getWebViewClient().shouldOverrideUrlLoading(feed, "superlike://notice?id=no-3&message=Down%20on%20Sunday");
        NoticeDialog notice = (NoticeDialog) ShadowDialog.getLatestDialog();
        assertEquals("Down on Sunday", ((TextView) notice.findViewById(R.id.tv_dialog_notice_contents)).getText().toString());
        tap(notice.findViewById(R.id.btn_dialog_notice_done));
        assertFalse(notice.isShowing());
    }

    @Test
    public void aPopupDeclinedTodayIsNotShownAgain() throws Exception {
        Main main = ben().get();
        follow(main, "event");
        Dialog event = ShadowDialog.getLatestDialog();
        // After "not today" closes the popup, a second event link leaves the same dialog as the
        // latest one, so no new dialog was created.
        tap(event.findViewById(R.id.layout_dialog_event_not_today));
        assertFalse(event.isShowing());
        follow(main, "event");
        assertSame(event, ShadowDialog.getLatestDialog());

        // Moving the stored date back by 25 hours lets the opt-out expire, so the next event link
        // opens a new dialog.
        prefs("pref_popup_today").edit().putLong("not_today_date", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();
        follow(main, "event");
        assertTrue(ShadowDialog.getLatestDialog() != event);
    }

    @Test
    public void backOffersARecommendedPostThenExits() {
        Main main = ben().get();
        // Back shows the exit dialog; the recommended title "City opens its new river bridge" is
        // cut to "City opens its new river ..." and the like count is shown with commas.
        main.onBackPressed();
        ExitRecomDialog exit = (ExitRecomDialog) ShadowDialog.getLatestDialog();
        TextView title = exit.findViewById(R.id.tv_dialog_recom_exit_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("City opens its new river ...", title.getText().toString());
        assertEquals("1,234,567", ((TextView) exit.findViewById(R.id.tv_dialog_recom_exit_like_count)).getText().toString());

        tap(exit.findViewById(R.id.btn_dialog_recom_read_exit_more));
        assertEquals("201_1", started(main, MainDetail.class).getIntent().getStringExtra("postid"));
        // A post read from the exit dialog is logged to recently.php with kind 2.
        assertEquals("2", server.lastCall.get("recently.php").get("kind"));

        // A second back brings the next recommendation; confirming exit finishes Main and stores a
        // logout_time for the user.
        main.onBackPressed();
        ExitRecomDialog next = (ExitRecomDialog) ShadowDialog.getLatestDialog();
        TextView nextTitle = next.findViewById(R.id.tv_dialog_recom_exit_title);
        waitFor(() -> nextTitle.getText().length() > 0);
        assertEquals("Night skyline in pictures", nextTitle.getText().toString());
        tap(next.findViewById(R.id.btn_dialog_recom_exit));
        waitFor(main::isFinishing);
        assertTrue(server.registered.get("1002").has("logout_time"));
    }

    @Test
    public void aTapBeforeTheRecommendationArrivesWaitsForIt() throws Exception {
        Main main = ben().get();
        // The first tap on read more comes while GetClosePopup_ver1.2.php is held back; after the
        // title arrives a second tap opens 201_1, and the recents hold it only once.
        ExitRecomDialog exit = whileSlow("GetClosePopup_ver1.2.php", () -> {
            main.onBackPressed();
            ExitRecomDialog dialog = (ExitRecomDialog) ShadowDialog.getLatestDialog();
            tap(dialog.findViewById(R.id.btn_dialog_recom_read_exit_more));
            return dialog;
        });
        TextView title = exit.findViewById(R.id.tv_dialog_recom_exit_title);
        waitFor(() -> title.getText().length() > 0);
        tap(exit.findViewById(R.id.btn_dialog_recom_read_exit_more));
        assertEquals("201_1", started(main, MainDetail.class).getIntent().getStringExtra("postid"));
        assertEquals(Arrays.asList("201_1"), server.recents.get("1002"));
    }

    @Test
    public void notificationOpensItsPost() {
        Bundle data = new Bundle();
        // Fields of a link post; a copy for category 1 is delivered first, then the real message.
        String[][] fields = {{"url", "http://localhost/articles/cup.html"}, {"providerurl", "http://localhost/pages/202.html"},
                {"title", "Late goal wins the cup"}, {"ppp", "http://localhost/pictures/2E7D32.png"},
                {"pcp", "http://localhost/pictures/A5D6A7.png"}, {"uname", "Goal Line"}, {"categoryNum", "2"},
                {"postid", "202_1"}, {"dataparr", ""}, {"message", ""}, {"bookmarked", "false"},
                {"shareurl", "http://localhost/articles/cup.html"}, {"type", "link"}, {"datapicture", "http://localhost/pictures/388E3C.png"}};
        for (String[] field : fields) data.putString(field[0], field[1]);
        Bundle earlier = new Bundle(data);
        earlier.putString("categoryNum", "1");
        MyGcmListenerService gcm = Robolectric.buildService(MyGcmListenerService.class).create().get();
        gcm.onMessageReceived("sender", earlier);
        gcm.onMessageReceived("sender", data);

        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Both messages use notification id 0, and it carries the second one; its categoryNum 2
        // appears as the name Sports at index 6 of push_data.
        Notification notification = shadowOf(nm).getNotification(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(First_splash.class.getName(), tap.getComponent().getClassName());
        assertEquals("Sports", tap.getStringArrayListExtra("push_data").get(6));

        ActivityController<Main> controller = ben();
        Main main = controller.get();
        assertTrue(AnalyticsApplication.isActivityState());
        // With Main active, the tapped Intent is delivered as a new intent and opens the post,
        // which is logged with kind 3.
        controller.newIntent(tap);
        Intent post = started(main, MainDetail.class).getIntent();
        assertEquals("202_1", post.getStringExtra("postid"));
        assertEquals("3", server.lastCall.get("recently.php").get("kind"));
    }

    @Test
    public void appsThatTakeSharedTextAreListedAtStart() {
        // An app answering ACTION_SEND for text/plain is registered before Main starts; creating
        // Main stores that app's package and label as the share lists.
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "Share";
        chat.nonLocalizedLabel = "Chat";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        ben();
        assertEquals(Arrays.asList("com.example.chat"), EhAndroidUtils.getStringArrayPref(context(), "share_app_package_list"));
        assertEquals(Arrays.asList("Chat"), EhAndroidUtils.getStringArrayPref(context(), "share_app_name_list"));
    }

    @Test
    public void analyticsFollowsMain() {
        assertTrue(AnalyticsApplication.getContext() != null);
        ActivityController<Main> controller = ben();
        assertTrue(AnalyticsApplication.isActivityState());
        Tracker tracker = ((AnalyticsApplication) context()).getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
        // The tracker's last recorded hit has cd set to "Main", and pausing Main clears the
        // activity state.
        assertEquals("Main", tracker.sent.get(tracker.sent.size() - 1).get("cd"));
        controller.pause();
        assertFalse(AnalyticsApplication.isActivityState());
    }
}
