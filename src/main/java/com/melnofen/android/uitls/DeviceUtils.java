/*
 * Reads device and app facts from android.os.Build, the display metrics and the PackageManager of
 * MyApp.appInstance. Each static method works on its own, and the lookups that can fail return a
 * fixed fallback instead of throwing.
 */
package com.melnofen.android.uitls;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.melnofen.android.MyApp;

public class DeviceUtils {

    /**
     * 获取设备厂商
     */
    public static String getDeviceModel(){
        // E.g. brand "X" and model "Y1" give "X_Y1".
        return Build.BRAND + "_" + Build.MODEL;
    }

    /**
     * 获取设备操作系统
     */
    public static String getOsName(){
        return "android_" + Build.VERSION.RELEASE;
    }

    /**
     * 获取app Label信息
     */
    public static String getAppLabel(String packageName) {
        PackageManager pm = MyApp.appInstance.getPackageManager();
        String label = "";
        try {
            // A package that is not installed leaves the label as an empty string.
            ApplicationInfo ai = pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            label = pm.getApplicationLabel(ai).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return label;
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = MyApp.appInstance.getResources().getDisplayMetrics();
        // Size in pixels, taken from the application's resources rather than from any one window.
        return dm.heightPixels;
    }

    public static int getScreenWidth() {
        DisplayMetrics dm = MyApp.appInstance.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
    /**
     * 同步获取app的VersionName
     *
     * @return 返回app的VersionName
     */
    public static String getAppVersionName() {
        PackageInfo pi = null;
        try {
            PackageManager pm = MyApp.appInstance.getPackageManager();
            pi = pm.getPackageInfo(MyApp.appInstance.getPackageName(), 0);
        } catch (Exception e) {
            CommonUtils.logError(e, 339);
        }
        // "1.0" is returned when the package info lookup throws.
        if (pi == null) {
            return "1.0";
        }
        return pi.versionName;
    }
}
