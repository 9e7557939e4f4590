/*
 * Non-cancelable full-width dialog showing one message string, the settled amount when opened from
 * CashOutDialog, closed only by clicking the lay_i_know view.
 */
package com.melnofen.android.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.R;

public class MessageDialog3 extends Dialog {

    private Activity activity = null;

    public MessageDialog3(@NonNull Context context, String message) {
        super(context, R.style.AppDialogTheme);

        // The context must be an Activity; its display supplies the window width.
        this.activity = (Activity) context;

        setContentView(R.layout.dialog_message_3);
        TextView amountText = findViewById(R.id.tv_amount);
        amountText.setText(message);

        findViewById(R.id.lay_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setCancelable(false);
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = display.getWidth();
        getWindow().setAttributes(p);
    }
}
