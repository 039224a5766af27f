/*
 * Looks up the category screen's list, start button, done text, progress bar and its loading and
 * done layouts by id, and stores each one in the matching field of the activity. Every lookup is
 * required, so bind has to run after the layout is set: a missing id fails at once, and the quoted
 * field name appears in the error. unbind clears the same six fields, so the activity keeps no
 * view references afterwards and any later use of them meets null.
 */
package com.like.superlike.CheckCategory;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.like.superlike.R;

public class CheckCategory$$ViewBinder<T extends com.like.superlike.CheckCategory.CheckCategory> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is found first and then cast to the field's declared type, so a view of another
    // class fails here and not later.
    view = finder.findRequiredView(source, R.id.lv_check_category, "field 'lvCheckCategory'");
    target.lvCheckCategory = finder.castView(view, R.id.lv_check_category, "field 'lvCheckCategory'");
    view = finder.findRequiredView(source, R.id.btn_check_category, "field 'btnCheckCategory'");
    target.btnCheckCategory = finder.castView(view, R.id.btn_check_category, "field 'btnCheckCategory'");
    view = finder.findRequiredView(source, R.id.tv_check_category_done, "field 'tvCheckCategoryDone'");
    target.tvCheckCategoryDone = finder.castView(view, R.id.tv_check_category_done, "field 'tvCheckCategoryDone'");
    view = finder.findRequiredView(source, R.id.progress_check_category, "field 'progressCheckCategory'");
    target.progressCheckCategory = finder.castView(view, R.id.progress_check_category, "field 'progressCheckCategory'");
    view = finder.findRequiredView(source, R.id.ll_check_category_load, "field 'llCheckCategoryLoad'");
    target.llCheckCategoryLoad = finder.castView(view, R.id.ll_check_category_load, "field 'llCheckCategoryLoad'");
    view = finder.findRequiredView(source, R.id.ll_check_category_done, "field 'llCheckCategoryDone'");
    target.llCheckCategoryDone = finder.castView(view, R.id.ll_check_category_done, "field 'llCheckCategoryDone'");
  }

  @Override public void unbind(T target) {
    target.lvCheckCategory = null;
    target.btnCheckCategory = null;
    target.tvCheckCategoryDone = null;
    target.progressCheckCategory = null;
    target.llCheckCategoryLoad = null;
    target.llCheckCategoryDone = null;
  }
}
