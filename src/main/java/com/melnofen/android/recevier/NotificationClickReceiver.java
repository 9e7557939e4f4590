package com.melnofen.android.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnofen.android.uitls.AppUtils;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String appPath = intent.getStringExtra("app_path");
        AppUtils.install(appPath);
    }
}
