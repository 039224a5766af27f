/*
 * Connects the splash layout's logo image, Facebook login button and guest text to the target's
 * fields through ButterKnife's finder. findRequiredView requires each view id to exist in the
 * source layout, and castView casts each found view to its field's type. unbind sets all three
 * fields back to null so the target stops referring to the views.
 */
package com.like.superlike;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.login.widget.LoginButton;

public class Splash$$ViewBinder<T extends Splash> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_splash_logo, "field 'ivSplashLogo'");
    target.ivSplashLogo = finder.castView(view, R.id.iv_splash_logo, "field 'ivSplashLogo'");
    view = finder.findRequiredView(source, R.id.btn_splash_fb_login, "field 'btnSplashFblogin'");
    target.btnSplashFblogin = finder.castView(view, R.id.btn_splash_fb_login, "field 'btnSplashFblogin'");
    view = finder.findRequiredView(source, R.id.tv_splash_guest_login, "field 'tvSplashGuestLogin'");
    target.tvSplashGuestLogin = finder.castView(view, R.id.tv_splash_guest_login, "field 'tvSplashGuestLogin'");
  }

  @Override public void unbind(T target) {
    target.ivSplashLogo = null;
    target.btnSplashFblogin = null;
    target.tvSplashGuestLogin = null;
  }
}
