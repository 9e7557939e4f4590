/*
 * A dialog fragment anchored to the bottom of the screen that shows the bank transfer details
 * passed through newInstance and polls the server until the deposit is confirmed. Two tab buttons
 * swap between the instructions and the transfer details and resize the window to match. A confirm
 * click resets the count, starts a 15-second CountDownTimer and starts a StatusPollThread that
 * requests the status once a second. Each reply reaches ApiHandlerDepositCheckStatusInstant, which
 * dismisses the dialog and posts code 19 on success, or opens a pending, failed or error dialog
 * after 15 requests. The thread, the timer and the reply handler share finished, pollCount and
 * activePollThread, while waiting holds the confirm button's look in place.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit.instant_transfer;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DeviceUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.webview.WebViewActivity;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.DepositErrorDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.PaymentErrorDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.TransactionStatusDialog;

public class InstantTransferDialog extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout confirmButton;

    private TextView copyCompanyNameView;

    private TextView referenceText;

    private TextView accountNumberText;

    private TextView copyAccountNumberView;

    private TextView accountNameText;

    private TextView copyAccountNameView;

    private TextView amountText;

    private TextView instructionText;

    private LinearLayout instructionsLayout;

    private LinearLayout transferDetailsLayout;

    private RelativeLayout closeButton;

    private LinearLayout toggleToFirstButton;

    private TextView firstStepText;

    private RelativeLayout firstStepContainer;

    private LinearLayout toggleToSecondButton;

    private TextView toggleToSecondText;

    private RelativeLayout secondStepContainer;

    private String amount;
    private String accountNumber;
    private String accountName;

    private String referenceNumber;

    /**
     * 15000 ms, the same span as fifteen one-second polls, which matches the pollCount limit of 15
     * in the reply handler.
     */
    private static int timeoutMillis = 15 * 1000;

    /**
     * Belongs to this instance. The poll thread runs while it is false. It is set true on
     * success, after the 15th pending reply, on dismiss, and when the confirm timer finishes.
     */
    private volatile boolean finished = false;

    private LoadingView loadingView;

    private TextView statusText;

    private LinearLayout webPaymentButton;

    private LoadingView secondLoadingView;

    private TextView secondStatusText;

    /**
     * These are compile-time constants, so they can serve as case labels in updateConfirmState.
     */
    private final int stateDisabled = 3;
    private final int stateEnabled = 4;
    private final int stateWaiting = 5;

    /**
     * While true, the disabled and enabled states change nothing, so any code that re-enables the
     * button must clear this flag first.
     */
    private boolean  waiting = false;

    /**
     * Window heights in dp: the larger for the instruction step, the smaller for the
     * transfer-details step. onStart opens the window at the larger one.
     */
    private int expandedHeightDp = 409;
    private int collapsedHeightDp = 368;

    /**
     * Each is created on first need and then reused, so repeated timeouts show the same instance
     * again.
     */
    private DepositErrorDialog errorDialog;
    private PaymentErrorDialog failedDialog;
    private TransactionStatusDialog transactionStatusDialog;

    /**
     * The poll thread increments it before each request and the reply handler reads it. It is
     * reset to 0 on a confirm click and on success.
     */
    private volatile int pollCount = 0;

    /**
     * Only the thread stored here keeps looping. Storing a new one makes any older thread exit at
     * its next loop check.
     */
    private volatile Thread activePollThread;

    /**
     * Keeps the screen width and converts the dp height to pixels. Does nothing if the dialog has
     * no window.
     */
    private void applyWindowHeight(int heightDp) {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(DeviceUtils.getScreenWidth(),
                             CommonUtils.dpToPx(MyApp.appInstance, heightDp));
        }
    }

    /**
     * The waiting state always applies and sets the waiting flag; the other two states act only
     * once that flag is cleared. For example, after a confirm click, the timer's onFinish sets
     * waiting to false first, so its enable call can restore the red, clickable button.
     */
    private void updateConfirmState(int state, String message) {
        switch (state) {
            case stateDisabled:
                if (!waiting) {
                    loadingView.setVisibility(View.GONE);
                    statusText.setText(MyApp.appInstance.getResources().getString(R.string.payment_confirm));
                    statusText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.bgColorRed));
                    confirmButton.setBackgroundResource(R.drawable.button_red);
                    confirmButton.setEnabled(false);
                }
                break;
            case stateEnabled:
                if (!waiting) {
                    loadingView.setVisibility(View.GONE);
                    statusText.setText(MyApp.appInstance.getResources().getString(R.string.payment_confirm));
                    statusText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.grey_999));
                    confirmButton.setBackgroundResource(R.drawable.button_red);
                    confirmButton.setEnabled(true);
                }
                break;
            case stateWaiting:
                waiting = true;
                loadingView.setVisibility(View.GONE);
                statusText.setText(message);
                statusText.setVisibility(View.VISIBLE);
                statusText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.grey_999));
                confirmButton.setBackgroundResource(R.drawable.button_grey_999);
                confirmButton.setEnabled(false);
                waiting = true;
                break;
        }
    }

    /**
     * Stores the values as fragment arguments, so onCreateView can read them back, including after
     * the fragment is recreated.
     */
    public static InstantTransferDialog newInstance(String amount, String accountNumber, String accountName, String reference) {

        final InstantTransferDialog fragment = new InstantTransferDialog();

        final Bundle args = new Bundle();
        args.putString("amount", amount);
        args.putString("accountNumber", accountNumber);
        args.putString("accountName", accountName);
        args.putString("reference", reference);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like a timer built in the confirm click, this first timer ends polling and enables the
     * confirm button again on finish.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(timeoutMillis, 1000) {
        // Ticks are ignored; only the end of the 15 seconds matters.
        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            finished = true;
            waiting = false;
            updateConfirmState(stateEnabled, "");
        }
    };

    /**
     * Does nothing once the fragment has no activity, for example after it is detached.
     */
    private void showFailedDialog() {
        if (getActivity() != null) {
            if (failedDialog == null) {
                failedDialog = new PaymentErrorDialog(getActivity());
            }
            failedDialog.show();
        }
    }

    /**
     * The pending text is set only when the dialog is first built; later calls show the same
     * instance again.
     */
    private void showPendingDialog() {
        if (getActivity() != null) {
            if (transactionStatusDialog == null) {
                transactionStatusDialog = new TransactionStatusDialog(getActivity());
                transactionStatusDialog.setMessage(MyApp.appInstance.getResources().getString(R.string.transaction_is_pending));
            }
            transactionStatusDialog.show();
        }
    }

    private void showErrorDialog() {
        if (getActivity() != null) {
            if (errorDialog == null) {
                    errorDialog = new DepositErrorDialog(getActivity());
            }
            errorDialog.show();
        }
    }


    // Called by name with the result of each status check.
    public void ApiHandlerDepositCheckStatusInstant(Message message) {
        // Replies whose arg1 is not 1 are ignored and change no state. A result of 1 ends polling
        // and closes this dialog. A result of 0 either ends polling after 15 requests or updates
        // the countdown text. Any other result is ignored.
        if (message.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) message.obj;

            if (apiResponse.result == 1) {
                finished = true;
                pollCount = 0;
                // Setting the timer to null here means the next confirm click builds a fresh one.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }

                waiting = false;
                updateConfirmState(stateEnabled, "");

                // Event code 19 is posted only after dismiss has been requested.
                dismiss();
                Message msg = new Message();
                msg.what = 19;
                EventBusHelper.sendEvent(msg);
            }
            else if (apiResponse.result == 0) {
                // pollCount counts requests sent, not replies received, so the limit can be
                // reached while replies to earlier requests are still arriving.
                if (pollCount >= 15) {
                    finished = true;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    // Which follow-up dialog opens depends only on info in this last reply: the
                    // first string opens the pending dialog, "failed" opens the failure dialog,
                    // and anything else opens the generic error dialog.
                    if (apiResponse.info.equals("prending")) {
                        showPendingDialog();

                    }
                    else if (apiResponse.info.equals("failed")) {
                        showFailedDialog();
                    } else {
                        showErrorDialog();
                    }

                    waiting = false;
                    updateConfirmState(stateEnabled, "");
                }
                else {
                    // Shows how many requests remain; for example, a pollCount of 4 shows 11. The
                    // waiting state keeps the button disabled meanwhile.
                    updateConfirmState(stateWaiting,
                                       String.format(MyApp.appInstance.getResources().getString(R.string.payment_confirm_wait),
                                                     String.valueOf(15 - pollCount)));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboardManager = (ClipboardManager) MyApp.appInstance.getSystemService(
                            Context.CLIPBOARD_SERVICE);

        switch (v.getId()) {
            case R.id.cancel_transfer:
                dismiss();
                break;

            case R.id.copy_company_name:
                // Copies fixed text, not a value taken from the arguments.
                clipboardManager.setText("sample payee company");
                ToastUtil.showMessage("Copied Successfully.");
                break;
            case R.id.copy_account_number:
                clipboardManager.setText(accountNumber);
                ToastUtil.showMessage("Copied Successfully.");
                break;
            case R.id.copy_name:
                clipboardManager.setText(accountName);
                ToastUtil.showMessage("Copied Successfully.");
                break;


            case R.id.btn_ToFirstStep:
                firstStepContainer.setVisibility(View.VISIBLE);
                secondStepContainer.setVisibility(View.INVISIBLE);
                instructionsLayout.setVisibility(View.VISIBLE);
                transferDetailsLayout.setVisibility(View.GONE);
                // The first step shows the instructions and needs the taller window.
                applyWindowHeight(expandedHeightDp);
                break;

            case R.id.btn_ToSecondStep:
                firstStepContainer.setVisibility(View.INVISIBLE);
                secondStepContainer.setVisibility(View.VISIBLE);
                instructionsLayout.setVisibility(View.GONE);
                transferDetailsLayout.setVisibility(View.VISIBLE);
                applyWindowHeight(collapsedHeightDp);
                break;

            case R.id.btn_QuickConfirm:
                // Resetting before building the wait text makes it read 15 at first.
                pollCount = 0;
                updateConfirmState(stateWaiting,
                                   String.format(MyApp.appInstance.getResources().getString(R.string.payment_confirm_wait),
                                                 String.valueOf(15 - pollCount)));
                // Reuses the existing timer if there is one. Success and dismiss set it to null,
                // so in that case a new timer with the same onFinish is built.
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
                else {
                    countDownTimer = new CountDownTimer(timeoutMillis, 1000) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            finished = true;
                            waiting = false;
                            updateConfirmState(stateEnabled, "");
                        }
                    };
                    countDownTimer.start();
                }
                // Must be cleared before the thread starts; otherwise its loop would exit at once,
                // because the previous run left finished set to true.
                finished = false;
                StatusPollThread statusPollThread = new StatusPollThread();
                // Recording the thread before starting it makes any earlier poll thread stop at
                // its next loop check, so only one keeps sending requests.
                activePollThread = statusPollThread;
                statusPollThread.start();
                break;

            case R.id.btn_OpayForSign:
                // Opens the in-app web page for paying the deposit and passes the amount as a
                // string.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("payAmount", String.valueOf(amount));
                intent.putExtra("title", "Deposit");
                intent.putExtra("url", MelnofenApi.apkWebUrl+"/ngDepositInline.html");
                startActivity(intent);
                break;
        }
    }

    // Requests the deposit status once per second until polling is finished.
    public class StatusPollThread extends Thread {
        @Override
        public void run() {
            try {
                // Both conditions are checked before each request, so a change to either field
                // ends the loop within about a second, once the current sleep ends.
                while (!finished && activePollThread == this) {
                    // Counted before the request, so the reply handler sees this request already
                    // included.
                    pollCount += 1;
                    // The reply is routed back by handler-method name to
                    // ApiHandlerDepositCheckStatusInstant.
                    MelnofenApi.checkPaystackReference(apiHandler, referenceNumber,"ApiHandlerDepositCheckStatusInstant");

                    Thread.sleep(1000);
                }
            }
            catch (Exception ex) {
                // An interrupt during the sleep, or any other exception, ends this thread after it
                // is logged with code 38.
                CommonUtils.logError(ex, 38);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_payment_atm, null);

        // Expects the arguments set by newInstance. A missing key leaves that field null, and it
        // is then shown as empty text below.
        final Bundle arguments = getArguments();
        amount = arguments.getString("amount");
        accountNumber = arguments.getString("accountNumber");
        accountName = arguments.getString("accountName");
        referenceNumber = arguments.getString("reference");

        // Touches outside do not dismiss the fragment, so they never reach onDismiss and its stop
        // of polling.
        getDialog().setCanceledOnTouchOutside(false);

        // Tags apiHandler with this dialog's name before any status request uses it.
        apiHandler.setTag("instantTransfer");

        toggleToFirstButton = view.findViewById(R.id.btn_ToFirstStep);
        firstStepText = view.findViewById(R.id.txt_ToFirstStep);
        firstStepContainer = view.findViewById(R.id.LLout_ToFirstStep);
        toggleToSecondButton = view.findViewById(R.id.btn_ToSecondStep);
        toggleToSecondText = view.findViewById(R.id.txt_ToSecondStep);
        secondStepContainer = view.findViewById(R.id.LLout_ToSecondStep);
        // Opens on the first step, with its container visible and the second one hidden.
        secondStepContainer.setVisibility(View.INVISIBLE);

        closeButton = view.findViewById(R.id.cancel_transfer);
        instructionText = view.findViewById(R.id.transfer_instruction);
        amountText = view.findViewById(R.id.baxi_amount);
        accountNumberText = view.findViewById(R.id.account_number);
        copyAccountNumberView = view.findViewById(R.id.copy_account_number);
        accountNameText = view.findViewById(R.id.account_name);
        copyAccountNameView = view.findViewById(R.id.copy_name);
        referenceText = view.findViewById(R.id.referenceNumber);
        copyCompanyNameView = view.findViewById(R.id.copy_company_name);
        instructionsLayout = view.findViewById(R.id.instructions_layout);
        transferDetailsLayout = view.findViewById(R.id.transfer_details_layout);
        confirmButton = view.findViewById(R.id.btn_QuickConfirm);

        loadingView = view.findViewById(R.id.spinner_spin);
        statusText = view.findViewById(R.id.txt_action);
        webPaymentButton = view.findViewById(R.id.btn_OpayForSign);
        secondLoadingView = view.findViewById(R.id.sec_spinner_spin);
        secondStatusText = view.findViewById(R.id.sec_txt_action);

        toggleToFirstButton.setOnClickListener(this);
        toggleToSecondButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        copyAccountNumberView.setOnClickListener(this);
        copyAccountNameView.setOnClickListener(this);
        copyCompanyNameView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        webPaymentButton.setOnClickListener(this);


        // A null or empty amount shows as blank, so the sentence never prints the word null.
        instructionText.setText(String.format("Please transfer NGN %s to the account below to complete the deposit.",
                                              CommonUtils.isNullOrEmpty(amount) ? "" : amount));
        amountText.setText(String.format("NGN  %s", CommonUtils.isNullOrEmpty(amount) ? "" : amount));
        accountNumberText.setText(CommonUtils.isNullOrEmpty(accountNumber) ? "" : accountNumber);
        accountNameText.setText(CommonUtils.isNullOrEmpty(accountName) ? "" : accountName);

        // Cleared first so that the enabled call takes effect.
        waiting = false;
        updateConfirmState(stateEnabled, "");
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Stops the poll thread at its next loop check and cancels the timer, so its onFinish
        // cannot update the views after the dialog is gone.
        finished = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();

        int width = DeviceUtils.getScreenWidth();
        DeviceUtils.getScreenHeight();

        if (window != null) {
            window.setWindowAnimations(R.style.dialogAnimation);
            // Opens at the taller first-step height to match the initial view.
            window.setLayout(width, CommonUtils.dpToPx(MyApp.appInstance, expandedHeightDp));

            // The transparent background lets only the layout's own background show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Bottom gravity anchors the dialog to the lower edge of the screen.
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
