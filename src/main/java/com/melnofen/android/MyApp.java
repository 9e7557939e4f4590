/*
 * Application class that sets up Firebase, attribution and payment SDKs at startup and saves the
 * advertising id from a background thread. In the main process only, it also loads saved bets,
 * registers the push broadcast receiver and binds the push socket service. Lifecycle callbacks
 * track the last resumed activity, which hosts views passed to addOverlay and removeOverlay.
 * getInstance returns null until onCreate has stored the instance.
 */
package com.melnofen.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.multidex.MultiDexApplication;

import com.melnofen.android.bet.BetSlipManager;
import com.melnofen.android.firebase.FirebaseTokenManager;
import com.melnofen.android.notification.NotificationHelper;
import com.melnofen.android.recevier.WebSocketReceiver;
import com.melnofen.android.service.PushSocketManager;
import com.melnofen.android.uitls.AppsFlyerHelper;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.PrefsUtil;
import com.melnofen.android.uitls.ProcessUtils;
import com.melnofen.android.uitls.UserUtils;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MyApp extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {

    private final String liveKey = "<PAYSTACK_LIVE_PUBLIC_KEY>";//live key
    private final String testKey = "<PAYSTACK_TEST_PUBLIC_KEY>";//test key

    public static Application appInstance;
    /**
     * Only onActivityResumed writes this, so it keeps the last resumed activity even after that
     * activity pauses or is destroyed; the overlay methods check isFinishing before using it.
     */
    private Activity currentActivity;
    /**
     * Uses reflection to set the mHiddenApiWarningShown flag of the current ActivityThread to
     * true, so the platform treats that warning as already shown. Each step has its own try block,
     * and a failure only prints a stack trace, so startup carries on.
     */
    private void bypassHiddenApiWarning() {
        try {
            Class.forName("android.content.pm.PackageParser$Package")
                    .getDeclaredConstructor(new Class[]{String.class})
                    .setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field[] fields = clazz.getDeclaredFields();
            boolean containsMHiddenApiWarningShown = false;
            // The scan matches the name by substring, but the lookup below needs the exact name;
            // if that lookup throws, the catch absorbs it.
            for (Field field : fields) {
                if (field.getName().contains("mHiddenApiWarningShown")) {
                    containsMHiddenApiWarningShown = true;
                }
            }if (containsMHiddenApiWarningShown){
                Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public static MyApp getInstance() {
        return (MyApp) appInstance;
    }

    /**
     * Does nothing unless the view is a direct child of the current activity's decor view; a view
     * added while another activity was current gives -1 and stays where it is.
     */
    public void removeOverlay(View view) {
        if (currentActivity != null && !currentActivity.isFinishing()) {
            ViewGroup root = (ViewGroup) currentActivity.getWindow().getDecorView();
            if (root.indexOfChild(view) != -1) {
                root.removeView(view);
            }
        }
    }

    /**
     * Attaches the view straight to the window's decor view, above the activity's content; nothing
     * happens before any activity has resumed or while the current one is finishing.
     */
    public void addOverlay(View view) {
        if (currentActivity != null && !currentActivity.isFinishing()) {
            ViewGroup root = (ViewGroup) currentActivity.getWindow().getDecorView();
            root.addView(view);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override
    public void onActivityStarted(Activity activity) { }
    @Override
    public void onActivityPaused(Activity activity) { }
    @Override
    public void onActivityStopped(Activity activity) { }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override
    public void onActivityDestroyed(Activity activity) { }

    @Override
    public void onCreate() {

        super.onCreate();
        // Runs before the Crashlytics call further down, which needs a default Firebase app to
        // exist.
        FirebaseApp.initializeApp(this);

        appInstance = this;
        // Registered during onCreate, so onActivityResumed fires from the first activity on and
        // keeps currentActivity up to date.
        registerActivityLifecycleCallbacks(this);

        bypassHiddenApiWarning();

        String processName = ProcessUtils.getProcessName(this);
        try {
            AppsFlyerHelper.initAppsFlyer(MyApp.appInstance);
            // Looper.prepare gives this thread a Looper for code that needs one, and Looper.loop
            // then blocks to serve its queue; the id is stored under the "gaid" key.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    PrefsUtil.putString("gaid", UserUtils.getAdvertisingId());
                    Looper.loop();
                }
            }).start();
        } catch (Exception e) {
            CommonUtils.logError(e, 253);
        }

        // Only the main process sets up receivers, push and payments
        if (!CommonUtils.isNullOrEmpty(processName) && processName.equals(getPackageName()))
        {
            BetSlipManager.loadBets();

            final IntentFilter commonFilter = new IntentFilter();
            commonFilter.addAction("com.melnofen.android.ACTION_RECEIVE_PUSH_MATCH_MESSAGE");
            commonFilter.addAction("com.melnofen.android.ACTION_RECEIVE_PUSH_USER_MESSAGE");
            WebSocketReceiver webSocketReceiver = new WebSocketReceiver();
            // RECEIVER_NOT_EXPORTED stops other apps from sending these two push actions to the
            // receiver.
            registerReceiver(webSocketReceiver, commonFilter, Context.RECEIVER_NOT_EXPORTED);
            // The push socket lives in PushSocketService; binding starts it.
            PushSocketManager.getInstance(this).connectService();
            // A failed token fetch is only printed, so Crashlytics, the ongoing notification and
            // the payment SDK are still set up.
            try {
                FirebaseTokenManager.getInstance().fetchTokenAndReport();
            } catch (Exception e) {
                e.printStackTrace();
            }
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
            NotificationHelper.showOngoingNotification(this);

            co.paystack.android.PaystackSdk.initialize(getApplicationContext());
        }
    }
}
