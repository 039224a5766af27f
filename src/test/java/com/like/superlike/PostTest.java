/*
 * Robolectric tests of a single post, each opened from Main for user 1002 and run against the
 * server fixture. They cover the link view's smart-view toggle, app-link handling and back key;
 * the photo pager's counter, message panel and tap-to-hide bar; the bottom bar's counts, bookmark
 * toggle and share dialog; the provider dialog and page; and sharing a post or the app through
 * Facebook or a short link. Share targets are set by writing the stored share-app lists directly,
 * and sent() polls for the ACTION_SEND intent addressed to one package.
 */
package com.like.superlike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.like.superlike.Dialog.ProviderDialog;
import com.like.superlike.Dialog.ShareAppDialog;
import com.like.superlike.Dialog.ShareViaDialog;
import com.like.superlike.Util.EhAndroidUtils;
import com.like.superlike.WebView.DetailPhotoViewpager;
import com.like.superlike.WebView.MainDetail;
import com.like.superlike.WebView.ProviderWebview;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

/** A post: link and photo views, bottom bar, provider page and sharing. */
public class PostTest extends ServerTest {

    /** Opens a post as the right menu and the feed do. */
    private static MainDetail open(String pageId, String postId) {
        Main main = ben().get();
        main.getRightListItem(pageId, postId, false);
        // The returned MainDetail is the screen Main's Intent produced, so the tests read its
        // views directly.
        return started(main, MainDetail.class);
    }

    private static String loaded(MainDetail detail) {
        return shadowOf((WebView) detail.findViewById(R.id.wv_main_detail_link)).getLastLoadedUrl();
    }

    private static void shareApps(String... packages) {
        // The same strings become both the names and the packages; a test that needs a real label
        // installs a package instead.
        EhAndroidUtils.setStringArrayPref(context(), "share_app_name_list", new ArrayList<>(Arrays.asList(packages)));
        EhAndroidUtils.setStringArrayPref(context(), "share_app_package_list", new ArrayList<>(Arrays.asList(packages)));
    }

