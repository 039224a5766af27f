/*
 * Slides a full-width panel up from the bottom that lists apps to share to, read from two stored
 * lists of names and package ids. Tapping a package containing facebook.katana opens Facebook's
 * app invite dialog. Tapping any other package asks the server for a redirect URL and sends it as
 * plain text to that package. The constructor binds views, builds the Retrofit service, fills the
 * grid and calls show, so each instance displays itself.
 */
package com.like.superlike.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.like.superlike.R;
import com.like.superlike.Util.EhAndroidUtils;
import com.like.superlike.Util.Network.APIService;
import com.like.superlike.Util.Network.ToStringConverterFactory;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ShareAppDialog extends Dialog{

    @Bind(R.id.tv_dialog_share_exit)
    TextView tvDialogShareExit;
    @Bind(R.id.gv_dialog_share)
    GridView gvDialogShare;

    private Context mContext;
    private List<ResolveInfo> mApps;
    ArrayList<String> nameArr = new ArrayList<String>();
    ArrayList<String> packageArr = new ArrayList<String>();
    ShareViaAdapter shareViaAdapter;
    Retrofit retrofit;
    APIService service;

    public ShareAppDialog(final Context context){
        super(context);
        mContext = context;

        // 다이얼로그 외곽 투명하게
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        ButterKnife.bind(this);

        // The service is built once per dialog from the base URL in a string resource.
        retrofit = new Retrofit.Builder().baseUrl(mContext.getString(R.string.SUPERLIKE_BASE_URL))
                .addConverterFactory(new ToStringConverterFactory())
                .build();
        service = retrofit.create(APIService.class);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);


        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(0.8f);

        //공유하기 가능 앱 리스트 바로 가져오기
        nameArr = EhAndroidUtils.getStringArrayPref(mContext, "share_app_name_list");
        packageArr = EhAndroidUtils.getStringArrayPref(mContext, "share_app_package_list");

        shareViaAdapter = new ShareViaAdapter(mContext, nameArr, packageArr);
        gvDialogShare.setAdapter(shareViaAdapter);
        gvDialogShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // This is a substring test, so any package id containing facebook.katana takes the
                // invite path. If canShow is false, nothing opens but the panel still closes.
                if(packageArr.get(position).contains("facebook.katana")){
                    String appLinkUrl = "https://fb.me/APP_LINK_ID";
                    String previewImageUrl = "http://203.0.113.10/app_invite_img/app_invite.jpg";

                    if (AppInviteDialog.canShow()) {
                        AppInviteContent content = new AppInviteContent.Builder()
                                .setApplinkUrl(appLinkUrl)
                                .setPreviewImageUrl(previewImageUrl)
                                .build();
                        AppInviteDialog.show((Activity) context, content);
                    }
                } else {
                    // The app's own package name is sent to the server. enqueue runs the request
                    // asynchronously.
                    Call<String> getRedirectSuperLikeUrl = service.getRedirectSuperLikeUrl(context.getPackageName());
                    getRedirectSuperLikeUrl.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Response<String> response) {
                            // Only a successful response starts sharing. An error status or
                            // onFailure shows nothing, since the panel is already gone.
                            if (response.isSuccess()) {
                                Intent targetedShareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                targetedShareIntent.setType("text/plain");
                                // The text is share_intro followed directly by the response body.
                                // setPackage then limits delivery to the tapped app.
                                targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, context.getString(R.string.share_intro) + response.body());
                                targetedShareIntent.setPackage(packageArr.get(position));
                                mContext.startActivity(targetedShareIntent);
                            }
                        }
                        @Override
                        public void onFailure(Throwable t) {
                        }
                    });
                }
                // dismiss runs right after the request is enqueued, before any response arrives.
                // The callback later starts the activity through mContext.
                dismiss();
            }
        });

        // This is a plain listener without debouncing.
        tvDialogShareExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDialogShareExit.setFocusable(false);
                dismiss();
            }
        });

        show();
    }
}
