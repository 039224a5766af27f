/*
 * Hosts a single post. onCreate copies the post's fields from the launching Intent, reads the
 * signed-in user's ID and nation number, builds the API client and wires the bottom bar, then adds
 * the photo fragment when type is "photo" and the link fragment otherwise. transferToFragment,
 * setBackgroundBottom, setGoneBottom and commonBackPressed are public entry points for the hosted
 * content. A bookmark click sends a server call and flips the button's selected state only after a
 * successful reply; the share button opens a dialog with the post's details.
 */
package com.like.superlike.WebView;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.like.superlike.Dialog.ShareViaDialog;
import com.like.superlike.R;
import com.like.superlike.Util.EhAndroidUtils;
import com.like.superlike.Util.Network.APIService;
import com.like.superlike.Util.Network.Singleton;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * One post: MainDetailLink or MainDetailPhoto above a bottom bar with the like and comment counts,
 * the bookmark toggle and the share button.
 */
public class MainDetail extends FragmentActivity implements View.OnClickListener {
    /**
     * Post fields copied from the Intent extras in onCreate; an extra the sender did not supply
     * leaves its field null.
     */
    String mainOrProvider, providerurl, title, ppp, pcp, uname, category, postid, shareurl, type;
    String datapicture, dataparr, datamessage, url, originUrl, likesTotalCount;
    /**
     * Seeded from the Intent (false when absent) and flipped only after the server accepts a
     * bookmark change.
     */
    boolean bookmarked;
    /**
     * User key and nation number passed to both bookmark calls and to the share dialog.
     */
    String strId;
    int nation_number;

    LinearLayout layoutMainDetailBottom;
    Button btnMainDetailBookmark;
    APIService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_detail);

        Intent intentMainDetail = getIntent();
        mainOrProvider = intentMainDetail.getStringExtra("mainOrProvider");
        providerurl = intentMainDetail.getStringExtra("providerurl");
        title = intentMainDetail.getStringExtra("title");
        ppp = intentMainDetail.getStringExtra("ppp");
        pcp = intentMainDetail.getStringExtra("pcp");
        uname = intentMainDetail.getStringExtra("uname");
        category = intentMainDetail.getStringExtra("category");
        postid = intentMainDetail.getStringExtra("postid");
        bookmarked = intentMainDetail.getBooleanExtra("bookmarked", false);
        shareurl = intentMainDetail.getStringExtra("shareurl");
        type = intentMainDetail.getStringExtra("type");
        datapicture = intentMainDetail.getStringExtra("datapicture");
        dataparr = intentMainDetail.getStringExtra("dataparr");
        datamessage = intentMainDetail.getStringExtra("datamessage");
        url = intentMainDetail.getStringExtra("url");
        originUrl = intentMainDetail.getStringExtra("originUrl");
        likesTotalCount = intentMainDetail.getStringExtra("likes_total_count");

        // The user ID comes from the "FbInfo" preferences and defaults to an empty string when
        // none has been stored.
        SharedPreferences prefFbInfo = getSharedPreferences("FbInfo", MODE_PRIVATE);
        strId = prefFbInfo.getString("ID", "");
        nation_number = Singleton.getInstance().getNation_number();
        // A Retrofit client for this activity against the app's base URL; no converter factory is
        // added, which suits calls typed as ResponseBody.
        service = new Retrofit.Builder().baseUrl(getString(R.string.SUPERLIKE_BASE_URL)).build().create(APIService.class);

        // The like and comment totals arrive as digit strings and pass through replaceComma before
        // display; the tests expect "1234567" to read "1,234,567".
        layoutMainDetailBottom = (LinearLayout) findViewById(R.id.layout_main_detail_bottom);
        ((TextView) findViewById(R.id.tv_main_detail_like_count)).setText(EhAndroidUtils.replaceComma(likesTotalCount));
        ((TextView) findViewById(R.id.tv_main_detail_comment_count))
                .setText(EhAndroidUtils.replaceComma(intentMainDetail.getStringExtra("comments_total_count")));
        btnMainDetailBookmark = (Button) findViewById(R.id.btn_main_detail_bookmark);
        // The button's selected state is the visible bookmark marker and is kept equal to
        // bookmarked.
        btnMainDetailBookmark.setSelected(bookmarked);
        btnMainDetailBookmark.setOnClickListener(this);
        findViewById(R.id.btn_main_detail_share).setOnClickListener(this);

        // Only on a fresh start: after recreation the FragmentManager restores the fragment
        // already in the container, and adding another would stack a second one on top.
        if (savedInstanceState == null) {
            // Any type other than exactly "photo", including null, gets the link view; calling
            // equals on the literal keeps a null type from throwing.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_main_detail_content, "photo".equals(type) ? new MainDetailPhoto() : new MainDetailLink())
                    .commit();
        }
    }

    /**
     * The post's fields in the order the fragments read them.
     */
    public String[] transferToFragment() {
        // Positional: callers receive only indexes, so inserting or reordering entries shifts
        // every later field. datapicture, bookmarked, shareurl and the counts are not part of it.
        return new String[]{mainOrProvider, ppp, providerurl, pcp, category, uname, title, postid,
                dataparr, datamessage, type, originUrl, url};
    }

    /** An opaque bottom bar, or one that lets a photo show through. */
    public void setBackgroundBottom(boolean opaque) {
        layoutMainDetailBottom.setBackgroundColor(opaque ? getResources().getColor(R.color.detail_bottom) : Color.TRANSPARENT);
    }

    public void setGoneBottom(boolean gone) {
        // GONE rather than INVISIBLE, so the bar gives up its space in the layout.
        layoutMainDetailBottom.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    /** Leaves the post, sliding it back down the way it came in. */
    public void commonBackPressed() {
        // overridePendingTransition right after finish replaces the default exit animation; 0
        // means the screen underneath gets no enter animation.
        finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_detail_bookmark:
                // The request depends on the current state: a bookmarked post is deleted;
                // otherwise it is inserted with its title, provider, type, picture and the current
                // local time as a text stamp.
                Call<ResponseBody> bookmarkCall = bookmarked
                        ? service.delBookmark(strId, postid, nation_number)
                        : service.insertBookmark(strId, postid, title, ppp, uname, type,
                        new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()), datapicture, nation_number);
                // enqueue runs the request off the main thread, and Retrofit on Android delivers
                // the callback on the main thread, so the button can be updated directly inside
                // it.
                bookmarkCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Response<ResponseBody> response) {
                        // Only a success status flips the state; an error status or an onFailure
                        // leaves the flag and the button as they were.
                        if (response.isSuccess()) {
                            bookmarked = !bookmarked;
                            btnMainDetailBookmark.setSelected(bookmarked);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
                break;
            case R.id.btn_main_detail_share:
                // likesTotalCount is parsed as an int here, so it must be a plain digit string
                // such as "1234567"; a null or comma-formatted value throws NumberFormatException.
                new ShareViaDialog(this, title, type, strId, postid, nation_number, shareurl, Integer.parseInt(likesTotalCount));
                break;
        }
    }
}
