/*
 * Shows a centred message dialog as wide as the display, with text supplied afterwards through
 * setMessage. Its only action, the confirm button, posts an EventBus message with what = 44 and
 * then dismisses the dialog.
 */
package com.melnofen.android.widget.dialog.nigeriawithdraw.online;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.event.EventBusHelper;

public class TipDialog extends Dialog {

    private Context context;
    /**
     * Bound in the constructor to the message_content view of the inflated layout.
     */
    TextView messageView;

    private View contentView;

    public TipDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_ng_withdraw_tips, null,false);
        setContentView(contentView);
        // A transparent window background lets the layout's own background show; the width passed
        // to setLayout here is then overridden below with the display width.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        // The display is read through the application-wide WindowManager rather than the dialog's
        // own context.
        WindowManager wm = (WindowManager)
                MyApp.appInstance
                        .getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        WindowManager.LayoutParams attributes
                = getWindow().getAttributes();
        attributes.width = display.getWidth();
        getWindow().setAttributes(attributes);

        messageView = contentView.findViewById(R.id.message_content);

        contentView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only what is set on the message, so anything receiving it can tell it apart by
                // what alone.
                Message message = new Message();
                message.what = 44;
                EventBusHelper.sendEvent(message);
                dismiss();
            }
        });
    }

    /**
     * Can be called before or after show(), because the text view exists from construction.
     */
    public void setMessage(String message) {
        if(messageView != null) {
            messageView.setText(message);
        }
    }
}
