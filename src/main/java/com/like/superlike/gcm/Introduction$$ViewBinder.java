/*
 * Copies seven views from a layout into the matching fields of an Introduction target, and clears
 * those fields again later. bind looks up each view by its resource id in the given source through
 * the Finder, then casts it to the field's declared type. unbind sets the same fields back to
 * null, so the target holds no view references afterwards.
 */
package com.like.superlike.gcm;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.facebook.login.widget.LoginButton;
import com.like.superlike.R;

public class Introduction$$ViewBinder<T extends Introduction> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView resolves each id, so a view missing from the source makes the bind fail
   * instead of leaving a null field. The quoted field name is the text the Finder uses to describe
   * that field when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager_introduction, "field 'viewPagerIntroduction'");
    target.viewPagerIntroduction = finder.castView(view, R.id.viewpager_introduction, "field 'viewPagerIntroduction'");
    view = finder.findRequiredView(source, R.id.layout_introduction_page_marker, "field 'layoutIntroductionPageMark'");
    target.layoutIntroductionPageMark = finder.castView(view, R.id.layout_introduction_page_marker, "field 'layoutIntroductionPageMark'");
    view = finder.findRequiredView(source, R.id.btn_introduction_next, "field 'btnIntroductionNext'");
    target.btnIntroductionNext = finder.castView(view, R.id.btn_introduction_next, "field 'btnIntroductionNext'");
    view = finder.findRequiredView(source, R.id.layout_introduction_login, "field 'layoutIntroductionLogin'");
    target.layoutIntroductionLogin = finder.castView(view, R.id.layout_introduction_login, "field 'layoutIntroductionLogin'");
    view = finder.findRequiredView(source, R.id.btn_introduction_fb_login, "field 'btnIntroductionFbLogin'");
    target.btnIntroductionFbLogin = finder.castView(view, R.id.btn_introduction_fb_login, "field 'btnIntroductionFbLogin'");
    view = finder.findRequiredView(source, R.id.btn_introduction_guest, "field 'btnIntroductionGuest'");
    target.btnIntroductionGuest = finder.castView(view, R.id.btn_introduction_guest, "field 'btnIntroductionGuest'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loading'");
    target.loading = finder.castView(view, R.id.loading, "field 'loading'");
  }

  /**
   * Clears exactly the seven fields that bind assigned. Any use of these fields after this call
   * sees null.
   */
  @Override public void unbind(T target) {
    target.viewPagerIntroduction = null;
    target.layoutIntroductionPageMark = null;
    target.btnIntroductionNext = null;
    target.layoutIntroductionLogin = null;
    target.btnIntroductionFbLogin = null;
    target.btnIntroductionGuest = null;
    target.loading = null;
  }
}
