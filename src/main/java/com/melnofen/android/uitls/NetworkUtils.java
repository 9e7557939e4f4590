/*
 * Classifies the device's active connection as none, 2G, 3G, 4G, Wi-Fi or unknown, using
 * ConnectivityManager's active NetworkInfo and, for mobile links, the radio subtype.
 * isNetworkConnected reduces that result to a boolean by comparing it with NET_NO.
 */
package com.melnofen.android.uitls;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {
    public static boolean isNetworkConnected(Context context) {
        try {
            // Any exception while querying is logged with code 346, and the device is then
            // reported as connected, not offline.
            return getNetworkType(context) != NetworkType.NET_NO;
        } catch (Exception e) {
            CommonUtils.logError(e, 346);
            return true;
        }
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network that is still connecting counts as present. Only a missing or fully
        // disconnected network gives NET_NO.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
            return NetworkType.NET_NO;
        }

        int type = activeNetworkInfo.getType();
        if (type == ConnectivityManager.TYPE_MOBILE) {
            // Mobile subtypes map by generation: for example, NETWORK_TYPE_LTE gives NET_4G and
            // EDGE gives NET_2G. Any subtype not listed here falls through to NET_UNKNOWN.
            switch (activeNetworkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_CDMA /*4 */:
                case TelephonyManager.NETWORK_TYPE_1xRTT /*7 */:
                case TelephonyManager.NETWORK_TYPE_IDEN /*11 */:
                case TelephonyManager.NETWORK_TYPE_GPRS /*1 */:
                case TelephonyManager.NETWORK_TYPE_EDGE /*2 */:
                    return NetworkType.NET_2G;
                case TelephonyManager.NETWORK_TYPE_EVDO_0 /*5 */:
                case TelephonyManager.NETWORK_TYPE_EVDO_A /*6 */:
                case TelephonyManager.NETWORK_TYPE_UMTS /*3 */:
                case TelephonyManager.NETWORK_TYPE_HSDPA /*8 */:
                case TelephonyManager.NETWORK_TYPE_HSUPA /*9 */:
                case TelephonyManager.NETWORK_TYPE_HSPA /*10 */:
                case TelephonyManager.NETWORK_TYPE_EVDO_B /*12 */:
                case TelephonyManager.NETWORK_TYPE_EHRPD /*14 */:
                case TelephonyManager.NETWORK_TYPE_HSPAP /*15 */:
                    return NetworkType.NET_3G;
                case TelephonyManager.NETWORK_TYPE_LTE /*13 */:
                    return NetworkType.NET_4G;
                default:
                    return NetworkType.NET_UNKNOWN;
            }
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NET_WIFI;
        } else {
            return NetworkType.NET_UNKNOWN;
        }
    }

    public enum NetworkType {
        NET_NO,
        NET_2G,
        NET_3G,
        NET_4G,
        NET_WIFI,
        NET_UNKNOWN
    }
}
