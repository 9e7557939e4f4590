/*
 * Application stub whose attachBaseContext installs multidex and then configures and starts the
 * Sophix patch manager, with the SophixEntry annotation naming MyApp as the real application. Each
 * patch load result is passed to the optional static statusCallback and recorded in
 * handledPatchVersion.
 */
package com.melnofen.android;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.multidex.MultiDex;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

public class SophixStubApplication extends SophixApplication {
    private final String logTag = "SophixStubApplication";
    private void initSophix() {
        String appVersion = "0.0.0.0";
        try {
            appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName
                    +"." + this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        final SophixManager instance = SophixManager.getInstance();
        instance.setContext(this)
                .setAppVersion(appVersion)
                .setSecretMetaData(null, null, null)
                .setEnableDebug((this.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
                .setEnableFullLog()
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        // Every load result is formatted and forwarded whatever its code; only
                        // codes 1 and 12 are logged as well.
                        final String sInfo ="Mode:" + mode + " Code:" + code + " Info:" + info + " HandlePatchVersion:" + handlePatchVersion;
                        if(statusCallback != null) statusCallback.onStatus(sInfo);

                        handledPatchVersion = handlePatchVersion;
                        if (code == 1) {
                            Log.i(logTag, "sophix load patch success!");
                        } else if (code == 12) {
                            Log.i(logTag, "sophix preload patch success. restart app to make effect.");
                        }
                    }
                }).initialize();
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before initSophix so classes outside the primary dex can be loaded during patch
        // setup.
        MultiDex.install(this);
        initSophix();
    }

    public interface PatchStatusCallback {
        void onStatus(String status);
    }

    @Keep
    @SophixEntry(MyApp.class)
    static class RealApplicationStub {
    }

    public static PatchStatusCallback statusCallback;
    /**
     * Stays -1 until the first onLoad call stores the patch version it reports.
     */
    public static int handledPatchVersion = -1;
}
