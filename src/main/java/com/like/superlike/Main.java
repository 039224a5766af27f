package com.like.superlike;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.like.superlike.Dialog.EventDialog;
import com.like.superlike.Dialog.ExitRecomDialog;
import com.like.superlike.Dialog.NoticeDialog;
import com.like.superlike.Dialog.ShareAppDialog;
import com.like.superlike.LeftMenu.LeftMenuEditAdapter;
import com.like.superlike.LeftMenu.LeftMenuListAdapter;
import com.like.superlike.RightMenu.RightMenuBookmarkAdapter;
import com.like.superlike.RightMenu.RightMenuRecentPostAdapter;
import com.like.superlike.Util.AnalyticsApplication;
import com.like.superlike.Util.EhAndroidUtils;
import com.like.superlike.Util.Network.APIService;
import com.like.superlike.Util.Network.Singleton;
import com.like.superlike.Util.Network.ToStringConverterFactory;
import com.like.superlike.WebView.MainDetail;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.GsonConverterFactory;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The feed of one category, with the categories and settings in the left menu and the recent posts
 * and bookmarks in the right menu.
 */
public class Main extends Activity implements View.OnClickListener {
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 milliseconds. declinedToday uses it as the length of a "not
     * today" choice.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000L;
    /** Keys of a post as GetPostInfo sends it, in the positions of MyGcmListenerService's push_data. */
    private static final String[] PUSH_DATA_KEYS = {"LinkURL", "ProviderURL", "Title", "PageProfilePicture",
            "PageCoverPhoto", "UserName", "Category", "PostId", "PicArray", "Message", null, null, "Type", "Picture"};

    /**
     * Holds the left drawer (categories and settings) and the right drawer (recent posts and
     * bookmarks). onBackPressed closes either drawer before it offers to exit.
     */
    DrawerLayout drawerMain;
    WebView wvMain;
    TextView tvMainCategory;
    /**
     * Only one of lvMainLeft and lvMainLeftEdit is visible at a time, and the edit button switches
     * between them.
     */
    ListView lvMainLeft, lvMainLeftEdit, lvMainRecent, lvMainBookmark;
    Button btnMainLeftEdit;
    CheckBox cbMainPush;

