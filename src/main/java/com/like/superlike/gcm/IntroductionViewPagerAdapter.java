/*
 * Builds the four pages of an introduction walkthrough for a ViewPager. Each page is inflated from
 * one row layout and gets a background image, a title and a content text chosen by its position.
 * The pager learns the page count from getCount, calls instantiateItem to build and attach a page,
 * matches pages through isViewFromObject, and detaches them with destroyItem. The inflated view
 * itself is the page key, so the add, remove and identity check all act on the same object.
 */
package com.like.superlike.gcm;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.like.superlike.R;

public class IntroductionViewPagerAdapter extends PagerAdapter {

    /**
     * Kept across calls, so a position that matches no case below keeps the text from the previous
     * call.
     */
    String strTitle = "";
    String strContent = "";
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Overwritten on every instantiateItem, so these refer only to the most recently built page,
     * not the one on screen.
     */
    private ImageView ivIntroductionRow;
    private TextView tvIntroductionRowTitle;
    private TextView tvIntroductionRowContent;

    public IntroductionViewPagerAdapter(Context con) {
        mContext = con;
        mInflater = LayoutInflater.from(con);
    }

    @Override
    public Object instantiateItem(View pager, final int position) {
        // Inflated with no parent because the pager attaches it itself below.
        View v = mInflater.inflate(R.layout.introduction_row, null);

        ivIntroductionRow = (ImageView) v.findViewById(R.id.iv_introduction_row);
        tvIntroductionRowTitle = (TextView) v.findViewById(R.id.tv_introduction_row_title);
        tvIntroductionRowContent = (TextView) v.findViewById(R.id.tv_introduction_row_content);

        // Positions run 0 to 3, as getCount returns 4. For example, position 2 shows graphic 3
        // with title3 and content3.
        switch (position) {
            case 0:
                ivIntroductionRow.setBackgroundResource(R.drawable.img_walkthrough_graphic_1);
                strTitle = mContext.getString(R.string.introduction_title1);
                strContent = mContext.getString(R.string.introduction_content1);
                break;
            case 1:
                ivIntroductionRow.setBackgroundResource(R.drawable.img_walkthrough_graphic_2);
                strTitle = mContext.getString(R.string.introduction_title2);
                strContent = mContext.getString(R.string.introduction_content2);
                break;
            case 2:
                ivIntroductionRow.setBackgroundResource(R.drawable.img_walkthrough_graphic_3);
                strTitle = mContext.getString(R.string.introduction_title3);
                strContent = mContext.getString(R.string.introduction_content3);
                break;
            case 3:
                ivIntroductionRow.setBackgroundResource(R.drawable.img_walkthrough_graphic_4);
                strTitle = mContext.getString(R.string.introduction_title4);
                strContent = mContext.getString(R.string.introduction_content4);
                break;
        }

        tvIntroductionRowTitle.setText(strTitle);
        tvIntroductionRowContent.setText(strContent);

        ((ViewPager) pager).addView(v, 0);

        // Returning the view makes it its own key for isViewFromObject.
        return v;
    }

    @Override
    public void destroyItem(View pager, int position, Object view) {
        ((ViewPager) pager).removeView((View) view);
    }

    @Override
    public int getCount() {
        // Must match the number of switch cases in instantiateItem.
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Identity comparison works because instantiateItem returns the page view itself.
        return view == obj;
    }

}
