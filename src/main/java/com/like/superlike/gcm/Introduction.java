/*
 * Runs the app's entry screen: an intro pager with four page dots whose page 3 shows the Facebook
 * login button and, for nation 2, a guest button. onCreate builds the Retrofit service and
 * preference handles, picks the nation number and locale, starts GCM registration when Play
 * Services are present, and wires the pager and buttons. A successful Facebook login starts a
 * chain of async calls. getLoginNAppFriendsData reads the profile and the friends who use the app,
 * insertUserInfo sends them to the server and stores the reply's push and category flags, and
 * insertRegId registers the GCM token and opens CheckCategory or Main. All steps share the
 * preference editors, and each network failure shows the network dialog.
 */
package com.like.superlike.gcm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.like.superlike.CheckCategory.CheckCategory;
import com.like.superlike.Main;
import com.like.superlike.R;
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

/**
 * Handles the next and guest buttons itself through onClick; the Facebook button reports through
 * its own registered callback instead.
 */
public class Introduction extends Activity implements View.OnClickListener{
    private static final String TAG = "Introduction";

    /**
     * A single Intent is reused for every navigation, and its target class is set just before each
     * startActivity.
     */
    private Intent intentIntroduction = new Intent();

    /**
     * Request code passed to the Play Services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Index of the dot currently drawn as selected, so onPageSelected can reset it; initPageMark
     * starts it at 0.
     */
    private int mPrevPosition;

    /**
     * Category names from resources; its length decides how many server category keys
     * insertUserInfo copies into preferences.
     */
    String[] category_title;
    private CallbackManager callbackManager;

    @Bind(R.id.viewpager_introduction) ViewPager viewPagerIntroduction;
    @Bind(R.id.layout_introduction_page_marker) LinearLayout layoutIntroductionPageMark;
    @Bind(R.id.btn_introduction_next) Button btnIntroductionNext;
    @Bind(R.id.layout_introduction_login) LinearLayout layoutIntroductionLogin;
    @Bind(R.id.btn_introduction_fb_login) LoginButton btnIntroductionFbLogin;
    @Bind(R.id.btn_introduction_guest) Button btnIntroductionGuest;
    @Bind(R.id.loading)
    ImageView loading;

    AnimationDrawable loadingAnimation;

    /**
     * Each editor is created once in onCreate and reused. Values put on an editor persist only at
     * a later commit, so a put and its commit can happen in different callbacks.
     */
    private SharedPreferences prefFbInfo;
    private SharedPreferences.Editor prefEditorFbInfo;

    private SharedPreferences prefCategory;
    private SharedPreferences.Editor prefEditorCategory;

    private SharedPreferences prefGCMId;

    Retrofit retrofit;
    APIService service;

    // 국가관련 변수선언
    AlertDialog networkAlert;
    AlertDialog controlCountryDevAlert;

    /**
     * Set in onCreate to 2 or 3 from the device language, sent with every server call, and used to
     * decide whether the guest button stays visible.
     */
    int nation_number=0;
    /**
     * Language code last picked in controlCountryDev.
     */
    String countLanCode="";

    /**
     * JSON text of the friends array from the last successful app-friends response.
     */
    private String strAppFriends;

