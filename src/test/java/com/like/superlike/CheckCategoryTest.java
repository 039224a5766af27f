/*
 * Robolectric tests for the category picker, run against the server fixture. Each test starts
 * CheckCategory for a signed-in user, then checks where it goes next, what it stores in the
 * "Superlike_Category" preferences and what reached fb_edit_ver1.php or fb_matching_ver1.php. A
 * user whose liked pages match categories goes straight to Main; a user with no match gets a
 * checklist whose ticked rows are sent when the button is pressed. Further cases cover paged
 * likes, a slow likes reply, a refused Graph request, an unreachable server and recycled list
 * rows.
 */
package com.like.superlike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.like.superlike.CheckCategory.CheckCategory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Picking categories from the liked pages. */
public class CheckCategoryTest extends ServerTest {

    private static SharedPreferences categories() {
        return prefs("Superlike_Category");
    }

    /**
     * Sign-in must come before the build, because setup() takes the activity through create, start
     * and resume in one call.
     */
    private static CheckCategory checkCategory(String token, String id) {
        signIn(token, id);
        return Robolectric.buildActivity(CheckCategory.class).setup().get();
    }

    private static CheckCategory listShown(String token, String id) {
        CheckCategory check = checkCategory(token, id);
        // Returns only once the done panel is visible, so callers can tap the list rows.
        drawUntil(check, () -> check.findViewById(R.id.ll_check_category_done).getVisibility() == View.VISIBLE);
        return check;
    }

    @Test
    public void matchedLikesGoOnToMain() {
        started(checkCategory("token-ana", "1001"), Main.class);
        // The token-ana user's likes match five categories, category 4 among them.
        assertEquals(5, categories().getInt("checkedCateCount", 0));
        assertEquals(1, categories().getInt("4", 0));
    }

    @Test
    public void withNoMatchTheTickedRowsAreSentWithTheButton() throws Exception {
        CheckCategory check = listShown("token-cara", "1003");
        assertEquals(View.VISIBLE, check.findViewById(R.id.btn_check_category).getVisibility());
        assertEquals(check.getString(R.string.check_category_title_no_category),
                ((TextView) check.findViewById(R.id.tv_check_category_done)).getText().toString());
        ListView list = check.findViewById(R.id.lv_check_category);
        // Row 2 is tapped twice and ends up unticked, while rows 0 and 3 stay ticked; that is why
        // categories 1 and 4 are 1 in the sent map and the stored count is 2.
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        list.getChildAt(2).performClick();
        list.getChildAt(3).performClick();
        assertEquals(true, ((CheckBox) list.getChildAt(3).findViewById(R.id.cb_check_category_list_row_check)).isChecked());

        check.findViewById(R.id.btn_check_category).performClick();
        started(check, Main.class);
        // The category field is parsed and re-serialised, so the comparison sees org.json's output
        // rather than the raw request text.
        JSONObject sent = new JSONObject(server.lastCall.get("fb_edit_ver1.php").get("category"));
        assertEquals("{\"1\":1,\"2\":0,\"3\":0,\"4\":1,\"5\":0}", sent.toString());
        assertEquals(2, categories().getInt("checkedCateCount", 0));
    }

    @Test
    public void withNothingTickedTheButtonStays() {
        CheckCategory check = listShown("token-cara", "1003");
        // With no row ticked the click must do nothing: no activity starts and the edit endpoint
        // is never called.
        check.findViewById(R.id.btn_check_category).performClick();
        waitFor(() -> true);
        assertNull(shadowOf(check).getNextStartedActivity());
        assertFalse(server.lastCall.containsKey("fb_edit_ver1.php"));
    }

    @Test
    public void likesOnASecondPageAreMatchedToo() throws Exception {
        started(checkCategory("token-dan", "1004"), Main.class);
        // The token-dan likes span two Graph pages; all 101 liked pages reach the matching call,
        // so the second page was fetched before matching.
        assertEquals(101, new JSONArray(server.lastCall.get("fb_matching_ver1.php").get("page_list")).length());
        assertEquals(1, categories().getInt("5", 0));
        assertEquals(1, categories().getInt("checkedCateCount", 0));
    }

    @Test
    public void likesArriveWithoutHoldingUpTheScreen() throws Exception {
        // whileSlow holds back the "likes" reply while the screen is created; the screen must
        // still come up and move on to Main once the likes arrive.
        CheckCategory check = whileSlow("likes", () -> checkCategory("token-ana", "1001"));
        started(check, Main.class);
    }

    @Test
    public void aRefusedGraphRequestShowsTheNetworkDialog() {
        // A token the server fixture does not accept makes the likes request fail.
        signIn("token-unknown", "1001");
        ActivityController<CheckCategory> check = Robolectric.buildActivity(CheckCategory.class).setup();
        networkDialogCloses(check.get());
        check.pause().stop().destroy();
    }

    @Test
    public void aServerThatCannotBeReachedShowsTheNetworkDialog() {
        CheckCategory check = listShown("token-cara", "1003");
        // The server is stopped only after the list is shown, so it is the edit request sent by
        // the button that fails; a new screen for token-ana then fails at the matching step as
        // well.
        server.stopAppServer();
        ((ListView) check.findViewById(R.id.lv_check_category)).getChildAt(0).performClick();
        check.findViewById(R.id.btn_check_category).performClick();
        networkDialogCloses(check);

        networkDialogCloses(checkCategory("token-ana", "1001"));
    }

    @Test
    public void aReusedRowTogglesItsOwnCategory() {
        CheckCategory check = listShown("token-cara", "1003");
        ListView list = check.findViewById(R.id.lv_check_category);
        // Row 0's view is passed back as convertView for row 1, the way ListView recycles rows; a
        // click on it must tick category 2 and leave category 1 alone.
        View row = list.getAdapter().getView(0, null, list);
        View reused = list.getAdapter().getView(1, row, list);
        reused.performClick();
        assertEquals(1, categories().getInt("2", 0));
        assertEquals(0, categories().getInt("1", 0));
    }
}
