/*
 * Shows a centered, untitled notice popup whose text comes from the constructor. When the user
 * taps the not-today area, it records that dismissal per event in shared preferences. The
 * constructor sets the layout, binds views, sizes the window, opens the preferences and then calls
 * show, so building an instance displays it. click handles all three clickable views, and every
 * branch ends in dismiss.
 */
package com.like.superlike.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.like.superlike.R;

public class NoticeDialog extends Dialog {
    private Context mContext;
    private SharedPreferences prefPopupToday;
    private SharedPreferences.Editor prefEditorPopupToday;

    /**
     * These fields are static, so each constructor call overwrites them for the whole class, and
     * click stores whichever id was set last.
     */
    static String event_id = "";
    static String event_message = "";

    @Bind(R.id.layout_dialog_notice_not_today)
    LinearLayout layoutDialogNoticeNotToday;
    @Bind(R.id.tv_dialog_notice_contents)
    TextView tvDialogNoticeContents;
    @Bind(R.id.btn_dialog_notice_done)
    Button btnDialogNoticeDone;
    @Bind(R.id.btn_dialog_notice_close)
    Button btnDialogNoticeClose;

    @OnClick({R.id.btn_dialog_notice_close, R.id.layout_dialog_notice_not_today, R.id.btn_dialog_notice_done})
    void click(View v) {

        switch (v.getId()) {
            case R.id.btn_dialog_notice_close://X버튼 닫기
                btnDialogNoticeClose.setFocusable(false);
                dismiss();
                break;
            case R.id.layout_dialog_notice_not_today://다시 보지 않음 버튼
                layoutDialogNoticeNotToday.setFocusable(false);
                // Saves the event id with the current wall-clock time in milliseconds. commit
                // writes synchronously before the dialog closes.
                prefEditorPopupToday.putString("event_id", event_id);
                prefEditorPopupToday.putLong("not_today_time", System.currentTimeMillis());
                prefEditorPopupToday.commit();
                dismiss();
                break;
            case R.id.btn_dialog_notice_done:
                btnDialogNoticeDone.setFocusable(false);
                dismiss();
                break;
        }
    }

    public NoticeDialog(Context context, String event_id, String event_message) {
        super(context);
        mContext = context;

        NoticeDialog.event_id = event_id;
        NoticeDialog.event_message = event_message;

        // 다이얼로그 외곽 투명하게
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView. bind needs the content view in
        // place so the fields are non-null for the setText below.
        setContentView(R.layout.dialog_notice);
        ButterKnife.bind(this);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(params);

        // The editor is created once here and reused by the not-today branch of click.
        prefPopupToday = mContext.getSharedPreferences("pref_popup_today", Context.MODE_PRIVATE);
        prefEditorPopupToday = prefPopupToday.edit();

        tvDialogNoticeContents.setText(event_message);

        show();
    }
}
