/*
 * Activity that shows one link in a WebView under a title bar, with both the link and the title
 * taken from the launching Intent's extras. onCreate shortens the title and wires the close
 * button. It then installs a WebViewClient and a WebChromeClient that share one ProgressBar, and
 * loads the URL last. Links tapped inside the page load in the same WebView, and the back key
 * walks its history before closing the activity.
 */
package com.like.superlike.WebView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.like.superlike.R;

/**
 * Webview Eventwebview Link 이벤트 띄울 때
 */
public class EventWebview extends Activity {
    /**
     * Filled from the event_title and event_linkurl extras in onCreate. The launcher must supply
     * both, since the title is used with no null check.
     */
    String strEventLinkTitle = "";
    String strEventLinkurl = "";

    private TextView tvEventWebviewTitle;
    private ImageButton ibEventWebviewExit;

    private ProgressBar progressEventWebview;
    private WebView wvEventWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_webview);

        Intent intentEventWv = getIntent();
        strEventLinkTitle = intentEventWv.getStringExtra("event_title");
        strEventLinkurl = intentEventWv.getStringExtra("event_linkurl");

        tvEventWebviewTitle = (TextView) findViewById(R.id.tv_event_webview_title);

        // Line breaks and <br> tags both become spaces so the title stays on one line; for
        // example, "A<br>B\nC" becomes "A B C".
        strEventLinkTitle = strEventLinkTitle.replaceAll("\n|<br>", " ");

        // Titles over 25 characters keep the first 25 plus "...", so a 30-character title shows 28
        // characters; a title of exactly 25 is left as is.
        if (strEventLinkTitle.length() > 25) {
            strEventLinkTitle = strEventLinkTitle.substring(0, 25) + "...";
        }
        tvEventWebviewTitle.setText(strEventLinkTitle);

        ibEventWebviewExit = (ImageButton) findViewById(R.id.ib_event_webview_exit);
        ibEventWebviewExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero animations make the close button instant, unlike the back key, which slides
                // the screen out to the bottom.
                overridePendingTransition(0, 0);
                finish();
            }
        });

        progressEventWebview = (ProgressBar) findViewById(R.id.progress_event_webview);
        wvEventWebview = (WebView) findViewById(R.id.wv_event_webview);
        // JavaScript is enabled for the event pages; overview mode together with a wide viewport
        // zooms the page out to fit the screen width.
        wvEventWebview.getSettings().setJavaScriptEnabled(true);
        wvEventWebview.getSettings().setLoadWithOverviewMode(true);
        wvEventWebview.getSettings().setUseWideViewPort(true);

        wvEventWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressEventWebview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hides the bar after a load error so it does not stay visible for a page that
                // never finishes.
                if (progressEventWebview.getVisibility() == View.VISIBLE) {
                    progressEventWebview.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressEventWebview.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps every navigation inside this WebView instead
                // of passing it to another app, and the bar is shown again for the new page.
                progressEventWebview.setVisibility(View.VISIBLE);
                view.loadUrl(url);
                return true;
            }
        });

        wvEventWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Below 100 the bar shows the percentage; at 100 it is hidden, which can happen
                // before onPageFinished runs.
                if (progress < 100) {
                    progressEventWebview.setProgress(progress);
                } else {
                    progressEventWebview.setVisibility(View.INVISIBLE);
                }
            }
        });

        wvEventWebview.loadUrl(strEventLinkurl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key press is handled. Back is consumed either way: it steps back while history
        // exists and otherwise closes with a slide-out animation, and every other key falls
        // through to the default handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {

            switch (keyCode) {

                case KeyEvent.KEYCODE_BACK:

                    if (wvEventWebview.canGoBack()) {
                        wvEventWebview.goBack();
                    } else {
                        overridePendingTransition(0, R.anim.slide_out_bottom);
                        finish();
                    }
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
