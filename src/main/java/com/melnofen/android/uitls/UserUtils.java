/*
 * Manages the signed-in user and regional settings, held in preferences through PrefsUtil. The
 * user record is stored as JSON under userInfo and parsed again on every read, so isLogin,
 * getToken and getCountry all depend on it. getCountry drives the phone code and the per-country
 * lookups of the guest token and key. login and logout change the stored session and then notify
 * the push socket, Firebase token reporting or the event bus.
 */
package com.melnofen.android.uitls;

import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.melnofen.android.MyApp;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.firebase.FirebaseTokenManager;
import com.melnofen.android.service.PushSocketManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import com.alibaba.fastjson.JSON;

import com.melnofen.android.R;

public class UserUtils {
    private static String cachedAdId;

    public static void clearLoginInfo() {
        PrefsUtil.removeKey("userInfo");
        PrefsUtil.putString("RegisterMobile", "");
    }

    public static String getAdvertisingId() {
        // The Play services call may block. Any failure is logged, and cachedAdId keeps the last
        // id obtained, so a failed lookup returns the previous id or an empty string.
        if (isGooglePlayAvailable()) {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(MyApp.appInstance);
                if (info != null) {
                    cachedAdId = info.getId();
                }
            } catch (Exception e) {
                CommonUtils.logError(e, 208);
            }
        }
        return CommonUtils.isNullOrEmpty(cachedAdId) ? "" : cachedAdId;
    }

    public static String getPhoneCode() {
        // Only country "ug" gives "256"; every other country code gives "254".
        return getCountry().equals("ug") ? "256" : "254";
    }

    public static String getAreaInfo() {
        return PrefsUtil.getString2("area_info", CommonUtils.getDefaultChannel());
    }

    public static String getCountry() {
        // Resolution order: a specific app_name forces "ug"; otherwise a logged-in user's country,
        // defaulting to "ke" when blank; then a stored area_info, also "ke" when blank; finally
        // the default channel.
        if (MyApp.appInstance.getResources().getString(R.string.app_name).equals("Northwind")) {
            return "ug";
        }
        if (isLogin() && UserUtils.getUserInfo() != null) {
            return !CommonUtils.isNullOrEmpty(UserUtils.getUserInfo().country) ? UserUtils.getUserInfo().country : "ke";
        }
        if (PrefsUtil.hasKey("area_info")) {
            if (!CommonUtils.isNullOrEmpty(getAreaInfo())) {
                return getAreaInfo();
            }
            return "ke";
        }
        return CommonUtils.getDefaultChannel();
    }

    public static String getCurrencyCode() {
        // Returns null when the currency unit matches none of the four codes. The comparisons
        // ignore case.
        String code = null;
        if (CountryManager.getCurrencyUnit().equalsIgnoreCase("ghs")) {
            code = "GHS";
        }
        if (CountryManager.getCurrencyUnit().equalsIgnoreCase("ksh")) {
            code = "KSH";
        }
        if (CountryManager.getCurrencyUnit().equalsIgnoreCase("ush")) {
            code = "USH";
        }
        if (CountryManager.getCurrencyUnit().equalsIgnoreCase("ngn")) {
            code = "NGN";
        }
        return code;
    }


    public static String getSecretKey() {
        return PrefsUtil.getString2("sp_secret_key", "");
    }

    public static String getToken() {
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            return userInfo.token;
        }
        return "";
    }

    public static String getTouristsSecretKey() {
        // The key is suffixed with the current country, so each country keeps its own guest key.
        // The value is URI-encoded for use in requests.
        String secretKey = PrefsUtil.getString2("touristsSecretKey" + getCountry(), null);
        if (!CommonUtils.isNullOrEmpty(secretKey)) {
            return Uri.encode(secretKey);
        }
        return "";
    }

    public static String getTouristsToken() {
        String token = PrefsUtil.getString2("touristsToken" + getCountry(), null);
        if (!CommonUtils.isNullOrEmpty(token)) {
            return Uri.encode(token);
        }
        return "";
    }

    public static UserInfo getUserInfo() {
        String json = PrefsUtil.getString2("userInfo", "");
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, UserInfo.class);
    }

    public static boolean isLogin() {
        return getUserInfo() != null;
    }

    public static void logout() {
        clearLoginInfo();
        PrefsUtil.removeKey("sp_secret_key");
        Message message = new Message();
        // Subscribers see the logout as a Message whose what field is 2, posted only after the
        // stored session and secret key are cleared.
        message.what = 2;
        EventBusHelper.sendEvent(message);
    }

    public static void setAreaInfo(String areaInfo) {
        PrefsUtil.putString("area_info", areaInfo);
    }

    public static void setSecretKey(String secretKey) {
        PrefsUtil.putString("sp_secret_key", secretKey);
    }

    public static void login(String userInfo) {
        PrefsUtil.putString("userInfo", userInfo);
        // The user JSON is saved first because getToken reads the token back from that stored
        // record before it is sent to the push socket.
        PushSocketManager.getInstance().sendRequest("user_login", UserUtils.getToken());

        FirebaseTokenManager.getInstance().fetchTokenAndReport();
    }

    private static boolean isGooglePlayAvailable() {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(MyApp.appInstance);
        return status == ConnectionResult.SUCCESS;
    }
}
