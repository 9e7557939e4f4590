/*
 * Thin helpers over the Android package and window services: check whether a package is installed,
 * read the screen size, start another app's launcher activity, and hand a local APK file to the
 * system installer. Every method except isAppInstalled goes through the global MyApp.appInstance,
 * so it must be set before they are called. Nothing is cached between calls.
 */
package com.melnofen.android.uitls;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.FileProvider;

import com.melnofen.android.MyApp;

import java.io.File;

public class AppUtils {
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        if (packageName == null || packageName.isEmpty()) {
            return false;
        }
        // getPackageInfo throws NameNotFoundException for an unknown package, and the catch leaves
        // packageInfo null, so the result is false rather than an exception.
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed.
        }
        return packageInfo != null;
    }

    public static int getScreenHeight() {
        WindowManager windowManager = (WindowManager) MyApp.appInstance.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth() {
        WindowManager windowManager = (WindowManager) MyApp.appInstance.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static boolean launchApp(String packageName) {
        // The launch intent from the package manager already carries FLAG_ACTIVITY_NEW_TASK, which
        // lets it start from the application context. A null intent means the package has no
        // launchable activity, which gives false.
        Intent intent = MyApp.appInstance.getPackageManager().getLaunchIntentForPackage(packageName);

        if (intent == null) {
            return false;
        }
        MyApp.appInstance.startActivity(intent);
        return true;
    }

    /** Opens the system installer on a downloaded apk file; a missing file is ignored. */
    public static void install(String apkPath) {
        if (apkPath == null || !new File(apkPath).exists()) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(MyApp.appInstance, "com.melnofen.android.fileprovider", new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the application context starts the activity, and the read
        // grant lets the installer open the content URI from the FileProvider.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        MyApp.appInstance.startActivity(intent);
    }
}
