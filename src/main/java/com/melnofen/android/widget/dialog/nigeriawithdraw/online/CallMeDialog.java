/*
 * Shows a full-width dialog pinned to the bottom of the screen with verification actions: a
 * call-me request, an SMS resend, two dial rows and a close row. Each tap is forwarded to one
 * CallMeListener, and most taps also dismiss the dialog. The caller drives three countdowns by
 * calling the set or update methods once per tick. A positive value disables the matching row and
 * shows the seconds left, while zero or less re-enables the row and resets its field to 60.
 * UserUtils.getCountry() decides which dial rows appear and what they read, both at construction
 * and on every dial-countdown update.
 */
package com.melnofen.android.widget.dialog.nigeriawithdraw.online;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.R;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.LoadingView;

public class CallMeDialog extends Dialog implements View.OnClickListener {

    /**
     * Each countdown starts at 60 and is set back to 60 whenever its setter gets zero or less, so
     * an idle row's getter reports 60, not 0.
     */
    private int callMeCountdown = 60;
    private int resendCountdown = 60;
    private int dialCountdown = 60;

    private final TextView callMeText;
    private final TextView resendText;
    private final TextView dialText;
    private final LoadingView callMeLoading;
    private final LoadingView resendLoading;
    private final LoadingView dialLoading;

    private final LinearLayout resendLayout;
    private final LinearLayout callMeLayout;
    private final LinearLayout dialLayout;

    /**
     * Stays null until setListener is called; every callback site checks for null, so early taps
     * only do their dismiss step, if any.
     */
    private CallMeListener listener;

    /**
     * The flag on onResendSms is true for a user tap on the resend row and false when
     * setResendCountdown is called with a positive value.
     */
    public interface CallMeListener {
        void onCallMeClicked();
        void onResendSms(boolean fromMe);
        void onCloseClicked();
        void onDialFirstClicked();
        void onDialSecondClicked();
    }

