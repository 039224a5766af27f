/*
 * Looks up a category row's container layout, its title text and its check box by id, and stores
 * them in the row holder's fields. Every lookup is required, so a row layout without one of these
 * ids fails during bind with the quoted field name. unbind sets the three fields back to null.
 */
package com.like.superlike.CheckCategory;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.like.superlike.R;

public class CheckCategoryAdapter$ViewHolder$$ViewBinder<T extends com.like.superlike.CheckCategory.CheckCategoryAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_check_category_row, "field 'layoutCheckCategoryRow'");
    // The container must be a FrameLayout in the row layout, because the cast targets the holder's
    // field type.
    target.layoutCheckCategoryRow = finder.castView(view, R.id.layout_check_category_row, "field 'layoutCheckCategoryRow'");
    view = finder.findRequiredView(source, R.id.tv_check_category_list_row, "field 'tvCheckCategoryListRow'");
    target.tvCheckCategoryListRow = finder.castView(view, R.id.tv_check_category_list_row, "field 'tvCheckCategoryListRow'");
    view = finder.findRequiredView(source, R.id.cb_check_category_list_row_check, "field 'cbCheckCategoryListRowCheck'");
    target.cbCheckCategoryListRowCheck = finder.castView(view, R.id.cb_check_category_list_row_check, "field 'cbCheckCategoryListRowCheck'");
  }

  @Override public void unbind(T target) {
    target.layoutCheckCategoryRow = null;
    target.tvCheckCategoryListRow = null;
    target.cbCheckCategoryListRowCheck = null;
  }
}
