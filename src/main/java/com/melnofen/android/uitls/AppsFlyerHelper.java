/*
 * Starts AppsFlyer attribution for the application on a new background thread, so the caller
 * returns at once. The listener passed to init only writes to the debug log. Both success
 * callbacks log every attribute key and value, and both failure callbacks log the error message.
 */
package com.melnofen.android.uitls;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class AppsFlyerHelper {
    public static void initAppsFlyer(final Application application) {
        // Each call starts its own thread and runs init and start again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
                    @Override
                    public void onAppOpenAttribution(Map< String, String> conversionData) {
                        // Every entry is logged under the tag LOG_TAG as "attribute: key = value".
                        for (String attrName : conversionData.keySet()) {
                            Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
                        }
                    }
                    @Override
                    public void onAttributionFailure(String errorMessage) {
                        Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
                    }

                    @Override
                    public void onConversionDataSuccess(Map<String, Object> conversionData) {
                        for (String attrName : conversionData.keySet()) {
                            Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
                        }
                    }

                    @Override
                    public void onConversionDataFail(String errorMessage) {
                        Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
                    }
                };
                // init registers the listener and must come before start, which starts
                // reporting for this application.
                AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener, application);
                AppsFlyerLib.getInstance().start(application);
            }
        }).start();
    }
}
