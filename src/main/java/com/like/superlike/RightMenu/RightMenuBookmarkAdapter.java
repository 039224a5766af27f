/*
 * Shows a list of bookmarked posts as rows in a right-side menu and lets the user remove a
 * bookmark. Each list entry is a map read by the keys Picture, UserName, Title, Message and
 * PostId. The constructor builds a Retrofit service and may switch the app locale based on the
 * nation number held in Singleton. getView builds a new row each time and fills its image, title
 * and user name. Tapping a row's bookmark icon sends a delete request, removes the entry from the
 * shared list, refreshes the adapter and tells the WebView page through a JavaScript call.
 */
package com.like.superlike.RightMenu;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.like.superlike.R;
import com.like.superlike.Util.EhAndroidUtils;
import com.like.superlike.Util.Network.APIService;
import com.like.superlike.Util.Network.Singleton;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RightMenuBookmarkAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    private Context mContext;
    private List<Map<String, Object>> list;
    /**
     * Holds a copy of the list size taken in the constructor and returned by getCount. Only the
     * click handler lowers it, so any other change to the list is not seen by getCount.
     */
    private int count;
    private WebView wvMain;
    /**
     * Opened again in every getView call; the click handler reads the user's "ID" from it, with an
     * empty string as the default.
     */
    private SharedPreferences prefFbInfo;

    Retrofit retrofit;
    APIService service;

    /**
     * Read once from Singleton; it selects the locale and is sent with every delete request.
     */
    private int nation_number = 0;
    private String lancode = "";

    public RightMenuBookmarkAdapter(Context context, List<Map<String, Object>> list, WebView wvMain){
        this.wvMain = wvMain;
        mContext = context;

        // No converter factory is added, so calls can only return the raw ResponseBody, which is
        // how delBookmark is declared.
        retrofit = new Retrofit.Builder()
                .baseUrl(mContext.getString(R.string.SUPERLIKE_BASE_URL))
                .build();

        service = retrofit.create(APIService.class);

        nation_number = Singleton.getInstance().getNation_number();

        // Nation 2 sets locale "in" and nation 3 sets "tl"; any other value leaves the current
        // locale as it is.
        switch (nation_number) {
            case 2:
                EhAndroidUtils.setLocale(mContext, "in");
                break;
            case 3:
                EhAndroidUtils.setLocale(mContext, "tl");
                break;
            default:
        }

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
        // The id is just the position, so the ids of later rows shift down by one after a removal.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never used. The holder is local
        // to this call and is not stored on the view.
        final View view = mInflater.inflate(R.layout.right_menu_bookmark_list_row, null);
        final ViewHolder holder = new ViewHolder();

        prefFbInfo = mContext.getSharedPreferences("FbInfo", Context.MODE_PRIVATE);

        holder.layoutRightMenuBookmarkRow = (LinearLayout)view.findViewById(R.id.layout_right_menu_bookmark_row);
        holder.ivRightMenuBookmarkRow = (ImageView)view.findViewById(R.id.iv_right_menu_bookmark_row);
        holder.tvRightMenuBookmarkRowTitle = (TextView)view.findViewById(R.id.tv_right_menu_bookmark_row_title);
        holder.tvRightMenuBookmarkRowContents = (TextView)view.findViewById(R.id.tv_right_menu_bookmark_row_contents);
        holder.ivRightMenuBookmark = (ImageView)view.findViewById(R.id.iv_right_menu_bookmark);
        holder.tvRightMenuNoBookmark = (TextView)view.findViewById(R.id.tv_right_menu_no_bookmark);

        view.setTag(position);

        //첫번째 항목
        if(position==0){
            // This cast requires the row's root layout in the XML to sit inside a LinearLayout.
            LinearLayout.LayoutParams plControl = (LinearLayout.LayoutParams) holder.layoutRightMenuBookmarkRow.getLayoutParams();
            // 10dp is turned into pixels using the display density; for example, a density of 2.0
            // gives a 20px top margin.
            plControl.topMargin= (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
            holder.layoutRightMenuBookmarkRow.setLayoutParams(plControl);
        }

        //마지막 항목
        if(count>=6&&position==count-1){
            LinearLayout.LayoutParams plControl = (LinearLayout.LayoutParams) holder.layoutRightMenuBookmarkRow.getLayoutParams();
            plControl.bottomMargin= (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
            holder.layoutRightMenuBookmarkRow.setLayoutParams(plControl);
        }

        // Each map must hold non-null values for Picture, UserName, Title and Message, and PostId
        // for the click, because toString is called on each one.
        if(!EhAndroidUtils.isEmpty(list)){
            // When Picture is empty, no image is loaded and the ImageView keeps its layout
            // default.
            if(!TextUtils.isEmpty(list.get(position).get("Picture").toString())) {
                String mainphotourl = list.get(position).get("Picture").toString();
                Glide.with(mContext).load(mainphotourl).fitCenter().into(holder.ivRightMenuBookmarkRow);
            }

            final String strUserName = list.get(position).get("UserName").toString();
            String strTitle = list.get(position).get("Title").toString();

            // An empty Title falls back to Message, shown unchanged. Otherwise newlines and <br>
            // become spaces and the text is cut to 30 characters plus "..."; a 40-character title
            // shows its first 30 characters and then "...".
            if(TextUtils.isEmpty(strTitle)){
                strTitle = list.get(position).get("Message").toString();
            } else {
                strTitle = strTitle.replaceAll("\n|<br>", " ");
                if(strTitle.length()>30){
                    strTitle= strTitle.substring(0,30) + "...";
                }
            }
            holder.tvRightMenuBookmarkRowTitle.setText(strTitle);

            // An empty user name leaves the contents TextView with its layout text.
            if(!TextUtils.isEmpty(strUserName)){
                holder.tvRightMenuBookmarkRowContents.setText(strUserName);
            }

            //북마크해재
            holder.ivRightMenuBookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strId = prefFbInfo.getString("ID","");
                    final String strPostId = list.get(position).get("PostId").toString();

                    // enqueue returns at once, so the entry is removed from the list before the
                    // server answers, and whatever the result is.
                    Call<ResponseBody> delBookmark = service.delBookmark(strId, strPostId, nation_number);
                    delBookmark.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Response<ResponseBody> response) {
                            if (response.isSuccess()) {

                            } else {

                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {
                        }
                    });

                    // position is the value captured when this row was built; notifyDataSetChanged
                    // makes the list call getView again, so the remaining rows are rebuilt with
                    // their new positions.
                    list.remove(position);
                    count--;
                    notifyDataSetChanged();

                    // escape the id so it stays inside the JavaScript string literal
                    String jsPostId = strPostId.replace("\\", "\\\\").replace("'", "\\'");
                    // Calls the page's setMessage function with the post id and true.
                    wvMain.loadUrl("javascript:setMessage('"+jsPostId+"',true)");

                    // The "no bookmark" text shown here belongs to the row that was just clicked.
                    if(list.size()==0)
                        holder.tvRightMenuNoBookmark.setVisibility(View.VISIBLE);
                }
            });
        }

        return view;
    }

    /**
     * Groups the views looked up in getView; a new holder is made on every call.
     */
    private class ViewHolder{
        private LinearLayout layoutRightMenuBookmarkRow;
        private ImageView ivRightMenuBookmarkRow;
        private TextView tvRightMenuBookmarkRowTitle;
        private TextView tvRightMenuBookmarkRowContents;
        private ImageView ivRightMenuBookmark;
        private TextView tvRightMenuNoBookmark;
    }
}
