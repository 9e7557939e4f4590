/*
 * Dispatches a Message to a handler method chosen by name at runtime: the name is read from the
 * message's data bundle under "callback", and a public method taking one Message is looked up by
 * reflection and invoked. The method is looked up on the fragment registered under fragmentTag
 * when that tag is set, and on the activity otherwise. The activity is held weakly, so messages
 * that arrive after it has been collected are dropped. After the callback runs, arg1 == -4 closes
 * the activities above MainActivity, and every reflection failure is logged with its own code
 * instead of being thrown.
 */
package com.melnofen.android.widget;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.CommonUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ApiMessageHandler extends Handler {
    /**
     * Weak so that queued messages do not keep a finished activity alive.
     */
    WeakReference<FragmentActivity> activityRef;
    private String fragmentTag;

    public ApiMessageHandler(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        if (activityRef.get() != null) {
            handleApiMessage(msg);
        }
    }

    private void handleApiMessage(Message msg) {
        String callback = msg.getData().getString("callback");
        try {
            if (!CommonUtils.isNullOrEmpty(fragmentTag)) {
                FragmentManager fragmentManager = activityRef.get().getSupportFragmentManager();
                Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);
                if (fragment != null) {
                    // getMethod finds only public methods, inherited ones included, so the
                    // callback must be public with exactly one Message parameter.
                    Method method = fragment.getClass().getMethod(callback, Message.class);
                    method.invoke(fragment, msg);
                }
            } else {
                // When fragmentTag is null or empty, the activity itself must declare the
                // callback.
                Method method = activityRef.get().getClass().getMethod(callback, Message.class);
                method.invoke(activityRef.get(), msg);
            }
            // arg1 == -2 skips this step; among the other values only -4 has an effect.
            if (msg.arg1 != -2) {
                if (msg.arg1 == -4) {
                    ActivityStack.getInstance().finishAbove(MainActivity.class);
                }
            }
        } catch (NoSuchMethodException e) {
            CommonUtils.logError(e, 234);
        } catch (InvocationTargetException e) {
            CommonUtils.logError(e, 235);
        } catch (IllegalAccessException e) {
            CommonUtils.logError(e, 236);
        } catch (Exception e) {
            // Also catches any other failure, such as a null callback name or an exception thrown
            // by the lookup.
            CommonUtils.logError(e, 237);
        }
    }
}