    private static Intent sent(String toPackage) {
        // A one-slot array lets the lambda keep the match; started intents for other packages are
        // drained and skipped until one for toPackage appears.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(context()).getNextStartedActivity();
            if (next != null && toPackage.equals(next.getPackage())) found[0] = next;
            return found[0] != null;
        });
        assertEquals(Intent.ACTION_SEND, found[0].getAction());
        return found[0];
    }

    @Test
    public void linkPostTogglesSmartViewHandlesAppLinksAndGoesBack() {
        MainDetail detail = open("201", "201_1");
        assertEquals("http://localhost/articles/bridge.html", loaded(detail));
        Button smart = detail.findViewById(R.id.btn_main_detail_smartview_bottom);
        // Each tap switches the WebView between the article and its boilerpipe extract, and the
        // button text alternates between the two labels.
        tap(smart);
        assertTrue(loaded(detail).startsWith("http://boilerpipe-web.appspot.com/extract?url=http://localhost/articles/bridge.html"));
        assertEquals("원본 보기", smart.getText().toString());
        tap(smart);
        assertEquals("http://localhost/articles/bridge.html", loaded(detail));
        assertEquals("간단히 보기", smart.getText().toString());

        WebView wv = detail.findViewById(R.id.wv_main_detail_link);
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "market://details?id=com.example.chat"));
        assertEquals(Uri.parse("market://details?id=com.example.chat"), shadowOf(detail).getNextStartedActivity().getData());
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.scan")), store);
        // With checkActivities on, starting an Intent that nothing resolves fails, so the scan
        // link falls back to its market page, which the Store entry resolves; the chat links
        // resolve to nothing and are consumed without starting anything.
        shadowOf(context()).checkActivities(true);
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "intent:scan://code#Intent;com.example.scan;end;"));
        assertEquals(Uri.parse("market://details?id=com.example.scan"), shadowOf(detail).getNextStartedActivity().getData());
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "market://details?id=com.example.chat"));
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "intent:chat://room#Intent;com.example.chat;end;"));
        assertNull(shadowOf(detail).getNextStartedActivity());

        // After a finished load an http link is left to the WebView, and its history is cleared
        // only once smart view is toggled.
        shadowOf(wv).performSuccessfulPageLoadClientCallbacks();
        assertFalse(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://localhost/articles/cup.html"));
        waitFor(() -> true);
        assertFalse(shadowOf(wv).wasClearHistoryCalled());
        tap(smart);
        waitFor(() -> true);
        assertTrue(shadowOf(wv).wasClearHistoryCalled());

        // a device's WebView hands its keys to this listener; Robolectric's does not
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(wv, "mListenerInfo"), "mOnKeyListener");
        // Back steps back in the WebView while it can and finishes the post once it cannot.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        shadowOf(wv).setCanGoBack(true);
        assertTrue(keys.onKey(wv, KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertFalse(detail.isFinishing());
        shadowOf(wv).setCanGoBack(false);
        keys.onKey(wv, KeyEvent.KEYCODE_BACK, back);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void photoPostPagesShowsItsMessageAndHidesTheBarOnATap() {
        MainDetail detail = open("201", "201_2");
        TextView count = detail.findViewById(R.id.tv_main_detail_photo_count);
        DetailPhotoViewpager pager = detail.findViewById(R.id.viewpager_main_detail_photo);
        View bottom = detail.findViewById(R.id.layout_main_detail_bottom);
        // The counter is 1-based: page index 2 of 3 reads "3 of 3".
        assertEquals("1 of 3", count.getText().toString());
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertEquals("3 of 3", count.getText().toString());

        TextView message = detail.findViewById(R.id.tv_main_detail_photo_message_bottom);
        assertTrue(message.getText().toString().startsWith("Five views of the city"));
        View more = detail.findViewById(R.id.layout_main_detail_photo_more_message_bottom);
        // Opening the full message hides the bottom bar, and closing it brings the bar back.
        tap(message);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
        tap(detail.findViewById(R.id.tv_main_detail_photo_more_message_bottom));
        assertEquals(View.GONE, more.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());

        View overlay = detail.findViewById(R.id.fl_main_detail_photo_touch);
        // Each ACTION_UP sent to the pager flips the touch overlay and the bottom bar together.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }

    @Test
    public void photoPostWithOnePictureHasNoCounter() {
        MainDetail detail = open("203", "203_1");
        // With a single picture the counter is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_main_detail_photo_count).getVisibility());
        assertEquals(1, ((DetailPhotoViewpager) detail.findViewById(R.id.viewpager_main_detail_photo)).getAdapter().getCount());
    }

    @Test
    public void bottomBarShowsCountsTogglesTheBookmarkAndShares() {
        MainDetail detail = open("201", "201_1");
        assertEquals("1,234,567", ((TextView) detail.findViewById(R.id.tv_main_detail_like_count)).getText().toString());
        assertEquals("89", ((TextView) detail.findViewById(R.id.tv_main_detail_comment_count)).getText().toString());
        View bookmark = detail.findViewById(R.id.btn_main_detail_bookmark);
        assertFalse(bookmark.isSelected());
        // Each click waits for the asynchronous reply; the insert sends the provider name as
        // user_name, and the delete removes the post from the server's set.
        bookmark.performClick();
        waitFor(bookmark::isSelected);
        assertTrue(server.bookmarks.get("1002").contains("201_1"));
        assertEquals("Morning Wire", server.lastCall.get("insert_bookmark.php").get("user_name"));
        bookmark.performClick();
        waitFor(() -> !bookmark.isSelected());
        assertFalse(server.bookmarks.get("1002").contains("201_1"));

        detail.findViewById(R.id.btn_main_detail_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareViaDialog);
    }

    @Test
    public void providerPageOpensFromTheProfilePicture() {
        MainDetail detail = open("201", "201_1");
        // The profile picture opens the provider dialog, and its go button opens ProviderWebview
        // with the name as title and the provider URL loaded.
        tap(detail.findViewById(R.id.iv_main_detail_link_profile));
        ProviderDialog dialog = (ProviderDialog) ShadowDialog.getLatestDialog();
        assertEquals("Morning Wire", ((TextView) dialog.findViewById(R.id.tv_dialog_provider_uname)).getText().toString());
        assertEquals("News", ((TextView) dialog.findViewById(R.id.tv_dialog_provider_category)).getText().toString());
        tap(dialog.findViewById(R.id.btn_dialog_provider_goto));
        ProviderWebview page = started(detail, ProviderWebview.class);
        assertEquals("Morning Wire", ((TextView) page.findViewById(R.id.tv_event_webview_title)).getText().toString());
        assertEquals("http://localhost/pages/201.html", shadowOf((WebView) page.findViewById(R.id.wv_event_webview)).getLastLoadedUrl());
        page.findViewById(R.id.ib_event_webview_exit).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void postIsSharedToFacebookOrThroughAShortLink() {
        MainDetail detail = open("201", "201_1");
        shareApps("com.facebook.katana", "com.example.chat");
        detail.findViewById(R.id.btn_main_detail_share).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gv_dialog_share);
        // Facebook receives text that holds the smart-view extract URL of the article.
        grid.performItemClick(null, 0, 0);
        assertTrue(sent("com.facebook.katana").getStringExtra(Intent.EXTRA_TEXT).contains("extract?url=http://localhost/articles/bridge.html"));

        detail.findViewById(R.id.btn_main_detail_share).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_dialog_share)).performItemClick(null, 1, 0);
        // Other apps get the title plus a short link whose number is the index the server gave the
        // long content URL, which carries the post id, nation and like count.
        String text = sent("com.example.chat").getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("City opens its new river bridge"));
        assertTrue(text.endsWith("http://redirect-host.example/s/" + server.shortLinks.indexOf(
                "http://share.example/superlike/stamp/content_link.php?postid=201_1&nation=0&like=1234567")));
        // The share is also counted once under 201_1:share in the user's stats.
        waitFor(() -> server.registered.get("1002").has("stats"));
        assertEquals(1, server.registered.get("1002").getAsJsonObject("stats").get("201_1:share").getAsInt());
    }

    @Test
    public void shareGridNamesInstalledAppsAndLeavesUnknownOnesBlank() {
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = "com.example.chat";
        chat.applicationInfo.nonLocalizedLabel = "Chat";
        // Only the installed package gets a label and the unknown one is blank; a cell view reused
        // for the other position must not keep its old label.
        shadowOf(context().getPackageManager()).installPackage(chat);
        Main main = ben().get();
        shareApps("com.example.chat", "com.example.gone");
        tap(main.findViewById(R.id.btn_main_share_app));
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gv_dialog_share);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Chat", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_dialog_share_row_app_name)).getText().toString());
        assertEquals("", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_dialog_share_row_app_name)).getText().toString());
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("Chat", ((TextView) grid.getAdapter().getView(0, cell, grid).findViewById(R.id.tv_dialog_share_row_app_name)).getText().toString());
        assertEquals("", ((TextView) grid.getAdapter().getView(1, cell, grid).findViewById(R.id.tv_dialog_share_row_app_name)).getText().toString());
    }

    @Test
    public void appIsSharedAsAnInviteOrThroughAShortLink() {
        Main main = ben().get();
        shareApps("com.facebook.katana", "com.example.chat");
        tap(main.findViewById(R.id.btn_main_share_app));
        ShareAppDialog dialog = (ShareAppDialog) ShadowDialog.getLatestDialog();
        ((GridView) dialog.findViewById(R.id.gv_dialog_share)).performItemClick(null, 0, 0);
        // Facebook receives the app link rather than a store address.
        assertEquals("https://fb.me/APP_LINK_ID", sent("com.facebook.katana").getStringExtra(Intent.EXTRA_TEXT));

        tap(main.findViewById(R.id.btn_main_share_app));
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_dialog_share)).performItemClick(null, 1, 0);
        String text = sent("com.example.chat").getStringExtra(Intent.EXTRA_TEXT);
        // Other apps get the intro text followed by the short link made for the Play Store page.
        assertTrue(text.startsWith(context().getString(R.string.share_intro)));
        int link = server.shortLinks.indexOf("https://play.google.com/store/apps/details?id=com.like.superlike");
        assertTrue(text.endsWith("http://redirect-host.example/s/" + link));
    }
}