    /**
     * Binds every row and registers this dialog as the click handler for each one, then sizes and
     * places the window.
     */
    public CallMeDialog(@NonNull Context context) {
        super(context, R.style.call_me_dialog);
        setContentView(R.layout.dialog_call_me);
        findViewById(R.id.close_btn).setOnClickListener(this);

        callMeLayout = findViewById(R.id.call_me_layout);
        callMeLoading = findViewById(R.id.call_me_loading);
        callMeText  = findViewById(R.id.call_me_text);
        callMeLayout.setOnClickListener(this);

        dialLayout = findViewById(R.id.dial_layout);
        dialLoading = findViewById(R.id.dial_loading);
        dialText = findViewById(R.id.dial_text);
        dialLayout.setOnClickListener(this);

        // The first dial row is held only in locals, so its text and visibility are fixed here and
        // later countdown calls never change it.
        LinearLayout dialFirstLayout = findViewById(R.id.dial_first);
        LoadingView dialFirstLoading = findViewById(R.id.dial_first_loading);
        TextView dialFirstText = findViewById(R.id.dial_first_text);
        dialFirstLayout.setOnClickListener(this);

        // getCountry() must not return null here, since equals is called on its result.
        if(UserUtils.getCountry().equals("ug")) {
            dialLayout.setVisibility(View.GONE);
            dialFirstLayout.setVisibility(View.GONE);

        } else {
            // For any country value other than "ug", "ke" or "ng", both dial rows are shown but
            // keep the text from the layout.
            if (UserUtils.getCountry().equals("ke")) {
                dialText.setText("Dial *852*100#");
                dialFirstText.setText("Dial 254700000001 ");

            } else if(UserUtils.getCountry().equals("ng")) {
                dialText.setText("Dial *347*89#");
                dialFirstText.setText("Dial 23400000001");
            }
            dialLayout.setVisibility(View.VISIBLE);
            dialFirstLayout.setVisibility(View.VISIBLE);
        }

        resendLayout = findViewById(R.id.resend_layout);
        resendLoading = findViewById(R.id.resend_loading);
        resendText = findViewById(R.id.resend_text);
        resendLayout.setOnClickListener(this);

        LinearLayout closeLayout = findViewById(R.id.close_layout);
        LoadingView closeLoading = findViewById(R.id.close_loading);
        TextView closeText = findViewById(R.id.close_text);
        closeLayout.setOnClickListener(this);

        // The window is made as wide as the default display and gravity is set to bottom; the
        // attributes object has to be written back with setAttributes for this to take effect.
        WindowManager manager = getWindow().getWindowManager();
        Display display = manager.getDefaultDisplay();

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = display.getWidth();
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);
        getWindow().setWindowAnimations(R.style.swap_dialog_animation);
    }

    public int getCallMeCountdown() {
        return callMeCountdown;
    }

    public int getResendCountdown() {
        return resendCountdown;
    }

    public int getDialCountdown() {
        return dialCountdown;
    }

    /**
     * Example: setCallMeCountdown(45) disables the row and shows "Call Me(45s)" in the disabled
     * colour; setCallMeCountdown(0) stores 0, replaces it with 60, re-enables the row and restores
     * the plain label.
     */
    public void setCallMeCountdown(int countdown) {
        this.callMeCountdown = countdown;
        if (countdown > 0) {
            callMeLayout.setEnabled(false);
            callMeText.setText("Call Me(" + countdown + "s)");
            callMeText.setTextColor(getContext().getResources().getColor(R.color.text_disable));
        } else {
            callMeCountdown = 60;
            callMeLayout.setEnabled(true);
            callMeText.setText("Call Me");
            callMeText.setTextColor(getContext().getResources().getColor(R.color.white_80));
        }
    }

    public void setListener(CallMeListener listener) {
        this.listener = listener;
    }

    /**
     * Uses the same display rules as updateResendCountdown, but every positive value also calls
     * onResendSms(false). A caller ticking from 60 down to 1 through this method therefore fires
     * that callback 60 times; updateResendCountdown only redraws.
     */
    public void setResendCountdown(int countdown) {
        resendCountdown = countdown;
        if (countdown > 0) {
            resendLayout.setEnabled(false);
            resendText.setText("Resend SMS(" + countdown + "s)");
            resendText.setTextColor(getContext().getResources().getColor(R.color.text_disable));
            if(listener != null) {
                listener.onResendSms(false);
            }
        } else {
            resendCountdown = 60;
            resendLayout.setEnabled(true);
            resendText.setText(getContext().getString(R.string.resend_sms));
            resendText.setTextColor(getContext().getResources().getColor(R.color.white_80));
        }
    }

    public void updateResendCountdown(int countdown) {
        this.resendCountdown = countdown;
        if (countdown > 0) {
            resendLayout.setEnabled(false);
            resendText.setText("Resend SMS(" + countdown + "s)");
            resendText.setTextColor(getContext().getResources().getColor(R.color.text_disable));
        } else {
            resendCountdown = 60;
            resendLayout.setEnabled(true);
            resendText.setText(getContext().getString(R.string.resend_sms));
            resendText.setTextColor(getContext().getResources().getColor(R.color.white_80));
        }
    }

    /**
     * The enabled state and colour are applied before the country check. For "ug" the row is
     * hidden again on every call, and for countries other than "ke" and "ng" the text is left
     * unchanged.
     */
    public void setDialCountdown(int countdown) {
        this.dialCountdown = countdown;
        if (countdown > 0) {
            dialLayout.setEnabled(false);
            dialText.setTextColor(getContext().getResources().getColor(R.color.text_disable));
            if(UserUtils.getCountry().equals("ug")) {
                dialLayout.setVisibility(View.GONE);

            } else {
                if (UserUtils.getCountry().equals("ke")) {
                    // dialCountdown already holds the value just passed in, so this text shows the
                    // current tick.
                    dialText.setText("Dial *852*100#(" + dialCountdown + "s)");

                } else if (UserUtils.getCountry().equals("ng")) {
                    dialText.setText("Dial *347*89#(" + dialCountdown + "s)");
                }
            }
        } else {
            dialCountdown = 60;
            dialLayout.setEnabled(true);
            dialText.setTextColor(getContext().getResources().getColor(R.color.white_80));
            if(UserUtils.getCountry().equals("ug")) {
                dialLayout.setVisibility(View.GONE);

            }else {
                if (UserUtils.getCountry().equals("ke")) {
                    dialText.setText("Dial *852*100#");

                } else if (UserUtils.getCountry().equals("ng")) {
                    dialText.setText("Dial *347*89#");

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Call-me dismisses before it notifies, while the close and dial rows notify first and
        // then dismiss. The resend row does not dismiss, so the dialog stays up to show its
        // countdown. close_btn dismisses without any callback.
        switch (v.getId()) {
            case R.id.close_btn:
                dismiss();
                break;
            case R.id.call_me_layout:
                dismiss();
                if(listener != null) {
                    listener.onCallMeClicked();
                }
                break;
            case R.id.resend_layout:
                if(listener != null) {
                    listener.onResendSms(true);
                }
                break;
            case R.id.close_layout:
                if(listener != null) {
                    listener.onCloseClicked();
                }
                dismiss();
                break;
            case R.id.dial_layout:
                if(listener != null) {
                    listener.onDialSecondClicked();
                }
                dismiss();
                break;
            case R.id.dial_first:
                if(listener != null) {
                    listener.onDialFirstClicked();
                }
                dismiss();
                break;
        }
    }
}
