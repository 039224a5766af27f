/*
 * Looks up the notice dialog's four views by resource id in the given source and stores each in
 * the matching field of the target dialog. Clicks on three of those views go to the target's
 * single click method through debouncing listeners. bind must run after the dialog's content view
 * is set, because every lookup is required. unbind clears the same four fields.
 */
package com.like.superlike.Dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.like.superlike.R;

public class NoticeDialog$$ViewBinder<T extends NoticeDialog> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method, and it appears in the error if the id
    // is missing. The one local view variable is reused for every lookup.
    view = finder.findRequiredView(source, R.id.layout_dialog_notice_not_today, "field 'layoutDialogNoticeNotToday' and method 'click'");
    target.layoutDialogNoticeNotToday = finder.castView(view, R.id.layout_dialog_notice_not_today, "field 'layoutDialogNoticeNotToday'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the first
    // one, so a double tap does not run click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.click(p0);
      }
    });
    // The contents text view is only stored in a field and gets no listener.
    view = finder.findRequiredView(source, R.id.tv_dialog_notice_contents, "field 'tvDialogNoticeContents'");
    target.tvDialogNoticeContents = finder.castView(view, R.id.tv_dialog_notice_contents, "field 'tvDialogNoticeContents'");
    view = finder.findRequiredView(source, R.id.btn_dialog_notice_done, "field 'btnDialogNoticeDone' and method 'click'");
    target.btnDialogNoticeDone = finder.castView(view, R.id.btn_dialog_notice_done, "field 'btnDialogNoticeDone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_dialog_notice_close, "field 'btnDialogNoticeClose' and method 'click'");
    target.btnDialogNoticeClose = finder.castView(view, R.id.btn_dialog_notice_close, "field 'btnDialogNoticeClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.click(p0);
      }
    });
  }

  /**
   * Only the view fields are nulled; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.layoutDialogNoticeNotToday = null;
    target.tvDialogNoticeContents = null;
    target.btnDialogNoticeDone = null;
    target.btnDialogNoticeClose = null;
  }
}
