/*
 * Connects the provider dialog's six views to the target's fields by resource id. Clicks on the
 * close and go-to buttons are sent to the target's click method. The two image views and two text
 * views get no listeners. bind needs the dialog's content view already set because every lookup is
 * required. unbind nulls the six fields and leaves the listeners attached.
 */
package com.like.superlike.Dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.like.superlike.R;
import com.like.superlike.Util.RoundedImageView;

public class ProviderDialog$$ViewBinder<T extends ProviderDialog> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView casts the pcp view to the target field's RoundedImageView type, so the layout must
    // hold that class at this id or binding fails.
    view = finder.findRequiredView(source, R.id.iv_dialog_provider_pcp, "field 'ivDialogProviderPcp'");
    target.ivDialogProviderPcp = finder.castView(view, R.id.iv_dialog_provider_pcp, "field 'ivDialogProviderPcp'");
    view = finder.findRequiredView(source, R.id.iv_dialog_provider_ppp, "field 'ivDialogProviderPpp'");
    target.ivDialogProviderPpp = finder.castView(view, R.id.iv_dialog_provider_ppp, "field 'ivDialogProviderPpp'");
    view = finder.findRequiredView(source, R.id.tv_dialog_provider_uname, "field 'tvDialogProviderUname'");
    target.tvDialogProviderUname = finder.castView(view, R.id.tv_dialog_provider_uname, "field 'tvDialogProviderUname'");
    view = finder.findRequiredView(source, R.id.tv_dialog_provider_category, "field 'tvDialogProviderCategory'");
    target.tvDialogProviderCategory = finder.castView(view, R.id.tv_dialog_provider_category, "field 'tvDialogProviderCategory'");
    view = finder.findRequiredView(source, R.id.btn_dialog_provider_close, "field 'btnCancel' and method 'click'");
    target.btnCancel = finder.castView(view, R.id.btn_dialog_provider_close, "field 'btnCancel'");
    // Both listeners ignore repeat clicks until the main thread has handled the first one. The
    // go-to branch of click adds its own 3-second guard on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_dialog_provider_goto, "field 'btnDialogProviderGoto' and method 'click'");
    target.btnDialogProviderGoto = finder.castView(view, R.id.btn_dialog_provider_goto, "field 'btnDialogProviderGoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ivDialogProviderPcp = null;
    target.ivDialogProviderPpp = null;
    target.tvDialogProviderUname = null;
    target.tvDialogProviderCategory = null;
    target.btnCancel = null;
    target.btnDialogProviderGoto = null;
  }
}
