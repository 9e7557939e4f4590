/*
 * Verifies a withdrawal by an uplinked SMS: it reads the area code, mobile and password from the
 * intent and closes when any is empty, then shows a random code for the user to text to a fixed
 * number. Tapping send opens the SMS with that code and re-enables the button after ten seconds
 * through a delayed message handled by HandlerSendLoading. Tapping verify starts two things at
 * once: a 60-second countdown on TimerHandler and a PollingThread that calls requestCheckCode
 * every three seconds. The volatile codeVerified flag is shared by the main thread, the timer and
 * the polling thread, and setting it stops polling. A successful check posts an EventBus message
 * with what 21 and closes this screen and WithdrawVerifyOtpActivity.
 */
package com.melnofen.android.ui.activity.payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.ui.activity.BaseActivity;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.uitls.CallSmsHelper;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.LoadingView;

import java.lang.ref.WeakReference;

public class WithdrawUpLinkSmsActivity extends BaseActivity implements View.OnClickListener {


    ImageView closeButton;

    ImageView secondaryIcon;

    private TextView titleText;
    private ConstraintLayout stepOneLayout;
    private ConstraintLayout stepTwoLayout;
    private TextView step1Text;
    private TextView countdownText;
    private LoadingView sendLoadingView;
    private TextView sendLabel;
    private LinearLayout sendButton;
    private LinearLayout verifyButton;
    private LoadingView verifyLoadingView;
    private TextView verifyLabel;
    private TextView hintText;
    private TextView cancelText;
    /**
     * Sent unchanged as the first argument of every checkCode request.
     */
    private int requestType = 8;
    private String verificationCode;
    private String areaCode;
    private String mobile;
    private String password;
    /**
     * Written on the main thread and read in the polling loop, so it is volatile. It becomes true
     * on a successful check, on countdown expiry and in onDestroy, so true means "stop polling"
     * and not only "verified".
     */
    private volatile boolean codeVerified;
    private int retryCount;

    private TimerHandler timerHandler = new TimerHandler(this);

    // Counts down once per second from arg1; when it runs out, forces a final code check.
    private static class TimerHandler extends Handler {
        private WeakReference<WithdrawUpLinkSmsActivity> activityRef;
        private int remaining;

