/*
 * Supplies the rows of the category list. Each row shows a title from the given array and a check
 * box whose state comes from a map keyed by category number, built from the flags passed in. Rows
 * are inflated once and reused through a tag that holds their bound views. When the given checked
 * count is zero, tapping a row flips its box and writes 0 or 1 under that category number into the
 * "Superlike_Category" preferences, which the activity's start button later reads.
 */
package com.like.superlike.CheckCategory;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.like.superlike.R;

import java.util.HashMap;

public class CheckCategoryAdapter extends BaseAdapter {
    private Context mContext;
    private String[] list, category_number;
    private LayoutInflater mInflater;
    private int count, checkedCategoryCount;

    private SharedPreferences prefCategory;
    private SharedPreferences.Editor prefEditorCategory;

    //Save the sharedPreferences Category checked condition
    HashMap<String, Boolean> hm = new HashMap<String, Boolean>();

    /**
     * The positionlist argument is not read here. The list, flags and count are kept for the
     * adapter's whole life.
     */
    public CheckCategoryAdapter(Context context, String[] list, int[] positionlist, boolean[] isCheck, int tempCheckedCategoryCount) {
        mContext = context;
        category_number = mContext.getResources().getStringArray(R.array.category_number);

        prefCategory = mContext.getSharedPreferences("Superlike_Category", Context.MODE_PRIVATE);
        prefEditorCategory = prefCategory.edit();

        this.list = list;
        // The row total is fixed at construction, so later changes to list length are not seen.
        count = list.length;
        checkedCategoryCount= tempCheckedCategoryCount;

        // Pairs the i-th category number from resources with the i-th flag, so isCheck and the
        // resource array must be at least as long as list.
        for (int i = 0; i < list.length; i++) {

            hm.put(category_number[i], isCheck[i]);

        }

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // There are no item objects; rows are drawn straight from list and hm.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A reused view already carries its holder in its tag. A new view is inflated and tagged
        // once.
        if (convertView != null)
            holder = (ViewHolder) convertView.getTag();
        else {
            convertView = mInflater.inflate(R.layout.check_category_row, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        //element disable
        holder.cbCheckCategoryListRowCheck.setClickable(false);

        //position Last Button Margin
        if (position == (count - 1)) {
            // The last row gets a 50 dp bottom margin converted to pixels, for example 100 px at
            // density 2.0, to leave room below the list.
            LinearLayout.LayoutParams plControl = (LinearLayout.LayoutParams) holder.layoutCheckCategoryRow.getLayoutParams();
            plControl.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, mContext.getResources().getDisplayMetrics());
            holder.layoutCheckCategoryRow.setLayoutParams(plControl);
        } else {
            // A recycled last row gives its margin back.
            ((LinearLayout.LayoutParams) holder.layoutCheckCategoryRow.getLayoutParams()).bottomMargin = 0;
        }

        //setup element data
        if(hm.get(category_number[position])) {
            // hm must hold the category number at this position, or unboxing its value fails.
            holder.cbCheckCategoryListRowCheck.setChecked(true);
        }else{
            holder.cbCheckCategoryListRowCheck.setChecked(false);
        }

        holder.tvCheckCategoryListRow.setText(list[position]);

        //Rows can only be toggled when no category is checked
        if(checkedCategoryCount == 0){
            // The count is fixed for the adapter, so either every row gets a listener or none
            // does.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (holder.cbCheckCategoryListRowCheck.isChecked()) {
                        holder.cbCheckCategoryListRowCheck.setChecked(false);
                        prefEditorCategory.putInt(category_number[position], 0);
                        prefEditorCategory.commit();
                    } else {
                        holder.cbCheckCategoryListRowCheck.setChecked(true);
                        prefEditorCategory.putInt(category_number[position], 1);
                        prefEditorCategory.commit();
                    }
                    // The map is updated so that a row redrawn after scrolling shows the new
                    // state.
                    hm.put(category_number[position], holder.cbCheckCategoryListRowCheck.isChecked());
                }
            });
        }

        return convertView;
    }

    //Butterknife ViewHolder
    static class ViewHolder{
        /**
         * Fields are filled by ButterKnife in the constructor from the row view passed in.
         */
        @Bind(R.id.layout_check_category_row) FrameLayout layoutCheckCategoryRow;
        @Bind(R.id.tv_check_category_list_row) TextView tvCheckCategoryListRow;
        @Bind(R.id.cb_check_category_list_row_check) CheckBox cbCheckCategoryListRowCheck;
        public ViewHolder(View view){ButterKnife.bind(this,view);}
    }

}
