/*
 * Shows a dimmed, centered popup that recommends one post when the user leaves, and lets them open
 * that post or exit. The constructor starts a request for the post, fills the static fields and
 * views when it returns, and shows the dialog at once without waiting. Opening the post chains
 * three requests: recording it as recently viewed, fetching an access token, then fetching like
 * and comment totals. Only the last success starts the detail screen and dismisses. The exit
 * button reports a logout and then closes the hosting Activity whether or not the report succeeds.
 */
package com.like.superlike.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.like.superlike.R;
import com.like.superlike.Util.EhAndroidUtils;
import com.like.superlike.Util.Network.APIService;
import com.like.superlike.Util.Network.ToStringConverterFactory;
import com.like.superlike.WebView.MainDetail;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.GsonConverterFactory;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ExitRecomDialog extends Dialog {
    private SharedPreferences prefFbInfo;
    private Context mContext;
    /**
     * The post fields are static, so every instance shares them and the latest response overwrites
     * them; click and insertRecently read them.
     */
    static String mPostId;
    static String mLikeCount;
    static String mMessage;
    static String mCategory;
    static String mLinkUrl;
    static String mTitle;
    static String mPpp;
    static String mUname;
    static String mPicArray;
    static String mPicture;
    static String mType;
    static String mPcp;
    static String mProviderurl;
    Retrofit retrofit;
    APIService service;
    static String strId;
    int nation_number;
    /**
     * Filled in click and completed with the counts in getObjectData before launch, so it carries
     * extras across the asynchronous steps.
     */
    Intent intentExitRecomDialog = new Intent();
    @Bind(R.id.iv_dialog_recom_exit_datapicture)
    ImageView ivDialogRecomExitDatapicture;
    @Bind(R.id.tv_dialog_recom_exit_like_count)
    TextView tvDialogRecomExitLikeCount;
    @Bind(R.id.tv_dialog_recom_exit_title)
    TextView tvDialogRecomExitTitle;
    @Bind(R.id.btn_dialog_recom_read_exit_more)
    Button btnDialogRecomExitReadMore;
    @Bind(R.id.btn_dialog_recom_exit)
    Button btnDialogRecomExit;

    public ExitRecomDialog(Context context, int nation_number, String id) {
        super(context);
        this.mContext = context;
        // Retrofit offers each type to the converter factories in the order added, so
        // ToStringConverterFactory gets first chance and Gson handles what it declines, such as
        // the JSON array and object responses.
        retrofit = new Retrofit.Builder().baseUrl(mContext.getString(R.string.SUPERLIKE_BASE_URL)).addConverterFactory(new ToStringConverterFactory()).addConverterFactory(GsonConverterFactory.create()).build();
        service = retrofit.create(APIService.class);
        // FbInfo supplies the login time for the logout report and the ID for the recently viewed
        // record.
        prefFbInfo = mContext.getSharedPreferences("FbInfo", Context.MODE_PRIVATE);
        this.nation_number = nation_number;
        this.strId = id;
        //  타이틀바 없애기
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_recom_exit);
        ButterKnife.bind(this);
        //  Dialog 사이즈 조절하기
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        //  배경 투명하게 하기

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //  배경 흐릿한 정도 조절
        getWindow().setDimAmount(0.8f);
        // The dim amount set above darkens the screen behind on a scale where 0 is none and 1 is
        // fully dark; the attributes are applied here so the size and gravity take effect.
        getWindow().setAttributes(layoutParams);

        // Taken before the request so the log below measures from the request to the drawn views.
        final long start = System.currentTimeMillis();
        // No post until this dialog's own popup data arrives; taps wait for it.
        mType = null;
        // The request is keyed by the id and nation number passed in; its callback runs later on
        // the main thread, after the constructor has returned.
        Call<JsonArray> getClosePopup = service.getClosePopup(id, nation_number);
        getClosePopup.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Response<JsonArray> response) {
                if (response.isSuccess()) {
                    // Only the first element of the returned array is used, and every field below
                    // is read with getAsString, so each key must be present in it.
                    JsonObject obj = response.body().get(0).getAsJsonObject();
                    if (!EhAndroidUtils.isEmpty(obj)) {
                        mLinkUrl = obj.get("LinkURL").getAsString();
                        mProviderurl = obj.get("ProviderURL").getAsString();
                        mTitle = obj.get("Title").getAsString();
                        mPpp = obj.get("PageProfilePicture").getAsString();
                        mPcp = obj.get("PageCoverPhoto").getAsString();
                        mUname = obj.get("UserName").getAsString();
                        mCategory = obj.get("Category").getAsString();
                        mPostId = obj.get("PostId").getAsString();
                        mPicArray = obj.get("PicArray").getAsString();
                        mMessage = obj.get("Message").getAsString();
                        mType = obj.get("Type").getAsString();
                        mPicture = obj.get("Picture").getAsString();
                        // thumbnail(0.1f) shows a tenth-size version first while the full picture
                        // loads.
                        Glide.with(mContext).load(mPicture).thumbnail(0.1f).into(ivDialogRecomExitDatapicture);
                        // Newlines and <br> tags become spaces; this cleaned title is also what
                        // gets sent on when the post is opened.
                        mTitle = mTitle.replaceAll("\n|<br>", " ");
                        // Titles over 25 characters are cut: a 30-character title shows its first
                        // 25 plus three dots, 28 characters in all.
                        if (mTitle.length() > 25) {
                            tvDialogRecomExitTitle.setText(mTitle.substring(0, 25) + "...");
                        } else
                            tvDialogRecomExitTitle.setText(mTitle);
                        tvDialogRecomExitLikeCount.setText(EhAndroidUtils.replaceComma(obj.get("VisibleLike").getAsString()));
                        //퇴장광고 시간측정(draw)
                        long end = System.currentTimeMillis();
                        Log.w("ExitRecomDialog time", "ExitRecomDialog draw load time" + ((end - start) / 1000.0));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
        // The dialog is shown right away, so the views stay empty until the response fills them.
        if (!isShowing())
            show();
    }


    /**
     * Time of the last accepted open tap on the elapsedRealtime clock; starting at 0 lets the
     * first tap through.
     */
    long mLastClickTime = 0;

    @OnClick({R.id.iv_dialog_recom_exit_datapicture, R.id.btn_dialog_recom_read_exit_more, R.id.btn_dialog_recom_exit})
    void click(View view) {
        switch (view.getId()) {
            case R.id.iv_dialog_recom_exit_datapicture:
            case R.id.btn_dialog_recom_read_exit_more:
                //  중복클릭 방지 2000 = 2초
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                // The time is stored before the mType check, so a tap while the data is still
                // loading also starts the two-second wait.
                mLastClickTime = SystemClock.elapsedRealtime();
                if (mType == null) {
                    return;
                }
                intentExitRecomDialog.setClass(mContext, MainDetail.class);
                // Photo posts carry their picture array and message, and link posts their link and
                // origin URL; other types send only the shared extras below.
                if (mType.equals("photo")) {
                    intentExitRecomDialog.putExtra("dataparr", mPicArray);
                    intentExitRecomDialog.putExtra("datamessage", mMessage);
                } else if (mType.equals("link")) {
                    // The origin URL is recovered by removing a fixed prefix and keeping the text
                    // before a fixed query suffix; if the suffix is absent, the whole remainder is
                    // used.
                    String unprefixedUrl = mLinkUrl.replace("http://boilerpipe-web.appspot.com/extract?url=", "");
                    String[] urlParts = unprefixedUrl.split("&extractor=ArticleExtractor&output=htmlFragment&extractImages=");
                    String originUrl = urlParts[0];
                    intentExitRecomDialog.putExtra("url", mLinkUrl);
                    intentExitRecomDialog.putExtra("originUrl", originUrl);
                }
                intentExitRecomDialog.putExtra("mainOrProvider", "main");
                intentExitRecomDialog.putExtra("providerurl", mProviderurl);
                intentExitRecomDialog.putExtra("title", mTitle);
                intentExitRecomDialog.putExtra("ppp", mPpp);
                intentExitRecomDialog.putExtra("pcp", mPcp);
                intentExitRecomDialog.putExtra("uname", mUname);
                intentExitRecomDialog.putExtra("category", mCategory);
                intentExitRecomDialog.putExtra("postid", mPostId);
                intentExitRecomDialog.putExtra("bookmarked", false);
                intentExitRecomDialog.putExtra("shareurl", mLinkUrl);
                intentExitRecomDialog.putExtra("type", mType);
                intentExitRecomDialog.putExtra("datapicture", mPicture);
                // Nothing is launched here; insertRecently starts the chain that opens the detail
                // screen once every request succeeds.
                insertRecently(mPostId, mTitle, mPpp, mUname, mType, mPicture);
                break;
            case R.id.btn_dialog_recom_exit:
                // The logout time is the current local time as year-month-day
                // hours:minutes:seconds, with hours on a 24-hour clock.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date();
                Call<ResponseBody> setFbLogout = service.setFbLogout(nation_number, strId, prefFbInfo.getString("login_time", ""), dateFormat.format(date));
                //Asynchronously send the request and notify callback of its response
                // or if an error occurred talking to the server, creating the request, or processing the response.
                setFbLogout.enqueue(new Callback<ResponseBody>() {
                    //Invoked for a received HTTP response.
                    //Note: An HTTP response may still indicate an application-level failure such as a 404 or 500.
                    // Call Response.isSuccess() to determine if the response indicates success.
                    @Override
                    public void onResponse(Response<ResponseBody> response) {
                        // Runs on any HTTP response, whatever the status, and on a network failure
                        // too.
                        dismiss();
                        ((Activity) mContext).finish();
                    }

                    //Invoked when a network exception occurred talking to the server or when an unexpected exception occurred creating the request or processing the response.
                    @Override
                    public void onFailure(Throwable t) {
                        // Same outcome as a response, so the app closes even when the report
                        // cannot be sent; this needs mContext to be an Activity.
                        dismiss();
                        ((Activity) mContext).finish();
                    }
                });
                break;
        }
    }

    public void insertRecently(final String mStrPushPostId, final String mStrPushTitle, final String mStrPushPpp, final String mStrPushUname, final String mStrPushPostType, final String mStrPushPicture) {
        // The two resource arrays are used as parallel lists: the category's position in the first
        // picks its number in the second.
        String Category[] = mContext.getResources().getStringArray(R.array.category);
        String Category_number[] = mContext.getResources().getStringArray(R.array.category_number);
        // For example, if mCategory is the third entry of category, the third entry of
        // category_number is parsed and sent as text.
        int mCategoryNumber = Integer.valueOf(Category_number[EhAndroidUtils.indexOfString(mCategory, Category)]);
        Call<ResponseBody> insertRecently = service.insertRecently(prefFbInfo.getString("ID", ""), mStrPushPostId, mStrPushTitle, mStrPushPpp, mStrPushUname, mStrPushPostType, mStrPushPicture, 2, nation_number, mCategoryNumber + "");
        insertRecently.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Response<ResponseBody> response) {
                if (response.isSuccess()) {
                    // The counts are fetched only after the recent entry is stored; a failure at
                    // any step leaves the dialog open and launches nothing.
                    getObjectData(mStrPushPostId);

                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    public void getObjectData(final String postId) {
        // Requests an app access token with the client-credentials grant, read as a plain string
        // through the string converter.
        Call<String> getAccessToken = service.getAccessToken("YOUR_FACEBOOK_APP_ID","YOUR_FACEBOOK_APP_SECRET","client_credentials");
        getAccessToken.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Response<String> response) {
                if(response.isSuccess()){
                    // The body starts with access_token=, which is removed to leave the bare token
                    // for the counts request.
                    Call<JsonObject> getContentsCount = service.getContentsCount(postId, response.body().replace("access_token=",""));
                    getContentsCount.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Response<JsonObject> response) {
                            if(response.isSuccess()){
                                // Both totals are read as strings from likes.summary.total_count
                                // and comments.summary.total_count; a missing object on either
                                // path throws.
                                intentExitRecomDialog.putExtra("likes_total_count", response.body().getAsJsonObject("likes").getAsJsonObject("summary").get("total_count").getAsString());
                                intentExitRecomDialog.putExtra("comments_total_count", response.body().getAsJsonObject("comments").getAsJsonObject("summary").get("total_count").getAsString());
                                // The Intent already holds the extras put in click, so this launch
                                // completes them; the slide-up animations also need mContext to be
                                // an Activity.
                                mContext.startActivity(intentExitRecomDialog);
                                ((Activity) mContext).overridePendingTransition(R.anim.webview_enter_slide_up, R.anim.webview_enter_slide_up2);
                                dismiss();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }
}
