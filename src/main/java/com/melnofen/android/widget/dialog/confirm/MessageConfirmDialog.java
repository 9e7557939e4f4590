/*
 * Builds a screen-wide confirmation dialog whose close icon and cancel button cancel it, while the
 * continue button runs the listener the caller passes in. All wiring happens in the constructor,
 * and setMessage only fills the message text afterwards.
 */
package com.melnofen.android.widget.dialog.confirm;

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

public class MessageConfirmDialog extends Dialog {
    private final TextView messageView;
    private View contentView;
    private Context context;

    public MessageConfirmDialog(@NonNull Context context, View.OnClickListener listener) {
        super(context);
        this.context = context;
        // Inflated with a null parent, so the root's layout params are not applied; the window
        // sizing below decides the dialog's size instead.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_message_confirm, null, false);
        messageView = contentView.findViewById(R.id.text_message);
        setContentView(contentView);
        setCancelable(true);
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The width set just above is replaced by the full default display width, read through
            // the application's window service, so the dialog ends up screen-wide with wrapped
            // height on a transparent window.
            Display display = ((WindowManager) MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.width = display.getWidth();
            getWindow().setAttributes(layoutParams);
        }
        contentView.findViewById(R.id.image_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        contentView.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // The caller's listener is attached unchanged; the dialog does not close itself on this
        // tap.
        contentView.findViewById(R.id.button_continue).setOnClickListener(listener);
    }

    /**
     * 设置message
     *
     * @param message
     */
    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
