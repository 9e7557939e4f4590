/*
 * Shows a full-width status dialog whose description is set through setMessage and whose buttons
 * all close it, some after posting bus events. The contact button opens the transactions page
 * through WebNavigator, posts code 33 and cancels. The confirm button posts code 33, then code 26,
 * and cancels. Both close buttons only cancel. The activity passed in is kept for the contact
 * button's navigation.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.webview.WebNavigator;

public class TransactionStatusDialog extends Dialog {
    private View contentView;

    private String opayPackageName = "team.opay.pay";

    private Activity activity;

    public TransactionStatusDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_payment_status, null, false);
        setContentView(contentView);

        setCancelable(true);
        // Width is forced to the default display's width while the height stays wrap-content.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Display display = ((WindowManager) MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = display.getWidth();
        getWindow().setAttributes(p);

        contentView.findViewById(R.id.btn_Contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation starts before the event is posted and the dialog is cancelled.
                WebNavigator.openPageByPath(activity, "/transactions.html");
                Message msg = new Message();
                msg.what = 33;
                EventBusHelper.sendEvent(msg);
                cancel();
            }
        });
        contentView.findViewById(R.id.btn_Confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 33;
                EventBusHelper.sendEvent(msg);
                msg = new Message();
                msg.what = 26;
                EventBusHelper.sendEvent(msg);
                cancel();
            }
        });
        contentView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        contentView.findViewById(R.id.btn_ClosePage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    /**
     * Looks up the description view on every call, so it can be used before or after show, and the
     * last call wins.
     */
    public void setMessage(String message) {
        if (contentView != null) {
            TextView textView = contentView.findViewById(R.id.txt_description);
            textView.setText(message);
        }
    }
}