    /**
     * Starts RegistrationIntentService only when checkPlayServices passes; otherwise that method
     * has already shown a dialog or finished the activity.
     */
    public void getInstanceIdToken() {
        if (checkPlayServices()) {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialized before setContentView because the inflated layout contains a
        // Facebook LoginButton.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.introduction);
        // Fills the @Bind fields; this must run before the code below touches loading,
        // btnIntroductionNext and the other views.
        ButterKnife.bind(this);
// strictmode 제한을 모두 해제한다.
        StrictMode.ThreadPolicy tp = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(tp);

//        Retrofit 인스턴스 생성
        retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.SUPERLIKE_BASE_URL))
                .addConverterFactory(new ToStringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Retrofit tries converter factories in the order they were added, so
        // ToStringConverterFactory gets the first chance at each body and Gson handles the rest.
        service = retrofit.create(APIService.class);

//        facebook SDK
        callbackManager = CallbackManager.Factory.create(); //facebook
//        FbInfo
        prefFbInfo = getSharedPreferences("FbInfo", MODE_PRIVATE);
        prefEditorFbInfo = prefFbInfo.edit();

//        category
        prefCategory = getSharedPreferences("Superlike_Category", MODE_PRIVATE);
        prefEditorCategory = prefCategory.edit();

//        SuperLike_Gcm_Id
        prefGCMId = getSharedPreferences("Superlike_Gcm_Id", MODE_PRIVATE);


        // "ko" and every language other than "in" give nation 3, and "in" gives nation 2; an
        // English device, for example, ends up as 3. The value is stored in the Singleton so other
        // code reads the same number.
        Locale locale = getResources().getConfiguration().locale;
        if (locale.getLanguage().equals("ko")) {
            Singleton.getInstance().setNation_number(3);
        } else if (locale.getLanguage().equals("in")){
            Singleton.getInstance().setNation_number(2);
        } else {
            Singleton.getInstance().setNation_number(3);
        }

        nation_number = Singleton.getInstance().getNation_number();

        // Nation 3 switches the app locale to "tl" and nation 2 to "in"; the mapping above
        // produces no other value.
        switch (nation_number) {
            case 3:
                EhAndroidUtils.setLocale(this, "tl");
                break;
            case 2:
                EhAndroidUtils.setLocale(this, "in");
                break;
        }

        getInstanceIdToken();

        category_title= getResources().getStringArray(R.array.category);

        //loading
        loadingAnimation = (AnimationDrawable) loading.getBackground();

        btnIntroductionNext.setOnClickListener(this);
        btnIntroductionFbLogin = (LoginButton)findViewById(R.id.btn_introduction_fb_login);
        // Strips the LoginButton's default padding, text and icon so only the introduction_fb_btn
        // background shows.
        btnIntroductionFbLogin.setCompoundDrawablePadding(0);
        btnIntroductionFbLogin.setPadding(0, 0, 0, 0);
        btnIntroductionFbLogin.setText("");
        btnIntroductionFbLogin.setBackgroundResource(R.drawable.introduction_fb_btn);
        btnIntroductionFbLogin.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // Asks Facebook for read access to likes, email, birthday and friends; the profile fields
        // and the friends request below rely on these.
        btnIntroductionFbLogin.setReadPermissions(Arrays.asList("user_likes", "email", "user_birthday", "user_friends"));
        btnIntroductionFbLogin.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                // A login can succeed while the device is offline; in that case only the dialog
                // appears and no data is fetched.
                if (!EhAndroidUtils.isNetworkConnected(Introduction.this)) {
                    alertNetworkDialog();
                } else {
                    // Disabled so that further taps cannot start the request chain a second time.
                    btnIntroductionFbLogin.setClickable(false);

                    // This value is only placed on the editor here; it is written to storage by
                    // the commit in getLoginNAppFriendsData.
                    prefEditorFbInfo.putString("ACCESS_TOKEN",loginResult.getAccessToken().getToken());

                    getLoginNAppFriendsData();
                }
            }

            // Cancel and error do nothing, so the button stays clickable for another attempt.
            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {
            }
        });
        btnIntroductionGuest = (Button)findViewById(R.id.btn_introduction_guest);
        btnIntroductionGuest.setOnClickListener(this);

        layoutIntroductionPageMark = (LinearLayout)findViewById(R.id.layout_introduction_page_marker);
        viewPagerIntroduction = (ViewPager)findViewById(R.id.viewpager_introduction);

        layoutIntroductionPageMark.setVisibility(View.VISIBLE);
        viewPagerIntroduction.setVisibility(View.VISIBLE);

        viewPagerIntroduction.setAdapter(new IntroductionViewPagerAdapter(getApplicationContext()));
        viewPagerIntroduction.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Page 3 carries the last of the four dots. It replaces the next button with the
                // login layout, and hides the guest button for every nation except 2.
                if(position == 3) {
                    btnIntroductionNext.setVisibility(View.GONE);
                    layoutIntroductionLogin.setVisibility(View.VISIBLE);
                    if(nation_number != 2) btnIntroductionGuest.setVisibility(View.GONE);
                }
                else {
                    btnIntroductionNext.setVisibility(View.VISIBLE);
                    layoutIntroductionLogin.setVisibility(View.GONE);
                }

                // Moving from page 1 to page 2, for example, clears dot 1, highlights dot 2 and
                // stores 2 as the new previous position.
                layoutIntroductionPageMark.getChildAt(mPrevPosition).setBackgroundResource(R.drawable.dot_page_indicator_unselected);
                layoutIntroductionPageMark.getChildAt(position).setBackgroundResource(R.drawable.dot_page_indicator_selected);

                mPrevPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }

        });

        // Adds the four dots that onPageSelected indexes by position, so this must run before any
        // page change.
        initPageMark();
    }
