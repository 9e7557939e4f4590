/*
 * Gives the app's fragments a shared base. It offers a lazy loadData hook, a handler that routes
 * API replies by name, analytics helpers, optional event-bus registration and a reusable info
 * dialog. tryLoadData runs loadData on resume or unhide, and only while the fragment is visible
 * and dataLoaded is false. onDestroyView clears that flag, so a rebuilt view loads again.
 * analytics is assigned in onCreate, so the logging helpers work only after that.
 */
package com.melnofen.android.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.appsflyer.AppsFlyerLib;
import com.melnofen.android.R;
import com.melnofen.android.SportsConstants;
import com.melnofen.android.event.AutoRegister;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.dialog.MessageDialog2;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BaseFragment extends Fragment {
    /**
     * Set once loadData has run for the current view; starting it true via isPreloaded makes the
     * first tryLoadData skip the load.
     */
    private boolean dataLoaded;

    private MessageDialog2 infoDialog;
    private FirebaseAnalytics analytics;

    public BaseFragment() {
        dataLoaded = isPreloaded();
    }

    public boolean isPreloaded() {
        return false;
    }

    /**
     * Handler whose onTick and onStatus hooks are empty here, so calling them has no effect unless
     * an instance overrides them.
     */
    public static class CallbackHandler extends Handler {
        public void onTick(long millisUntilFinished, int secondsLeft) {
        }

        public void onStatus(String status) {
        }

        /** The owner's tag (page name); only kept, for reading in a debugger or log. */
        public String tag;
        public void setTag(String tag) { this.tag = tag; }

        /** A view id and the page's position or type. */
        public void setKey(long key, int value) { this.tag = key + ":" + value; }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so
     * replies are handled on that thread; each one goes to handleApiMessage.
     */
    public CallbackHandler messageHandler = new CallbackHandler() {
        @Override
        public void handleMessage(Message msg) {
            handleApiMessage(msg);
        }
    };

    protected void loadData() {
    }

    /**
     * A hidden fragment keeps dataLoaded false, so the next onHiddenChanged or onResume while
     * visible loads it.
     */
    private void tryLoadData() {
        if (!dataLoaded) {
            if (!isHidden()) {
                loadData();
                dataLoaded = true;
            }
        }
    }

    private void handleApiMessage(Message msg) {
        // the "callback" entry names the public method that receives this reply
        String method = msg.getData().getString("callback");
        try {
            // getMethod finds only public methods, so reply handlers must be public and take
            // exactly one Message; a null or unknown name lands in a catch below and the reply is
            // only logged.
            Method toExec = getClass().getMethod(method, Message.class);
            toExec.invoke(this, msg);
            // Runs after the handler method: arg1 of -4 calls finishAbove(MainActivity.class) on
            // the activity stack, while -2 and every other value do nothing more.
            switch (msg.arg1) {
                case -2:
                    break;
                case -4:
                    ActivityStack.getInstance().finishAbove(MainActivity.class);
                    break;
            }
        } catch (NoSuchMethodException e) {
            CommonUtils.logError(e, 216);
        } catch (InvocationTargetException e) {
            CommonUtils.logError(e, 217);
        } catch (IllegalAccessException e) {
            CommonUtils.logError(e, 218);
        } catch (Exception e) {
            CommonUtils.logError(e, 219);
        }
    }


    protected void logEvent(String eventName) {
        // Firebase gets the name with an underscore and the channel name appended, while AppsFlyer
        // gets the bare name with an empty value map.
        analytics.logEvent(eventName+"_"+ CommonUtils.getChannelName(), new Bundle());
        Map<String, Object> eventValue = new HashMap<String, Object>();
        AppsFlyerLib.getInstance().logEvent(getContext(),
                eventName, eventValue);
    }
    /**
     * Like logEvent, but value travels under the key value in both the Bundle and the map.
     */
    protected void logEventWithValue(String eventName, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("value", value);
        analytics.logEvent(eventName+"_"+ CommonUtils.getChannelName(), bundle);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("value", value);
        AppsFlyerLib.getInstance().logEvent(getContext(),
                eventName, eventValue);
    }

    public void showInfoDialog() {
        // Built once and reused, so the item limit in the title is formatted from
        // SportsConstants.maxItems only on the first call.
        if (infoDialog == null) {
            infoDialog = new MessageDialog2(getContext(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    infoDialog.dismiss();
                }
            });
            infoDialog.rightButton.setVisibility(View.GONE);
            infoDialog.setLeftButtonText("OK");
            infoDialog.titleText.setGravity(Gravity.LEFT);
            infoDialog.leftButton.setBackgroundColor(Color.WHITE);
            infoDialog.leftButton.setTextColor(getResources().getColor(R.color.text_dark_blue));
            String msgFormat = getResources().getString(R.string.betslip_max_items_total);
            infoDialog.setTitleText(String.format(msgFormat, SportsConstants.maxItems + ""));
        }
        infoDialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(getContext());

    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        // Messages still queued are dropped so they are not dispatched into a destroyed fragment.
        if (messageHandler != null)
            messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both flags makes the next view load again and stops setUserVisibleHint until
        // onViewCreated runs.
        dataLoaded = false;
        viewCreated = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tryLoadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        tryLoadData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only classes carrying AutoRegister join the event bus, though onDestroy unregisters
        // every instance.
        if (this.getClass().isAnnotationPresent(AutoRegister.class))
            EventBusHelper.register(this);
        viewCreated = true;
    }

    protected boolean viewCreated = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Unlike tryLoadData this path ignores dataLoaded, so every visible hint after view
        // creation calls loadData.
        if(!viewCreated)
            return;
        if (isVisibleToUser) {
            loadData();
        }
    }
}
