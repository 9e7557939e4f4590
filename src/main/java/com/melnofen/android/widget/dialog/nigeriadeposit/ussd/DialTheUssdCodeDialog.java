/*
 * Shows a bottom-anchored deposit sheet that fetches a USSD code for the chosen bank and amount,
 * then polls the payment status when the user asks. onCreateView reads the arguments and calls
 * setupListeners, which requests the code; ApiHandleGetPaystackNewUssd stores the reference and
 * code and enables resend. A resend tap starts a 15 s CountDownTimer and a PollStatusThread that
 * sends a status check about once a second. ApiHandlerDepositCheckStatus ends the poll on success,
 * or after ten unconfirmed polls shows a pending, failed or processing dialog. The finished, busy
 * and pollCount fields are shared by the UI thread, the timers and the poll thread, and onDismiss
 * or an EventBus event 19 or 33 closes the sheet.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit.ussd;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.uitls.CallSmsHelper;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.DepositErrorDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.MessageDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.PaymentErrorDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.TransactionStatusDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The string last argument of each MelnofenApi call matches one of the handler methods below by
 * name, so renaming a handler means changing that string too.
 */
public class DialTheUssdCodeDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Set from the new-USSD reply and sent with every status poll; it stays null until that reply
     * has been handled.
     */
    private String reference;

    /**
     * Read from the arguments and sent as a string in the USSD request.
     */
    private int payAmount;
    private String bankName;
    private String bankType;
    private String ussdCode;

    private LoadingView loadingView;
    private LinearLayout resendLayout;
    private TextView actionText;

    private RelativeLayout closeLayout;
    private TextView bankNameText;
    private TextView bankTypeText;
    private TextView amountText;
    private TextView ussdCodeText;
    private LinearLayout copyLayout;
    private TextView displayText;

    private LinearLayout requestLayout;
    private LinearLayout resultLayout;

    /**
     * Sheet height in dp, converted to pixels in onStart; the width is the full screen width.
     */
    private int dialogHeightDp = 318;

    /**
     * Codes for updateState: waiting shows resend greyed and disabled, retry enables it, and
     * requesting shows the spinner and disables it.
     */
    private final int stateWaiting = 3;
    private final int stateRetry = 4;
    private final int stateRequesting = 5;
    /**
     * While true, the waiting and retry states are ignored, so the button keeps its requesting
     * look. Only the API handlers and the poll timers clear it.
     */
    private boolean busy = false;

    /**
     * Replaced wholesale by ApiHandlePaystackDepositBanks when a non-empty list arrives; an empty
     * or failed reply keeps the previous list.
     */
    private ArrayList depositBanks = new ArrayList();
    /**
     * Each of these three is created on first use and then reused, so a later show reopens the
     * same instance.
     */
    private TransactionStatusDialog pendingDialog;
    private PaymentErrorDialog failedDialog;
    private DepositErrorDialog processingDialog;

    /**
     * Counts loop passes of the current PollStatusThread; ApiHandlerDepositCheckStatus gives up
     * once it reaches 10 with an unconfirmed result. It is volatile because the poll thread writes
     * it and the main thread reads it.
     */
    private volatile int pollCount = 0;
    /**
     * The one thread allowed to poll; assigning a new one makes any older thread leave its loop at
     * its next check.
     */
    private volatile PollStatusThread pollThread;
    /**
     * Static fields are set before any instance exists, so this reads pollTimeout as 15000. On
     * expiry this timer, like the one rebuilt in onClick, ends polling and re-enables resend.
     */
    private CountDownTimer countdownTimer = new CountDownTimer(pollTimeout, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {}
        @Override
        public void onFinish() {
            finished = true;
            busy = false;
            updateState(stateRetry, String.valueOf(payAmount));
        }
    };
    /**
     * Belongs to this instance. Dismissing it stops its own poll loop.
     */
    private volatile boolean finished = false;
    private static int pollTimeout = 15000;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tag is set before setupListeners sends the first request through apiHandler.
        apiHandler.setTag("dialTheUssdCodeDialog");

        View rootView = inflater.inflate(R.layout.dialog_dial_the_ussd_code, null);
        // getArguments must be non-null here; the keys read below are the ones newInstance writes.
        Bundle bundle = this.getArguments();
        payAmount = bundle.getInt("payAmount");
        bankType = bundle.getString("bankType");
        bankName = bundle.getString("bankName");
        getDialog().setCanceledOnTouchOutside(false);

        closeLayout = rootView.findViewById(R.id.dialog_group_close);
        bankNameText = rootView.findViewById(R.id.selected_bank_name);
        bankTypeText = rootView.findViewById(R.id.selected_bank_type);
        amountText = rootView.findViewById(R.id.payment_value);
        ussdCodeText = rootView.findViewById(R.id.bank_code_text);
        displayText = rootView.findViewById(R.id.bank_display_text);
        copyLayout = rootView.findViewById(R.id.popup_button_copy);
        requestLayout = rootView.findViewById(R.id.dial_the_ussd_request);
        resultLayout = rootView.findViewById(R.id.dial_the_ussd_result);
        // The request layout stays up until the first USSD reply is handled, which swaps in the
        // result layout.
        requestLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);

        resendLayout = rootView.findViewById(R.id.bank_dialog_resend);
        loadingView = rootView.findViewById(R.id.bank_resend_loading);
        actionText = rootView.findViewById(R.id.bank_resend_text);

        // Must run after every findViewById call: setupListeners attaches the click listeners and
        // sends the USSD request, and updateState touches the resend views.
        setupListeners();
        // Resend starts disabled, so no poll can start before the reply that sets reference has
        // been handled.
        updateState(stateWaiting, String.valueOf(payAmount));

        if(!CommonUtils.isNullOrEmpty(bankName)) bankNameText.setText(bankName);
        if(!CommonUtils.isNullOrEmpty(bankType)) bankTypeText.setText(bankType);

        // Paired with the unregister in onDismiss.
        EventBusHelper.register(this);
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
            window.setLayout(screenWidth, CommonUtils.dpToPx(MyApp.appInstance, dialogHeightDp));
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        EventBusHelper.unregister(this);
        // Setting finished ends the poll thread's loop at its next check. Cancelling and nulling
        // the timer keeps its onFinish from touching views after dismissal; onClick builds a new
        // timer if one is needed again.
        finished = true;
        if(countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Receives every posted event as Object and treats it as a Message. Code 19, which
     * ApiHandlerDepositCheckStatus posts on success, and code 33 both close the sheet; other codes
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object object) {
        Message message = (Message) object;
        switch (message.what)
        {
            case 19:
                this.dismiss();
                break;
            case 33:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Returns without showing anything when the fragment is detached, since the dialog needs an
     * Activity context.
     */
    private void showFailedDialog() {
        if(getActivity() == null) return;

        if(failedDialog == null) {
            failedDialog = new PaymentErrorDialog(getActivity());
        }

        failedDialog.show();
    }

    private void showPendingDialog() {
        if(getActivity() == null) return;

        if(pendingDialog == null) {
            pendingDialog = new TransactionStatusDialog(getActivity());
        }

        pendingDialog.show();
    }

    private void showProcessingDialog() {
        if(getActivity() == null) return;

        if(processingDialog == null) {
            processingDialog = new DepositErrorDialog(getActivity());
        }

        processingDialog.show();
    }

    /**
     * Sets the resend button's look and enabled state. Waiting and retry differ only in text color
     * and in whether the button takes taps. Requesting sets busy, so later waiting or retry calls
     * are dropped until a handler or timer clears it. Example: a tap sets requesting; then the
     * countdown's onFinish clears busy and calls retry, which re-enables the button.
     */
    private void updateState(int state, String textValue) {
        switch (state) {
            case stateWaiting:
                if(busy) break;
                loadingView.setVisibility(View.GONE);
                actionText.setText(getResources().getString(R.string.dialog_deposit_resend_button));
                actionText.setTextColor(getResources().getColor(R.color.color_text_11));
                resendLayout.setBackgroundResource(R.drawable.shape_fillet_short_clickable);
                resendLayout.setEnabled(false);
                break;
            case stateRetry:
                if(busy) break;
                loadingView.setVisibility(View.GONE);
                actionText.setText(getResources().getString(R.string.dialog_deposit_resend_button));
                actionText.setTextColor(getResources().getColor(R.color.color_text_3));
                resendLayout.setBackgroundResource(R.drawable.shape_fillet_short_clickable);
                resendLayout.setEnabled(true);
                break;
            case stateRequesting:
                busy = true;
                loadingView.setVisibility(View.VISIBLE);
                actionText.setText(getResources().getString(R.string.dialog_deposit_requesting_payment));
                actionText.setTextColor(getResources().getColor(R.color.color_text_3));
                resendLayout.setBackgroundResource(R.drawable.shape_disabled);
                resendLayout.setEnabled(false);
                busy = true;
                break;
            default:
                break;
        }
    }

    /**
     * Handles the reply to the request sent in setupListeners. With arg1 of 1, obj is read as an
     * ApiResponse. Result 1 fills the reference, code and display text. Any other result shows
     * response.info in a MessageDialog, or as a toast when the fragment is detached.
     */
    public void ApiHandleGetPaystackNewUssd(Message msg){
        if(msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if(response.result == 1) {
                JSONObject responseData = (JSONObject) response.data;
                reference = responseData.getString("reference");
                ussdCode = responseData.getString("ussd_code");
                ussdCodeText.setText(CommonUtils.isNullOrEmpty(ussdCode) ? "" : ussdCode);
                displayText.setText(responseData.getString("display_text"));
                String status = responseData.getString("status");

            } else {
                if(!CommonUtils.isNullOrEmpty(response.info)) {
                    if (getActivity() != null) {
                        MessageDialog errorMessageDialog = new MessageDialog(getActivity());
                        errorMessageDialog.setMessage(response.info);
                        errorMessageDialog.show();
                    } else {
                        ToastUtil.showMessage(response.info);
                    }
                }
            }
            // Whatever the result, busy is cleared, resend is enabled and the result layout
            // replaces the request layout; when arg1 is not 1, only resend is re-enabled.
            busy = false;
            updateState(stateRetry, String.valueOf(payAmount));

            requestLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
        } else {
            busy = false;
            updateState(stateRetry, String.valueOf(payAmount));
        }
    }

    /**
     * Only checks that the list is not empty; its elements are whatever the response carries.
     */
    public void ApiHandlePaystackDepositBanks(Message msg){
        if(msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if(response.result == 1) {
                ArrayList responseData = (ArrayList) response.data;
                if(responseData != null && responseData.size() > 0) {
                    depositBanks.clear();
                    depositBanks = responseData;
                } else {
                    if(!CommonUtils.isNullOrEmpty(response.info)) {
                        ToastUtil.showMessage(response.info);
                    }
                }
            } else {
                if(!CommonUtils.isNullOrEmpty(response.info)) {
                    ToastUtil.showMessage(response.info);
                }
            }
        }
    }

    /**
     * Runs once per poll reply. Result 1 stops the timer and polling, dismisses the sheet and
     * posts event 19. Result 0 is ignored while pollCount is below 10; at 10 or more, polling
     * stops and response.info picks the follow-up dialog. Other results are ignored, and the loop
     * still ends when the countdown sets finished.
     */
    public void ApiHandlerDepositCheckStatus(Message msg){
        if(msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            switch (response.result){
                case 1:
                    finished = true;
                    pollCount = 0;
                    if(countdownTimer != null) {
                        countdownTimer.cancel();
                        countdownTimer = null;
                    }
                    busy = false;
                    updateState(stateRetry, String.valueOf(payAmount));
                    this.dismiss();
                    Message successEvent = new Message();
                    successEvent.what = 19;
                    EventBusHelper.sendEvent(successEvent);
                    break;
                // Example: the thread adds one to pollCount about once a second, so the tenth
                // increment comes roughly 10 s after the tap, before the 15 s countdown ends. The
                // first result-0 reply handled after that opens a dialog.
                case 0:
                    if(pollCount < 10) {

                    } else {
                        finished = true;
                        if(countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownTimer = null;
                        }

                        // Exact, case-sensitive matches on these literals; any other info opens
                        // the processing dialog.
                        if (response.info.equals("prending")) {
                            showPendingDialog();
                        } else if (response.info.equals("failed")) {
                            showFailedDialog();
                        } else {
                            showProcessingDialog();
                        }
                        busy = false;
                        updateState(stateRetry, String.valueOf(payAmount));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called once from onCreateView after the views are bound; the request's reply reaches
     * ApiHandleGetPaystackNewUssd.
     */
    public void setupListeners() {
        closeLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        resendLayout.setOnClickListener(this);

        // request a new USSD code
        MelnofenApi.newPaystackUssd(apiHandler, String.valueOf(payAmount), bankType, "ApiHandleGetPaystackNewUssd");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_group_close:
                this.dismiss();
                break;
            case R.id.bank_dialog_resend:
                // Order matters. Requesting sets busy first so the button stays disabled,
                // pollCount resets so the ten-poll limit counts from this tap, and then the timer
                // and a fresh thread start.
                updateState(stateRequesting, null);
                pollCount = 0;
                if(countdownTimer != null) {
                    countdownTimer.start();
                } else {
                    countdownTimer = new CountDownTimer(pollTimeout, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            finished = true;
                            busy = false;
                            updateState(stateRetry, String.valueOf(payAmount));
                        }
                    };
                    countdownTimer.start();
                }
                // finished is cleared after the timer starts so the new thread's loop can run; the
                // timer's onFinish sets it again 15 s later.
                finished = false;
                // Replacing pollThread makes any earlier thread exit, since its loop requires
                // pollThread == this.
                pollThread = new PollStatusThread();
                pollThread.start();
                break;
            case R.id.popup_button_copy:
                // Passes an empty string when no USSD code has arrived yet.
                CallSmsHelper.callPhoneEncoded(getActivity(), CommonUtils.isNullOrEmpty(ussdCode) ? "" : ussdCode);
                break;
        }
    }

    /**
     * Writes the keys onCreateView reads, storing type as bankType and name as bankName.
     */
    public static DialTheUssdCodeDialog newInstance(int payAmount, String type, String name) {

        DialTheUssdCodeDialog fragment = new DialTheUssdCodeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("payAmount", payAmount);
        bundle.putString("bankType", type);
        bundle.putString("bankName", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * An inner, non-static class, so it reads the dialog's finished, pollThread, reference and
     * apiHandler fields directly.
     */
    public class PollStatusThread extends Thread {

        public void run() {
            try {
                // Checked before each request. A dismiss, timeout or result sets finished, and a
                // newer thread replaces pollThread; either one stops this loop after its current
                // sleep.
                while(!finished && pollThread == this) {
                    MelnofenApi.checkPaystackReference(apiHandler, reference, "ApiHandlerDepositCheckStatus");
                    Thread.sleep(1000);
                    // Only the current thread counts, so a replaced thread that wakes from its
                    // sleep does not add to the new run's count.
                    if(pollThread == this) pollCount ++;
                }
            } catch (Exception e) {
                CommonUtils.logError(e, 309);
            }
        }
    }
}
