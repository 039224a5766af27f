/*
 * Reuses EventWebview for a provider's page: it rewrites the launching Intent before the parent's
 * onCreate runs, then reveals the profile picture view and loads the provider's picture into it.
 */
package com.like.superlike.WebView;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.like.superlike.R;

/**
 * A provider's own page, shown like an event page under the provider's name and picture.
 */
public class ProviderWebview extends EventWebview {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be in place before super.onCreate; the tests then see the provider's
        // name as the title and its URL loaded in the page.
        Intent intentProviderWv = getIntent();
        intentProviderWv.putExtra("event_title", intentProviderWv.getStringExtra("uname"));
        intentProviderWv.putExtra("event_linkurl", intentProviderWv.getStringExtra("providerurl"));
        super.onCreate(savedInstanceState);

        ImageView ivProviderWebviewProfile = (ImageView) findViewById(R.id.iv_provider_webview_profile);
        ivProviderWebviewProfile.setVisibility(View.VISIBLE);
        Glide.with(this).load(intentProviderWv.getStringExtra("ppp")).fitCenter().into(ivProviderWebviewProfile);
    }
}
