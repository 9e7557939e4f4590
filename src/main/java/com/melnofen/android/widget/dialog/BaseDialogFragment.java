/*
 * Base for dialog fragments whose API replies arrive as Messages. apiHandler passes each reply to
 * the public method of the concrete subclass named by the message's "callback" bundle entry, found
 * by reflection. The class also offers a deposit prompt that is built once and reused, and
 * onDestroy drops messages still queued.
 */
package com.melnofen.android.widget.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melnofen.android.R;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.webview.WebNavigator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BaseDialogFragment extends DialogFragment {
    /**
     * Built on the first showDepositDialog call that has an activity, and reused afterwards.
     */
    MessageDialog2 depositDialog = null;

    public static class ApiHandler extends Handler {
        public void handleCallback(String fragmentName) {

        }

        /** The owner's tag (page name); only kept. */
        public String tag;
        public void setTag(String tag) { this.tag = tag; }
    };

    /**
     * Every message it receives goes through handleApiMessage on this handler's looper.
     */
    public ApiHandler apiHandler = new ApiHandler() {
        @Override
        public void handleMessage(Message msg) {
            handleApiMessage(msg);
        }
    };

    public BaseDialogFragment() {

    }

    // Invokes the method of this fragment named by the message's "callback" entry
    private void handleApiMessage(Message msg) {
        Bundle bundle = msg.getData();
        String callback = bundle.getString("callback");
        try {
            // getMethod only finds public methods that take exactly one Message. An unknown name
            // is logged rather than thrown, and a null callback fails the lookup and is logged
            // under the generic catch.
            Method method = getClass().getMethod(callback, Message.class);
            method.invoke(this, msg);

            // After the callback runs, an arg1 of -4 also asks ActivityStack to finish the
            // activities above MainActivity. -2 and other values do nothing more.
            if (msg.arg1 != -2) {
                if (msg.arg1 == -4) {
                    ActivityStack.getInstance().finishAbove(MainActivity.class);
                }
            }
        } catch (NoSuchMethodException e) {
            CommonUtils.logError(e, 216);
        } catch (InvocationTargetException e) {
            // An exception thrown inside the called method arrives wrapped here and is only
            // logged.
            CommonUtils.logError(e, 217);
        } catch (IllegalAccessException e) {
            CommonUtils.logError(e, 218);
        } catch (Exception e) {
            CommonUtils.logError(e, 219);
        }
    }

    //显示弹窗 ，充值
    public void showDepositDialog(String tips) {
        // tips is used only when the dialog is first built. Later calls show the same dialog with
        // its first text.
        Activity activity = getActivity();
        if (depositDialog == null && activity != null) {
                depositDialog = new MessageDialog2(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WebNavigator.openPageByPath(activity, "/deposit.html");
                        depositDialog.dismiss();

                    }
                });
                depositDialog.showConfirm(getResources().getString(R.string.notify), tips, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        depositDialog.dismiss();
                    }
                });
        }
        if (depositDialog != null) {
            depositDialog.show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (apiHandler != null) {
            // A null token removes every queued message and callback, so no reply reaches this
            // fragment after it is destroyed.
            apiHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
