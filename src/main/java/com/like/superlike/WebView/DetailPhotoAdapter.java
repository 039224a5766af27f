/*
 * Pages through an array of picture URLs in a ViewPager. Each page is a new ImageView that Glide
 * loads with fitCenter. The ImageView itself serves as the page key, so isViewFromObject compares
 * with identity and destroyItem removes that same view.
 */
package com.like.superlike.WebView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One page per picture URL, each an ImageView that Glide fills.
 */
public class DetailPhotoAdapter extends PagerAdapter {
    private Context mContext;
    private String[] picArray;

    public DetailPhotoAdapter(Context context, String[] picArray) {
        mContext = context;
        this.picArray = picArray;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(mContext);
        // Glide loads the picture while the page is already added. One URL in picArray serves each
        // position.
        Glide.with(mContext).load(picArray[position]).fitCenter().into(iv);
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        // The number of pages equals the length of the array.
        return picArray.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
