/*
 * Displays a centered provider card with two images, a name and a category, and can open the
 * provider's page in a web view activity. The constructor copies its arguments into static fields,
 * sets up and sizes the window, loads both images with Glide and calls show, so creating the
 * dialog displays it. When go-to is pressed, click reads the same static fields, packs three of
 * them into an Intent, starts ProviderWebview and then dismisses.
 */
package com.like.superlike.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.StrictMode;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.like.superlike.R;
import com.like.superlike.Util.RoundedImageView;
import com.like.superlike.WebView.ProviderWebview;

public class ProviderDialog extends Dialog {

    private Context mContext;
    /**
     * One Intent is kept per dialog and refilled with the same extras on each go-to click.
     */
    Intent intentProviderDialog = new Intent();
    static String mPcp;
    static String mPpp;
    static String mUname;
    static String mCategory;
    static String mProviderurl;
    /**
     * Holds the time of the last accepted go-to click on the elapsedRealtime clock. Zero lets the
     * first click through unless the device booted less than 3 seconds ago.
     */
    long mLastClickTime = 0;

    @Bind(R.id.btn_dialog_provider_close)
    Button btnCancel;
    @Bind(R.id.btn_dialog_provider_goto)
    Button btnDialogProviderGoto;
    @Bind(R.id.iv_dialog_provider_pcp)
    RoundedImageView ivDialogProviderPcp;
    @Bind(R.id.iv_dialog_provider_ppp)
    ImageView ivDialogProviderPpp;
    @Bind(R.id.tv_dialog_provider_uname)
    TextView tvDialogProviderUname;
    @Bind(R.id.tv_dialog_provider_category)
    TextView tvDialogProviderCategory;

    @OnClick({R.id.btn_dialog_provider_goto, R.id.btn_dialog_provider_close})
    void click(View v) {

        switch (v.getId()) {
            case R.id.btn_dialog_provider_goto://공식홈페이지 이동
                // Example: a click at 10000 ms after a last click at 8500 ms gives a gap of 1500,
                // below 3000, so it returns and opens nothing. A click at 11600 gives a gap of
                // 3100, so it proceeds.
                if(SystemClock.elapsedRealtime() - mLastClickTime < 3000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                btnDialogProviderGoto.setFocusable(false);

                intentProviderDialog.setClass(mContext, ProviderWebview.class);
                intentProviderDialog.putExtra("providerurl", mProviderurl); //url
                intentProviderDialog.putExtra("uname", mUname); //username
                intentProviderDialog.putExtra("ppp", mPpp); //uimg
                mContext.startActivity(intentProviderDialog);
                ((Activity) mContext).overridePendingTransition(R.anim.webview_enter_slide_up, R.anim.webview_enter_slide_up2);
                dismiss();
                break;
            case R.id.btn_dialog_provider_close://취소
                btnCancel.setFocusable(false);
                dismiss();
                break;
        }
    }

    public ProviderDialog(Context context, String pcp, String ppp, String uname, String category, String providerurl) {
        super(context);
        mContext = context;
        mPcp = pcp;
        mPpp = ppp;
        mUname = uname;
        mCategory = category;
        mProviderurl = providerurl;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_provider);
        ButterKnife.bind(this);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 0.8 strongly darkens the screen behind the dialog.
        getWindow().setDimAmount(0.8f);
        getWindow().setAttributes(params);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Glide loads both images asynchronously, so the card may appear before they do. fitCenter
        // scales each image to fit inside its view.
        Glide.with(mContext)
                .load(mPpp)
                .fitCenter()
                .into(ivDialogProviderPpp);

        Glide.with(mContext)
                .load(mPcp)
                .fitCenter()
                .into(ivDialogProviderPcp);

        tvDialogProviderUname.setText(mUname);
        tvDialogProviderCategory.setText(mCategory);

        show();
    }
}
