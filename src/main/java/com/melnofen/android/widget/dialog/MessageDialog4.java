/*
 * Shows a non-cancelable message dialog that closes only through its go-back button. Callers set
 * the text with setMessage and can call setFinishOnClose so that the button also finishes the
 * hosting Activity. The window is transparent, centered and widened to the default display's
 * width.
 */
package com.melnofen.android.widget.dialog;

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

public class MessageDialog4 extends Dialog {

    TextView messageView;
    private View rootView;
    private boolean finishOnClose = false;
    private Context context;

    public MessageDialog4(@NonNull Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_message_4, null, false);

        setContentView(rootView);

        // Because cancel is disabled, the back key and outside touches do not close the dialog,
        // which leaves the button as the only exit.
        setCancelable(false);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        Display display = ((WindowManager) MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width comes from the application's display service and replaces the MATCH_PARENT
        // width set just above.
        params.width = display.getWidth();
        getWindow().setAttributes(params);

        messageView = rootView.findViewById(R.id.message);

        rootView.findViewById(R.id.go_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                // The flag is read at click time, so setFinishOnClose can be called at any point
                // before the press. Finishing requires the constructor's context to be an
                // Activity.
                if (finishOnClose) {
                    ((Activity) MessageDialog4.this.context).finish();
                }
            }
        });
    }

    public void setFinishOnClose(boolean finish) {
        this.finishOnClose = finish;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
