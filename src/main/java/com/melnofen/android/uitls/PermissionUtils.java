package com.melnofen.android.uitls;

import android.annotation.SuppressLint;
import android.app.Activity;

import a.g.a.a_2;
import a.g.a.b_2;
import b.a.t.e_2;

public class PermissionUtils {

    @SuppressLint("CheckResult")
    public static void requestPermissions(Activity activity, String[] strArr, final int i, final PermissionCallback permissionCallback) {
        b_2 rxPermissions = new b_2(activity);
        // With a null or empty array nothing is requested and the callback is never called.
        if (strArr != null && strArr.length != 0) {
            rxPermissions.l(strArr).I(new e_2<a_2>() {
                @Override
                public void accept(a_2 permission) {
                    // The request code i is passed back unchanged so callers can tell requests
                    // apart; with a null callback the results are dropped.
                    PermissionCallback cb = permissionCallback;
                    if (cb != null) {
                        // 1 granted, 2 denied with rationale, 3 denied permanently
                        int resultCode = permission.b ? 1 : permission.c ? 2 : 3;
                        cb.onPermissionResult(i, resultCode, permission.a);
                    }
                }
            });
        }
    }
    public interface PermissionCallback {
        void onPermissionResult(int i, int i2, String str);
    }
}
