/*
 * Declares the Retrofit endpoints the app calls. They are relative paths built from two folder
 * constants for the app's own server, plus absolute Facebook Graph API and redirect-service URLs,
 * which bypass the base URL of the Retrofit instance that creates this interface. Each method only
 * returns a Call, and nothing is sent until the caller executes or enqueues it. The declared
 * result type decides parsing: JsonObject and JsonArray go through a Gson converter, ResponseBody
 * stays raw, and String depends on whichever converter that Retrofit instance registers. Graph API
 * calls put the object id in the path and the access token in the query.
 */
package com.like.superlike.Util.Network;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
* Retrofit Interface
*/
public interface APIService {

    //서버에서 앱으로 받을 (GET)
    String BASE_SERVERTOAPP = "/servertoapp/";
    /**
     * The leading slash makes Retrofit resolve these paths against the host root of the base URL,
     * dropping any path the base URL carries. Being compile-time constants lets them appear in the
     * annotations. getRightListItem sends the user, page and post ids, the nation and a boolean
     * bookmarked, which Retrofit writes into the query as true or false.
     */
    public static final String GET_RIGHT_LIST_ITEM = BASE_SERVERTOAPP + "GetPostInfo_ver1.1.php";
    /**
     * getClosePopup declares JsonArray, so the server must answer with a top-level JSON array; an
     * object at the top level fails Gson conversion.
     */
    public static final String GET_CLOSE_POPUP = BASE_SERVERTOAPP + "GetClosePopup_ver1.2.php";
    /**
     * getBookmarks sends the nation under the query key nation, while the form POSTs below use
     * nation_number.
     */
    public static final String GET_BOOKMARKS = BASE_SERVERTOAPP + "GetBookmarks_ver1.php";
    public static final String SET_STATS_INSERT = BASE_SERVERTOAPP + "stats_insert.php";

    //앱에서 서버로 보낼(POST)
    String BASE_APPTOSERVER = "/apptoserver/";
    /**
     * Used by insertBookmark, which posts the bookmark's display data (title, profile and post
     * pictures, page name, type and click time) with the user id and nation_number.
     */
    public static final String INSERT_BOOKMARK = BASE_APPTOSERVER + "insert_bookmark.php";
    /**
     * delBookmark identifies the bookmark to remove only by id, post_id and nation_number.
     */
    public static final String DEL_BOOKMARK = BASE_APPTOSERVER + "Del_Bookmark.php";
    /**
     * setFbEdit replaces the user's category setting for one nation_number.
     */
    public static final String SET_FB_EDIT = BASE_APPTOSERVER + "fb_edit_ver1.php";
    /**
     * setGcmReg pairs a push registration id with the user id and nation_number.
     */
    public static final String SET_GCM_REG = BASE_APPTOSERVER + "gcm_register_v1.php";
    /**
     * setGcmCheck sends check_push as a String, so the caller chooses the text of the on/off flag.
     */
    public static final String SET_GCM_CHECK = BASE_APPTOSERVER + "gcm_check_v1.php";

    /**
     * insertUserInfo posts profile fields and a friends_list string as one form and expects a JSON
     * object back.
     */
    public static final String USER_INFO = BASE_APPTOSERVER + "fb_userinfo_ver1.1.php";
    /**
     * setUrlFbMatching posts page_list as a single string field and expects a JSON object back.
     */
    public static final String SET_URL_FB_MATCHING = BASE_APPTOSERVER + "fb_matching_ver1.php";
    /**
     * setFbLogout sends both login_time and logout_time as strings alongside the id and
     * nation_number.
     */
    public static final String SET_FB_LOGOUT = BASE_APPTOSERVER + "fb_logout_ver1.php";

    //서버에 통계자료
    public static final String INSERT_RECENTLY = "/superlike/id/user/recently.php";

    //페이스북 통계
    @GET("https://graph.facebook.com/v2.4/{postId}?fields=likes.limit(1).summary(true)%2Ccomments.limit(1).summary(true)")
    Call<JsonObject> getContentsCount(@Path("postId") String id,@Query("access_token") String accessToken);


    //url check
    @GET("http://redirect-host.example/superlike/stamp/redirect.php")
    Call<String> getRedirectUrl(@Query("url") String url);

    //앱 id 정보 check
    @GET("http://redirect-host.example/superlike/stamp/redirect.php?url=https://play.google.com/store/apps/details")
    Call<String> getRedirectSuperLikeUrl(@Query("id") String id);