// end onCreate

    public void getLoginNAppFriendsData() {
        // Requests the logged-in user's profile asynchronously; the callback drives the rest of
        // the login chain.
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback(){

            public void onCompleted(JSONObject object, GraphResponse response){
                try {

                    JSONObject json = response.getJSONObject();
                    // An empty response object is treated as a network problem.
                    if (!EhAndroidUtils.isEmpty(json)) {


                        // id is required, and a missing id throws a JSONException that is only
                        // printed, which ends the chain. Other absent or empty fields are stored
                        // as "0".
                        final String strId = object.getString("id");
                        final String strName;
                        if(!EhAndroidUtils.isEmpty(object.optString("name"))) {
                            strName = object.optString("name");
                        } else {
                            strName ="0";
                        }


                        final String strEmail;
                        if(!EhAndroidUtils.isEmpty(object.optString("email"))) {
                            strEmail = object.optString("email");
                        } else {
                            strEmail ="0";
                        }


                        final String strGender;
                        if(!EhAndroidUtils.isEmpty(object.optString("gender"))) {
                            strGender = object.optString("gender");
                        } else {
                            strGender ="0";
                        }


                        final String strBirthday;
                        if(!EhAndroidUtils.isEmpty(object.optString("birthday"))) {
                            // Reorders the Graph birthday from month/day/year to year-month-day. A
                            // ParseException is only printed, and it also stops the chain.
                            strBirthday = EhAndroidUtils.formatDate(object.optString("birthday"),"MM/dd/yyyy","yyyy-MM-dd");
                        } else {
                            strBirthday ="0";
                        }

                        prefEditorFbInfo.putString("Name", strName);
                        prefEditorFbInfo.putString("ID", strId);
                        prefEditorFbInfo.putString("Email", strEmail);
                        prefEditorFbInfo.putString("Birthday", strBirthday);
                        prefEditorFbInfo.putString("gender", strGender);
                        prefEditorFbInfo.putString("WHO","FBUser");
                        // This commit also persists the ACCESS_TOKEN put in onSuccess.
                        prefEditorFbInfo.commit();

                        // Fetches an app access token with the client_credentials grant, needed
                        // for the friends request below.
                        Call<String> getAccessToken = service.getAccessToken("YOUR_FACEBOOK_APP_ID","YOUR_FACEBOOK_APP_SECRET","client_credentials");
                        getAccessToken.enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Response<String> response) {
                                // A non-success reply here ends the chain silently, without the
                                // network dialog.
                                if(response.isSuccess())
                                {
                                    // The body is expected as "access_token=..." text, and only
                                    // the prefix is stripped, so "access_token=abc" becomes "abc".
                                    // The user ID is read back from the preferences committed just
                                    // above.
                                    Call<JsonObject> appInstallInFriends = service.getAppInstallInFriends(prefFbInfo.getString("ID",""),response.body().replace("access_token=",""));
                                    appInstallInFriends.enqueue(new Callback<JsonObject>() {
                                        @Override
                                        public void onResponse(Response<JsonObject> response) {
                                            if(response.isSuccess()) {
                                                // The "data" array is passed on as its JSON string;
                                                // a non-success reply does nothing.
                                                JsonArray getAppFriendsArr = response.body().getAsJsonArray("data");
                                                strAppFriends = getAppFriendsArr.toString();
                                                insertUserInfo(strAppFriends,strName,strId,strEmail,strBirthday,strGender);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Throwable t) {
                                            alertNetworkDialog();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                alertNetworkDialog();
                            }
                        });

                    } else {
                        alertNetworkDialog();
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
     * Sends the collected profile and friends to the server, then registers the GCM token and
     * routes to CheckCategory or Main based on the reply.
     */
    public void insertUserInfo(String strAppFriends, final String strName, final String strId, final String strEmail, final String strBirthday, final String strGender)
    {
        // The login time is formatted with the pattern yyyy/MM/dd HH:mm:ss in the device's default
        // locale.
        Call<JsonObject> fbUserinfo = service.insertUserInfo(nation_number,strId,strName,strEmail,strBirthday,strGender,new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis())),strAppFriends);
        fbUserinfo.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Response<JsonObject> response) {
                if(response.isSuccess()) {
                    final JsonObject jsonFbUserinfoVer1 = response.body().getAsJsonObject(); // 버전 1의 유저정보

                    prefEditorFbInfo.putString("login_time",new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
                    prefEditorFbInfo.commit();

                    // With an empty id, registration and navigation are both skipped and the user
                    // stays on this screen.
                    if (!strId.isEmpty()) {
                        // Falls back to an empty token when no "token" entry has been saved.
                        String token = prefGCMId.getString("token", "");
                        Call<ResponseBody> setGcmReg = service.setGcmReg(nation_number, token, strId);
                        setGcmReg.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Response<ResponseBody> response) {
                                if(response.isSuccess()){


                                    prefEditorFbInfo.putString("login_time",new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
                                    prefEditorFbInfo.commit();

                                    // A check value of "1" sends the user to CheckCategory with
                                    // push turned off.
                                    if(jsonFbUserinfoVer1.get("check").getAsString().equals("1")) {
                                        // check == 1 라면,
                                        // 오류임 => 카테고리 체크로 이동.
                                        prefEditorFbInfo.putInt("check_push",0);
                                        prefEditorFbInfo.commit();
                                        insertRegId(strId,"CheckCategory");
                                    } else {
                                        // check == 0 라면,
                                        // 정상임.
                                        JsonObject objFbUserInfover1 = jsonFbUserinfoVer1.getAsJsonObject("category_json");
                                        // A category_json that contains a "matching" key is
                                        // handled the same way as check "1".
                                        if (objFbUserInfover1.has("matching")) {
                                            //오류
                                            prefEditorFbInfo.putInt("check_push",0);
                                            prefEditorFbInfo.commit();
                                            insertRegId(strId,"CheckCategory");
                                        } else {
                                            // 정상
                                            prefEditorFbInfo.putInt("check_push", Integer.valueOf(jsonFbUserinfoVer1.get("push_check").getAsString()));
                                            prefEditorFbInfo.commit();
                                            // Keys are collected in the JSON object's entry order;
                                            // their position, not their name, decides which ones
                                            // the loop below reads.
                                            List<String> keys =new ArrayList<String>();
                                            for (Map.Entry<String , JsonElement>e: objFbUserInfover1.entrySet()){
                                                keys.add(e.getKey());
                                            }
                                            int checkedCategory=0;
                                            // Copies the first category_title.length keys into
                                            // preferences as ints and counts those equal to "1".
                                            // For example, {"a":1,"b":0,"c":1} with three titles
                                            // stores a=1, b=0, c=1 and checkedCateCount=2.
                                            // Navigation happens only on the last index, so an
                                            // empty category_title never leaves this screen.
                                            for(int i=0;i<category_title.length;i++){
                                                String keyFbUserInfover1= keys.get(i);
                                                prefEditorCategory.putInt(keyFbUserInfover1, Integer.valueOf(objFbUserInfover1.get(keyFbUserInfover1).toString()));
                                                prefEditorCategory.commit();
                                                if (objFbUserInfover1.get(keyFbUserInfover1).toString().equals("1")) {
                                                    checkedCategory++;
                                                }
                                                if(i==category_title.length-1){
                                                    prefEditorCategory.putInt("checkedCateCount", checkedCategory);
                                                    prefEditorCategory.commit();
                                                    insertRegId(strId,"Main");
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                alertNetworkDialog();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                alertNetworkDialog();
            }
        });
    }
    /**
     * Registers the stored GCM token with the server once more, then opens the screen named by
     * whereToGo; only "CheckCategory" and "Main" set a class.
     */
    private void insertRegId(String strId,final String whereToGo)
    {
        String token = prefGCMId.getString("token","");
        Call<ResponseBody> setGcmReg = service.setGcmReg(nation_number,token,strId);
        setGcmReg.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Response<ResponseBody> response) {
                if(response.isSuccess())
                {
                    if(whereToGo.equals("CheckCategory")) {
                        intentIntroduction.setClass(Introduction.this,CheckCategory.class);
                    } else if(whereToGo.equals("Main")) {
                        intentIntroduction.setClass(Introduction.this,Main.class);
                    }

                    // Finishing removes this screen from the back stack, and
                    // overridePendingTransition(0,0) turns off the switch animation.
                    startActivity(intentIntroduction);
                    finish();
                    overridePendingTransition(0,0);
                }
            }
            @Override
            public void onFailure(Throwable t) {
                alertNetworkDialog();
            }
        });
    }

    private void initPageMark() {
        // Builds four dots, matching the page-3 login check in onPageSelected.
        for (int i=0; i<4; i++) {
            ImageView iv = new ImageView(getApplicationContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 5dp right margin is converted to pixels; at a density of 3.0 it becomes 15px.
            params.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 0);
            iv.setLayoutParams(params);

            if (i == 0) {
                iv.setBackgroundResource(R.drawable.dot_page_indicator_selected);
            } else {
                iv.setBackgroundResource(R.drawable.dot_page_indicator_unselected);
            }
            layoutIntroductionPageMark.addView(iv);
        }

        mPrevPosition = 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_introduction_next:
                // Scrolls smoothly to the next page; the next button is hidden on page 3, so this
                // is not used from the last page.
                viewPagerIntroduction.setCurrentItem(viewPagerIntroduction.getCurrentItem()+1, true);
                break;
            case R.id.btn_introduction_guest:
                // Marks the user as a guest with count 1 and goes directly to Main, skipping every
                // server call.
                prefEditorFbInfo.putString("WHO","Guest");
                prefEditorFbInfo.putInt("count",1);
                prefEditorFbInfo.commit();
                // Main 액티비티로 이동
                intentIntroduction.setClass(this, Main.class);
                startActivity(intentIntroduction);
                finish();
                overridePendingTransition(0,0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Forwarding the result to callbackManager is what delivers the LoginButton outcome to the
        // callback registered in onCreate.
        callbackManager.onActivityResult(requestCode, responseCode, data);
    }


    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            // Returns false in both failure cases, so callers skip GCM registration whether a
            // dialog was shown or the activity is finishing.
            return false;
        }
        return true;
    }



    @Override
    protected void onResume() {
        super.onResume();

        // Checks the network each time the screen returns to the foreground, not only at creation.
        if (!EhAndroidUtils.isNetworkConnected(this)) {
            alertNetworkDialog();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the dialog and drops the reference, so a later alertNetworkDialog call starts
        // from null.
        if(!EhAndroidUtils.isEmpty(networkAlert)) {
            networkAlert.dismiss();
            networkAlert = null;
        }
    }

    public void alertNetworkDialog() {
        // Keeps whatever dialog the helper returns, so onStop can dismiss it.
        networkAlert = EhAndroidUtils.alertNetworkDialog(this, networkAlert);
    }

    public void controlCountryDev()
    {
        AlertDialog.Builder controlCountryDevAb = new AlertDialog.Builder(
                this);

        controlCountryDevAb.setTitle("국가를 선택하세요");
        // List indices 0 to 5 map to language codes; any other index keeps the previous code, and
        // setLocale is called in every case.
        controlCountryDevAb.setItems(R.array.country, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        countLanCode = "ko";
                        break;

                    case 1:
                        countLanCode = "in";
                        break;

                    case 2:
                        countLanCode = "tl";
                        break;

                    case 3:
                        countLanCode = "th";
                        break;

                    case 4:
                        countLanCode = "vi";
                        break;

                    case 5:
                        countLanCode = "ms";
                        break;
                    default:
                        break;
                }
                EhAndroidUtils.setLocale(Introduction.this, countLanCode);
            }
        });

        // A null listener means the close button only dismisses the dialog.
        controlCountryDevAb.setNegativeButton("닫기", null);
        controlCountryDevAlert = controlCountryDevAb.create();
        controlCountryDevAlert.show();
    }
}
