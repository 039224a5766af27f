/*
 * Binds the event dialog's views to the dialog's fields and routes taps on three of them to its
 * click method; bind runs when the dialog binds itself, and unbind clears the same four fields.
 */
package com.like.superlike.Dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.like.superlike.R;

public class EventDialog$$ViewBinder<T extends EventDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this field and method if the layout lacks the
    // view, so the layout ids and the dialog's fields must stay in step.
    view = finder.findRequiredView(source, R.id.layout_dialog_event_not_today, "field 'layoutDialogEventNotToday' and method 'click'");
    target.layoutDialogEventNotToday = finder.castView(view, R.id.layout_dialog_event_not_today, "field 'layoutDialogEventNotToday'");
    // The debouncing listener drops a second tap that arrives before the main thread's next pass,
    // so a quick double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    // The image view only gets a field; it has no click listener.
    view = finder.findRequiredView(source, R.id.iv_dialog_event, "field 'ivDialogEvent'");
    target.ivDialogEvent = finder.castView(view, R.id.iv_dialog_event, "field 'ivDialogEvent'");
    view = finder.findRequiredView(source, R.id.btn_dialog_event_read_more, "field 'btnDialogEventReadMore' and method 'click'");
    target.btnDialogEventReadMore = finder.castView(view, R.id.btn_dialog_event_read_more, "field 'btnDialogEventReadMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_dialog_event_close, "field 'btnDialogEventClose' and method 'click'");
    target.btnDialogEventClose = finder.castView(view, R.id.btn_dialog_event_close, "field 'btnDialogEventClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.layoutDialogEventNotToday = null;
    target.ivDialogEvent = null;
    target.btnDialogEventReadMore = null;
    target.btnDialogEventClose = null;
  }
}
