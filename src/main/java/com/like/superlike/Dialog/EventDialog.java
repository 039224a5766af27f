/*
 * Shows a centered, borderless event popup with a remote image and three actions: hide the event
 * for today, open its link in a web screen, or close. The constructor stores the event data,
 * builds and sizes the window, binds the views and calls show itself, so creating an instance is
 * enough to display it. The click handler then uses the stored data and the preferences editor set
 * up in the constructor.
 */
package com.like.superlike.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.like.superlike.R;
import com.like.superlike.WebView.EventWebview;

public class EventDialog extends Dialog {
    private Context mContext;
    private SharedPreferences prefPopupToday;
    private SharedPreferences.Editor prefEditorPopupToday;
    @Bind(R.id.layout_dialog_event_not_today)
    LinearLayout layoutDialogEventNotToday;
    @Bind(R.id.iv_dialog_event)
    ImageView ivDialogEvent;
    @Bind(R.id.btn_dialog_event_read_more)
    Button btnDialogEventReadMore;
    @Bind(R.id.btn_dialog_event_close)
    Button btnDialogEventClose;
    /**
     * These four values are static, so every EventDialog shares them and each new instance
     * overwrites what the previous one stored.
     */
    static String event_id = "";
    static String event_imgurl = "";
    static String event_title = "";
    static String event_linkurl = "";
    Intent intentEventDialog = new Intent();

    public EventDialog(Context context, String id, String imgurl, String title, String linkurl) {
        super(context);
        this.mContext = context;
        this.event_id = id;
        this.event_imgurl = imgurl;
        this.event_title = title;
        this.event_linkurl = linkurl;
        //  타이틀바 없애기
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature has to be requested before content is set, and binding must follow
        // setContentView so the annotated views can be found.
        setContentView(R.layout.dialog_event);
        ButterKnife.bind(this);
        //  Dialog 사이즈 조절하기
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Wrap-content size with the transparent background set below lets the layout's own shape
        // define the visible popup.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        //  배경 투명하게 하기

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(layoutParams);


        //  Shared preference
        prefPopupToday = mContext.getSharedPreferences("pref_popup_today", Context.MODE_PRIVATE);
        // The editor is created once here and reused by the not-today tap.
        prefEditorPopupToday = prefPopupToday.edit();
        // The image loads in the background and appears in the dialog once it arrives.
        Glide.with(mContext).load(event_imgurl).into(ivDialogEvent);
        show();

    }


    @OnClick({R.id.layout_dialog_event_not_today, R.id.btn_dialog_event_read_more, R.id.btn_dialog_event_close})
    void click(View view) {
        switch (view.getId()) {
            case R.id.layout_dialog_event_not_today:
                layoutDialogEventNotToday.setFocusable(false);
                // Records which event was hidden and when, in milliseconds since the epoch; commit
                // writes synchronously before the dialog closes.
                prefEditorPopupToday.putString("event_id", event_id);
                prefEditorPopupToday.putLong("not_today_date", System.currentTimeMillis());
                prefEditorPopupToday.commit();
                dismiss();
                break;
            case R.id.btn_dialog_event_read_more:
                intentEventDialog.setClass(mContext, EventWebview.class);
                intentEventDialog.putExtra("event_linkurl", event_linkurl);
                intentEventDialog.putExtra("event_title", event_title);
                // Opens the web screen with the link and title; the next line casts the context to
                // Activity, so this dialog needs an Activity context, and zero animations make the
                // switch instant.
                mContext.startActivity(intentEventDialog);
                ((Activity) mContext).overridePendingTransition(0, 0);
                dismiss();
                break;
            case R.id.btn_dialog_event_close:
                btnDialogEventClose.setFocusable(false);
                dismiss();
                break;
        }
    }
}
