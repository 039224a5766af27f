/*
 * Lets the user choose interest categories before the main screen, for the profile id kept in the
 * "FbInfo" preferences. onCreate sets the language and starts paging the profile's likes on a
 * worker thread. getUserLikes sends the likes to the server, stores the 0/1 reply per category
 * number in the "Superlike_Category" preferences with a count of checked ones, then calls
 * setCategoryList. That method lists checked categories first. Once the list animation ends it
 * either opens Main after a short delay or, when none are checked, shows the start button so the
 * user can tick rows. The button sends the ticked set to the server and opens Main when the reply
 * is successful.
 */
package com.like.superlike.CheckCategory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.like.superlike.Main;
import com.like.superlike.R;
import com.like.superlike.Util.EhAndroidUtils;
import com.like.superlike.Util.Network.APIService;
import com.like.superlike.Util.Network.Singleton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.GsonConverterFactory;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CheckCategory extends Activity {

    ////////////////////////
    //  Declare variable  //
    ////////////////////////

    @Bind(R.id.progress_check_category)
    ProgressBar progressCheckCategory;
    @Bind(R.id.ll_check_category_load)
    LinearLayout llCheckCategoryLoad;
    @Bind(R.id.tv_check_category_done)
    TextView tvCheckCategoryDone;
    @Bind(R.id.ll_check_category_done)
    LinearLayout llCheckCategoryDone;
    @Bind(R.id.lv_check_category)
    ListView lvCheckCategory;
    @Bind(R.id.btn_check_category)
    Button btnCheckCategory;

    /**
     * One intent is reused by both routes to Main: the button's reply and the delayed runnable.
     */
    private Intent intentCheckCategory = new Intent();
    private SharedPreferences prefFbInfo;
    /**
     * Read once in onCreate. An empty id skips loading likes, so setCategoryList never runs and
     * the loading layout stays up.
     */
    private String strName, strEmail, strId;
    private String url;
    /**
     * Parallel arrays from resources. Index i gives a category's title and its number, and that
     * number is the key of its 0/1 value in the category preferences.
     */
    private String[] category_title, category_number;
    /**
     * Values 2 and 3 switch the locale in onCreate. The value is also sent as the first argument
     * of both server calls.
     */
    int nation_number = 0;

    CheckCategoryAdapter adapter;

    private SharedPreferences prefCategory;
    private SharedPreferences.Editor prefEditorCategory;

    APIService service;
    Retrofit retrofit;
    /**
     * One flag per list slot, filled by setCategoryList in list order and handed to the adapter.
     */
    boolean[] isCheck;
    /**
     * Likes gathered across Graph pages. It stays null until the first readable page arrives.
     */
    JSONArray dataArr = null;

    /**
     * Set only when categories are already checked, so onDestroy can drop a jump to Main that has
     * not run yet.
     */
    private Handler mHandler;
    private Runnable mRunnable;

    ///////////////////////////
    //    Main Function      //
    ///////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before getUserLikes builds Graph requests with the current access
        // token.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.check_category);
        // Fills the @Bind fields; every view call below depends on them.
        ButterKnife.bind(this);

        //Allow network calls on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        //for Retrofit
        retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.SUPERLIKE_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        service = retrofit.create(APIService.class);

        //Get Fb Data from SharedPreferences
        prefCategory = getSharedPreferences("Superlike_Category", Context.MODE_PRIVATE);
        prefEditorCategory = prefCategory.edit();
        prefEditorCategory.commit();
        prefFbInfo = getSharedPreferences("FbInfo", Context.MODE_PRIVATE);
        strName = prefFbInfo.getString("Name", "");
        strId = prefFbInfo.getString("ID", "");
        strEmail = prefFbInfo.getString("Email", "");

        //Used for LanguageSetting
        nation_number = Singleton.getInstance().getNation_number();
        // Any other nation number keeps the current locale.
        switch (nation_number) {
            case 2:
                EhAndroidUtils.setLocale(this, "in");
                break;
            case 3:
                EhAndroidUtils.setLocale(this, "tl");
                break;
        }

        //Get user likes
        if (!TextUtils.isEmpty(strId)) {
            // Pages through the likes on a worker thread, so the screen does not freeze. Its server
            // reply comes through an enqueued callback on the main thread after onCreate returns,
            // so the category arrays below exist by then.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getUserLikes();
                }
            }).start();
        }

        //get category title & number form resource
        category_title = getResources().getStringArray(R.array.category);
        // Both arrays must have the same length, because every loop indexes category_number by a
        // position in category_title.
        category_number = getResources().getStringArray(R.array.category_number);
        isCheck = new boolean[category_title.length];

        //Init UI
        progressCheckCategory.setVisibility(View.VISIBLE);
        // The list stays disabled until the layout animation in setCategoryList ends.
        lvCheckCategory.setItemsCanFocus(true);

        //Disabled ListView Click
        lvCheckCategory.setEnabled(false);

        //Start Button Click
        btnCheckCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the categories stored as checked.
                int checkcategoryCount = 0;
                try {
                    JSONObject checkCategoryObj = new JSONObject();
                    // Every category is written back and sent. A stored 0 or a missing key becomes
                    // 0, and any other value becomes 1. For stored values 5→1 and 7→0 with 9
                    // missing, the object is {"5":1,"7":0,"9":0} and the count is 1.
                    for (int i = 0; i < category_title.length; i++) {
                        if (prefCategory.getInt(category_number[i], 0) == 0) {
                            prefEditorCategory.putInt(category_number[i], 0);
                            prefEditorCategory.commit();
                            checkCategoryObj.put(category_number[i], 0);
                        } else {
                            prefEditorCategory.putInt(category_number[i], 1);
                            prefEditorCategory.commit();
                            checkCategoryObj.put(category_number[i], 1);
                            checkcategoryCount++;
                        }
                    }
                    // The count is saved whether or not the request below is sent or succeeds.
                    prefEditorCategory.putInt("checkedCateCount", checkcategoryCount);
                    prefEditorCategory.commit();

                    //Check if checkcategoryCount > 0 or not
                    if (checkcategoryCount != 0) {

                        // With no category selected the tap does nothing and the user stays here.
                        // A network failure shows the network dialog.
                        Call<ResponseBody> setFbEdit = service.setFbEdit(nation_number, strId, checkCategoryObj.toString());
                        // The body is the whole category object as one JSON string, sent with the
                        // nation number and id.
                        setFbEdit.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Response<ResponseBody> response) {
                                // Only a successful reply leaves this screen. An error response
                                // keeps the user here.
                                if (response.isSuccess()) {
                                    intentCheckCategory.setClass(CheckCategory.this, Main.class);
                                    startActivity(intentCheckCategory);
                                    finish();
                                    overridePendingTransition(0, 0);
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                EhAndroidUtils.alertNetworkDialog(CheckCategory.this, null);
                            }
                        });
                    }
                } catch (JSONException e) {
                    // On a JSON error the values already committed stay in preferences, but
                    // nothing is sent.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the user's likes 100 per page, blocking on each request, and collects them into
     * dataArr. It then sends them to the server and stores the returned 0/1 value per category.
     * A failed or unreadable page ends the paging; with no page at all the network dialog is shown.
     */
    public void getUserLikes() {
        //Init GraphRequest variable
        final String[] afterString = {""};
        // Single-element arrays let the anonymous callback write the cursor and the stop flag,
        // since it can only capture final locals. The cursor starts empty for the first page.
        final Boolean[] noData = {false};
        // Cleared on each run so pages from an earlier call are not merged in.
        dataArr = null;
        do {
            Bundle params = new Bundle();
            params.putString("fields", "id");
            params.putString("limit", "100");
            // The cursor from the previous page selects the next page of at most 100 ids.
            params.putString("after", afterString[0]);
            // executeAndWait runs the request on this thread and calls onCompleted before it
            // returns. So noData is already set when the loop condition reads it, and this
            // blocking call is why the method runs off the main thread.
            new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + strId + "/likes", params, HttpMethod.GET, new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    if (!EhAndroidUtils.isEmpty(response.getJSONObject())) {
                        JSONObject json2obj = response.getJSONObject();
                        //取出 JSON 中 "data" 的資料，看到二維的 key、value 後，不可忘記取出整組資料的第一層
                        try {
                            JSONArray jsonArray = json2obj.getJSONArray("data");
                            ////一開始時，dataArr先沒有東西，所以如果dataArr沒有東西時，就直接把jsonArray放入dataArr
                            ////如果dataArr有東西，就把每次取出來的jsonArray用concatArray合併到dataArr
                            if (dataArr == null) {
                                dataArr = jsonArray;
                            } else {
                                // Pages are appended in order. For example, pages of 100, 100 and
                                // 30 likes become one array of 230.
                                dataArr = EhAndroidUtils.concatArray(dataArr, jsonArray);
                            }
                            ////check next page breakpoint exist or not
                            if (!json2obj.isNull("paging")) {
                                //check if next is exist
                                JSONObject paging = json2obj.getJSONObject("paging");
                                // A paging object without cursors throws here, and the catch below
                                // ends the loop.
                                JSONObject cursors = paging.getJSONObject("cursors");
                                if (!cursors.isNull("after")) {
                                    afterString[0] = cursors.getString("after");
                                } else {
                                    noData[0] = true;
                                }
                            } else {
                                //Break Graph Request
                                noData[0] = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            noData[0] = true;
                        }
                    } else {
                        // A reply without a JSON body ends the paging.
                        noData[0] = true;
                    }
                }
            }).executeAndWait();

            //問 noData[0] 是否為 false，如果是false表示有nextPage要抓繼續往下執行，true的話就停止繼續抓nextPage
        } while (!noData[0]);
        // Reached only when no page at all was read. The dialog is posted to the UI thread because
        // this code runs on the worker.
        if (dataArr == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EhAndroidUtils.alertNetworkDialog(CheckCategory.this, null);
                }
            });
            return;
        }

        //Get user'sFB setting
        //由 strId 向伺服器端取得其資料
        Call<JsonObject> setUrlFbMatching = service.setUrlFbMatching(nation_number, strId, dataArr.toString());
        // The call to the server carries all the likes as one JSON string with the nation number
        // and id. enqueue returns at once, so the worker thread ends here and the reply arrives
        // later.
        setUrlFbMatching.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                if (response.isSuccess()) {
                    //single Data
                    JsonObject objFbMatchingVer1 = response.body().getAsJsonObject();
                    // Keys are taken in the reply's iteration order. The i-th key is paired with
                    // loop index i, so the reply needs at least as many keys as there are
                    // categories.
                    List<String> keys = new ArrayList<>();
                    for (Map.Entry<String, JsonElement> e : objFbMatchingVer1.entrySet()) {
                        keys.add(e.getKey());
                    }

                    // For example, a reply {"3":1,"4":0,"8":1} for three categories stores three
                    // ints, and the count comes out as 2.
                    int checkedCategory = 0;
                    for (int i = 0; i < category_title.length; i++) {
                        String keyFbMatchingVer1 = keys.get(i);
                        // The element's JSON text is parsed, so each value must be a bare number:
                        // 1 reads as "1" and parses, while a quoted "1" does not.
                        prefEditorCategory.putInt(keyFbMatchingVer1, Integer.valueOf(objFbMatchingVer1.get(keyFbMatchingVer1).toString()));
                        prefEditorCategory.commit();
                        if (objFbMatchingVer1.get(keyFbMatchingVer1).toString().equals("1")) {
                            checkedCategory++;
                        }
                        // The count and the list are set up once, after the last key is stored, so
                        // setCategoryList sees every value.
                        if (i == (category_title.length - 1)) {
                            prefEditorCategory.putInt("checkedCateCount", checkedCategory);
                            prefEditorCategory.commit();
                            setCategoryList();
                        }
                    }
                }
            }
            @Override
            public void onFailure(Throwable t) {
                EhAndroidUtils.alertNetworkDialog(CheckCategory.this, null);
            }
        });
    }

    public void setCategoryList(){
        // Declared final so the animation listener below can read it after this method returns.
        final int mCheckedCategoryCount = prefCategory.getInt("checkedCateCount", 0);
        // Output arrays are sized to all categories; slot order is the order shown in the list.
        String[] checkCategory = new String[category_title.length];
        int[] checkCategoryPositionArr = new int[category_title.length];
        int checkCategoryPosition = 0;
        int uncheckCategoryPosition = 0;
        // Checked categories fill slots from 0 upward, and unchecked ones start at slot
        // mCheckedCategoryCount. This needs the saved count to equal the number stored as 1. With
        // five categories stored as 1,0,1,0,0 and a count of 2, categories 0 and 2 take slots 0
        // and 1, and categories 1, 3 and 4 take slots 2 to 4.
        for (int i = 0; i < category_title.length; i++) {
            //檢查是否有包含该key，有包含就push到checkCategory
            if(prefCategory.contains(category_number[i])) {
                // A category with no stored key gets no slot.
                if (prefCategory.getInt(category_number[i], 0) == 1) {
                    checkCategory[checkCategoryPosition] = category_title[i];
                    // Category numbers must parse as ints.
                    checkCategoryPositionArr[checkCategoryPosition] = Integer.parseInt(category_number[i]);
                    isCheck[checkCategoryPosition] = true;
                    checkCategoryPosition++;

                } else {
                    checkCategory[mCheckedCategoryCount + uncheckCategoryPosition] = category_title[i];
                    checkCategoryPositionArr[mCheckedCategoryCount + uncheckCategoryPosition] = Integer.parseInt(category_number[i]);
                    isCheck[mCheckedCategoryCount + uncheckCategoryPosition] = false;
                    uncheckCategoryPosition++;
                }
            }
        }

        //setting ListviewAnimation
        LayoutAnimationController categoryAnim = AnimationUtils.loadLayoutAnimation(this, R.anim.list_anim_layout);
        // The layout animation plays when the list first lays out its rows after the adapter below
        // is set.
        lvCheckCategory.setLayoutAnimation(categoryAnim);
        lvCheckCategory.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


            }

        });



        lvCheckCategory.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The list is enabled only now, so rows cannot be tapped while they are still
                // loading.
                lvCheckCategory.setEnabled(true);
                //setting UI
                llCheckCategoryLoad.setVisibility(View.GONE);
                llCheckCategoryDone.setVisibility(View.VISIBLE);

                //check empty or not
                if (mCheckedCategoryCount == 0) {
                    // With nothing checked the user picks categories by hand. The adapter makes
                    // rows toggleable only in this case, and the button sends the choice.
                    lvCheckCategory.setClickable(true);
                    btnCheckCategory.setVisibility(View.VISIBLE);
                    tvCheckCategoryDone.setText(getString(R.string.check_category_title_no_category));
                } else {
                    mRunnable= new Runnable() {
                        @Override
                        public void run() {
                            // The count is written again before leaving.
                            prefEditorCategory.putInt("checkedCateCount", mCheckedCategoryCount);
                            prefEditorCategory.commit();
                            intentCheckCategory.setClass(CheckCategory.this, Main.class);
                            startActivity(intentCheckCategory);
                            finish();
                            overridePendingTransition(0, 0);
                        }
                    };

                    mHandler = new Handler();
                    // Main opens 300 ms after the animation. onDestroy removes this runnable if
                    // the activity is destroyed first.
                    mHandler.postDelayed(mRunnable,300);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        //setting Listview Adapter
        adapter = new CheckCategoryAdapter(CheckCategory.this, checkCategory, checkCategoryPositionArr, isCheck, mCheckedCategoryCount);
        // The adapter gets the ordered titles, numbers and flags, plus the count that decides
        // whether rows can be tapped.
        lvCheckCategory.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /////////////////////////
    //   Screen Control    //
    /////////////////////////

    @Override
    protected void onDestroy() {
        // Cancels a pending jump to Main after destroy. The button is made visible only in the
        // no-category branch, which never posts to mHandler; while the list loads, mHandler is
        // still null.
        if(btnCheckCategory.getVisibility()==View.GONE && mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        super.onDestroy();
    }

}