    //bookmark 지우기
    @FormUrlEncoded
    @POST(DEL_BOOKMARK)
    Call<ResponseBody> delBookmark
    (@Field("id") String user_id, @Field("post_id") String id, @Field("nation_number") int nation);

    //사용자 bookmark 리스트 가져오기
    @GET(GET_BOOKMARKS)
    Call<JsonObject> getBookmarks
    (@Query("id") String user_id, @Query("nation") int nation);

    //사용자 setting 교체
    @FormUrlEncoded
    @POST(SET_FB_EDIT)
    Call<ResponseBody> setFbEdit
    (@Field("nation_number") int nation, @Field("id") String user_id, @Field("category") String category);

    //사용자 Bookmarks 체크
    @FormUrlEncoded
    @POST(INSERT_BOOKMARK)
    Call<ResponseBody> insertBookmark
    (@Field("id") String user_id, @Field("post_id") String id,
     @Field("title") String title, @Field("page_profile_picture") String url,
     @Field("user_name") String page_name, @Field("type") String type,
     @Field("click_time") String click_time, @Field("picture") String picture,
     @Field("nation_number") int nation);


    //통계 데이터 전송
    @FormUrlEncoded
    @POST(SET_STATS_INSERT)
    Call<ResponseBody> setStatsInsert
    (@FieldMap Map<String, Integer> counts, @Field("id") String user_id,
     @Field("nation") int nation, @Field("postid") String post_id);

    //서버에 상세보기 통계 보낼 때
    @GET(INSERT_RECENTLY)
    Call<ResponseBody> insertRecently
    (@Query("fid") String user_id, @Query("post_id") String post_id,
     @Query("title") String title, @Query("ppp")String page_profile_picture,
     @Query("uname") String user_name, @Query("post_type") String type,
     @Query("picture")String picture, @Query("kind") int kind,
     @Query("nation") int nation, @Query("category_number")String category_number);

    //사용자 fb matching
    @FormUrlEncoded
    @POST(SET_URL_FB_MATCHING)
    Call<JsonObject> setUrlFbMatching
    (@Field("nation_number") int nation_number,@Field("id") String user_id, @Field("page_list") String page_list);


    //user 정보 입력
    @FormUrlEncoded
    @POST(USER_INFO)
    Call<JsonObject> insertUserInfo
    (@Field("nation_number") int nation, @Field("id") String id, @Field("name") String name,
     @Field("email") String email, @Field("birthday") String birthday,
     @Field("gender") String gender, @Field("login_time") String login_time,
     @Field("friends_list") String friends_list);

    //fb logout
    @FormUrlEncoded
    @POST(SET_FB_LOGOUT)
    Call<ResponseBody> setFbLogout
    (@Field("nation_number") int nation, @Field("id") String id,
     @Field("login_time") String login_time, @Field("logout_time") String out_time);

    //gcm 정보 입력
    @FormUrlEncoded
    @POST(SET_GCM_REG)
    Call<ResponseBody> setGcmReg
    (@Field("nation_number") int nation,@Field("reg_id") String reg_id, @Field("id") String id);

    //gcm 정보 체크 푸쉬알람 true or false
    @FormUrlEncoded
    @POST(SET_GCM_CHECK)
    Call<ResponseBody> setGcmCheck
    (@Field("id") String id, @Field("nation_number") int nation, @Field("check_push") String check);

    //서버에서 오른쪽 리스트 가져오기
    @GET(GET_RIGHT_LIST_ITEM)
    Call<JsonObject> getRightListItem
    (@Query("user_id") String user_id,@Query("page_id") String page_id,
     @Query("post_id") String post_id,@Query("nation") int nation,
     @Query("bookmarked") boolean bookmarked);


    //close 팝업 가져오기
    @GET(GET_CLOSE_POPUP)
    Call<JsonArray> getClosePopup
    (@Query("id") String user_id, @Query("nation") int nation);


    //사용자 앱을 설치한 친구 정보 가져오기
    @GET("https://graph.facebook.com/v2.4/{ID}/friends?fields=gender%2Cname%2Cbirthday&limit=200")
    Call<JsonObject>
    getAppInstallInFriends(@Path("ID")String user_id,@Query("access_token") String accessToken);


    //facebook accesstoken 가져오기 (api 전용)
    @GET("https://graph.facebook.com/oauth/access_token?")
    Call<String> getAccessToken(@Query("client_id") String client_id, @Query("client_secret") String client_secret, @Query("grant_type") String grant_type);


}
