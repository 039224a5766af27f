/*
 * Finds the share dialog's exit text view and grid view by resource id and stores them in the
 * target's fields. No click listeners are attached here. unbind sets both fields back to null.
 */
package com.like.superlike.Dialog;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.like.superlike.R;

public class ShareAppDialog$$ViewBinder<T extends ShareAppDialog> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_dialog_share_exit, "field 'tvDialogShareExit'");
    target.tvDialogShareExit = finder.castView(view, R.id.tv_dialog_share_exit, "field 'tvDialogShareExit'");
    view = finder.findRequiredView(source, R.id.gv_dialog_share, "field 'gvDialogShare'");
    target.gvDialogShare = finder.castView(view, R.id.gv_dialog_share, "field 'gvDialogShare'");
  }

  @Override public void unbind(T target) {
    target.tvDialogShareExit = null;
    target.gvDialogShare = null;
  }
}
