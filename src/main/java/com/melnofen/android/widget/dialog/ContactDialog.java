/*
 * Shows a non-cancelable support-contact popup. Its text includes the service number only when the
 * user's country is "ke", and its call button dials that number. Everything is wired in the
 * constructor: inflate, fill the text, attach the call and close handlers, then make the window
 * transparent and as wide as the default display.
 */
package com.melnofen.android.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.AppConfig;
import com.melnofen.android.uitls.CallSmsHelper;
import com.melnofen.android.uitls.UserUtils;

public class ContactDialog extends Dialog {

    private Context context;
    private View rootView;

    public ContactDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.boho_account_service_tel_dialog_layout, null, false);

        setContentView(rootView);
        String country = UserUtils.getCountry();
        // For any other country the same format string is filled with an empty string, so no
        // number appears. The call button below still dials AppConfig.serviceNumber.
        if (country.equals("ke")) {
            ((TextView) rootView.findViewById(R.id.tel_text)).setText(String.format(context.getResources().getString(R.string.title_contact_server), AppConfig.serviceNumber));
        } else {
            ((TextView) rootView.findViewById(R.id.tel_text)).setText(String.format(context.getResources().getString(R.string.title_contact_server), ""));
        }

        rootView.findViewById(R.id.tel_dialog_tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's context is cast to Activity here, so the dialog must be built with
                // an Activity context or this tap throws ClassCastException.
                CallSmsHelper.callPhone((Activity) context, AppConfig.serviceNumber);
            }
        });
        rootView.findViewById(R.id.tel_dialog_close).setOnClickListener(v -> cancel());
        setCancelable(false);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The display's pixel width then overrides the WRAP_CONTENT width set above; only the
        // wrapped height survives.
        Display display = ((WindowManager)MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = display.getWidth();
        getWindow().setAttributes(p);
    }
}
