package com.melnofen.android.prediction.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.melnofen.android.event.EventBusHelper;

/**
 * Told after a prediction is published. "Share" asks the host for the share sheet (event 59),
 * "View" opens the prediction's details (event 60 "Success"), closing it closes the host (58).
 */
public class CreatedSuccessDialog extends Dialog {

    public CreatedSuccessDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = PredictionDialogs.panel(context, "Created Successfully",
                "Your prediction has been published.");
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(PredictionDialogs.button(context, "Share", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(59, null);
            }
        }), PredictionDialogs.weight());
        buttons.addView(PredictionDialogs.button(context, "View", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(60, "Success");
                dismiss();
            }
        }), PredictionDialogs.weight());
        root.addView(buttons);
        setContentView(root);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(dialog -> send(58, null));
    }

    private static void send(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        EventBusHelper.sendEvent(msg);
    }
}
