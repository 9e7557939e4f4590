package com.melnofen.android.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnofen.android.model.AppConfig2;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.SignatureHelper;

import java.util.List;

/**
 * <检验 登录信息的 ContentProvider>
 *
 */
public class LoginInfoProvider extends ContentProvider {

    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.melnofen.android.LoginInfoProvider", "/user", 1);
    }

    private boolean isCallerVerified(){
        List<AppConfig2.AppPackage> appPackageVOList = CountryManager.getCountryConfig().getAppPackageVOList();
        String realCallerPkgName;
        PackageManager pm = getContext().getPackageManager();
        int callerUID = Binder.getCallingUid();
        String[] packages = pm.getPackagesForUid(callerUID);
        if (packages != null && packages.length > 0) {
            realCallerPkgName = packages[0];
        }else {
            realCallerPkgName = null;
        }

        if (TextUtils.isEmpty(realCallerPkgName)){
            return false;
        }
        int pkgIndex = -1;
        String sign = "";
        for (int i = 0; i < appPackageVOList.size(); i++) {
            String packageName = appPackageVOList.get(i).packageName;
            if (realCallerPkgName.equals(packageName)){
                sign = appPackageVOList.get(i).sign.toUpperCase();
                pkgIndex = i;
            }
        }

        if (pkgIndex == -1){
            return false;
        }
        if (!sign.equals(SignatureHelper.getSignatureMd5(realCallerPkgName))){
            return false;
        }
        return true;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        int matchType = uriMatcher.match(uri);
        switch (matchType) {
            case 1:
                return "vnd.android.cursor.item/vnd.loginprovider.user";
            default:
                throw new IllegalArgumentException("UnKnown URI" + uri);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        if (!isCallerVerified()){
            return null;
        }
        int matchType = uriMatcher.match(uri);
        LoginInfoCursor cursor = new LoginInfoCursor();
        switch (matchType) {
            case 1:
                cursor.load();
                break;
        }
        return cursor;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
