/*
 * Fetches the Firebase instance-ID token asynchronously, saves it to preferences with a first-seen
 * time, and uploads it through MelnofenApi. The upload uses a handler that ignores its messages.
 * MyFirebaseMessagingService reuses reportToken for refreshed tokens and reads the push-enable
 * flag kept here. The flag defaults to on and gates only message display, not token reporting.
 */
package com.melnofen.android.firebase;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.uitls.PrefsUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class FirebaseTokenManager {
    /**
     * The nested class is initialized on the first getInstance call, so the JVM builds the single
     * instance lazily and without explicit locking.
     */
    private static class InstanceHolder {
        private static final FirebaseTokenManager instance = new FirebaseTokenManager();
    }

    private FirebaseTokenManager() {

    }

    /**
     * Created with no Looper argument, so it binds to the thread that first calls getInstance;
     * that thread must have a Looper or construction throws.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public static final FirebaseTokenManager getInstance() {
        return InstanceHolder.instance;
    }

    public void fetchTokenAndReport() {
        Log.e("Firebase", "entryed getTokenAndReport");
        if(FirebaseInstanceId.getInstance() == null) {
            Log.e("Firebase", "FirebaseInstanceId.getInstance() is null");
        }
        // The call returns at once and the result arrives later in onComplete, so the end log
        // normally prints before it.
        FirebaseInstanceId.getInstance().
                getInstanceId()
                .addOnCompleteListener(
                        new OnCompleteListener<InstanceIdResult>() {
                            @Override
                            public void onComplete(@NonNull Task<InstanceIdResult> task) {
                                Log.e("Firebase", "getTokenAndReport onComplete");
                                // On failure nothing is stored or reported; the error is only
                                // logged.
                                if (!task.isSuccessful()) {
                                    Log.w("FirebaseInstanceId", "getInstanceId failed", task.getException());
                                    return;
                                }
                                String token = task.getResult().getToken();
                                PrefsUtil.putString("fireBaseToken", token);
                                long lastTime = PrefsUtil.getLong2("fileBaseTokenTime", 0);
                                // Written only while no time is stored (0 or less), so it keeps
                                // when the first token was seen, not the latest refresh.
                                if(lastTime <= 0) {
                                    PrefsUtil.putLong("fileBaseTokenTime", System.currentTimeMillis());
                                }

                                reportToken(token);
                            }
                        }
                );
        Log.e("Firebase", "end getTokenAndReport");
    }

    public boolean isFcmEnabled() {
        return PrefsUtil.getBoolean2("sp_firebase_fcm_enable", true);
    }

    public void reportToken(String token) {
        MelnofenApi.uploadFirebaseToken(token, handler, "ApiHandleReportToken");
    }

    public void setFcmEnabled(boolean fcmEnabled) {
        PrefsUtil.putBoolean("sp_firebase_fcm_enable", fcmEnabled);
    }
}
