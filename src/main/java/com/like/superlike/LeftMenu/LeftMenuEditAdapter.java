/*
 * Backs a list of categories that the user switches on or off. Each row's state is written as 1 or
 * 0 under its category number into the Superlike_Category_Edit preferences, which the constructor
 * wipes first. An in-memory map from category number to checked flag, seeded from the passed
 * boolean array, decides how each row is drawn. A row tap flips both the checkbox and the map, so
 * a redrawn row keeps the new state. Items, flags, category numbers and colours are matched by
 * index, so those arrays need at least as many entries as the item list.
 */
package com.like.superlike.LeftMenu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.like.superlike.R;

import java.util.HashMap;

public class LeftMenuEditAdapter extends BaseAdapter {
    private Context mContext;
    private String[] list;
    private int count;
    private LayoutInflater mInflater;
    private String[] categoryColor;

    /**
     * Keyed by category number rather than by position; it outlives the row views, which are
     * inflated anew on every getView call.
     */
    HashMap<String, Boolean> hm = new HashMap<String, Boolean>();

    String[] category_number;

    private SharedPreferences prefCategory;
    private SharedPreferences prefCategoryEdit;
    private SharedPreferences.Editor prefEditorCategoryEdit;

    boolean[] isCheck;

    public LeftMenuEditAdapter(Context c, String[] items, boolean[] isCheckTemp) {
        mContext = c;

        category_number = mContext.getResources().getStringArray(R.array.category_number);

        prefCategory = mContext.getSharedPreferences("Superlike_Category", Activity.MODE_PRIVATE);

        prefCategoryEdit = mContext.getSharedPreferences("Superlike_Category_Edit", Activity.MODE_PRIVATE);
        prefEditorCategoryEdit = prefCategoryEdit.edit();
        // After this clear, the edit preferences hold only keys written by getView or by taps, so
        // a category whose row has never been drawn has no entry.
        prefEditorCategoryEdit.clear();
        prefEditorCategoryEdit.commit();

        list = items;

        isCheck = isCheckTemp;

        count = list.length;

        // category_number must have at least items.length entries, or this loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < items.length; i++) {
            hm.put(category_number[i], isCheckTemp[i]);
        }


        mInflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return count;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row and builds a new holder.
        final View v = mInflater.inflate(R.layout.left_menu_edit_list_row, null);

        final ViewHolder holder = new ViewHolder();

        holder.layoutLeftMenuEditListRow = (LinearLayout) v.findViewById(R.id.layout_left_menu_edit_list_row);
        holder.tvLeftMenuEditRow = (TextView) v.findViewById(R.id.tv_left_menu_edit_row);
        holder.cbLeftMenuEditRowCheck = (CheckBox) v.findViewById(R.id.cb_left_menu_edit_row_check);
        // With the checkbox not clickable, the row's click listener is the only way its state
        // changes.
        holder.cbLeftMenuEditRowCheck.setClickable(false);

        // 최초 상태에서 카테고리 설정에 따라 enable or disable 값 쉐어드로 저장.
        // 1 - enable, 0 - disable
        if (hm.get(category_number[position])) {
            // Unboxing the map value would throw NullPointerException for a missing key; the
            // constructor seeds a key for every position below count.
            holder.tvLeftMenuEditRow.setTextColor(Color.WHITE);
            holder.cbLeftMenuEditRowCheck.setChecked(true);
            prefEditorCategoryEdit.putInt(category_number[position], 1);
            prefEditorCategoryEdit.commit();

            // 애니메이션 효과 주기
            Animation animEditCategoryCheck = AnimationUtils.loadAnimation(mContext, R.anim.edit_category_iv_check);
            // Plays each time a checked row is drawn, including when it scrolls back into view.
            holder.cbLeftMenuEditRowCheck.startAnimation(animEditCategoryCheck);

        } else {
            // The ARGB value #4DFFFFFF is white at alpha 0x4D (77 of 255, about 30%), which dims
            // unchecked rows.
            holder.tvLeftMenuEditRow.setTextColor(Color.parseColor("#4DFFFFFF"));
            holder.cbLeftMenuEditRowCheck.setChecked(false);
            prefEditorCategoryEdit.putInt(category_number[position], 0);
            prefEditorCategoryEdit.commit();
        }

        v.setTag(position + "");

        holder.tvLeftMenuEditRow.setText(list[position]);

        // Re-read on every call and indexed by position, so category_color needs at least count
        // entries.
        categoryColor = mContext.getResources().getStringArray(R.array.category_color);
        holder.layoutLeftMenuEditListRow.setBackgroundColor(Color.parseColor(categoryColor[position]));

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the checkbox from the tapped row itself and flips it, writing the matching
                // 0 or 1 so the preferences always mirror what is shown.
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_left_menu_edit_row_check);
                if (checkBox.isChecked()) {
                    holder.tvLeftMenuEditRow.setTextColor(Color.parseColor("#4DFFFFFF"));
                    checkBox.setChecked(false);
                    prefEditorCategoryEdit.putInt(category_number[position], 0);
                    prefEditorCategoryEdit.commit();
                } else {
                    holder.tvLeftMenuEditRow.setTextColor(Color.WHITE);
                    checkBox.setChecked(true);
                    prefEditorCategoryEdit.putInt(category_number[position], 1);
                    prefEditorCategoryEdit.commit();
                }
                // Keeping the map in step means a later getView for this position draws the
                // toggled state instead of the original flag.
                hm.put(category_number[position], checkBox.isChecked());
            }
        });

        return v;
    }

    private class ViewHolder {
        private LinearLayout layoutLeftMenuEditListRow;
        private TextView tvLeftMenuEditRow;
        private CheckBox cbLeftMenuEditRowCheck;
    }
}
