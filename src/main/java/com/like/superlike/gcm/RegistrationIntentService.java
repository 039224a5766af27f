package com.like.superlike.gcm;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.like.superlike.R;

import java.io.IOException;

/**
 * This service obtains a GCM registration token and stores it in local shared preferences.
 * GCM 등록 아이디 토큰을 얻어 로컬에 저장하는 서비스
 */
public class RegistrationIntentService extends IntentService {

    /**
     * TAG is both the worker thread name and the lock object in onHandleIntent().
     */
    private static final String TAG = "RegIntentService";
    private SharedPreferences prefGCMId;
    private SharedPreferences.Editor prefEditorGCMId;

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    @SuppressLint("LongLogTag")
    protected void onHandleIntent(Intent intent) {

        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // Holding the lock on the TAG constant makes fetching and storing the token run one
            // caller at a time.
            synchronized (TAG) {
                //토큰을 발급받기 위해 구문
                String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
                Log.i(TAG, "GCM Registration Token: " + token);

                // 토큰을 로컬에 저장하는 메소드 실행
                sendRegistrationToServer(token);

            }

        } catch (IOException e) {
            // On failure nothing is written, so any previously stored token stays.
            e.printStackTrace();
        }
    }

    /**
     * Stores the registration token in local shared preferences.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // 로컬 Shared Preferences에 토큰을 저장

        prefGCMId = getSharedPreferences("Superlike_Gcm_Id", MODE_PRIVATE);
        // Stored under "token" in the private "Superlike_Gcm_Id" file. commit() writes
        // synchronously, acceptable on this worker thread.
        prefEditorGCMId = prefGCMId.edit();
        prefEditorGCMId.putString("token", token);
        prefEditorGCMId.commit();

    }


}
