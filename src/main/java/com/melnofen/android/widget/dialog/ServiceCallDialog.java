/*
 * Slides up from the bottom at full display width with a set of contact actions. There are a first
 * button (shown only for "ke" and "ng"), a dial button and a call-operator button (both hidden for
 * "ug" and labelled for "ke" and "ng"), a resend button and a cancel row. Every click goes through
 * onClick to an optional ServiceCallListener; resend is the one action that leaves the dialog
 * open. Three counters drive which buttons are disabled, and their names do not match the buttons
 * they control: setFirstCountdown drives the first button, the second-countdown methods drive the
 * third (resend) button, and setThirdCountdown drives the second (dial) button. Nothing here runs
 * a timer, so the caller must pass each new remaining value; zero or less re-enables the button
 * and resets its counter to 60.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.LoadingView;

public class ServiceCallDialog extends Dialog implements View.OnClickListener {

    private final TextView firstButtonText;
    private final LoadingView firstLoadingView;
    private final LinearLayout firstButtonLayout;
    private final TextView secondButtonText;
    private final LoadingView secondLoadingView;
    private final LinearLayout secondButtonLayout;

    private final LinearLayout thirdButtonLayout;
    private final LoadingView thirdLoadingView;
    private final TextView thirdButtonText;
    /**
     * Each counter starts at 60 and goes back to 60 whenever its setter receives zero or less. The
     * getters expose these values so a caller can keep counting from the last one.
     */
    private int firstCountdown = 60;
    private int secondCountdown = 60;
    private int thirdCountdown = 60;
    /**
     * This stays null until setListener is called. Every use is null-checked, so earlier clicks
     * only do the dismiss part of their case.
     */
    private ServiceCallListener listener;


    public ServiceCallDialog(@NonNull Context context) {
        super(context, R.style.bet_result_dialog_theme_style);
        setContentView(R.layout.service_call_dialog_layout);
        ImageView close = findViewById(R.id.close_service);
        close.setOnClickListener(this);
        firstButtonLayout = findViewById(R.id.first_button_layout);
        firstLoadingView = findViewById(R.id.first_loading_view);
        firstButtonText = findViewById(R.id.first_button_text);

        firstButtonLayout.setOnClickListener(this);

        // The first button is offered only when the country is "ke" or "ng"; for any other country
        // it takes no space.
        if (UserUtils.getCountry().equals("ke") || UserUtils.getCountry().equals("ng")) {
            firstButtonLayout.setVisibility(View.VISIBLE);
        } else {
            firstButtonLayout.setVisibility(View.GONE);
        }

        secondButtonLayout = findViewById(R.id.second_button_layout);
        secondLoadingView = findViewById(R.id.second_loading_view);
        secondButtonText = findViewById(R.id.second_button_text);
        secondButtonLayout.setOnClickListener(this);

        LinearLayout callOperatorButtonLayout = findViewById(R.id.call_operator_button_layout);
        LoadingView callOperatorLoadingView = findViewById(R.id.call_operator_loading_view);
        TextView callOperatorButtonText = findViewById(R.id.call_operator_button_text);
        callOperatorButtonLayout.setOnClickListener(this);

        if (UserUtils.getCountry().equals("ug")) {
            secondButtonLayout.setVisibility(View.GONE);
            callOperatorButtonLayout.setVisibility(View.GONE);
        } else {
            // For a country other than "ug", "ke" or "ng", both buttons become visible but keep
            // whatever text the layout gives them.
            if (UserUtils.getCountry().equals("ke")) {
                secondButtonText.setText("Dial *852*100#");
                callOperatorButtonText.setText("Dial 254700000000 ");
            } else if (UserUtils.getCountry().equals("ng")) {
                secondButtonText.setText("Dial *347*89#");
                callOperatorButtonText.setText("Dial 23400000000");
            }
            secondButtonLayout.setVisibility(View.VISIBLE);
            callOperatorButtonLayout.setVisibility(View.VISIBLE);
        }

        thirdButtonLayout = findViewById(R.id.third_button_layout);
        thirdLoadingView = findViewById(R.id.third_loading_view);
        thirdButtonText = findViewById(R.id.third_button_text);
        thirdButtonLayout.setOnClickListener(this);
        LinearLayout cancelLayout = findViewById(R.id.cancel_layout);
        LoadingView cancelLoadingView = findViewById(R.id.cancel_loading_view);
        TextView cancelText = findViewById(R.id.cancel_text);
        cancelLayout.setOnClickListener(this);
        // The window takes the full display width and sits at the bottom, with its own enter and
        // exit animation style.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        // 取得對話框大小定義的LayoutParams物件
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = display.getWidth();
        // 設定position
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);// 重置window的LayoutParams物件
        getWindow().setWindowAnimations(R.style.service_call_dialog_anim_style);
    }

    public int getFirstCountdown() {
        return firstCountdown;
    }

    public int getSecondCountdown() {
        return secondCountdown;
    }

    public int getThirdCountdown() {
        return thirdCountdown;
    }

    // Disables the first button while counting down; resets to 60 once the countdown ends
    public void setFirstCountdown(int countdown) {
        firstCountdown = countdown;
        if (countdown > 0) {
            firstButtonLayout.setEnabled(false);
            // The string resource is used as a format template that receives the remaining
            // seconds.
            firstButtonText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.first_button_text), countdown));
            firstButtonText.setTextColor(getContext().getResources().getColor(R.color.first_button_text_color));
        } else {
            firstCountdown = 60;
            firstButtonLayout.setEnabled(true);
            firstButtonText.setText(MyApp.appInstance.getResources().getString(R.string.first_button_text_2));
            firstButtonText.setTextColor(getContext().getResources().getColor(R.color.stake_text_color_3));
        }
    }

    public void setListener(ServiceCallListener listener) {
        this.listener = listener;
    }

    /**
     * This works like updateSecondCountdown, but when time is above zero it also calls
     * onResend(false), passing false as userResend.
     */
    public void startSecondCountdown(int time) {
        secondCountdown = time;
        if (time > 0) {
            thirdButtonLayout.setEnabled(false);
            thirdButtonText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.third_button_text), time));
            thirdButtonText.setTextColor(getContext().getResources().getColor(R.color.first_button_text_color));
            if (listener != null) listener.onResend(false);
        } else {
            secondCountdown = 60;
            thirdButtonLayout.setEnabled(true);
            thirdButtonText.setText(getContext().getString(R.string.third_button_text_2));
            thirdButtonText.setTextColor(getContext().getResources().getColor(R.color.stake_text_color_3));
        }

    }

    /**
     * This is the per-tick form: it updates the resend button's state and label without calling
     * the listener.
     */
    public void updateSecondCountdown(int time) {
        secondCountdown = time;
        if (time > 0) {
            thirdButtonLayout.setEnabled(false);
            thirdButtonText.setText(String.format(MyApp.appInstance.getResources().getString(R.string.third_button_text), time));
            thirdButtonText.setTextColor(getContext().getResources().getColor(R.color.first_button_text_color));
        } else {
            secondCountdown = 60;
            thirdButtonLayout.setEnabled(true);
            thirdButtonText.setText(getContext().getString(R.string.third_button_text_2));
            thirdButtonText.setTextColor(getContext().getResources().getColor(R.color.stake_text_color_3));
        }
    }

    /**
     * This drives the dial (second) button. For "ke", a countdown of 30 shows "Dial
     * *852*100#(30s)", and zero or less restores "Dial *852*100#" and resets the counter to 60.
     * For "ug" the button stays hidden in both branches.
     */
    public void setThirdCountdown(int countdown) {
        thirdCountdown = countdown;
        if (countdown > 0) {
            secondButtonLayout.setEnabled(false);
            secondButtonText.setTextColor(getContext().getResources().getColor(R.color.first_button_text_color));
            if (UserUtils.getCountry().equals("ug")) {
                secondButtonLayout.setVisibility(View.GONE);
            } else if (UserUtils.getCountry().equals("ke")) {
                secondButtonText.setText("Dial *852*100#(" + thirdCountdown + "s)");
            } else if (UserUtils.getCountry().equals("ng")) {
                secondButtonText.setText("Dial *347*89#(" + thirdCountdown + "s)");
            }
        } else {
            thirdCountdown = 60;
            secondButtonLayout.setEnabled(true);
            secondButtonText.setTextColor(getContext().getResources().getColor(R.color.stake_text_color_3));
            if (UserUtils.getCountry().equals("ug")) {
                secondButtonLayout.setVisibility(View.GONE);
            } else if (UserUtils.getCountry().equals("ke")) {
                secondButtonText.setText("Dial *852*100#");
            } else if (UserUtils.getCountry().equals("ng")) {
                secondButtonText.setText("Dial *347*89#");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_service:
                dismiss();
                break;
            // Unlike the other actions, this case dismisses the dialog before notifying the
            // listener.
            case R.id.first_button_layout:
                dismiss();
                if (listener != null) listener.onSendSms();
                break;
            case R.id.second_button_layout:
                if (listener != null) listener.onDial();
                dismiss();
                break;
            case R.id.call_operator_button_layout:
                if (listener != null) listener.onCallOperator();
                dismiss();
                break;
            // Resend does not dismiss, so the resend button's countdown label stays on screen
            // after the tap; the listener receives true as userResend.
            case R.id.third_button_layout:
                if (listener != null) listener.onResend(true);
                break;
            case R.id.cancel_layout:
                if (listener != null) listener.onCancel();
                dismiss();
                break;
        }
    }

    /**
     * Each method matches one button or row in onClick. onResend is also called with false from
     * startSecondCountdown.
     */
    public interface ServiceCallListener {
        void onSendSms();

        void onDial();

        void onCallOperator();

        void onResend(boolean userResend);

        void onCancel();
    }
}
