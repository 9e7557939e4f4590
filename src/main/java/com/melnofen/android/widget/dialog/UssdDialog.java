/*
 * Shows a cancelable dialog with a close button and a dial button. Dialing passes a fixed code
 * string to CallSmsHelper.callPhoneEncoded, with the constructor's context cast to an Activity.
 * The window is transparent and its width is set to the default display's width.
 */
package com.melnofen.android.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.CallSmsHelper;

public class UssdDialog extends Dialog {

    private View rootView;
    private Context context;

    public UssdDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_ussd, null, false);

        setContentView(rootView);

        setCancelable(true);

        if (getWindow() != null) {
            getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            Display display = ((WindowManager) MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Replaces the WRAP_CONTENT width set above with the display width in pixels, while
            // the height stays WRAP_CONTENT.
            params.width = display.getWidth();
            getWindow().setAttributes(params);
        }

        rootView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        // The lambda passes the constructor's context, which must be an Activity for the cast in
        // dialNumber.
        rootView.findViewById(R.id.dial_btn).setOnClickListener(v -> onDialClicked(context, v));

    }

    private void onDialClicked(Context context, View v) {
        dialNumber(context, "*322*12345678*500#");
    }

    /**
     * Public, so callers can send any string through the same helper. The given context must be an
     * Activity.
     */
    public void dialNumber(Context context, String phoneNumber) {
        CallSmsHelper.callPhoneEncoded((Activity) context, phoneNumber);
    }
}
