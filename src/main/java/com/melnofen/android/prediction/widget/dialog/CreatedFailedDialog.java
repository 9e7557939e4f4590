package com.melnofen.android.prediction.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.event.EventBusHelper;

/**
 * Told when a prediction could not be published, with the server's reason. OK or back closes the
 * host (event 58).
 */
public class CreatedFailedDialog extends Dialog {
    private final TextView contentView;

    public CreatedFailedDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = PredictionDialogs.panel(context, "Created Failed",
                "Your prediction could not be published.");
        contentView = (TextView) root.getChildAt(1);
        root.addView(PredictionDialogs.button(context, "OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        }));
        setContentView(root);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(dialog -> {
            Message msg = new Message();
            msg.what = 58;
            EventBusHelper.sendEvent(msg);
        });
    }

    public void setContent(String content) {
        contentView.setText(content);
    }
}
