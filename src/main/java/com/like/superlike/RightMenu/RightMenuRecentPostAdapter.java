/*
 * Shows a read-only list of recent posts as rows in a right-side menu. Each entry is a map read by
 * Picture, UserName, Title and Message. getView builds a new row on each call, gives the first row
 * a top margin and, in lists of six or more, the last row a bottom margin, then fills in the
 * image, title and user name. Nothing here sends requests or changes the list.
 */
package com.like.superlike.RightMenu;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.like.superlike.R;
import com.like.superlike.Util.EhAndroidUtils;

import java.util.List;
import java.util.Map;

public class RightMenuRecentPostAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<Map<String, Object>> list;
    /**
     * A snapshot of list.size() taken in the constructor; getCount does not see later changes to
     * the list.
     */
    private int count;

    public RightMenuRecentPostAdapter(Context context, List<Map<String, Object>> list) {
        mContext = context;

        this.list = list;
        count = list.size();
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids depend only on order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new row is inflated on every call and no views are reused.
        final View view = mInflater.inflate(R.layout.right_menu_recent_post_list_row, null);
        final ViewHolder holder = new ViewHolder();

        holder.layoutRightMenuRecentPostRow = (LinearLayout)view.findViewById(R.id.layout_right_menu_recent_post_row);
        holder.ivRightMenuRecentPostRow = (ImageView)view.findViewById(R.id.iv_right_menu_recent_post_row);
        holder.tvRightMenuRecentPostRowTitle = (TextView)view.findViewById(R.id.tv_right_menu_recent_post_row_title);
        holder.tvRightMenuRecentPostRowContents = (TextView)view.findViewById(R.id.tv_right_menu_recent_post_row_contents);

        //첫번째 항목
        if(position==0){
            // The cast requires the row layout's root to be placed inside a LinearLayout in the
            // XML.
            LinearLayout.LayoutParams plControl = (LinearLayout.LayoutParams) holder.layoutRightMenuRecentPostRow.getLayoutParams();
            // 10dp is converted with the display metrics; for example, at density 3.0 this is a
            // 30px top margin.
            plControl.topMargin= (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
            holder.layoutRightMenuRecentPostRow.setLayoutParams(plControl);
        }

        //마지막 항목
        if(count>=6&&position==count-1){
            LinearLayout.LayoutParams plControl = (LinearLayout.LayoutParams) holder.layoutRightMenuRecentPostRow.getLayoutParams();
            plControl.bottomMargin= (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
            holder.layoutRightMenuRecentPostRow.setLayoutParams(plControl);
        }

        // Each map needs non-null Picture, UserName, Title and Message values, since toString is
        // called on each.
        if(!EhAndroidUtils.isEmpty(list)){
            if(!TextUtils.isEmpty(list.get(position).get("Picture").toString())) {
                String mainphotourl = list.get(position).get("Picture").toString();
                Glide.with(mContext).load(mainphotourl).fitCenter().into(holder.ivRightMenuRecentPostRow);
            }

            final String strUserName = list.get(position).get("UserName").toString();
            String strTitle = list.get(position).get("Title").toString();

            // An empty Title shows Message as it is, with no trimming or line replacement.
            if(TextUtils.isEmpty(strTitle)){
                strTitle = list.get(position).get("Message").toString();
                holder.tvRightMenuRecentPostRowTitle.setText(strTitle);
            } else {
                // Newlines and <br> tags become spaces before the length check, so a title of 35
                // characters is shown as its first 30 characters plus "...".
                strTitle = strTitle.replaceAll("\n|<br>", " ");
                if(strTitle.length()>30){
                    strTitle= strTitle.substring(0,30) + "...";
                }

                holder.tvRightMenuRecentPostRowTitle.setText(strTitle);
            }

            if(!TextUtils.isEmpty(strUserName)){
                holder.tvRightMenuRecentPostRowContents.setText(strUserName);
            }
        }

        return view;
    }

    private class ViewHolder{
        private LinearLayout layoutRightMenuRecentPostRow;
        private ImageView ivRightMenuRecentPostRow;
        private TextView tvRightMenuRecentPostRowTitle;
        private TextView tvRightMenuRecentPostRowContents;
    }
}
