package com.like.superlike.Dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.like.superlike.R;

/**
 * Binds five views; the title and like-count text views get no listener, while the image,
 * read-more and exit buttons are routed to click(View).
 */
public class ExitRecomDialog$$ViewBinder<T extends ExitRecomDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_dialog_recom_exit_datapicture, "field 'ivDialogRecomExitDatapicture' and method 'click'");
    target.ivDialogRecomExitDatapicture = finder.castView(view, R.id.iv_dialog_recom_exit_datapicture, "field 'ivDialogRecomExitDatapicture'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    // Throws if the id is missing from dialog_recom_exit, naming the field in the message.
    view = finder.findRequiredView(source, R.id.tv_dialog_recom_exit_like_count, "field 'tvDialogRecomExitLikeCount'");
    target.tvDialogRecomExitLikeCount = finder.castView(view, R.id.tv_dialog_recom_exit_like_count, "field 'tvDialogRecomExitLikeCount'");
    view = finder.findRequiredView(source, R.id.tv_dialog_recom_exit_title, "field 'tvDialogRecomExitTitle'");
    target.tvDialogRecomExitTitle = finder.castView(view, R.id.tv_dialog_recom_exit_title, "field 'tvDialogRecomExitTitle'");
    view = finder.findRequiredView(source, R.id.btn_dialog_recom_read_exit_more, "field 'btnDialogRecomExitReadMore' and method 'click'");
    target.btnDialogRecomExitReadMore = finder.castView(view, R.id.btn_dialog_recom_read_exit_more, "field 'btnDialogRecomExitReadMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_dialog_recom_exit, "field 'btnDialogRecomExit' and method 'click'");
    target.btnDialogRecomExit = finder.castView(view, R.id.btn_dialog_recom_exit, "field 'btnDialogRecomExit'");
    // Debounced like the other listeners, so one tap on exit reaches click() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click(p0);
      }
    });
  }

  /**
   * Clears all five bound fields; the views must not be used after this.
   */
  @Override public void unbind(T target) {
    target.ivDialogRecomExitDatapicture = null;
    target.tvDialogRecomExitLikeCount = null;
    target.tvDialogRecomExitTitle = null;
    target.btnDialogRecomExitReadMore = null;
    target.btnDialogRecomExit = null;
  }
}
