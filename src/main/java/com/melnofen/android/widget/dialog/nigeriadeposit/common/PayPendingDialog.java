/*
 * Shows a payment-pending dialog that polls the server for a card payment's status and hands off
 * to the next step once the status changes. onCreateView reads the arguments packed by
 * newInstance, then starts a background poll thread and a 60-second on-screen countdown. The poll
 * thread sends a request every ten seconds until pollingStopped is set by the 20-second timeout
 * timer, by a decisive reply or by dismissal. Replies arrive in ApiHandlePaystackSubmitNoInfo,
 * which routes each status to a follow-up dialog, an event or an error dialog, then stops polling
 * and dismisses. Dismissal by any route runs onDismiss, which cancels both timers.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit.common;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.uitls.CallSmsHelper;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.uitls.HandlerFactory;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PayPendingDialog extends BaseDialogFragment implements View.OnClickListener {
    private LoadingView loadingView;
    private RelativeLayout closeLayout;

    /**
     * Filled from the arguments in onCreateView; typeStatus and reference are sent with every poll
     * request, and reference is the fallback when a reply carries none.
     */
    private String typeStatus;
    private String reference;
    private String displayText;
    private String copyText;
    private String bankName;
    /**
     * payAmount and bankName are passed on to whichever follow-up dialog a reply opens.
     */
    private int payAmount;

    /**
     * Dialog height in dp, applied in onStart; the width there is fixed at 328 dp.
     */
    private int dialogHeightDp = 214;

    private PaymentErrorDialog errorDialog;
    private DepositErrorDialog serviceErrorDialog;

    private TextView countdownText;
    private Timer countdownTicker;
    /**
     * Seconds left on the countdown; decremented on the Timer's background thread and reaching the
     * UI only as the message's arg1.
     */
    private int remainingSeconds;

    private ArrayList items = new ArrayList();

    /**
     * Number of poll requests sent since the last start; reset whenever polling starts or stops.
     */
    private int pollCount = 0;
    /**
     * timeoutMillis is static, so every instance shares it. pollingStopped belongs to each dialog,
     * so starting or dismissing one dialog affects only its own poll thread.
     */
    private static int timeoutMillis = 20000;
    private volatile boolean pollingStopped = false;
    /**
     * This initial timer's onFinish sets pollingStopped, so when startPolling restarts it, reaching
     * the timeout stops polling. A timer created in startPolling after this one has been cleared
     * does the same when it finishes.
     */
    private CountDownTimer timeoutTimer = new CountDownTimer(timeoutMillis, 1000) {
        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            pollingStopped = true;
        }
    };

    /**
     * The what code that the countdown task sets and timerHandler checks; the two must match for
     * the text to update.
     */
    private final int updateMessageId = 3;
    HandlerFactory.MessageCallback timerHandler = new HandlerFactory.MessageCallback() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case updateMessageId:
                    if (countdownText != null) {
                        // Fills the countdown_text resource's format argument with the seconds,
                        // such as "59".
                        countdownText.setText(String.format(getResources().getString(R.string.countdown_text), String.valueOf(msg.arg1)));
                    }

                    // The task posts 60, 59 and so on down to 0, so the message carrying 0 is the
                    // last one wanted; cancelling here stops the Timer after the display reads
                    // zero.
                    if (msg.arg1 == 0 && countdownTicker != null) {
                        countdownTicker.cancel();
                    }
            }
        }
    };

    /**
     * Countdown messages use this handler as their target, so they are delivered to timerHandler
     * through it instead of running on the Timer thread.
     */
    HandlerFactory.WeakMessageHandler messenger = HandlerFactory.create(this, timerHandler);

    /**
     * Packs the values into the argument Bundle under the keys that onCreateView reads back; a key
     * renamed here must be renamed there too.
     */
    public static PayPendingDialog newInstance(String strStatus, String payReference, String dispText, String bnkName, int bnkAmount) {
        PayPendingDialog dialog = new PayPendingDialog();
        Bundle args = new Bundle();
        args.putString("typeStatus", strStatus);
        args.putString("reference", payReference);
        args.putString("displayText", dispText);
        args.putString("bankName", bnkName);
        args.putInt("payAmount", bnkAmount);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Creates the error dialog once and reuses it. The message is set only at creation, so a
     * second call with a different message shows the first one's text. Nothing is shown when the
     * fragment has no activity.
     */
    private void showErrorDialog(String errorMessage) {
        if ((getActivity() != null)) {
            if (errorDialog == null) {
                errorDialog = new PaymentErrorDialog(getActivity());
                if (!CommonUtils.isNullOrEmpty(errorMessage)) {
                    errorDialog.setMessage(errorMessage);
                }
            }

            errorDialog.show();
        }
    }

    private void showServiceErrorDialog() {
        if ((getActivity() != null)) {
            if (serviceErrorDialog == null) {
                serviceErrorDialog = new DepositErrorDialog(getActivity());
            }

            serviceErrorDialog.show();
        }
    }

    /**
     * Handles a poll reply; the name matches the string passed to submitPaystackReferenceType in
     * StatusPollThread. Replies with arg1 other than 1 or result other than 1 are ignored, so
     * polling simply continues until the timeout.
     */
    public void ApiHandlePaystackSubmitNoInfo(Message message) {
        if (message.arg1 == 1) {
            ApiResponse response = (ApiResponse) message.obj;
            if (response.result == 1) {
                JSONObject data = (JSONObject) response.data;
                String reference = data.getString("reference");
                String status = data.getString("status");
                String statusMessage = data.getString("message");
                String authenticationUrl = data.getString("url");

                // Status matching ignores case. Every branch except pending stops the poll thread,
                // resets pollCount, cancels and drops timeoutTimer, and dismisses; pending leaves
                // polling running for the next cycle.
                if (!CommonUtils.isNullOrEmpty(status)) {
                    if (status.equalsIgnoreCase("send_otp")) {
                        // The next-step dialog gets the reply's reference, or this dialog's own
                        // when the reply has none, and empty strings in place of a missing message
                        // or bank name. It is shown before dismiss, while getFragmentManager can
                        // still return a manager.
                        DialogFragment dialog = EnterCardOtpDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? this.reference : reference, CommonUtils.isNullOrEmpty(statusMessage) ? "" : statusMessage, CommonUtils.isNullOrEmpty(bankName) ? "" : bankName, payAmount);
                        if (getFragmentManager() != null) {
                            dialog.show(getFragmentManager(), "addYourCardOtp");
                        }

                        //停止同步支付状态
                        pollingStopped = true;
                        pollCount = 0;
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                            timeoutTimer = null;
                        }
                        dismiss();
                    } else if (status.equalsIgnoreCase("send_phone")) {
                        // Same hand-off as send_otp, opening the phone step under its own tag.
                        DialogFragment dialog = EnterCardPhoneDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? this.reference : reference, CommonUtils.isNullOrEmpty(statusMessage) ? "" : statusMessage, CommonUtils.isNullOrEmpty(bankName) ? "" : bankName, payAmount);
                        if (getFragmentManager() != null) {
                            dialog.show(getFragmentManager(), "addYourCardPhone");
                        }

                        //停止同步支付状态
                        pollingStopped = true;
                        pollCount = 0;
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                            timeoutTimer = null;
                        }
                        dismiss();
                    } else if (status.equalsIgnoreCase("send_birthday")) {
                        // Same hand-off as send_otp, opening the one-time setup step.
                        DialogFragment dialog = OneTimeSetupDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? this.reference : reference, CommonUtils.isNullOrEmpty(statusMessage) ? "" : statusMessage, CommonUtils.isNullOrEmpty(bankName) ? "" : bankName, payAmount);
                        if (getFragmentManager() != null) {
                            dialog.show(getFragmentManager(), "oneTimeSetupDialog");
                        }

                        //停止同步支付状态
                        pollingStopped = true;
                        pollCount = 0;
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                            timeoutTimer = null;
                        }
                        dismiss();
                    } else if (status.equalsIgnoreCase("send_pin")) {
                        // Same hand-off as send_otp, opening the card PIN step.
                        DialogFragment dialog = EnterCardPinDialog.newInstance(status, CommonUtils.isNullOrEmpty(reference) ? this.reference : reference, CommonUtils.isNullOrEmpty(statusMessage) ? "" : statusMessage, CommonUtils.isNullOrEmpty(bankName) ? "" : bankName, payAmount);
                        if (getFragmentManager() != null) {
                            dialog.show(getFragmentManager(), "enterCardPinDialog");
                        }

                        //停止同步支付状态
                        pollingStopped = true;
                        pollCount = 0;
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                            timeoutTimer = null;
                        }
                        dismiss();
                    } else if (status.equalsIgnoreCase("success")) {
                        //显示成功界面
                        Message newmessage = new Message();
                        // Event code 19 is posted through EventBusHelper for a subscriber
                        // elsewhere to react to; this dialog shows nothing itself.
                        newmessage.what = 19;
                        EventBusHelper.sendEvent(newmessage);

                        pollingStopped = true;
                        pollCount = 0;
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                            timeoutTimer = null;
                        }
                        dismiss();
                    } else if (status.equalsIgnoreCase("pending")) {
                        //pending
                    } else if (status.equalsIgnoreCase("failed")) {
                        // The server's message becomes the error text when it is non-empty;
                        // otherwise the error dialog keeps the text it was created with.
                        showErrorDialog(statusMessage);

                        //停止同步支付状态
                        pollingStopped = true;
                        pollCount = 0;
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                            timeoutTimer = null;
                        }
                        dismiss();
                    } else if (status.equalsIgnoreCase("open_url")) {
                        // Opens the bank authentication dialog only when a URL came back and an
                        // activity is attached; polling stops and this dialog closes either way.
                        if ((getActivity() != null) && !CommonUtils.isNullOrEmpty(authenticationUrl)) {
                            BankAuthenticationDialog bankAuthenDialog = BankAuthenticationDialog.newInstance(authenticationUrl,
                                    CommonUtils.isNullOrEmpty(bankName) ? "" : bankName, payAmount);
                            bankAuthenDialog.show(getActivity().getSupportFragmentManager(), "bankAuthenticationDialog");
                        }

                        //停止同步支付状态
                        pollingStopped = true;
                        pollCount = 0;
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                            timeoutTimer = null;
                        }
                        dismiss();
                    } else {
                        //显示service error
                        showServiceErrorDialog();

                        // Any status not named above is treated as a service error.
                        pollingStopped = true;
                        pollCount = 0;
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                            timeoutTimer = null;
                        }
                        dismiss();
                    }
                } else {
                    // An empty or missing status stops polling and closes the dialog without
                    // showing anything.
                    pollingStopped = true;
                    pollCount = 0;
                    if (timeoutTimer != null) {
                        timeoutTimer.cancel();
                        timeoutTimer = null;
                    }
                    dismiss();
                }
            }
        }
    }

    /**
     * The first tick comes one second after scheduling. Because of the post-decrement, the ticks
     * post 60, 59 and so on down to 0, so the zero message arrives about 61 seconds in and cancels
     * the Timer. Each call resets the count to 60.
     */
    public void startCountdown() {
        remainingSeconds = 60;
        countdownTicker = new Timer();
        countdownTicker.schedule(new TimerTask() {
            public void run() {
                Message msg = Message.obtain(messenger);
                msg.what = updateMessageId;
                msg.arg1 = remainingSeconds--;
                msg.sendToTarget();
            }
        }, 1000, 1000);
    }

    /**
     * Must run after onCreateView has found closeLayout. With 20000 ms and a 10 s sleep, requests
     * go out at about 10 s and 20 s, after which the loop sees the flag set by the timer's
     * onFinish and ends.
     */
    public void startPolling() {
        closeLayout.setOnClickListener(this);

        pollCount = 0;

        // The field is null after a reply or a dismissal cleared it; in that case a new timer with
        // the same onFinish is built and started.
        if (timeoutTimer != null) {
            timeoutTimer.start();
        } else {
            timeoutTimer = new CountDownTimer(timeoutMillis, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    pollingStopped = true;
                }
            }.start();
        }

        // Cleared after the timer starts, so a true left over from an earlier run does not end the
        // new thread at once.
        pollingStopped = false;
        StatusPollThread pollThread = new StatusPollThread();
        pollThread.start();
    }

    /**
     * The flag is read only at the top of the loop, so a thread that is already asleep still sends
     * one more request when it wakes, even after polling was stopped. Any exception, including an
     * interrupt during sleep, ends the loop and is logged.
     */
    public class StatusPollThread extends Thread {
        @Override
        public void run() {
            try {
                while (!pollingStopped) {
                    Thread.sleep(10000);
                    MelnofenApi.submitPaystackReferenceType(apiHandler, reference, typeStatus, "ApiHandlePaystackSubmitNoInfo");
                    pollCount++;
                }

            } catch (Exception e) {
                CommonUtils.logError(e, 64);
            }
        }
    }

    /**
     * Registered on closeLayout in startPolling; closing calls dismiss, which runs the cleanup in
     * onDismiss.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bb_dialog_close_layout:
                dismiss();
                break;
            case R.id.launch_txt_call:
                CallSmsHelper.callPhoneEncoded(getActivity(), CommonUtils.isNullOrEmpty(copyText) ? "" : copyText);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tags the inherited API handler before startPolling below can send the first request.
        apiHandler.setTag("payPendingDialog");

        View layoutView = inflater.inflate(R.layout.pay_pending_dialog_layout, null);
        Bundle args = getArguments();
        // Expects the Bundle built by newInstance; a dialog created without arguments fails here.
        typeStatus = args.getString("typeStatus");
        reference = args.getString("reference");
        displayText = args.getString("displayText");
        bankName = args.getString("bankName");
        payAmount = args.getInt("payAmount");

        // Touches outside do not close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        closeLayout = layoutView.findViewById(R.id.bb_dialog_close_layout);
        loadingView = layoutView.findViewById(R.id.bb_pay_pending_loadingView);
        countdownText = layoutView.findViewById(R.id.bb_pay_countdown_txt);

        // Polling and the countdown start each time the view is created.
        startPolling();
        startCountdown();

        return layoutView;
    }

    /**
     * Sets the flag the poll thread checks at its next loop, and cancels both timers.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        pollingStopped = true;
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        if (countdownTicker != null) {
            countdownTicker.cancel();
            countdownTicker = null;
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        int screenWidth = DeviceUtils.getScreenWidth();
        int screenHeight = DeviceUtils.getScreenHeight();

        if (window != null) {
            window.setWindowAnimations(R.style.service_call_dialog_anim_style);
            // Fixed size of 328 by dialogHeightDp dp, centred, on a transparent window background.
            window.setLayout(CommonUtils.dpToPx(MyApp.appInstance, 328), CommonUtils.dpToPx(MyApp.appInstance, dialogHeightDp));
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
    }
}
