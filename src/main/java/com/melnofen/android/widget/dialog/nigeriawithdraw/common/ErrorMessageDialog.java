/*
 * Builds a plain dialog that shows a message set through setMessage, sized to the full display
 * width, where both the OK and Cancel buttons cancel it, as does the back key.
 */
package com.melnofen.android.widget.dialog.nigeriawithdraw.common;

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

public class ErrorMessageDialog extends Dialog {
    private Context context;
    private View view;
    /**
     * Final and bound in the constructor from the inflated layout, so setMessage works before or
     * after show.
     */
    private final TextView messageText;

    public ErrorMessageDialog(@NonNull Context context) {
        super(context);

        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dialog_common_error_message, null, false);
        messageText = view.findViewById(R.id.error_message_text);
        setContentView(view);
        setCancelable(true);
        //使得dialog宽度和屏幕宽度一样
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // The display width replaces the WRAP_CONTENT width set above, while the height stays
            // wrap content; the display is looked up through the application context, not the
            // dialog's context.
            Display display = ((WindowManager) MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = display.getWidth();
            getWindow().setAttributes(lp);

        }

        // Both buttons call cancel, so they behave the same, and any cancel listener fires for
        // either one.
        view.findViewById(R.id.popup_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        view.findViewById(R.id.popup_button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public void setMessage(String message) {
        if(messageText != null) messageText.setText(message);
    }
}
