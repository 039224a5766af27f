package com.like.superlike.Dialog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.like.superlike.R;

import java.util.ArrayList;

/**
 * Grid adapter for share targets. Each cell shows the installed app's icon and label, looked up
 * from its package name.
 */
public class ShareViaAdapter extends BaseAdapter {
    ArrayList<String> nameArr = new ArrayList<String>();
    ArrayList<String> packageArr = new ArrayList<String>();
    int containCount=0;
    Context mContext;

    public ShareViaAdapter(Context mContext, ArrayList<String> nameArr, ArrayList<String> packageArr) {
        this.mContext = mContext;
        this.nameArr = nameArr;
        this.packageArr = packageArr;
        // The count is fixed when the adapter is created. Items added to packageArr later are
        // never shown.
        containCount = packageArr.size();
    }

    @Override
    public final int getCount() {
        return containCount;
    }

    @Override
    public final Object getItem(final int position) {
        // getItem reads nameArr, so nameArr must hold an entry for every position below the count.
        return nameArr.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // The id is simply the position.
        return position;
    }

    // 현재 작업중인 데이터 위치, 밑 데이터 형식으로 만든 뷰의 객채,
    // 뷰를 포함하고 있는 그룹(여기선 리스트로 보여주니까 리스트)의 정보를 보유한 객채.
    // 레이아웃을 저장하고 있다
    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the root layout params in dialog_share_row are not
            // applied.
            view = inflater.inflate(R.layout.dialog_share_row, null);
            holder.ivDialogShareRowAppIcon = (ImageView) view.findViewById(R.id.iv_dialog_share_row_app_icon);

            holder.layoutDialogShareRowAppName = (LinearLayout) view.findViewById(R.id.layout_dialog_share_row_app_name);

            holder.tvDialogShareRowAppName = (TextView) view.findViewById(R.id.tv_dialog_share_row_app_name);
            view.setTag(holder);
        } else {
            // A recycled cell is filled again for the app at this position.
            holder = (ViewHolder) view.getTag();
        }

        try {
            // If the package is not installed, the row shows the layout's default icon and the
            // stack trace is printed.
            holder.ivDialogShareRowAppIcon.setImageDrawable(mContext.getPackageManager().getApplicationIcon(packageArr.get(position)));
            //Application 이름 노출이 불필요할 경우 조건문 안으로 묶어주면 됨
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            holder.ivDialogShareRowAppIcon.setImageResource(R.drawable.push_superlike_app_icon);
        }

        ApplicationInfo ai = null;
        try {
            // Flags 0 requests no extra metadata. A missing package leaves ai null, and the
            // label stays empty.
            ai = mContext.getPackageManager().getApplicationInfo(packageArr.get(position), 0);
        } catch (PackageManager.NameNotFoundException e) { }

        if(ai != null){
            holder.tvDialogShareRowAppName.setText(mContext.getPackageManager().getApplicationLabel(ai));
        } else {
            holder.tvDialogShareRowAppName.setText("");
        }
        return view;
    }
    //데이터들이 저장되는 holder 객채
    private class ViewHolder {
        public ImageView ivDialogShareRowAppIcon;
        public LinearLayout layoutDialogShareRowAppName;
        public TextView tvDialogShareRowAppName;
    }
}
