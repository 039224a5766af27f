/*
 * Fragment inside MainDetail that shows a post's link in a WebView and lets the user switch
 * between the original page and a simplified view of it. onCreateView reads the post data from the
 * host activity's array and fills the title and profile image. It then installs clients that drive
 * the progress bar, send intent: and store links to other apps, and clear history once either post
 * page loads, and only then loads the original URL. The back key walks WebView history and hands
 * control to the activity when none remains. Lifecycle methods save and restore the WebView state,
 * pause the WebView, and show or dismiss the network and provider dialogs.
 */
package com.like.superlike.WebView;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.like.superlike.Dialog.ProviderDialog;
import com.like.superlike.R;
import com.like.superlike.Util.EhAndroidUtils;
import com.like.superlike.Util.Network.Singleton;
import com.like.superlike.Util.SuperLikeUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Main WebView Link 틀 Fragment
 */
public class MainDetailLink extends Fragment {

    /**
     * Filled by MainDetailLink$$ViewBinder during ButterKnife.bind; these fields are null again
     * after unbind.
     */
    @Bind(R.id.tv_main_detail_link_title)
    TextView tvMainDetailLinkTitle;
    @Bind(R.id.iv_main_detail_link_profile)
    ImageView ivMainDetailLinkProfile;
    @Bind(R.id.wv_main_detail_link)
    WebView wvMainDetailLink;
    @Bind(R.id.btn_main_detail_smartview_bottom)
    Button btnMainDetailSmartviewBottom;
    @Bind(R.id.progress_main_detail_link)
    ProgressBar mMainDetailLinkProgressBar;

    /**
     * Array returned by MainDetail.transferToFragment. Indices 0 to 6, 8, 9, 11 and 12 are read,
     * so it needs at least 13 entries. Index 0 is compared with "provider" and "main", 11 is
     * loaded first, and 12 is the alternate page the bottom button switches to.
     */
    String[] getDataArr;

    String mainOrProvider;
    String ppp, title, pcp, category, uname, providerurl;
    String dataparr;
    String datamessage;
    String url;
    String originUrl;

    /**
     * Passed back into alertNetworkDialog each time and replaced by what it returns; onStop
     * dismisses it.
     */
    AlertDialog networkAlert;
    boolean clearHistory = false;

    ProviderDialog mProviderDialog;

    /**
     * Replaced in onCreateView by the Singleton's value; splitcount is the length passed to
     * SuperLikeUtils.setTitle.
     */
    int nation_number = 2;
    int splitcount = 40;

    /**
     * Pieces of an intent URL of the form intent:<uri>#Intent;<extras>;end;. The text between the
     * first two pieces is opened as a URI, and the extras are searched for a package name.
     */
    public static final String INTENT_PROTOCOL_START = "intent:";
    public static final String INTENT_PROTOCOL_INTENT = "#Intent;";
    public static final String INTENT_PROTOCOL_END = ";end;";
    public static final String GOOGLE_PLAY_STORE_PREFIX = "market://details?id=";

    /**
     * elapsedRealtime of the last accepted click; starting at 0 lets the first click through.
     */
    long mLastClickTime = 0;

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        super.onSaveInstanceState(outstate);
        // Stores the WebView's back/forward list in the fragment's saved bundle; onActivityCreated
        // receives the same bundle.
        wvMainDetailLink.saveState(outstate);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has already started loading originUrl, so a saved state, when
        // present, replaces that page with the saved history.
        wvMainDetailLink.restoreState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LinearLayout mLinearAddView = (LinearLayout) inflater.inflate(R.layout.main_detail_link, container, false);
        // Binding has to come before any use of the bound views below.
        ButterKnife.bind(this, mLinearAddView);

        // The host activity has to be MainDetail, since both this cast and the back handling
        // depend on it.
        getDataArr = ((MainDetail) getActivity()).transferToFragment();

        mainOrProvider = getDataArr[0];
        ppp = getDataArr[1];
        title = getDataArr[6];
        providerurl = getDataArr[2];
        pcp = getDataArr[3];
        category = getDataArr[4];
        uname = getDataArr[5];
        dataparr = getDataArr[8];
        datamessage = getDataArr[9];
        originUrl = getDataArr[11];
        url = getDataArr[12];