        public TimerHandler(WithdrawUpLinkSmsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                if (msg.what == 8312) {
                    // Each message carries the previous count in arg1. The first carries 60 and
                    // displays 59 after one second; the message carrying 0 displays 0, and the
                    // next one, carrying 0 decremented to -1, ends the countdown about 61 seconds
                    // after the tap.
                    remaining = msg.arg1;
                    remaining = remaining - 1;
                    if (remaining >= 0) {
                        activityRef.get().countdownText.setText(String.format(MyApp.appInstance.getString(R.string.verify_text_btn_count_down), remaining));
                        Message message = new Message();
                        message.what = 8312;
                        message.arg1 = remaining;
                        sendMessageDelayed(message, 1000);
                    } else {
                        removeMessages(8312);
                        // Setting the flag before the last request stops the polling thread and
                        // makes a failed final answer reset the verify button in
                        // ApiHandleCheckCode.
                        activityRef.get().codeVerified = true;
                        activityRef.get().requestCheckCode();
                        activityRef.get().countdownText.setText(MyApp.appInstance.getResources().
                                getString(R.string.verify_text_verifying));
                    }
                }
            }
        }
    }

    @Override
    protected View initContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_withdraw_uplink, null);
        titleText = view.findViewById(R.id.title_one_text);
        stepOneLayout = view.findViewById(R.id.layout_sent_sms);
        stepOneLayout.setVisibility(View.GONE);
        stepTwoLayout = view.findViewById(R.id.layout_upload_sent_sms);
        stepTwoLayout.setVisibility(View.VISIBLE);
        sendButton = view.findViewById(R.id.text_btn_send_sms);
        sendButton.setOnClickListener(this);
        step1Text = view.findViewById(R.id.title_one_hint_text);
        sendLoadingView = view.findViewById(R.id.loading_view);
        sendLabel = view.findViewById(R.id.text_btn_text);
        countdownText = view.findViewById(R.id.title_two_text);
        verifyButton = view.findViewById(R.id.text_verified_id);
        verifyButton.setOnClickListener(this);
        verifyLoadingView = view.findViewById(R.id.loading_view_id);
        verifyLabel = view.findViewById(R.id.text_btn_verified_id);
        hintText = view.findViewById(R.id.title_two_hint_text);
        cancelText = view.findViewById(R.id.text_cancel);
        cancelText.setOnClickListener(this);
        return view;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCoustomTitle(createTitleView());
        setCustomTitleBgColor(getResources().getColor(R.color.common_blue_color));
        // The random code is created once per screen and reused both in the SMS body and in every
        // check request.
        verificationCode = CallSmsHelper.randomCode();
        step1Text.setText("Step1: Send " + verificationCode + " to 09000000000");
        Intent intent = getIntent();
        areaCode = intent.getStringExtra("area_code");
        mobile = intent.getStringExtra("mobile");
        password = intent.getStringExtra("password");
        if (TextUtils.isEmpty(areaCode) || TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
            finish();
        } else {
            titleText.setText("Please send an SMS via and verify");
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set before the timer messages are removed so that a running polling thread
        // stops at its next loop check.
        codeVerified = true;
        timerHandler.removeMessages(8312);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                finish();
            case R.id.close_button_id:
                finish();
                break;
            case R.id.text_btn_send_sms://点击发送短信
                // The send button stays disabled with its spinner until the delayed callback ten
                // seconds later restores it.
                sendButton.setBackgroundResource(R.drawable.bg_text_sms_btn_disabled);
                sendButton.setEnabled(false);
                sendLoadingView.setVisibility(View.VISIBLE);
                sendLabel.setVisibility(View.GONE);
                Message message = new Message();
                Bundle bundle = new Bundle();
                // The "callback" bundle entry names HandlerSendLoading as the method that runs
                // when mApiHandler delivers this message.
                bundle.putString("callback", "HandlerSendLoading");
                message.setData(bundle);
                mApiHandler.sendMessageDelayed(message, 10000);
                // The SMS body is the code followed by "*8".
                CallSmsHelper.sendSms(this, "09000000000", verificationCode + "*8");
                break;
            case R.id.text_verified_id://点击校验短信验证码
                // The verify button stays disabled while polling, so a second thread cannot be
                // started until a result or the timeout re-enables it.
                verifyButton.setBackgroundResource(R.drawable.bg_text_sms_btn_disabled);
                verifyButton.setEnabled(false);
                verifyLabel.setVisibility(View.GONE);
                verifyLoadingView.setVisibility(View.VISIBLE);
                countdownText.setText("Step2: Verifying\u2026\u202660s");
                Message verifyMessage = new Message();
                verifyMessage.what = 8312;
                verifyMessage.arg1 = 60;
                timerHandler.sendMessageDelayed(verifyMessage, 1000);
                retryCount = 0;
                // Clearing the flag before starting the thread keeps the new loop running; the
                // first check happens immediately and then every three seconds.
                codeVerified = false;
                new PollingThread().start();
                break;
        }
    }

    // Asks the server every 3 seconds until the code is verified.
    public class PollingThread extends Thread {
        @Override
        public void run() {
            try {
                // The server is checked first, then the loop sleeps. It ends only when
                // codeVerified becomes true: on success, when the countdown expires or when the
                // screen is destroyed.
                while (!codeVerified) {
                    requestCheckCode();
                    Thread.sleep(3000);
                    retryCount++;
                }
            } catch (Exception e) {
                CommonUtils.logError(e, 334);
            }
        }
    }

    /**
     * The phone sent to the server is the area code joined to the mobile number after
     * LoginActivity.stripLeadingZero.
     */
    public void requestCheckCode() {
        MelnofenApi.checkCode(requestType, areaCode + LoginActivity.stripLeadingZero(mobile), verificationCode, mApiHandler, "ApiHandleCheckCode");
    }

    public void ApiHandleCheckCode(Message message) {
        if (message.arg1 == 1) {
            ApiResponse response = (ApiResponse) message.obj;
            if (response.result == 1) {
                // Setting the flag stops the polling loop and the removal cancels the countdown,
                // so no timeout check follows a success.
                codeVerified = true;
                timerHandler.removeMessages(8312);
                verifyButton.setBackgroundResource(R.drawable.bg_text_sms_btn_complete);
                verifyButton.setEnabled(true);
                verifyLabel.setVisibility(View.VISIBLE);
                verifyLoadingView.setVisibility(View.GONE);
                // A non-empty data string is forwarded as the obj of an EventBus message with what
                // 21; an empty one is not sent, but the screens still close.
                String data = (String) response.data;
                if (!CommonUtils.isNullOrEmpty(data)) {
                    Message withdrawMessage = new Message();
                    withdrawMessage.what = 21;
                    withdrawMessage.obj = data;
                    EventBusHelper.sendEvent(withdrawMessage);
                }
                finish();
                ActivityStack.getInstance().finishActivity(WithdrawVerifyOtpActivity.class);
            } else if (codeVerified) {
                verifyButton.setEnabled(true);
                verifyLoadingView.setVisibility(View.GONE);
                verifyLabel.setVisibility(View.VISIBLE);
                verifyButton.setBackgroundResource(R.drawable.bg_text_sms_btn);
            }
        } else if (codeVerified) {
            verifyButton.setEnabled(true);
            verifyLoadingView.setVisibility(View.GONE);
            verifyLabel.setVisibility(View.VISIBLE);
            verifyButton.setBackgroundResource(R.drawable.bg_text_sms_btn);
        }
    }

    /**
     * Runs ten seconds after a send tap whatever the SMS outcome, restoring the send button so the
     * user can send again.
     */
    public void HandlerSendLoading(Message message) {
        sendButton.setBackgroundResource(R.drawable.bg_text_sms_btn);
        sendButton.setEnabled(true);
        sendLoadingView.setVisibility(View.GONE);
        sendLabel.setVisibility(View.VISIBLE);
    }

    private View createTitleView() {
        View view = LayoutInflater.from(this).inflate(R.layout.ui_main_custom_title, null, false);
        // The close button shares this activity's onClick, where its id closes the screen.
        closeButton = view.findViewById(R.id.close_button_id);
        secondaryIcon = view.findViewById(R.id.secondary_icon);
        secondaryIcon.setVisibility(View.GONE);
        closeButton.setOnClickListener(this);
        return view;
    }
}
