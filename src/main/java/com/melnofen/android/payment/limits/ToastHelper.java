/*
 * Shows a short message in a custom toast anchored at the bottom, keeping one static Toast so that
 * each call cancels the toast still on screen before it shows its own.
 */
package com.melnofen.android.payment.limits;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;

public class ToastHelper {
    /**
     * The last toast shown; null only before the first call.
     */
    private static Toast toast = null;

    public static void showToast(final String text) {
        if (toast == null) {
            toast = Toast.makeText(MyApp.appInstance, text, Toast.LENGTH_SHORT);
        } else {
            // Cancelling first lets the new text replace the visible toast instead of queuing
            // after it.
            toast.cancel();
        }
        View layout = LayoutInflater.from(MyApp.appInstance).inflate(R.layout.toast_helper_layout, null);
        LinearLayout toastLayout = layout.findViewById(R.id.toast_linear_layout);
        TextView textView = layout.findViewById(R.id.et_toast);
        textView.setText(text);
        // A new Toast holding the inflated view replaces the stored one on every call; like any
        // Toast it must be created on a thread with a Looper, normally the main thread.
        toast = new Toast(MyApp.appInstance);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 40);

        // show the toast
        toast.show();
    }


}
