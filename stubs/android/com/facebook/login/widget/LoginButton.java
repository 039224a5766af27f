// Stand-in for the Facebook SDK's login button (sign-in service, not served here): a plain Button.
// A click signs in with the token named by the system property facebook.stub.token and answers the
// registered callback; with no such property the sign-in is cancelled.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button {
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback == null) return;
                String token = System.getProperty("facebook.stub.token");
                if (token == null || token.isEmpty()) {
                    callback.onCancel();
                } else {
                    AccessToken.setCurrentAccessToken(new AccessToken(token));
                    callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
                }
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }
}
