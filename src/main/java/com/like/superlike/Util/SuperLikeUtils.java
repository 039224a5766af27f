/*
 * Static helpers shared by screens: sending a stats counter to the server, setting a shortened
 * one-line title, and loading a round profile image. None of them keep state between calls.
 */
package com.like.superlike.Util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.like.superlike.R;
import com.like.superlike.Util.Network.APIService;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SuperLikeUtils {

    // About sync data to server.
    public static void putData(String putData,
                               Context context,
                               String strId,
                               String postid,
                               int nation_number){

        // A new Retrofit and service are built on every call, from the base URL string resource.
        Retrofit retrofit;
        APIService service;

        retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.SUPERLIKE_BASE_URL))
                .build();

        service = retrofit.create(APIService.class);

        // The map holds a single entry, the given stat name mapped to 1, and the request is sent
        // together with the user id, nation number and post id.
        Map<String, Integer> putDataMap = new HashMap<>();
        putDataMap.put(putData, 1);
        Call<ResponseBody> setStatsInsert = service.setStatsInsert(putDataMap, strId, nation_number, postid);
        // The request runs in the background and its result is ignored in both callbacks.
        setStatsInsert.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Response<ResponseBody> response) {
                if (response.isSuccess()) {
                } else {
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    // About set Title.
    public static void setTitle(String title,
                                int splitcount,
                                TextView tvMainDetailTitle){
        // Newlines and <br> become spaces before the length check. With splitcount 10,
        // "Hello<br>World wide" becomes "Hello World wide" (16 characters) and is shown as "Hello
        // Worl...".
        if(title.replaceAll("\n|<br>", " ").length()>splitcount) {
            tvMainDetailTitle.setText(title.replaceAll("\n|<br>", " ").substring(0, splitcount) + "...");
        } else {
            tvMainDetailTitle.setText(title.replaceAll("\n|<br>", " "));
        }
    }

    // About set Profile.
    public static void setProfile(Context mContext,
                                  String mainOrProvider,
                                  String ppp,
                                  ImageView ivMainDetailProfile) {

        // mainOrProvider must not be null, since equals is called on it. An image is loaded only
        // for "main" with a non-null URL; in every other case the view is hidden with GONE.
        if (mainOrProvider.equals("main")&&ppp!=null) {
            // The circle crop gets its context from AnalyticsApplication, so that application's
            // onCreate must have run first.
            Glide.with(mContext).load(ppp).centerCrop().fitCenter()
                    .bitmapTransform(new CropCircleTransformation(AnalyticsApplication.getContext())).into(ivMainDetailProfile);

        } else {
            ivMainDetailProfile.setVisibility(View.GONE);
        }

    }

}
