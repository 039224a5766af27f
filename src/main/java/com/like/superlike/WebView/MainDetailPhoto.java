/*
 * Shows a swipeable photo gallery for one item inside the MainDetail activity, with a title,
 * profile image, "n of m" counter and a caption that can expand. onCreateView inflates and binds
 * the views, reads a positional string array from the activity, and parses a JSON object of photo
 * records into source strings for the pager. It also installs the back-key, pager-touch and
 * page-change listeners. The imageTouch flag is shared by the touch and page listeners: a tap
 * toggles the overlay and the activity's bottom bar, and paging sets the flag again. click handles
 * the profile and caption views behind a one-second guard, and onResume checks the network.
 */
package com.like.superlike.WebView;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.like.superlike.Dialog.ProviderDialog;
import com.like.superlike.R;
import com.like.superlike.Util.EhAndroidUtils;
import com.like.superlike.Util.Network.Singleton;
import com.like.superlike.Util.SuperLikeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MainDetailPhoto extends Fragment {

    @Bind(R.id.tv_main_detail_photo_title)
    TextView tvMainDetailPhotoTitle;
    @Bind(R.id.iv_main_detail_photo_profile)
    ImageView ivMainDetailPhotoProfile;
    @Bind(R.id.layout_main_detail_photo_more_message_bottom)
    LinearLayout layoutMainDetailPhotoMoreMessageBottom;
    @Bind(R.id.tv_main_detail_photo_more_message_bottom)
    TextView tvMainDetailPhotoMoreMessageBottom;
    @Bind(R.id.fl_main_detail_photo_touch)
    FrameLayout flMainDetailPhotoTouch;
    @Bind(R.id.tv_main_detail_photo_message_bottom)
    TextView tvMainDetailPhotoMessageBottom;
    @Bind(R.id.tv_main_detail_photo_count)
    TextView tvMainDetailPhotoCount;
    @Bind(R.id.viewpager_main_detail_photo)
    DetailPhotoViewpager photoPager;
    /**
     * This decides what the next tap on the pager does. When false, the tap hides the touch
     * overlay and calls setGoneBottom(true); when true, it shows the overlay again. The page
     * listener also writes this flag.
     */
    boolean imageTouch = false;
    String mainOrProvider, ppp, providerurl, pcp, uname,title,category;
    ProviderDialog mProviderDialog;
    int nation_number = 0;
    int splitcount =0;
    String datamessage,dataparr;
    AlertDialog networkAlert;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.main_detail_photo, container, false);
        ButterKnife.bind(this, layout);
        // The root must be focusable and focused to receive key events, or the back-key listener
        // below never fires.
        layout.setFocusableInTouchMode(true);
        layout.requestFocus();
        layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Every non-down event is consumed. Only a down of the back key acts; other keys
                // on down return false.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    result = true;
                } else {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // Back first collapses the expanded caption panel. Only when the panel
                            // is already hidden does it hand control to the activity's
                            // commonBackPressed.
                            if (layoutMainDetailPhotoMoreMessageBottom.getVisibility() == View.VISIBLE) {
                                layoutMainDetailPhotoMoreMessageBottom.setVisibility(View.GONE);
                            } else {
                                ((MainDetail) getActivity()).commonBackPressed();
                            }
                            result = true;
                            break;
                    }
                }
                return result;
            }
        });
        ((MainDetail) getActivity()).setBackgroundBottom(false);
        // The array is read by position: indexes 0 to 6, 8 and 9 are used and 7 is skipped, so it
        // needs at least ten entries.
        String[] getDataArr = ((MainDetail) getActivity()).transferToFragment();
        mainOrProvider = getDataArr[0];
        ppp = getDataArr[1];
        providerurl = getDataArr[2];
        pcp = getDataArr[3];
        category= getDataArr[4];
        uname= getDataArr[5];
        title= getDataArr[6];
        dataparr= getDataArr[8];
        datamessage = getDataArr[9];

        nation_number = Singleton.getInstance().getNation_number();
        // Zero gives a title split of 25 and the "tl" locale. Any other value is replaced by 3
        // with a split of 40.
        if (nation_number == 0) {
            splitcount = 25;
            EhAndroidUtils.setLocale(getActivity(), "tl");
        } else {
            nation_number = 3;
            splitcount= 40;
        }
        SuperLikeUtils.setTitle(title,splitcount,tvMainDetailPhotoTitle);
        SuperLikeUtils.setProfile(getActivity(), mainOrProvider,ppp,ivMainDetailPhotoProfile);
        // This returns false so the pager still receives the event and can swipe.
        photoPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        if (!imageTouch) {
                            flMainDetailPhotoTouch.setVisibility(View.INVISIBLE);
                            photoPager.setSwipeable(true);
                            ((MainDetail) getActivity()).setGoneBottom(true);
                        } else {
                            flMainDetailPhotoTouch.setVisibility(View.VISIBLE);
                            ((MainDetail) getActivity()).setGoneBottom(false);
                        }
                        imageTouch = !imageTouch;
                    }
                }
                return false;
            }
        });

        try {
            // dataparr must be a JSON object whose keys are "0", "1" and so on. Each value is
            // itself a JSON string with a "src" field.
            JSONObject jsonObj = new JSONObject(dataparr);

            final int COUNT = jsonObj.length();
            String[] picArray = new String [COUNT];
            // The keys are built as i+"", so they must run in order from 0. For example, keys "0"
            // and "2" throw at i=1, and the catch leaves the pager with no adapter.
            for(int i=0; i<jsonObj.length(); i++){

                JSONObject rec = new JSONObject(jsonObj.getString(i+""));
                picArray[i] = rec.getString("src");
            }

            // A single photo, or none, needs no "n of m" counter.
            if(COUNT <= 1){
                tvMainDetailPhotoCount.setVisibility(View.GONE);
            }
            // The counter always starts at the first page. When there is at most one photo it is
            // hidden but still set.
            tvMainDetailPhotoCount.setText("1 of " + COUNT);
            photoPager.setOffscreenPageLimit(5);
            // An adapter and page listener are installed only when at least one photo was parsed.
            if(COUNT != 0){
            photoPager.setAdapter(new DetailPhotoAdapter(getActivity(),picArray));
            photoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    imageTouch = false;
                }

                @Override
                public void onPageSelected(int position) {
                    // position counts from zero, so position 2 of 5 photos shows "3 of 5".
                    tvMainDetailPhotoCount.setText((position + 1) + " of " + COUNT);
                    imageTouch = false;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // When a swipe settles, the flag becomes true, so the next tap shows the
                    // overlay and bottom bar. Any movement sets it back to false.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        imageTouch = true;
                    } else {
                        imageTouch = false;
                    }
                }
            });}//adapter end

        } catch (JSONException je) {
            // A parse failure is only logged. Setup goes on, so the caption below is still filled.
            je.printStackTrace();
        }
        
            tvMainDetailPhotoMessageBottom.setText(datamessage);
            // The helper receives both caption views, the expandable panel and the "photo" tag.
            EhAndroidUtils.setMoreMessageBottom(getActivity(),tvMainDetailPhotoMessageBottom,tvMainDetailPhotoMoreMessageBottom,datamessage,layoutMainDetailPhotoMoreMessageBottom,"photo");


        return layout;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Connectivity is checked on every resume, including the first one after onCreateView.
        if(!EhAndroidUtils.isNetworkConnected(getActivity())){
            EhAndroidUtils.alertNetworkDialog(getActivity(),networkAlert);
        }

    }

    /**
     * This holds the elapsedRealtime of the last accepted click. It is shared by both clickable
     * views, so a click on one blocks the other too. For example, a profile click at 10.0 s makes
     * a caption click at 10.5 s be ignored.
     */
    long mLastClickTime = 0;

    @OnClick({R.id.iv_main_detail_photo_profile, R.id.tv_main_detail_photo_more_message_bottom})
    void click(View v) {
        // Ignore clicks within one second of the previous one
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000)
            return;
        else
            mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()) {
            case R.id.iv_main_detail_photo_profile: {
                // Only a "main" item builds a ProviderDialog, using the values read from the
                // activity array. A missing mainOrProvider throws here.
                if(mainOrProvider.equals("main")){
                    ivMainDetailPhotoProfile.setFocusable(false);
                    mProviderDialog = new ProviderDialog(getActivity(),pcp,ppp,uname,category,providerurl);
                }
                break;
            }
            case R.id.tv_main_detail_photo_more_message_bottom: {
                // Both selection ends are -1 only when the text has no selection. This keeps a tap
                // that is selecting caption text from collapsing the panel and bringing back the
                // bottom bar.
                if (tvMainDetailPhotoMoreMessageBottom.getSelectionStart() == -1 && tvMainDetailPhotoMoreMessageBottom.getSelectionEnd() == -1) {
                    layoutMainDetailPhotoMoreMessageBottom.setVisibility(View.GONE);
                    ((MainDetail) getActivity()).setGoneBottom(false);
                }
            }
        }
    }
}
