/*
 * Shows a centered pending dialog that re-submits a payment reference to the server and sends the
 * user to the next step based on the reply. onCreateView reads the reference, type, bank name and
 * amount. It then starts a PollThread that calls submitPaystackReferenceType every 10 s until
 * finished is set, and a 60-step on-screen countdown that a java.util.Timer drives through a
 * HandlerFactory message handler. A 20 s CountDownTimer, a terminal reply in
 * ApiHandlePaystackSubmitNoInfo, or dismissal sets finished. A terminal reply opens an OTP, phone,
 * birthday, PIN, bank-authentication, failure or processing dialog, or posts event 19 on success,
 * and then dismisses this one.
 */
package com.melnofen.android.widget.dialog.nigeriawithdraw.common;

import com.alibaba.fastjson.JSONObject;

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
import androidx.fragment.app.FragmentManager;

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
import com.melnofen.android.widget.dialog.nigeriadeposit.common.BankAuthenticationDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.DepositErrorDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.EnterCardOtpDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.EnterCardPhoneDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.EnterCardPinDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.OneTimeSetupDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.PaymentErrorDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WithdrawPendingDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Sent with reference on every poll; both come from the arguments and are not changed here.
     */
    private String typeStatus;
    private String reference;

    private int payAmount;
    private String bankName;
    private String displayText;
    private String ussdCode;

    private LoadingView loadingView;
    private TextView statusText;

    private RelativeLayout closeLayout;

    private int secondsLeft; // reverse tick down
    /**
     * Drives the on-screen countdown from a background thread; cancelled when the count reaches 0
     * or the dialog is dismissed.
     */
    private Timer tickTimer;

    /**
     * The window is a fixed 328 by 214 dp, set in onStart.
     */
    private int dialogHeightDp = 214;
    /**
     * Message code for countdown ticks passed from the Timer thread to the handler.
     */
    private final int pendingWhat = 3;
    private ArrayList pendingList = new ArrayList();

    private PaymentErrorDialog failedDialog;
    private DepositErrorDialog processingDialog;

    /**
     * Incremented by the poll thread after each request and reset to 0 by startPolling and by
     * every terminal reply.
     */
    private int pollCount = 0;
    /**
     * Static init runs first, so this reads pollTimeout as 20000. startPolling starts this
     * instance, which sets finished on expiry, as does a rebuilt timer.
     */
    private CountDownTimer timeoutTimer = new CountDownTimer(pollTimeout, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {}
        @Override
        public void onFinish() {finished = true;}
    };
    /**
     * Held per instance and read by the poll thread. It is separate from the flag in
     * DialTheUssdCodeDialog.
     */
    private volatile boolean finished = false;
    private static int pollTimeout = 20000;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.dialog_common_deposit_pending, null);
        Bundle bundle = this.getArguments();
        // getArguments must be non-null; whoever builds this fragment must set typeStatus,
        // reference, displayText, bankName and payAmount.
        typeStatus = bundle.getString("typeStatus");
        reference = bundle.getString("reference");
        displayText = bundle.getString("displayText");
        bankName = bundle.getString("bankName");
        payAmount = bundle.getInt("payAmount");
        getDialog().setCanceledOnTouchOutside(false);

        closeLayout = rootView.findViewById(R.id.dialog_group_close);
        loadingView = rootView.findViewById(R.id.dialog_deposit_loading);
        statusText = rootView.findViewById(R.id.pending_status_text);


        // startPolling must come after the findViewById calls because it sets the close button's
        // listener; the countdown's first tick writes statusText one second later.
        startPolling();
        startCountdown();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        int screenWidth = DeviceUtils.getScreenWidth();
        int screenHeight = DeviceUtils.getScreenHeight();
        if (window != null){
            window.setWindowAnimations(R.style.slide_in_out_animation);

            window.setLayout(CommonUtils.dpToPx(MyApp.appInstance, 328.0F), CommonUtils.dpToPx(MyApp.appInstance, dialogHeightDp));
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Stops the poll loop at its next check and both timers, so no new countdown ticks are
        // scheduled.
        finished = true;
        if(timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        if(tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }
    }

    /**
     * The message is applied only when the dialog is first created; later calls reuse that
     * instance with its first message.
     */
    private void showFailedDialog(String info) {
        if(getActivity() == null) return;

        if(failedDialog == null) {
            failedDialog = new PaymentErrorDialog(getActivity());
            if(!CommonUtils.isNullOrEmpty(info))
            failedDialog.setMessage(info);
        }

        failedDialog.show();
    }

    private void showProcessingDialog() {
        if(getActivity() == null) return;

        if(processingDialog == null) {
            processingDialog = new DepositErrorDialog(getActivity());
        }

        processingDialog.show();
    }

    /**
     * Sleeps before each request, so the first submission goes out 10 s after startPolling, and
     * finished is checked only before the sleep. With the 20 s timeout this usually sends requests
     * at about 10 s and 20 s. The second one goes out even if the timeout fired during that sleep,
     * and then the loop ends.
     */
    public class PollThread extends Thread {

        public void run() {
            try {
                while(!finished) {
                    Thread.sleep(10000);
                    MelnofenApi.submitPaystackReferenceType(apiHandler, reference, typeStatus, "ApiHandlePaystackSubmitNoInfo");
                    pollCount ++;
                }
            } catch (Exception e) {
                // A thread interrupt or a request error ends polling after logging; nothing
                // restarts it.
                CommonUtils.logError(e, 390);
            }
        }
    }

    /**
     * Restarts the field timer if present, or builds a new one when a terminal reply has cancelled
     * and nulled it. finished is cleared last so the new thread's loop runs.
     */
    public void startPolling() {
        closeLayout.setOnClickListener(this);

        pollCount = 0;
        if(timeoutTimer != null) {
            timeoutTimer.start();
        } else {
            timeoutTimer = new CountDownTimer(pollTimeout, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {}
                @Override
                public void onFinish() {finished = true;}
            };
            timeoutTimer.start();
        }

        finished = false;
        new PollThread().start();
    }

    /**
     * Handles each poll reply, acting only when arg1 and result are both 1; status is compared
     * ignoring case. Follow-up statuses open the matching dialog with the reply's reference (or
     * the original when the reply has none), the message or an empty string, the bank name and the
     * amount. Pending keeps polling, any other non-empty status opens the processing dialog, and
     * an empty status just stops. Every branch except pending sets finished, zeroes pollCount,
     * cancels and nulls the timeout, then dismisses.
     */
    public void ApiHandlePaystackSubmitNoInfo(Message msg){
        if(msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if(response.result == 1) {
                JSONObject responseData = (JSONObject) response.data;
                String replyReference = responseData.getString("reference");
                String status = responseData.getString("status");
                String infoText = responseData.getString("message");
                String urlText = responseData.getString("url");
                if (!CommonUtils.isNullOrEmpty(status)) {
                    DialogFragment newFragment;
                    FragmentManager mFragmentMgr;
                    // The follow-up dialog is shown through getFragmentManager before
                    // this.dismiss, so it is added while this fragment is still attached; with no
                    // manager it is skipped, but this dialog still closes.
                    if (status.equalsIgnoreCase("send_otp")) {
                        newFragment = EnterCardOtpDialog.newInstance(status, CommonUtils.isNullOrEmpty(replyReference) ? reference : replyReference, CommonUtils.isNullOrEmpty(infoText) ? "" : infoText, !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                        mFragmentMgr = getFragmentManager();
                        if (mFragmentMgr != null) newFragment.show(mFragmentMgr, "addYourCardOtp");
                        finished = true;
                        pollCount = 0;
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                            timeoutTimer = null;
                        }
                        this.dismiss();
                    } else if (status.equalsIgnoreCase("send_phone")) {
                        newFragment = EnterCardPhoneDialog.newInstance(status, CommonUtils.isNullOrEmpty(replyReference) ? reference : replyReference, CommonUtils.isNullOrEmpty(infoText) ? "" : infoText, !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                        mFragmentMgr = getFragmentManager();
                        if (mFragmentMgr != null) newFragment.show(mFragmentMgr, "addYourCardPhone");
                        finished = true;
                        pollCount = 0;
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                            timeoutTimer = null;
                        }
                        this.dismiss();
                    } else if (status.equalsIgnoreCase("send_birthday")) {
                        newFragment = OneTimeSetupDialog.newInstance(status, CommonUtils.isNullOrEmpty(replyReference) ? reference : replyReference, CommonUtils.isNullOrEmpty(infoText) ? "" : infoText, !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                        mFragmentMgr = getFragmentManager();
                        if (mFragmentMgr != null) newFragment.show(mFragmentMgr, "oneTimeSetupDialog");
                        finished = true;
                        pollCount = 0;
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                            timeoutTimer = null;
                        }
                        this.dismiss();
                    } else if (status.equalsIgnoreCase("send_pin")) {
                        newFragment = EnterCardPinDialog.newInstance(status, CommonUtils.isNullOrEmpty(replyReference) ? reference : replyReference, CommonUtils.isNullOrEmpty(infoText) ? "" : infoText, !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount);
                        mFragmentMgr = getFragmentManager();
                        if (mFragmentMgr != null) newFragment.show(mFragmentMgr, "enterCardPinDialog");
                        finished = true;
                        pollCount = 0;
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                            timeoutTimer = null;
                        }
                        this.dismiss();
                    } else if (status.equalsIgnoreCase("success")) {
                        // Posts the same code 19 that DialTheUssdCodeDialog treats as success and
                        // closes on.
                        Message successEvent = new Message();
                        successEvent.what = 19;
                        EventBusHelper.sendEvent(successEvent);
                        finished = true;
                        pollCount = 0;
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                            timeoutTimer = null;
                        }
                        this.dismiss();
                    } else if (status.equalsIgnoreCase("pending")) {
                        // still pending: keep polling
                    } else if (status.equalsIgnoreCase("failed")) {
                        showFailedDialog(infoText);
                        finished = true;
                        pollCount = 0;
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                            timeoutTimer = null;
                        }
                        this.dismiss();
                    } else if (status.equalsIgnoreCase("open_url")) {
                        if (getActivity() != null && !CommonUtils.isNullOrEmpty(urlText))
                            BankAuthenticationDialog.newInstance(urlText, !CommonUtils.isNullOrEmpty(bankName) ? bankName : "", payAmount).show(getActivity().getSupportFragmentManager(), "bankAuthenticationDialog");
                        finished = true;
                        pollCount = 0;
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                            timeoutTimer = null;
                        }
                        this.dismiss();
                    } else {
                        showProcessingDialog();
                        finished = true;
                        pollCount = 0;
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                            timeoutTimer = null;
                        }
                        this.dismiss();
                    }
                } else {
                    finished = true;
                    pollCount = 0;
                    if(timeoutTimer != null) {
                        timeoutTimer.cancel();
                        timeoutTimer = null;
                    }
                    this.dismiss();
                    }
            }
        }
    }

    /**
     * Example: ticks start 1 s after the call and carry 60, 59, and so on down to 0 because of the
     * post-decrement, one per second. The handler cancels the Timer on the tick that carries 0,
     * about 61 s after the call.
     */
    public void startCountdown() {
        secondsLeft = 60;
        tickTimer = new Timer();
        tickTimer.schedule(new TimerTask() {
            @Override public void run() {

                // Obtaining the message with messenger as its target lets sendToTarget hand the
                // tick from the Timer thread to that handler.
                Message message = Message.obtain(messenger);
                message.what = pendingWhat;
                message.arg1 = secondsLeft --;                // reverse tick down
                message.sendToTarget();
            }
        }, 1000, 1000);
    }

    /**
     * For each tick, formats R.string.deposit_pending_info with the remaining seconds and writes
     * it into statusText.
     */
    private HandlerFactory.MessageCallback handler = new HandlerFactory.MessageCallback() {
        @Override public void handleMessage(Message message) {

            switch (message.what) {

                case pendingWhat:
                    String infoStr = String.format(getResources().getString(R.string.deposit_pending_info), String.valueOf(message.arg1));
                    statusText.setText(infoStr);
                    // Cancelling here stops later ticks; without it secondsLeft would keep
                    // counting below zero.
                    if (message.arg1 == 0) {
                        if (tickTimer != null) tickTimer.cancel();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Declared after handler because instance fields initialize in textual order; placed earlier,
     * create would receive a null callback.
     */
    private HandlerFactory.WeakMessageHandler messenger = HandlerFactory.create(this, handler);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Dismissal runs onDismiss, which stops polling and both timers.
            case R.id.dialog_group_close:
                this.dismiss();
                break;
            case R.id.popup_button_copy:
                CallSmsHelper.callPhoneEncoded(getActivity(), CommonUtils.isNullOrEmpty(ussdCode) ? "" : ussdCode);
                break;
        }
    }
}
