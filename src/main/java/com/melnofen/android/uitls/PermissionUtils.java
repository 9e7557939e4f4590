/*
 * Requests runtime permissions through RxPermissions and reports the outcome for each permission
 * separately to a callback, as a numeric result code.
 */
package com.melnofen.android.uitls;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.functions.Consumer;

public class PermissionUtils {

    /**
     * The lint check is suppressed because the Disposable returned by subscribe is discarded, so
     * this code never cancels the subscription.
     */
    @SuppressLint("CheckResult")
    public static void requestPermissions(Activity activity, String[] permissions, final int requestCode, final PermissionCallback permissionCallback) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        // A null or empty permission array makes no request, and the callback is never invoked.
        if (permissions != null && permissions.length != 0) {
            // requestEach emits one Permission per requested name, so the callback runs once for
            // each permission rather than once for the whole batch.
            rxPermissions.requestEach(permissions).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) {
                    // The request code is passed back unchanged so callers can tell requests
                    // apart; with a null callback the results are dropped.
                    if (permissionCallback != null) {
                        // 1 granted, 2 denied with rationale, 3 denied permanently
                        int resultCode = permission.granted ? 1 : permission.shouldShowRequestPermissionRationale ? 2 : 3;
                        permissionCallback.onPermissionResult(requestCode, resultCode, permission.name);
                    }
                }
            });
        }
    }
    public interface PermissionCallback {
        void onPermissionResult(int requestCode, int resultCode, String permission);
    }
}