        nation_number = Singleton.getInstance().getNation_number();
        if (nation_number == 2 || nation_number == 3) {
            splitcount = 40;
        }
        SuperLikeUtils.setTitle(title, splitcount, tvMainDetailLinkTitle);

        // Provider posts stretch the title to fill the bar with 20dp side margins, converted to
        // pixels by screen density (40 px at density 2.0). Main posts keep the layout's own
        // sizing, and the cast assumes the title sits in a RelativeLayout.
        if (mainOrProvider.equals("provider")) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvMainDetailLinkTitle.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

            tvMainDetailLinkTitle.setLayoutParams(params);
        }

        SuperLikeUtils.setProfile(getActivity(), mainOrProvider, ppp, ivMainDetailLinkProfile);

        wvMainDetailLink.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Starting the post's own page (either view) sets a one-shot history wipe that
                // onPageFinished carries out, so back steps through the links followed from it.
                clearHistory = url.equals(originUrl) || url.equals(MainDetailLink.this.url);
                mMainDetailLinkProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The dialog appears only when the device is offline; an error while connected
                // just hides the bar.
                if (!EhAndroidUtils.isNetworkConnected(getActivity())) {
                    networkAlert = EhAndroidUtils.alertNetworkDialog(getActivity(), networkAlert);
                }
                if (mMainDetailLinkProgressBar.getVisibility() == View.VISIBLE) {
                    mMainDetailLinkProgressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                mMainDetailLinkProgressBar.setVisibility(View.INVISIBLE);

                // Clearing after the post page has finished leaves it as the only history entry,
                // so canGoBack is false there and back goes to the activity.
                if(clearHistory) {
                    clearHistory = false;
                    wvMainDetailLink.clearHistory();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // false lets the WebView handle the URL itself; true means this method has dealt
                // with it.
                boolean result = false;
                mMainDetailLinkProgressBar.setVisibility(View.VISIBLE);

                // With no "#Intent;" marker the URL is not intercepted. Otherwise the URI after
                // "intent:" (start index 7) is launched as a VIEW intent.
                if (url.startsWith(INTENT_PROTOCOL_START)) {
                    final int customUrlStartIndex = INTENT_PROTOCOL_START.length();
                    final int customUrlEndIndex = url.indexOf(INTENT_PROTOCOL_INTENT);
                    if (customUrlEndIndex < 0) {
                        result = false;
                    } else {
                        final String customUrl = url.substring(customUrlStartIndex, customUrlEndIndex);
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(customUrl));
                            getActivity().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // no app for the custom scheme: open its package in the Play Store
                            final int packageStartIndex = customUrlEndIndex + INTENT_PROTOCOL_INTENT.length();
                            // With no ";end;", the package text runs to the end of the URL.
                            final int packageEndIndex = url.indexOf(INTENT_PROTOCOL_END);

                            String packageName = url.substring(packageStartIndex,
                                    packageEndIndex < 0 ? url.length() : packageEndIndex);
                            // A standard intent URI names the package as package=<name> among its extras.
                            if (packageName.contains("package=")) {
                                // Adding 8 skips "package=" itself, and the split keeps the text
                                // up to the next ';'; for example, extras
                                // "scheme=app;package=com.demo" yield "com.demo".
                                packageName = packageName.substring(packageName.indexOf("package=") + 8).split(";")[0];
                            }
                            try {
                                getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_PLAY_STORE_PREFIX + packageName)));
                            } catch (ActivityNotFoundException storeMissing) {
                                // no store app either: the link is left alone
                                mMainDetailLinkProgressBar.setVisibility(View.INVISIBLE);
                            }
                        }
                        // Returns true after opening the target app, the store or neither, so the
                        // WebView does not load the URL.
                        result = true;
                    }
                } else if (url.startsWith(GOOGLE_PLAY_STORE_PREFIX)) {
                    // Store links are handed to the store app and never loaded in the WebView.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        getActivity().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no store app: the link is left alone
                        mMainDetailLinkProgressBar.setVisibility(View.INVISIBLE);
                    }
                    result = true;
                } else {
                    // Every other URL loads in this WebView, so ordinary links stay inside the
                    // fragment.
                    wvMainDetailLink.loadUrl(url);
                }
                return result;
            }
        });

        wvMainDetailLink.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Below 100 the bar shows the percentage; at 100 it is hidden.
                if (progress < 100) {
                    mMainDetailLinkProgressBar.setProgress(progress);
                } else {
                    mMainDetailLinkProgressBar.setVisibility(View.INVISIBLE);
                }
            }
        });

        WebSettings set = wvMainDetailLink.getSettings();
        set.setJavaScriptEnabled(true);
        set.setBuiltInZoomControls(false);
        set.setLoadWithOverviewMode(true);
        set.setUseWideViewPort(true);


        // The load comes after the clients and settings are installed, so the first page already
        // gets the progress bar, link interception and JavaScript.
        wvMainDetailLink.loadUrl(originUrl);

        wvMainDetailLink.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                boolean result = true;
                // Every non-press event is consumed here. On a press, back either steps through
                // history or asks MainDetail to handle it, and any other key returns false for
                // default handling.
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return result;
                }
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (wvMainDetailLink.canGoBack()) {
                            wvMainDetailLink.goBack();
                        } else {
                            ((MainDetail) getActivity()).commonBackPressed();
                        }
                        result = true;
                        break;

                    default:
                        result = false;
                        break;
                }
                return result;
            }
        });
        return mLinearAddView;
    }

    @OnClick({R.id.iv_main_detail_link_profile, R.id.btn_main_detail_smartview_bottom})
    void click(View v) {
        // Clicks within 1000 ms of the last accepted one are ignored without resetting the timer;
        // a second tap 400 ms later returns here, and one at 1200 ms goes through.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            // Only "main" posts build the provider dialog, and a profile tap on a provider post
            // does nothing. The dialog is kept so onStop can dismiss it.
            case R.id.iv_main_detail_link_profile:
                // Actionbar Profile Pic Click!
                if (mainOrProvider.equals("main")) {
                    ivMainDetailLinkProfile.setFocusable(false);

                    mProviderDialog = new ProviderDialog(getActivity(), pcp, ppp, uname, category, providerurl);
                }
                break;
            case R.id.btn_main_detail_smartview_bottom:
                // The button's own label records the mode. While it reads the simple-view label, a
                // tap loads the simplified url and switches the label to view-original, and the
                // other way round. Both loads start a post page, so onPageStarted clears history
                // again.
                if (btnMainDetailSmartviewBottom.getText().toString().equals("간단히 보기")) {
                    wvMainDetailLink.loadUrl(url);
                    btnMainDetailSmartviewBottom.setText("원본 보기");
                } else {
                    wvMainDetailLink.loadUrl(originUrl);
                    btnMainDetailSmartviewBottom.setText("간단히 보기");
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // WebView.onPause is looked up and called through reflection. Every listed exception
            // is caught and ignored, so pausing never throws from here.
            final Class<?> webViewClass = Class.forName("android.webkit.WebView");
            final Method onPause = webViewClass.getMethod("onPause", (Class<?>[]) null);
            onPause.invoke(wvMainDetailLink, (Object[]) null);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume checks connectivity again and shows the network dialog when the device is
        // offline.
        if (!EhAndroidUtils.isNetworkConnected(getActivity())) {
            networkAlert = EhAndroidUtils.alertNetworkDialog(getActivity(), networkAlert);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // At most one dialog is dismissed per stop: the provider dialog if it exists, otherwise
        // the network alert.
        if (!EhAndroidUtils.isEmpty(mProviderDialog)) {
            mProviderDialog.dismiss();
            mProviderDialog = null;
        } else if (!EhAndroidUtils.isEmpty(networkAlert)) {
            networkAlert.dismiss();
            networkAlert = null;
        }
    }
}