    private SharedPreferences prefFbInfo;
    private SharedPreferences prefCategory;
    APIService service;
    String strId;
    int nation_number;
    String[] category_title, category_number;
    /**
     * Entry i is the category number of row i in lvMainLeft, so a row click maps its position
     * straight to a number.
     */
    ArrayList<String> checkedCategoryNumbers = new ArrayList<String>();
    /**
     * Rows from the last successful loadBookmarks. openRow compares PostId values against them to
     * decide the bookmarked flag.
     */
    List<Map<String, Object>> bookmarks = new ArrayList<Map<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        // Retrofit asks the converter factories in order. String bodies, such as the access-token
        // reply, go through ToStringConverterFactory, which declines every other type and so
        // leaves JsonObject replies to Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.SUPERLIKE_BASE_URL))
                .addConverterFactory(new ToStringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(APIService.class);

        prefFbInfo = getSharedPreferences("FbInfo", MODE_PRIVATE);
        prefCategory = getSharedPreferences("Superlike_Category", MODE_PRIVATE);
        strId = prefFbInfo.getString("ID", "");
        nation_number = Singleton.getInstance().getNation_number();
        // category_title and category_number are parallel arrays: index i of one belongs to index
        // i of the other. loadFeed and openPost map between them with indexOfString.
        category_title = getResources().getStringArray(R.array.category);
        category_number = getResources().getStringArray(R.array.category_number);

        drawerMain = (DrawerLayout) findViewById(R.id.drawer_main);
        tvMainCategory = (TextView) findViewById(R.id.tv_main_category);
        lvMainLeft = (ListView) findViewById(R.id.lv_main_left);
        lvMainLeftEdit = (ListView) findViewById(R.id.lv_main_left_edit);
        lvMainRecent = (ListView) findViewById(R.id.lv_main_recent);
        lvMainBookmark = (ListView) findViewById(R.id.lv_main_bookmark);
        btnMainLeftEdit = (Button) findViewById(R.id.btn_main_left_edit);
        cbMainPush = (CheckBox) findViewById(R.id.cb_main_push);
        for (int id : new int[]{R.id.btn_main_left_menu, R.id.btn_main_right_menu, R.id.btn_main_left_edit, R.id.btn_main_share_app}) {
            findViewById(id).setOnClickListener(this);
        }

        wvMain = (WebView) findViewById(R.id.wv_main);
        wvMain.getSettings().setJavaScriptEnabled(true);
        wvMain.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (!"superlike".equals(uri.getScheme())) {
                    view.loadUrl(url);
                } else if ("post".equals(uri.getHost())) {
                    getRightListItem(uri.getQueryParameter("page_id"), uri.getQueryParameter("post_id"),
                            Boolean.parseBoolean(uri.getQueryParameter("bookmarked")));
                } else if ("event".equals(uri.getHost())) {
                    // Events and notices both compare their id with the stored event_id, but each
                    // has its own time key, not_today_date or not_today_time.
                    if (!declinedToday(uri.getQueryParameter("id"), "not_today_date")) {
                        new EventDialog(Main.this, uri.getQueryParameter("id"), uri.getQueryParameter("imgurl"),
                                uri.getQueryParameter("title"), uri.getQueryParameter("linkurl"));
                    }
                } else if ("notice".equals(uri.getHost())) {
                    if (!declinedToday(uri.getQueryParameter("id"), "not_today_time")) {
                        new NoticeDialog(Main.this, uri.getQueryParameter("id"), uri.getQueryParameter("message"));
                    }
                }
                // Returning true means the WebView never loads these URLs by itself. Superlike
                // URLs with any other host are dropped.
                return true;
            }
        });

        lvMainLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadFeed(checkedCategoryNumbers.get(position));
                drawerMain.closeDrawers();
            }
        });
        // One listener serves both right-hand lists. Their items are the maps built by rows(), so
        // the unchecked cast holds.
        AdapterView.OnItemClickListener openRow = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openRow((Map<String, Object>) parent.getItemAtPosition(position));
            }
        };
        lvMainRecent.setOnItemClickListener(openRow);
        lvMainBookmark.setOnItemClickListener(openRow);

        // The push choice is stored as 1 or 0 in FbInfo under check_push.
        cbMainPush.setChecked(prefFbInfo.getInt("check_push", 0) == 1);
        cbMainPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is written first, and the server reply is ignored through
                // ignoreReply.
                prefFbInfo.edit().putInt("check_push", isChecked ? 1 : 0).commit();
                service.setGcmCheck(strId, nation_number, isChecked ? "1" : "0").enqueue(ignoreReply());
            }
        });

        // setLeftMenu must run before loadFeed, because get(0) reads the list it fills. With at
        // least one category in the resources that list is never empty, since it falls back to
        // every category.
        saveShareApps();
        setLeftMenu();
        loadFeed(checkedCategoryNumbers.get(0));

        Tracker tracker = ((AnalyticsApplication) getApplication()).getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
        tracker.setScreenName("Main");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // A notification that reached Main through First_splash carries push_check. openPushPost
        // opens its post and then clears the flag.
        openPushPost(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The same handling applies when a notification intent reaches a Main that is already
        // running.
        openPushPost(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsApplication.activityRunning();
        // Bookmarks and recent posts are fetched again on each resume, so changes made on other
        // screens show in the right drawer.
        loadBookmarks();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsApplication.activityStopping();
    }

    @Override
    public void onBackPressed() {
        if (drawerMain.isDrawerOpen(Gravity.LEFT) || drawerMain.isDrawerOpen(Gravity.RIGHT)) {
            drawerMain.closeDrawers();
        } else {
            // When neither drawer is open, back opens the exit dialog instead of finishing the
            // activity here.
            new ExitRecomDialog(this, nation_number, strId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_left_menu:
                drawerMain.openDrawer(Gravity.LEFT);
                break;
            case R.id.btn_main_right_menu:
                drawerMain.openDrawer(Gravity.RIGHT);
                break;
            case R.id.btn_main_left_edit:
                // The first press fills the edit list with the current choices. The second press
                // saves them and switches back.
                if (lvMainLeftEdit.getVisibility() == View.VISIBLE) {
                    saveEditedCategories();
                } else {
                    boolean[] isCheck = new boolean[category_number.length];
                    for (int i = 0; i < category_number.length; i++) {
                        isCheck[i] = prefCategory.getInt(category_number[i], 0) == 1;
                    }
                    lvMainLeftEdit.setAdapter(new LeftMenuEditAdapter(this, category_title, isCheck));
                    lvMainLeft.setVisibility(View.GONE);
                    lvMainLeftEdit.setVisibility(View.VISIBLE);
                    btnMainLeftEdit.setText(R.string.done);
                }
                break;
            case R.id.btn_main_share_app:
                new ShareAppDialog(this);
                break;
        }
    }

    /** The checked categories in the left menu; with none checked (a guest) every category. */
    void setLeftMenu() {
        // setLeftMenu runs again after each save, so the old numbers are cleared first. For
        // example, numbers {"1","2","3"} with "1" and "3" stored as 1 give ["1","3"], and row 1
        // then loads category "3".
        checkedCategoryNumbers.clear();
        ArrayList<String> titles = new ArrayList<String>();
        for (int i = 0; i < category_number.length; i++) {
            if (prefCategory.getInt(category_number[i], 0) == 1) {
                checkedCategoryNumbers.add(category_number[i]);
                titles.add(category_title[i]);
            }
        }
        // With nothing checked, every category is listed, in resource order.
        if (titles.isEmpty()) {
            for (int i = 0; i < category_number.length; i++) {
                checkedCategoryNumbers.add(category_number[i]);
                titles.add(category_title[i]);
            }
        }
        lvMainLeft.setAdapter(new LeftMenuListAdapter(this, titles));
    }

    /** Takes over what LeftMenuEditAdapter wrote, unless nothing is checked, and sends it. */
    void saveEditedCategories() {
        // Staged choices with values 1 or 0, which the edit list writes. They are summed, so
        // checkedCount is the number of checked categories.
        SharedPreferences prefCategoryEdit = getSharedPreferences("Superlike_Category_Edit", MODE_PRIVATE);
        JSONObject categoryObj = new JSONObject();
        int checkedCount = 0;
        try {
            for (String number : category_number) {
                int checked = prefCategoryEdit.getInt(number, 0);
                // For example, three categories stored as 1, 0 and 1 give {"1":1,"2":0,"3":1} and
                // a checkedCount of 2.
                categoryObj.put(number, checked);
                checkedCount += checked;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // When nothing is checked, the edit is dropped: the previous choice stays and nothing is
        // sent, yet the edit list still closes below.
        if (checkedCount != 0) {
            SharedPreferences.Editor prefEditorCategory = prefCategory.edit();
            for (String number : category_number) {
                prefEditorCategory.putInt(number, prefCategoryEdit.getInt(number, 0));
            }
            prefEditorCategory.putInt("checkedCateCount", checkedCount).commit();
            // The server receives the whole map as a JSON string, unchecked categories included.
            service.setFbEdit(nation_number, strId, categoryObj.toString()).enqueue(ignoreReply());
            setLeftMenu();
        }
        lvMainLeftEdit.setVisibility(View.GONE);
        lvMainLeft.setVisibility(View.VISIBLE);
        btnMainLeftEdit.setText(R.string.edit);
    }

    void loadFeed(String categoryNumber) {
        // categoryNumber must be one of category_number, because indexOfString returns -1 for an
        // unknown value, and -1 is not a valid index here.
        tvMainCategory.setText(category_title[EhAndroidUtils.indexOfString(categoryNumber, category_number)]);
        // Only the id is URL-encoded. The nation and the category number go into the query as they
        // are.
        wvMain.loadUrl(getString(R.string.SUPERLIKE_BASE_URL) + "servertoapp/main.php?id=" + Uri.encode(strId)
                + "&nation=" + nation_number + "&category=" + categoryNumber);
    }

    /** True when the user chose "not today" for this popup id less than a day ago. */
    boolean declinedToday(String id, String timeKey) {
        SharedPreferences prefPopupToday = getSharedPreferences("pref_popup_today", MODE_PRIVATE);
        // A null id is never declined. If a day is 86,400,000 ms and the choice was stored 10
        // hours (36,000,000 ms) ago, this returns true. With no stored time the default is 0, so
        // the difference is huge and the result is false.
        return id != null && id.equals(prefPopupToday.getString("event_id", ""))
                && System.currentTimeMillis() - prefPopupToday.getLong(timeKey, 0) < ONE_DAY;
    }

    /** Stores the apps that take shared text, for the share dialogs. */
    void saveShareApps() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        PackageManager pm = getPackageManager();
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> packages = new ArrayList<String>();
        // A package can offer several ACTION_SEND activities. Only the label of its first one is
        // kept, so names and packages stay parallel and free of duplicate packages.
        for (ResolveInfo info : pm.queryIntentActivities(sendIntent, 0)) {
            if (!packages.contains(info.activityInfo.packageName)) {
                names.add(String.valueOf(info.loadLabel(pm)));
                packages.add(info.activityInfo.packageName);
            }
        }
        EhAndroidUtils.setStringArrayPref(this, "share_app_name_list", names);
        EhAndroidUtils.setStringArrayPref(this, "share_app_package_list", packages);
    }

    void loadBookmarks() {
        // One reply carries both the bookmarks and the recents arrays. On failure, or on a reply
        // that is not a success, the lists already shown stay as they are.
        service.getBookmarks(strId, nation_number).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                if (response.isSuccess()) {
                    // The bookmark rows are kept in the field so that openRow can check them
                    // later.
                    bookmarks = rows(response.body().getAsJsonArray("bookmarks"));
                    lvMainRecent.setAdapter(new RightMenuRecentPostAdapter(Main.this, rows(response.body().getAsJsonArray("recents"))));
                    lvMainBookmark.setAdapter(new RightMenuBookmarkAdapter(Main.this, bookmarks, wvMain));
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * Flattens each object of the array into a map of field name to string. Every field must be a
     * JSON primitive, because getAsString is read from each one.
     */
    static List<Map<String, Object>> rows(JsonArray array) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (JsonElement element : array) {
            Map<String, Object> row = new HashMap<String, Object>();
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                row.put(field.getKey(), field.getValue().getAsString());
            }
            rows.add(row);
        }
        return rows;
    }

    void openRow(Map<String, Object> row) {
        boolean bookmarked = false;
        for (Map<String, Object> bookmark : bookmarks) {
            // A row counts as bookmarked if any bookmark has the same PostId. Every bookmark map
            // must hold PostId.
            bookmarked |= bookmark.get("PostId").equals(row.get("PostId"));
        }
        // The row must hold PageId and PostId, because both are read with toString.
        getRightListItem(row.get("PageId").toString(), row.get("PostId").toString(), bookmarked);
    }

    /** Fetches a post of the feed or the menus and opens it. */
    void getRightListItem(String pageId, String postId, final boolean bookmarked) {
        // The server replies with the post in the shape openPost reads. Its LinkURL also serves as
        // the share URL, and kind 1 marks a post opened from the feed or the menus.
        service.getRightListItem(strId, pageId, postId, nation_number, bookmarked).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                if (response.isSuccess()) {
                    openPost(response.body(), bookmarked, response.body().get("LinkURL").getAsString(), 1);
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /** Opens the post that a tapped notification carries in push_data. */
    void openPushPost(Intent intent) {
        // Any intent without push_check is ignored.
        if (!intent.getBooleanExtra("push_check", false)) return;
        // The flag is removed, so a later call with this same intent object opens nothing.
        intent.removeExtra("push_check");
        // push_data must hold at least 14 entries, in the order of PUSH_DATA_KEYS. Entry 10 is the
        // bookmarked flag as text: only "true", in any case, gives true. Entry 11 is the share
        // URL.
        ArrayList<String> pushData = intent.getStringArrayListExtra("push_data");
        JsonObject post = new JsonObject();
        for (int i = 0; i < PUSH_DATA_KEYS.length; i++) {
            if (PUSH_DATA_KEYS[i] != null) post.addProperty(PUSH_DATA_KEYS[i], pushData.get(i));
        }
        openPost(post, Boolean.parseBoolean(pushData.get(10)), pushData.get(11), 3);
    }

    /**
     * Records the post as viewed (kind 1 from the feed and menus, 3 from a notification), fetches
     * its like and comment counts and opens it in MainDetail.
     */
    void openPost(JsonObject post, boolean bookmarked, String shareUrl, int kind) {
        final Intent intentMain = new Intent(this, MainDetail.class);
        // The post must hold PostId, Type, Title, PageProfilePicture, UserName, Picture and
        // Category. It also needs ProviderURL and PageCoverPhoto, which are read further down.
        final String postId = post.get("PostId").getAsString();
        String type = post.get("Type").getAsString();
        String title = post.get("Title").getAsString();
        String ppp = post.get("PageProfilePicture").getAsString();
        String uname = post.get("UserName").getAsString();
        String picture = post.get("Picture").getAsString();
        String category = post.get("Category").getAsString();
        // Only photo posts add the picture array and message, and only link posts add the two
        // URLs. Other types send just the common extras.
        if (type.equals("photo")) {
            intentMain.putExtra("dataparr", post.get("PicArray").getAsString());
            intentMain.putExtra("datamessage", post.get("Message").getAsString());
        } else if (type.equals("link")) {
            String linkUrl = post.get("LinkURL").getAsString();
            intentMain.putExtra("url", linkUrl);
            intentMain.putExtra("originUrl", linkUrl.replace("http://boilerpipe-web.appspot.com/extract?url=", "")
                    .split("&extractor=ArticleExtractor&output=htmlFragment&extractImages=")[0]);
        }
        intentMain.putExtra("mainOrProvider", "main");
        intentMain.putExtra("providerurl", post.get("ProviderURL").getAsString());
        intentMain.putExtra("title", title);
        intentMain.putExtra("ppp", ppp);
        intentMain.putExtra("pcp", post.get("PageCoverPhoto").getAsString());
        intentMain.putExtra("uname", uname);
        intentMain.putExtra("category", category);
        intentMain.putExtra("postid", postId);
        intentMain.putExtra("bookmarked", bookmarked);
        intentMain.putExtra("shareurl", shareUrl);
        intentMain.putExtra("type", type);
        intentMain.putExtra("datapicture", picture);

        // Category holds a title. It is mapped back to its number through the parallel arrays, so
        // it must match one of category_title.
        String categoryNumber = category_number[EhAndroidUtils.indexOfString(category, category_title)];
        service.insertRecently(strId, postId, title, ppp, uname, type, picture, kind, nation_number, categoryNumber)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Response<ResponseBody> response) {
                        if (response.isSuccess()) {
                            // MainDetail opens only after the view has been recorded, and then
                            // only once the counts arrive.
                            getContentsCount(postId, intentMain);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
    }

    /**
     * Makes two calls in sequence. It first fetches an app access token, then the post's like and
     * comment counts with that token.
     */
    void getContentsCount(final String postId, final Intent intentMain) {
        service.getAccessToken("YOUR_FACEBOOK_APP_ID", "YOUR_FACEBOOK_APP_SECRET", "client_credentials").enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response) {
                if (!response.isSuccess()) return;
                // The token reply is plain text, read through ToStringConverterFactory. The
                // access_token= prefix is removed and the rest is sent as the token.
                service.getContentsCount(postId, response.body().replace("access_token=", "")).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Response<JsonObject> response) {
                        if (response.isSuccess()) {
                            // Reads likes.summary.total_count and comments.summary.total_count
                            // from the reply and passes them on as strings.
                            intentMain.putExtra("likes_total_count", response.body().getAsJsonObject("likes").getAsJsonObject("summary").get("total_count").getAsString());
                            intentMain.putExtra("comments_total_count", response.body().getAsJsonObject("comments").getAsJsonObject("summary").get("total_count").getAsString());
                            // This is the only place MainDetail starts. If any earlier call fails,
                            // nothing opens and the user stays on Main.
                            startActivity(intentMain);
                            overridePendingTransition(R.anim.webview_enter_slide_up, R.anim.webview_enter_slide_up2);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    /**
     * Fire-and-forget callback for calls whose reply Main does not use. Each call creates a new
     * callback, so no state is shared.
     */
    static Callback<ResponseBody> ignoreReply() {
        return new Callback<ResponseBody>() {
            @Override
            public void onResponse(Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Throwable t) {
            }
        };
    }
}
