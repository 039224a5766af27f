package com.like.superlike;

import android.os.Bundle;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView, restoring nothing from a null state as a device's WebView does. */
@Implements(WebView.class)
public class ShadowDeviceWebView extends ShadowWebView {
    @Override
    @Implementation
    protected WebBackForwardList restoreState(Bundle inState) {
        return inState == null ? null : super.restoreState(inState);
    }
}
