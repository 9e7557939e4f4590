/*
 * Shows a cancelable, centered message dialog with a transparent background, sized to the full
 * display width. setMessage fills its text view, and the close button cancels the dialog.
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

public class MessageDialog5 extends Dialog {

    private View contentView;
    private Context context;
    private TextView messageView;

    public MessageDialog5(@NonNull Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_message_5, null, false);
        setContentView(contentView);
        setCancelable(true);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        // Overwrites the MATCH_PARENT width set above with the display's pixel width, read from
        // the application's window service rather than from the dialog's context.
        Display display = ((WindowManager) MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        getWindow().setAttributes(params);

        messageView = contentView.findViewById(R.id.message_content);

        View button = contentView.findViewById(R.id.message_close_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling cancel() rather than dismiss() means any cancel listener the caller set
                // runs here, just as on a back press.
                cancel();
            }
        });
    }

    /**
     * Works before or after show(), because messageView is found in the constructor.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }
}
