/*
 * Shows a non-cancelable confirmation popup with a caller-set title and message and one close
 * button that cancels it. The constructor inflates the layout, makes the window transparent and as
 * wide as the default display, and caches the two text views. The setters only write into those
 * cached views, so they work before or after show().
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;

public class ConfirmDialog2 extends Dialog {

    private Context context;
    private View rootView;
    TextView titleText;
    TextView messageText;

    public ConfirmDialog2(@NonNull Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.boho_account_confirm_dialog_layout2, null, false);

        setContentView(rootView);
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        // The display comes from the application-level window service, not the dialog's context.
        // Its pixel width replaces the MATCH_PARENT width set just above.
        Display display = ((WindowManager)MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = display.getWidth();
        getWindow().setAttributes(p);

        titleText = rootView.findViewById(R.id.message_title);
        messageText = rootView.findViewById(R.id.message_content);
        rootView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so any cancel listener the caller registered
                // also runs before the dialog closes.
                ConfirmDialog2.this.cancel();
            }
        });
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setMessageText(String text) {
        messageText.setText(text);
    }
}
