/*
 * Binds MainDetailLink's five views into its package-visible fields and attaches its click
 * handler, in the form ButterKnife.bind expects. Each view is looked up as required, so a missing
 * id fails binding with a message naming the field. The profile image and the smart-view button
 * both send clicks to target.click through a debouncing listener. unbind nulls the same five
 * fields so the fragment drops its view references.
 */
package com.like.superlike.WebView;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.like.superlike.R;

public class MainDetailLink$$ViewBinder<T extends MainDetailLink> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_main_detail_link, "field 'mMainDetailLinkProgressBar'");
    target.mMainDetailLinkProgressBar = finder.castView(view, R.id.progress_main_detail_link, "field 'mMainDetailLinkProgressBar'");
    view = finder.findRequiredView(source, R.id.tv_main_detail_link_title, "field 'tvMainDetailLinkTitle'");
    target.tvMainDetailLinkTitle = finder.castView(view, R.id.tv_main_detail_link_title, "field 'tvMainDetailLinkTitle'");
    view = finder.findRequiredView(source, R.id.iv_main_detail_link_profile, "field 'ivMainDetailLinkProfile' and method 'click'");
    target.ivMainDetailLinkProfile = finder.castView(view, R.id.iv_main_detail_link_profile, "field 'ivMainDetailLinkProfile'");
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself on the
    // main thread; click() adds its own one-second guard on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_main_detail_smartview_bottom, "field 'btnMainDetailSmartviewBottom' and method 'click'");
    target.btnMainDetailSmartviewBottom = finder.castView(view, R.id.btn_main_detail_smartview_bottom, "field 'btnMainDetailSmartviewBottom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wv_main_detail_link, "field 'wvMainDetailLink'");
    target.wvMainDetailLink = finder.castView(view, R.id.wv_main_detail_link, "field 'wvMainDetailLink'");
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mMainDetailLinkProgressBar = null;
    target.tvMainDetailLinkTitle = null;
    target.ivMainDetailLinkProfile = null;
    target.btnMainDetailSmartviewBottom = null;
    target.wvMainDetailLink = null;
  }
}
