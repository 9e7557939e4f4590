package com.melnofen.android.provider;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.melnofen.android.MyApp;
import com.melnofen.android.model.AppConfig2;
import com.melnofen.android.uitls.CountryManager;

import java.util.List;

/**
 * 查找其他已登录的关联应用，并读取其 token 和 secretKey
 */

public class AppTokenLookup {

    public static AppConfig2.AppPackage findAuthorizedApp() {
        AppConfig2.AppPackage appPackage = null;
        try {
            List<AppConfig2.AppPackage> appPackageVOList = CountryManager.getCountryConfig().getAppPackageVOList();
            for (AppConfig2.AppPackage app : appPackageVOList) {
                if (MyApp.appInstance.getPackageName().equals(app.packageName)) {
                    continue;
                }
                String[] result = AppTokenLookup.queryTokenAndSecret(app.uri);
                if (result != null && !TextUtils.isEmpty(result[0]) && !TextUtils.isEmpty(result[1])) {
                    appPackage = app;
                    try {
                        appPackage.token = result[0];
                        appPackage.secretKey = result[1];
                    }catch (Exception e){}
                    break;
                }
            }
        } catch (Exception e) {
        }
        return appPackage;
    }

    private static String[] queryTokenAndSecret(String uri) {
        Uri authorizedAppUri = Uri.parse(uri);
        ContentResolver cr = MyApp.appInstance.getContentResolver();
        Cursor cursor = cr.query(authorizedAppUri, new String[]{"token", "secretKey"}, null, null, null);
        if (cursor != null && cursor.getCount() == 1) {
            try {
                cursor.moveToFirst();
                return new String[]{cursor.getString(0), cursor.getString(1)};
            }catch (Exception e){}
        }
        return null;
    }

}
