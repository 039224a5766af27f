/*
 * Builds and shows a bottom-anchored share sheet whose grid lists apps read from preferences. It
 * then shares a post either through the Facebook SDK share dialog or through an ACTION_SEND text
 * intent aimed at the chosen app's package. The constructor does all the work: it stores the post
 * data in static fields, sets up the window, creates a Retrofit service and fills the grid. It
 * then starts an asynchronous request for the store link, builds the direct link, wires both click
 * listeners and finally calls show(). On a non-Facebook choice, a second request resolves the
 * direct link, and only a successful response launches the intent and records a share count.
 */
package com.like.superlike.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.like.superlike.R;
import com.like.superlike.Util.EhAndroidUtils;
import com.like.superlike.Util.Network.APIService;
import com.like.superlike.Util.Network.ToStringConverterFactory;
import com.like.superlike.Util.SuperLikeUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ShareViaDialog extends Dialog {

    private TextView tvDialogShareExit;
    private Context mContext;
    ShareViaAdapter shareViaAdapter;
    private GridView gvDialogShare;
    Retrofit retrofit;
    APIService service;

    /**
     * These fields are static, so every instance shares them; the click listeners read them when
     * tapped, so they hold whatever the most recently constructed dialog stored.
     */
    static String title = "", type = "", strId = "", postid = "", playstoreUrl = "";
    static int nation_number = 0;
    static int mLikeCount = 0;
    static String shareUrl = "";
    static String shareDirectUrl = "";

    /**
     * These lists run in parallel: index i in the name list and in the package list describe the
     * same grid item, and a clicked position indexes the package list directly.
     */
    ArrayList<String> nameArr = new ArrayList<String>();
    ArrayList<String> packageArr = new ArrayList<String>();

    public ShareViaDialog(final Context context, String _title, String _type, String _strId,
                          String _postid, int _nation_number, String _shareUrl, int _mLikeCount) {
        super(context);
        mContext = context;

        title = _title;
        type = _type;
        strId = _strId;
        postid = _postid;
        nation_number = _nation_number;
        mLikeCount = _mLikeCount;
        shareUrl = _shareUrl;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        // Dialog 사이즈 조절 하기
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Full width, content height and bottom gravity together make the dialog sit as a sheet
        // along the bottom edge of the screen.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;

        getWindow().setAttributes(params);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getWindow().setDimAmount(0.8f);


        // The service's calls are typed Call<String>, and their bodies are converted by this
        // converter factory.
        retrofit = new Retrofit.Builder()
                .baseUrl(mContext.getString(R.string.SUPERLIKE_BASE_URL))
                .addConverterFactory(new ToStringConverterFactory())
                .build();

        service = retrofit.create(APIService.class);

        nameArr = EhAndroidUtils.getStringArrayPref(mContext, "share_app_name_list");
        packageArr = EhAndroidUtils.getStringArrayPref(mContext, "share_app_package_list");

        tvDialogShareExit = (TextView) findViewById(R.id.tv_dialog_share_exit);
        gvDialogShare = (GridView) findViewById(R.id.gv_dialog_share);

        shareViaAdapter = new ShareViaAdapter(mContext, nameArr, packageArr);
        gvDialogShare.setAdapter(shareViaAdapter);

        // Turns each newline or <br> into a space, then caps the result at 40 characters plus an
        // ellipsis; a 55-character title, for example, becomes its first 40 characters followed by
        // "...", 43 characters in all.
        String str = title.replaceAll("\n|<br>", " ");
        if(str.length() > 40) {
            str = str.substring(0, 40) + "...";
        }
        final String finalTitle = str;

        // This request is asynchronous, and its failure branch is empty, so playstoreUrl keeps its
        // previous static value until a success arrives, including when a share is sent before the
        // response.
        Call<String> getRedirectSuperLikeUrl = service.getRedirectSuperLikeUrl(context.getPackageName());
        getRedirectSuperLikeUrl.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Response<String> response) {
                if (response.isSuccess()) {
                    playstoreUrl = response.body();
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });

        // The page name takes the post type, and the query carries the post id, nation number and
        // like count.
        shareDirectUrl = "http://share.example/superlike/stamp/content_" + type + ".php?postid="+postid +
                "&nation=" + nation_number + "&like=" + mLikeCount;

        gvDialogShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Any package name containing facebook.katana goes to the SDK share dialog with
                // shareUrl; the context must be an Activity, or the cast throws
                // ClassCastException.
                if (packageArr.get(position).contains("facebook.katana")) {
                    ShareDialog shareDialog = new ShareDialog((Activity) context);
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(Uri.parse(shareUrl))
                            .build();
                    shareDialog.show(content);
                } else {

                    // Other apps receive a text share only after the server resolves the direct
                    // link; the response body becomes the link placed at the end of the message.
                    Call<String> getRedirectUrl = service.getRedirectUrl(shareDirectUrl);
                    getRedirectUrl.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Response<String> response) {
                            if (response.isSuccess()) {
                                Intent sharingIntent = new Intent(
                                        android.content.Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                // Message order: intro text, a space, the store link, four
                                // newlines, the shortened title, the detail label in parentheses,
                                // a colon, and the resolved link.
                                sharingIntent
                                        .putExtra(
                                                android.content.Intent.EXTRA_TEXT,
                                                mContext.getString(R.string.share_intro) + " " + playstoreUrl + "\n\n\n\n" + finalTitle + " (" +
                                                        mContext.getString(R.string.back_event_detail) + ") : "
                                                        + response.body());
                                // Restricts the intent to the tapped app; position is final, so
                                // this callback uses the item that was clicked.
                                sharingIntent.setPackage(packageArr.get(position));
                                mContext.startActivity(sharingIntent);

                                // SuperLike 공유 카운트 기록
                                SuperLikeUtils.putData("share", mContext, strId, postid, nation_number);
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                        }
                    });
                }

                // Runs right after enqueuing, before any response arrives, so the intent is
                // started from mContext after the dialog has already closed.
                dismiss();
            }
        });

        tvDialogShareExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDialogShareExit.setFocusable(false);

                dismiss();
            }
        });


        // Because the constructor calls show(), creating the dialog displays it straight away.
        show();
    }
}
