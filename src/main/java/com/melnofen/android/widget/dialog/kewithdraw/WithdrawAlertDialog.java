package com.melnofen.android.widget.dialog.kewithdraw;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.melnofen.android.R;

/**
 * The Kenya withdraw warning/error popup: a title, a message and three buttons (switch channel,
 * close, continue) whose taps go to the caller's listener, which tells them apart by id.
 */
public class WithdrawAlertDialog extends Dialog {
    /** The ids the caller's listener compares against. */
    public static final int ID_SWITCH = R.id.view_0210;
    public static final int ID_CLOSE = R.id.iv_dialog_close;
    public static final int ID_CONTINUE = R.id.view_05b5;

    private final TextView titleText;
    private final TextView messageText;

    public WithdrawAlertDialog(Activity activity, View.OnClickListener listener) {
        super(activity);
        setCancelable(false);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        titleText = new TextView(activity);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(18);
        titleText.setVisibility(View.GONE);
        messageText = new TextView(activity);
        messageText.setTextColor(Color.DKGRAY);
        root.addView(titleText);
        root.addView(messageText);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        buttons.addView(button(activity, ID_CLOSE, "Close", listener));
        buttons.addView(button(activity, ID_SWITCH, "Switch", listener));
        buttons.addView(button(activity, ID_CONTINUE, "Continue", listener));
        root.addView(buttons);
        setContentView(root);
    }

    private static TextView button(Activity activity, int id, String text, View.OnClickListener listener) {
        TextView button = new TextView(activity);
        button.setId(id);
        button.setText(text);
        button.setTextColor(Color.rgb(0, 120, 60));
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(listener);
        return button;
    }

    /** An error: only the message, no title. */
    public void setMessage(String message) {
        titleText.setVisibility(View.GONE);
        messageText.setText(message);
    }

    public void setTitleAndMessage(String title, String message) {
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
        messageText.setText(message);
    }
}
