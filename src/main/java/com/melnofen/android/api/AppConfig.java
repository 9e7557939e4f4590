/*
 * Holds app-wide static settings: the current user and settings objects, mobile-number digit rules
 * read from CountryManager when the class loads, fixed service contact strings and the last
 * update-dialog time kept in preferences.
 */
package com.melnofen.android.api;

import com.melnofen.android.model.ActivityItem;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.PrefsUtil;

public class AppConfig {

    public static ActivityItem currentUser;
    public static ActivityItem currentSettings;


    public static int registerMobileDigits = CountryManager.getRegisterMobileDigits();
    public static int registerMobileBeginDigits = CountryManager.getRegisterMobileBeginDigits();

    public static String firstEnterKey = "sp_first_enter_app";

    /**
     * Falls back to 0 when no time has been saved yet.
     */
    public static long getUpdateDialogTime() {
        return PrefsUtil.getLong2("sp_main_show_update_dialog_time", 0);
    }

    public static void setUpdateDialogTime(Long dialogTime) {
       PrefsUtil.putLong("sp_main_show_update_dialog_time", dialogTime);
    }

    public static String serviceCode = "*000*00#";
    public static String serviceNumber = "0700000000";

    public static final long TRILLION = (long) Math.pow(10, 12);

}
