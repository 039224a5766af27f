/*
 * Connects the photo-detail fragment's layout views to its fields and sends clicks on two of them
 * to its click method. bind looks up each required view by id in the source, casts it to the
 * field's declared type and assigns it. The profile image and the "more message" text also get
 * click listeners that call target.click. unbind clears the same eight fields, so the fields are
 * only usable between a bind and the next unbind.
 */
package com.like.superlike.WebView;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.like.superlike.R;

public class MainDetailPhoto$$ViewBinder<T extends com.like.superlike.WebView.MainDetailPhoto> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup; each description string names the field
    // (and method), so a missing id gives an error that says which binding failed.
    View view;
    view = finder.findRequiredView(source, R.id.tv_main_detail_photo_title, "field 'tvMainDetailPhotoTitle'");
    target.tvMainDetailPhotoTitle = finder.castView(view, R.id.tv_main_detail_photo_title, "field 'tvMainDetailPhotoTitle'");
    view = finder.findRequiredView(source, R.id.iv_main_detail_photo_profile, "field 'ivMainDetailPhotoProfile' and method 'click'");
    target.ivMainDetailPhotoProfile = finder.castView(view, R.id.iv_main_detail_photo_profile, "field 'ivMainDetailPhotoProfile'");
    // Clicks are sent through a debouncing listener to target.click, which tells the two clickable
    // views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_main_detail_photo_more_message_bottom, "field 'layoutMainDetailPhotoMoreMessageBottom'");
    target.layoutMainDetailPhotoMoreMessageBottom = finder.castView(view, R.id.layout_main_detail_photo_more_message_bottom, "field 'layoutMainDetailPhotoMoreMessageBottom'");
    view = finder.findRequiredView(source, R.id.tv_main_detail_photo_more_message_bottom, "field 'tvMainDetailPhotoMoreMessageBottom' and method 'click'");
    target.tvMainDetailPhotoMoreMessageBottom = finder.castView(view, R.id.tv_main_detail_photo_more_message_bottom, "field 'tvMainDetailPhotoMoreMessageBottom'");
    // This is the same listener shape as the profile image; both views share the single click
    // method on the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_main_detail_photo_touch, "field 'flMainDetailPhotoTouch'");
    target.flMainDetailPhotoTouch = finder.castView(view, R.id.fl_main_detail_photo_touch, "field 'flMainDetailPhotoTouch'");
    view = finder.findRequiredView(source, R.id.tv_main_detail_photo_message_bottom, "field 'tvMainDetailPhotoMessageBottom'");
    target.tvMainDetailPhotoMessageBottom = finder.castView(view, R.id.tv_main_detail_photo_message_bottom, "field 'tvMainDetailPhotoMessageBottom'");
    view = finder.findRequiredView(source, R.id.tv_main_detail_photo_count, "field 'tvMainDetailPhotoCount'");
    target.tvMainDetailPhotoCount = finder.castView(view, R.id.tv_main_detail_photo_count, "field 'tvMainDetailPhotoCount'");
    // The pager is cast to the field's own type, DetailPhotoViewpager, so the layout must use that
    // class for this id or the cast fails here.
    view = finder.findRequiredView(source, R.id.viewpager_main_detail_photo, "field 'photoPager'");
    target.photoPager = finder.castView(view, R.id.viewpager_main_detail_photo, "field 'photoPager'");
  }

  @Override
  public void unbind(T target) {
    target.tvMainDetailPhotoTitle = null;
    target.ivMainDetailPhotoProfile = null;
    target.layoutMainDetailPhotoMoreMessageBottom = null;
    target.tvMainDetailPhotoMoreMessageBottom = null;
    target.flMainDetailPhotoTouch = null;
    target.tvMainDetailPhotoMessageBottom = null;
    target.tvMainDetailPhotoCount = null;
    target.photoPager = null;
  }
}
