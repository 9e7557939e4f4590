package com.melnofen.android.uitls;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * The device's id: its ANDROID_ID, or, where the system gives none, a random id made once and kept in
 * preferences.
 */
public class DeviceIdUtils {
    private static DeviceIdUtils instance;
    private final Context context;

    private DeviceIdUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceIdUtils getInstance(Context context) {
        if (instance == null) instance = new DeviceIdUtils(context);
        return instance;
    }

    public String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!CommonUtils.isNullOrEmpty(id)) return id;
        id = PrefsUtil.getString2("sp_device_id", "");
        if (CommonUtils.isNullOrEmpty(id)) {
            id = UUID.randomUUID().toString();
            PrefsUtil.putString("sp_device_id", id);
        }
        return id;
    }
}
