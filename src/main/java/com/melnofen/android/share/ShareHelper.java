package com.melnofen.android.share;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.melnofen.android.MyApp;
import com.melnofen.android.api.ApiConfig;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.facebook.share.widget.ShareDialog;

import java.io.File;

public class ShareHelper {

    /**
     * Get the uri for a file according to the sdk version.
     * @param filePath The path of file on local device.
     * @return A uri for the given file.
     */
    public static Uri getFileUri(String filePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(MyApp.appInstance, "com.melnofen.android.fileprovider",
                    new File(filePath));
        } else {
            return Uri.fromFile(new File(filePath));
        }
    }

    public static String buildBookingUrl(String bookingCode) {
        // The code is substituted for %s, so "AB12" gives webHostUrl + "?bookingCode=AB12"; a null
        // code is formatted as the text "null".
        return String.format(ApiConfig.webHostUrl + "?bookingCode=%s", bookingCode);
    }

    /**
     * Check if telegram has been installed on this device.
     * @return true if telegram has been installed, otherwise return false.
     */
    public static boolean isTelegramInstalled() {
        // Stays false when the package lookup throws, so an absent or hidden package reads as not
        // installed.
        boolean telegramInstalled = false;
        PackageManager pm = MyApp.appInstance.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo("org.telegram.messenger", PackageManager.GET_GIDS);
            if (packageInfo != null) {
                telegramInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is the normal result when the app is absent; it is logged, not
            // rethrown.
            CommonUtils.logError(e, 91);
        }
        return telegramInstalled;
    }

    /**
     * Check if twitter has been installed on this device.
     * @return true if twitter has been installed, otherwise return false.
     */
    public static boolean isTwitterInstalled() {
        boolean twitterInstalled = false;
        PackageManager pm = MyApp.appInstance.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.twitter.android", PackageManager.GET_GIDS);
            if (packageInfo != null) {
                twitterInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            CommonUtils.logError(e, 90);
        }
        return twitterInstalled;
    }

    /**
     * Check if whatsapp has been installed on this device.
     * @return true if whatsapp has been installed, otherwise return false.
     */
    public static boolean isWhatsAppInstalled() {
        boolean whatsAppInstalled = false;
        PackageManager pm = MyApp.appInstance.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo("com.whatsapp", PackageManager.GET_GIDS);
            if (packageInfo != null) {
                whatsAppInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            CommonUtils.logError(e, 89);
        }
        return whatsAppInstalled;
    }

    /**
     * Share to facebook by given content and file path. When filePath is null, then the file won't send.
     * @param content content shared on Facebook
     * @param filePath path of a file will be shared on Facebook
     */
    public static void shareToFacebook(String content, String filePath, ShareDialog shareDialog) {
        // All four share methods follow the same steps; only the package name, the image type and
        // the toast text differ.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Limits resolution to this one package, so no chooser is shown and a missing app ends in
        // ActivityNotFoundException.
        shareIntent.setPackage("com.facebook.katana");

        if (!TextUtils.isEmpty(content)) {
            shareIntent.setType("text/plain");shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        }
        if (!TextUtils.isEmpty(filePath)) {
            shareIntent.setType("image/*"); //image
            shareIntent.putExtra(Intent.EXTRA_STREAM, getFileUri(filePath));
        }
        // Required because the activity is started from the application context rather than an
        // Activity.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            MyApp.appInstance.startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {
            ToastUtil.showMessage("Facebook have not been installed.");
        }
    }

    /**
     * Share to telegram by given content and file path. When filePath is null, then the file won't send.
     * @param content content shared on telegram
     * @param filePath path of a file will be shared on telegram
     */
    public static void shareToTelegram(String content, String filePath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage("org.telegram.messenger");

        if (!TextUtils.isEmpty(content)) { shareIntent.setType("text/plain");shareIntent.putExtra(Intent.EXTRA_TEXT, content); }
        if (!TextUtils.isEmpty(filePath)) {
            shareIntent.setType("image/*"); //image
            shareIntent.putExtra(Intent.EXTRA_STREAM, getFileUri(filePath));
        }
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            MyApp.appInstance.startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {
            ToastUtil.showMessage("Telegram have not been installed.");
        }
    }

    /**
     * Share to twitter by given content and file path. When filePath is null, then the file won't send.
     * @param content content shared on twitter
     * @param filePath path of a file will be shared on twitter
     */
    public static void shareToTwitter(String content, String filePath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage("com.twitter.android");

        if (!TextUtils.isEmpty(content)) { shareIntent.setType("text/plain");shareIntent.putExtra(Intent.EXTRA_TEXT, content); }
        if (!TextUtils.isEmpty(filePath)) {
            shareIntent.setType("image/*"); //image
            shareIntent.putExtra(Intent.EXTRA_STREAM, getFileUri(filePath));
        }
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            MyApp.appInstance.startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {
            ToastUtil.showMessage("Twitter have not been installed.");
        }
    }

    /**
     * Share to whatsapp by given content and file path. When filePath is null, then the file won't send.
     * @param content content shared on whatsapp
     * @param filePath path of a file will be shared on whatsapp
     */
    public static void shareToWhatsApp(String content, String filePath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setPackage("com.whatsapp");

        if (!TextUtils.isEmpty(content)) {shareIntent.setType("text/plain");shareIntent.putExtra(Intent.EXTRA_TEXT, content);}
        if (!TextUtils.isEmpty(filePath)) {
            shareIntent.setType("image/jpeg"); //image
            shareIntent.putExtra(Intent.EXTRA_STREAM, getFileUri(filePath));
        }
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            MyApp.appInstance.startActivity(shareIntent);
        } catch (ActivityNotFoundException ex) {
            ToastUtil.showMessage("Whatsapp have not been installed.");
        }
    }

}
