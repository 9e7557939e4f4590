/*
 * Shows one message in a full-width, centered dialog with a single confirm button. The constructor
 * inflates the layout, sizes the window and wires the button; setMessage then fills the text.
 * Because the dialog is not cancelable, the confirm button is the way to close it.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;

public class MessageDialog extends Dialog {

    private View contentView;
    private Context context;
    TextView messageView;

    /**
     * When true, confirming also finishes the host, which requires the context given to the
     * constructor to be an Activity or the cast fails.
     */
    private boolean finishActivityOnClose = false;

    public MessageDialog(@NonNull Context context) {
        super(context);
        this.context = context;

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_message, null, false);
        setContentView(contentView);
        // Back presses and outside touches do not close it, so closing goes through the confirm
        // button.
        setCancelable(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        Display display = ((WindowManager) MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Replaces the MATCH_PARENT width set above with the display width in pixels.
        params.width = display.getWidth();
        (getWindow()).setAttributes(params);

        messageView = contentView.findViewById(R.id.tv_msg);
        contentView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.this.cancel();
                if (finishActivityOnClose) ((Activity)MessageDialog.this.context).finish();
            }
        });

    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

}
