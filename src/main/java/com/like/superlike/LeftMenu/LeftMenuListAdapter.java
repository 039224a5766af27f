/*
 * Supplies the rows of a category menu list. Each row shows one string from the list on a
 * background coloured from the category_color array at the same position, with a highlight colour
 * while the row is pressed or focused. count is taken from the list size once at construction, so
 * later changes to the list do not change getCount.
 */
package com.like.superlike.LeftMenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.like.superlike.R;

import java.util.ArrayList;

public class LeftMenuListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> list;
    private int count;
    private LayoutInflater mInflater;
    private String[] categoryColor;

    public LeftMenuListAdapter(Context c, ArrayList<String> items) {
        mContext = c;
        list = items;
        count = list.size();
        mInflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return count;
    }

    /**
     * getItem always returns null and getItemId always returns 0, so callers must map a clicked
     * position to its data themselves.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a fresh row.
        View v = mInflater.inflate(R.layout.left_menu_list_row, null);

        ViewHolder holder = new ViewHolder();

        holder.topLayoutLeftMenuListRow = (LinearLayout) v.findViewById(R.id.top_layout_left_menu_list_row);
        holder.layoutLeftMenuListRow = (LinearLayout) v.findViewById(R.id.layout_left_menu_list_row);
        holder.tvLeftMenuRow = (TextView) v.findViewById(R.id.tv_left_menu_row);

        // category_color must have at least as many entries as the list, or indexing it throws
        // ArrayIndexOutOfBoundsException.
        categoryColor = mContext.getResources().getStringArray(R.array.category_color);

        holder.tvLeftMenuRow.setText(list.get(position));
        holder.topLayoutLeftMenuListRow.setBackgroundColor(Color.parseColor(categoryColor[position]));

        // ListRow 배경 selector 적용 (pressed / focused / 기본 색상).
        StateListDrawable bg = new StateListDrawable();
        // A StateListDrawable uses the first state whose spec matches. Pressed and focused rows
        // therefore show listselector, and the first empty spec, which matches every other state,
        // gives the category colour.
        bg.addState(new int[]{android.R.attr.state_pressed}, mContext.getResources().getDrawable(R.color.listselector));
        bg.addState(new int[]{android.R.attr.state_focused}, mContext.getResources().getDrawable(R.color.listselector));
        bg.addState(new int[]{}, new ColorDrawable(Color.parseColor(categoryColor[position])));
        bg.addState(new int[]{}, mContext.getResources().getDrawable(android.R.color.transparent));
        holder.layoutLeftMenuListRow.setBackgroundDrawable(bg);

        return v;
    }

    private class ViewHolder {
        private LinearLayout topLayoutLeftMenuListRow;
        private LinearLayout layoutLeftMenuListRow;
        private TextView tvLeftMenuRow;
    }
}
