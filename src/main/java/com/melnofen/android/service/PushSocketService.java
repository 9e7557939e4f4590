package com.melnofen.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts the push socket (PushSocketManager) for as long as the app is bound to it.
 */
public class PushSocketService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return PushSocketManager.getInstance(getApplicationContext()).getBinder();
    }
}
