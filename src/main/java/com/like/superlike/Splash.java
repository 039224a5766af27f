/*
 * Runs the launch screen. It picks a nation number from the device language, switches the app
 * locale to match, and animates the logo, Facebook login button and guest link; onResume skips
 * straight to Main when saved preferences show an earlier login. A Facebook login starts a chain
 * of asynchronous calls, each started from the previous one's success callback: the Graph "me"
 * request, an app access token request, the friends-who-installed request, the user insert and the
 * GCM registration. The final server reply decides between CheckCategory and Main. All steps share
 * one editor for "FbInfo", so a value put earlier is saved by whichever commit on that editor runs
 * next.
 */
package com.like.superlike;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.like.superlike.CheckCategory.CheckCategory;
import com.like.superlike.Util.EhAndroidUtils;
import com.like.superlike.Util.Network.APIService;
import com.like.superlike.Util.Network.Singleton;
import com.like.superlike.Util.Network.ToStringConverterFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.GsonConverterFactory;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Splash extends Activity{
    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @Bind(R.id.iv_splash_logo) ImageView ivSplashLogo;
    @Bind(R.id.btn_splash_fb_login) LoginButton btnSplashFblogin;
    @Bind(R.id.tv_splash_guest_login) TextView tvSplashGuestLogin;

    private CallbackManager callbackManager;
    private SharedPreferences prefFbInfo;
    /**
     * Shared by every callback in this activity; a put is only saved when a later commit on this
     * same editor runs.
     */
    private SharedPreferences.Editor prefEditorFbInfo;
    private SharedPreferences prefGCMId;
    private SharedPreferences prefCategory;
    private SharedPreferences.Editor prefEditorCategory;
    /**
     * JSON text of the friends array, set in the friends callback just before it is passed to
     * insertUserInfo.
     */
    private String strAppFriends;
    String lancode;
    /**
     * Copied from Singleton in onCreate and sent with both the user insert and the GCM
     * registration.
     */
    int nation_number=0;

    /**
     * Reused for every navigation; each setClass replaces the previous target.
     */
    private Intent intentSplash = new Intent();
    /**
     * Its length sets how many category_json entries insertUserInfo copies into preferences.
     */
    String[] category_title;
    APIService service;
    Retrofit retrofit;

    private Animation animationLogo, animationLoginBtn, animationGuestBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialized before setContentView because the layout contains a Facebook LoginButton.
        FacebookSdk.sdkInitialize(getApplicationContext());

        setContentView(R.layout.splash);
        // Must run before any bound view is touched, including the guest-link hiding below.
        ButterKnife.bind(this);
        callbackManager = CallbackManager.Factory.create();

        //통신을 위함
        retrofit = new Retrofit.Builder().baseUrl(getString(R.string.SUPERLIKE_BASE_URL))
                .addConverterFactory(new ToStringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Retrofit tries converter factories in the order they were added, so
        // ToStringConverterFactory gets the first chance at each type, ahead of Gson.
        service = retrofit.create(APIService.class);

        //페북정보를 저장할 프리퍼런스
        prefFbInfo = getSharedPreferences("FbInfo", MODE_PRIVATE);
        prefEditorFbInfo = prefFbInfo.edit();

        //GCM 토큰이 저장된 프리퍼런스
        prefGCMId = getSharedPreferences("Superlike_Gcm_Id", MODE_PRIVATE);

        //카테고리 배열 불러오기
        category_title = getResources().getStringArray(R.array.category);

        //유저가 사용하는 언어에 따라 국가 번호를 정함
        Locale loc = getResources().getConfiguration().locale;
        // "ko" gives 3 and "in" gives 2; any other language also gives 3 but hides the guest link,
        // so only "ko" and "in" users see the guest entry.
        if(loc.getLanguage().equals("ko")){
            Singleton.getInstance().setNation_number(3);
        }else if(loc.getLanguage().equals("in")){
            Singleton.getInstance().setNation_number(2);
        }else{
            Singleton.getInstance().setNation_number(3);
            tvSplashGuestLogin.setVisibility(View.GONE);
        }
        nation_number=Singleton.getInstance().getNation_number();

        //국가 번호에 따라 앱의 언어를 변경
        switch (nation_number){
            // Nation number then picks the UI locale: 2 sets "in" and 3 sets "tl". A device set to
            // Korean, or to any unlisted language, therefore runs in "tl".
            case 2:
                EhAndroidUtils.setLocale(Splash.this, "in");
                break;
            case 3:
                EhAndroidUtils.setLocale(Splash.this, "tl");
                break;
            default:break;
        }
        //카테고리를 저장할 프리퍼런스
        prefCategory = getSharedPreferences("Superlike_Category", MODE_PRIVATE);
        prefEditorCategory = prefCategory.edit();

        //Splash 애니메이션
        animationLogo = AnimationUtils.loadAnimation(this, R.anim.splash_logo);
        // fillAfter keeps the logo at the animation's final state instead of snapping back when it
        // ends.
        ivSplashLogo.startAnimation(animationLogo);
        animationLogo.setFillAfter(true);
        animationLogo.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reveals the login button only once the logo animation has finished.
                btnSplashFblogin.setVisibility(View.VISIBLE);
                // The guest button stays hidden where the nation check above hid it.
                if (tvSplashGuestLogin.getVisibility() != View.GONE) tvSplashGuestLogin.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        //로그인버튼 애니메이션
        animationLoginBtn = AnimationUtils.loadAnimation(this,R.anim.splash_fb_login_btn);
        btnSplashFblogin.startAnimation(animationLoginBtn);
        animationLoginBtn.setFillAfter(true);
        //페이스북 로그인 버튼 권한
        btnSplashFblogin.setReadPermissions(Arrays.asList("user_likes", "email", "user_birthday", "user_friends"));
        // The requested read permissions cover the email, birthday and friends data that the Graph
        // and friends requests later read.
        btnSplashFblogin.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                //로그인 정보(액세스 토큰)을 저장
                prefEditorFbInfo.putString("ACCESS_TOKEN", loginResult.getAccessToken().getToken());
                // The token put just above is not committed here; it is saved along with the
                // profile fields by the commit in getLoginNAppFriendsData, and only if that Graph
                // request gets that far.
                getLoginNAppFriendsData();
            }

            // Cancel and error leave the user on the splash with no message.
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException error) {

            }
        });
        //게스트버튼 애니메이션
        animationGuestBtn = AnimationUtils.loadAnimation(this,R.anim.splash_guest_btn);
        tvSplashGuestLogin.startAnimation(animationGuestBtn);
        animationGuestBtn.setFillAfter(true);

        //게스트버튼 클릭시
        tvSplashGuestLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefEditorFbInfo.putString("WHO", "Guest"); // or "FBUser"
                // The count steps from 1 to 2 and from 2 to 3; any other value, including an
                // absent key read as 0, is left unchanged.
                if(prefFbInfo.getInt("count", 0)==1) {
                    prefEditorFbInfo.putInt("count", 2);
                }else if(prefFbInfo.getInt("count", 0)==2){
                    prefEditorFbInfo.putInt("count", 3);
                }
                // One commit saves both WHO and the count before leaving.
                prefEditorFbInfo.commit();
                //Main으로 넘어가기
                intentSplash.setClass(Splash.this, Main.class);
                startActivity(intentSplash);
                finish();
                // Zero animation ids turn off the transition into Main.
                overridePendingTransition(0, 0);
            }
        });
    }

    public void getLoginNAppFriendsData() {
        // Asks the Graph API for the current user's id, name, gender, email and birthday (fields
        // set below). All later work runs from its completion callback.
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            JSONObject json = response.getJSONObject();
                            // An empty response shows the network dialog and stops the chain;
                            // EhAndroidUtils.isEmpty decides what counts as empty.
                            if (!EhAndroidUtils.isEmpty(json)) {

                                // The id is required: getString throws JSONException when it is
                                // absent, which is caught below and only printed, so the flow
                                // stops with no message.
                                final String strId = object.getString("id");
                                // Optional fields default to the string "0" when Graph returns
                                // them empty or leaves them out, since optString yields an empty
                                // string for a missing key.
                                String strName = "0";
                                String strEmail = "0";
                                String strGender = "0";
                                String strBirthday = "0";
                                if (!EhAndroidUtils.isEmpty(object.optString("name")))  strName = object.optString("name");
                                if (!EhAndroidUtils.isEmpty(object.optString("email"))) strEmail = object.optString("email");
                                if (!EhAndroidUtils.isEmpty(object.optString("gender"))) strGender = object.optString("gender");
                                // Birthday goes through formatDate with the patterns MM/dd/yyyy
                                // and yyyy-MM-dd; a ParseException there is caught at the bottom
                                // and ends the flow before anything is saved.
                                if (!EhAndroidUtils.isEmpty(object.optString("birthday"))) strBirthday = EhAndroidUtils.formatDate(object.optString("birthday"), "MM/dd/yyyy", "yyyy-MM-dd");

                                prefEditorFbInfo.putString("Name", strName);
                                prefEditorFbInfo.putString("ID", strId);
                                prefEditorFbInfo.putString("Email", strEmail);
                                prefEditorFbInfo.putString("Birthday", strBirthday);
                                prefEditorFbInfo.putString("gender", strGender);
                                // WHO set to "FBUser" together with a non-empty ID is what
                                // onResume checks to skip straight to Main.
                                prefEditorFbInfo.putString("WHO", "FBUser");
                                // This commit also saves the ACCESS_TOKEN put in onSuccess. The ID
                                // must be stored before the friends request below reads it back
                                // from preferences.
                                prefEditorFbInfo.commit();

                                // Final copies so the anonymous Retrofit callbacks can capture
                                // them.
                                final String name = strName;
                                final String email = strEmail;
                                final String birthday = strBirthday;
                                final String gender = strGender;

                                // Start time for the friends-load timing logged below.
                                final long appInstallInFriendsStart = System.currentTimeMillis();
                                // Requests an app access token with the client_credentials grant;
                                // the String body is expected to start with "access_token=".
                                final Call<String> getAccessToken = service.getAccessToken("YOUR_FACEBOOK_APP_ID",
                                        "YOUR_FACEBOOK_APP_SECRET", "client_credentials");
                                getAccessToken.enqueue(new Callback<String>() {
                                    @Override
                                    public void onResponse(Response<String> response) {
                                        if (response.isSuccess()) {
                                            // The prefix is stripped before use: a body of
                                            // "access_token=abc" becomes "abc", sent with the
                                            // Facebook ID stored above.
                                            final Call<JsonObject> appInstallInFriends = service.getAppInstallInFriends(prefFbInfo.getString("ID", ""),
                                                    response.body().replace("access_token=", ""));
                                            appInstallInFriends.enqueue(new Callback<JsonObject>() {
                                                @Override
                                                public void onResponse(Response<JsonObject> response) {
                                                    // A non-success status in this call or the token
                                                    // call ends the chain with no dialog; only onFailure
                                                    // shows one.
                                                    if(response.isSuccess()){
                                                        // The body needs a "data" array; its JSON text
                                                        // becomes the friend list sent to the server.
                                                        JsonArray getAppFriendsArr = response.body().getAsJsonArray("data");
                                                        strAppFriends = getAppFriendsArr.toString();

                                                        long appInstallInFriendsEnd = System.currentTimeMillis();

                                                        // Elapsed time in seconds: for example, 1250 ms logs
                                                        // 1.25.
                                                        Log.w("Splash time", "appInstallInFriends load time"+(appInstallInFriendsEnd-appInstallInFriendsStart)/1000.0);
                                                        //서버에 유저 정보 전송
                                                        insertUserInfo(strAppFriends, name, strId, email, birthday, gender);
                                                    }
                                                }
                                                @Override
                                                public void onFailure(Throwable t) {
                                                    EhAndroidUtils.alertNetworkDialog(Splash.this, null);
                                                }
                                            });
                                        }
                                    }
                                    @Override
                                    public void onFailure(Throwable t) {
                                        EhAndroidUtils.alertNetworkDialog(Splash.this, null);
                                    }
                                });
                            } else {
                                EhAndroidUtils.alertNetworkDialog(Splash.this, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,gender,email,birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }
    /**
     * Posts the nation number, profile, current time and friend list. On a successful reply it
     * records the login time, registers the GCM token and, once that succeeds, routes the user
     * according to the insert reply's fields.
     */
    public void insertUserInfo(final String strAppFriends, final String strName, final String strId, final String strEmail, final String strBirthday, final String strGender){
        // The timestamp uses the pattern yyyy/MM/dd HH:mm:ss with the default locale and time
        // zone.
        final Call<JsonObject> fbUserinfo = service.insertUserInfo(nation_number, strId, strName, strEmail, strBirthday, strGender,
                new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis())), strAppFriends);

        fbUserinfo.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(final Response<JsonObject> response) {
                if(response.isSuccess()){
                    // Kept final so the nested GCM callback can read check, category_json and
                    // push_check from it later.
                    final JsonObject jsonFbUserinfoVer1 = response.body().getAsJsonObject();
                    //로그인한 시간을 프리퍼런스에 저장
                    prefEditorFbInfo.putString("login_time", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
                    prefEditorFbInfo.commit();
                    //fbId가 있을 때만 서버로 gcm reg를 전송
                    if (!strId.isEmpty()) {
                        // With an empty id nothing further happens: no GCM call and no navigation.
                        // A missing stored token is sent as an empty string.
                        String token = prefGCMId.getString("token", "");
                        Call<ResponseBody> setGcmReg = service.setGcmReg(nation_number, token, strId);
                        setGcmReg.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Response<ResponseBody> response) {
                                if (response.isSuccess()) {
                                    // check_push is reset to 0 on each successful registration;
                                    // only the Main branch below overwrites it with the server's
                                    // push_check.
                                    prefEditorFbInfo.putInt("check_push", 0);
                                    prefEditorFbInfo.commit();
                                    // The reply must contain "check"; when it is "1" the user goes
                                    // to category setup.
                                    if (jsonFbUserinfoVer1.get("check").getAsString().equals("1")) {
                                        prefEditorFbInfo.putInt("check_push", 0);
                                        prefEditorFbInfo.commit();
                                        //최초실행의 경우 (check == 1) 카테고리 설정 페이지로 넘어가기
                                        intentSplash.setClass(Splash.this, CheckCategory.class);
                                        startActivity(intentSplash);
                                        finish();
                                        overridePendingTransition(0, 0);

                                    } else {
                                        //category_json에 matching 값이 존재하면 카테고리 설정 페이지로 넘어가기
                                        JsonObject objFbUserInfover1 = jsonFbUserinfoVer1.getAsJsonObject("category_json");
                                        // A "matching" key in category_json also sends the user to
                                        // category setup instead of Main.
                                        if (objFbUserInfover1.has("matching")) {
                                            prefEditorFbInfo.putInt("check_push", 0);
                                            prefEditorFbInfo.commit();
                                            intentSplash.setClass(Splash.this, CheckCategory.class);
                                            startActivity(intentSplash);
                                            finish();
                                            overridePendingTransition(0, 0);
                                        } else {
                                            //카테고리가 선택되었을 경우에는 프리퍼런스를 생성
                                            prefEditorFbInfo.putInt("check_push",
                                                    Integer.valueOf(jsonFbUserinfoVer1.get("push_check").getAsString()));
                                            prefEditorFbInfo.commit();
                                            // Keys are taken in category_json's entrySet order and
                                            // matched to category_title by position, so
                                            // keys.get(i) needs at least category_title.length
                                            // entries.
                                            List<String> keys = new ArrayList<String>();
                                            for (Map.Entry<String, JsonElement> e : objFbUserInfover1.entrySet()) {
                                                keys.add(e.getKey());
                                            }
                                            int checkedCategory = 0;
                                            for (int i = 0; i < category_title.length; i++) {
                                                String keyFbUserInfover1 = keys.get(i);
                                                // Each value is read through toString and
                                                // Integer.valueOf, so it must be a plain JSON number
                                                // such as 1; the same text is compared with "1" to
                                                // count selected categories.
                                                prefEditorCategory.putInt(keyFbUserInfover1, Integer.valueOf(objFbUserInfover1.get(keyFbUserInfover1).toString()));
                                                prefEditorCategory.commit();
                                                if (objFbUserInfover1.get(keyFbUserInfover1).toString().equals("1"))
                                                    checkedCategory++;
                                                // After the last category the count is saved and
                                                // Main opens. With three titles and category_json
                                                // {"a":1,"b":0,"c":1}, this stores a=1, b=0, c=1 and
                                                // checkedCateCount 2. With an empty category_title
                                                // array the loop never runs and the activity stays
                                                // open.
                                                if (i == category_title.length - 1) {
                                                    prefEditorCategory.putInt("checkedCateCount", checkedCategory);
                                                    prefEditorCategory.commit();
                                                    //Main으로 넘어가기
                                                    intentSplash.setClass(Splash.this, Main.class);
                                                    startActivity(intentSplash);
                                                    finish();
                                                    overridePendingTransition(0, 0);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            @Override
                            public void onFailure(Throwable t) {
                                EhAndroidUtils.alertNetworkDialog(Splash.this, null);
                            }
                        });
                    }
                }
            }
            @Override
            public void onFailure(Throwable t) {
                EhAndroidUtils.alertNetworkDialog(Splash.this, null);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent){
        super.onActivityResult(requestCode, responseCode, intent);
        // Hands the login screen's result to the CallbackManager so the LoginButton callback
        // registered in onCreate fires; without it, onSuccess never runs.
        callbackManager.onActivityResult(requestCode, responseCode, intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        //이전 로그인 정보가 있다면 Main으로 넘어가기
        String preFbInfoId = prefFbInfo.getString("ID", "");
        if (!TextUtils.isEmpty(preFbInfoId)) {
            // Needs a non-empty stored ID first. A Facebook user then always goes to Main, and a
            // guest only when the count is exactly 2.
            if (prefFbInfo.getString("WHO","").equals("FBUser")) {
                intentSplash.setClass(Splash.this, Main.class);
                startActivity(intentSplash);
                finish();
                overridePendingTransition(0, 0);

            }else if(prefFbInfo.getString("WHO","").equals("Guest")) {
                if(prefFbInfo.getInt("count", 0)==2) {
                    intentSplash.setClass(Splash.this, Main.class);
                    startActivity(intentSplash);
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        }
    }
}
