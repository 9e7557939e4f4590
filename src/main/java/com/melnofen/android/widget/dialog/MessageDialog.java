/*
 * Shows a service-contact dialog that the back key cannot close and that displays
 * AppConfig.serviceCode. It offers two actions. contact_service passes that code to
 * CallSmsHelper.callPhoneEncoded, and back_to_home cancels the dialog. The window is made
 * transparent and widened to the display width.
 */
package com.melnofen.android.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.AppConfig;
import com.melnofen.android.uitls.CallSmsHelper;

public class MessageDialog extends Dialog
{
    private Context context;
    private View contentView;

    public MessageDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_message, null, false);
        setContentView(contentView);
        TextView displayCode = contentView.findViewById(R.id.display_code);
        displayCode.setText(AppConfig.serviceCode);
        contentView.findViewById(R.id.contact_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the constructing context to be an Activity. Any other Context
                // type throws a ClassCastException on tap.
                CallSmsHelper.callPhoneEncoded((Activity) context, AppConfig.serviceCode);
            }
        });
        contentView.findViewById(R.id.back_to_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Using cancel() instead of dismiss() also fires any cancel listener a caller has
                // set. The back key is disabled, so this button is how the user closes the dialog.
                cancel();
            }
        });
        setCancelable(false);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The display is read through the application's WindowManager. lp.width then replaces the
        // WRAP_CONTENT width set above with the full display width in pixels, and the height stays
        // wrapped.
        WindowManager windowManager = (WindowManager) MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }
}
