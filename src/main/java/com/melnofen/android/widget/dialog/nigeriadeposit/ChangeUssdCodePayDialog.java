/*
 * Requests a USSD payment code for a deposit amount and bank type, shows it, and then polls the
 * deposit status after the user taps resend. When the view is created, the arguments are read,
 * listeners are bound and the code request is sent. Its response fills in the code and swaps the
 * input section for the result section. Resend puts the button into a loading state and starts
 * both a 15 s countdown and a background thread that sends a status check about once a second. The
 * pollingDone flag, the pollThread reference and countDownTimer are shared by the UI thread, the
 * timer and the poll thread, and dismissing the dialog stops both.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit;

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
import androidx.fragment.app.DialogFragment;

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
import com.melnofen.android.widget.dialog.nigeriadeposit.common.MessageDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.PaymentErrorDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.ussd.ChooseYourBankToStartPaymentDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeUssdCodePayDialog extends BaseDialogFragment implements View.OnClickListener {
    private RelativeLayout closeLayout;
    private LinearLayout copyLayout;
    private TextView titleView;
    private TextView content1View, content2View, ussdLabelView, ussdCodeView, bankNameView;
    private String title, content1, content2, bankType, bankName, ussdBankList, reference, ussdCode;
    /**
     * State codes passed to updateResendState; their values matter only as distinct switch labels.
     */
    private final int stateIdle = 3;
    private final int stateReady = 4;
    private final int stateLoading = 5;
    private LinearLayout resendLayout, inputSection, resultSection, chooseBankLayout;
    private LoadingView loadingView;
    private TextView actionView, resendText;
    /**
     * True from the loading state until a response, a timeout or a final status clears it; while
     * true, idle and ready updates are skipped.
     */
    private boolean requestPending = false;
    private PaymentErrorDialog failedDialog;
    private com.melnofen.android.widget.dialog.nigeriadeposit.common.TransactionStatusDialog pendingDialog;
    private ArrayList bankList = new ArrayList();
    private com.melnofen.android.widget.dialog.nigeriadeposit.common.DepositErrorDialog unknownDialog;
    private int dialogWidth = 318, payAmount;
    /**
     * Volatile because the UI thread and the timer write it while the poll thread's loop reads it.
     */
    private volatile boolean pollingDone;
    /**
     * Incremented by the poll thread after each one-second sleep; the status handler gives up on a
     * result of 0 only once this reaches 10, which is roughly 10 s after resend.
     */
    private volatile int pollCount = 0;
    /**
     * The current poll thread; a thread that no longer matches this reference exits its loop, so
     * starting a new thread retires the old one.
     */
    private volatile StatusPollThread pollThread;
    private static int timeoutMillis = 15000;
    /**
     * Created along with the instance and started by resend; only onFinish does work, stopping
     * polling and re-enabling resend after 15000 ms.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(timeoutMillis, 1000) {
        public void onTick(long millisUntilFinished) {}
        public void onFinish() {
            pollingDone = true;
            requestPending = false;
            updateResendState(stateReady, String.valueOf(payAmount));
        }
    };

    /**
     * Packs the arguments into a Bundle under the keys that onCreateView reads back, so the key
     * strings in both places must match.
     */
    public static ChangeUssdCodePayDialog newInstance(int payAmount, String bankType, String bankName, String title, String content1, String content2, String ussdBankList) {
        ChangeUssdCodePayDialog frag = new ChangeUssdCodePayDialog();
        Bundle args = new Bundle();
        args.putInt("payAmount", payAmount);
        args.putString("bankType", bankType);
        args.putString("bankName", bankName);
        args.putString("title", title);
        args.putString("content_des1", content1);
        args.putString("content_des2", content2);
        args.putString("ussd_bank_list", ussdBankList);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Each of the three status dialogs is created once and reused on later calls; nothing is shown
     * while the fragment has no activity.
     */
    private void showFailedDialog() {
        if (getActivity() != null) {
            if (failedDialog == null) failedDialog = new PaymentErrorDialog(getActivity());
            failedDialog.show();
        }
    }

    private void showPendingDialog() {
        if (getActivity() != null) {
            if (pendingDialog == null) pendingDialog = new com.melnofen.android.widget.dialog.nigeriadeposit.common.TransactionStatusDialog(getActivity());
            pendingDialog.show();
        }
    }

    private void showUnknownDialog() {
        if (getActivity() != null) {
            if (unknownDialog == null) unknownDialog = new com.melnofen.android.widget.dialog.nigeriadeposit.common.DepositErrorDialog(getActivity());
            unknownDialog.show();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tag is set before bindListeners sends the first request through this handler.
        apiHandler.setTag("ChangeUssdCodePayDialog");
        View rootView = inflater.inflate(R.layout.dialog_change_ussd_pay, null);
        // Expects the fragment to come from newInstance; without arguments, getArguments() returns
        // null here.
        payAmount = getArguments().getInt("payAmount");
        bankType = getArguments().getString("bankType");
        bankName = getArguments().getString("bankName");
        title = getArguments().getString("title");
        content1 = getArguments().getString("content_des1");
        content2 = getArguments().getString("content_des2");
        ussdBankList = getArguments().getString("ussd_bank_list");
        // Taps outside the dialog do not close it, so only the close button, the bank chooser, a
        // success or a bus event can.
        getDialog().setCanceledOnTouchOutside(false);
        closeLayout = rootView.findViewById(R.id.close_layout);
        titleView = rootView.findViewById(R.id.title);
        content1View = rootView.findViewById(R.id.content_one);
        content2View = rootView.findViewById(R.id.content_two);
        actionView = rootView.findViewById(R.id.btn_done);
        chooseBankLayout = rootView.findViewById(R.id.choose_your_bank);
        bankNameView = rootView.findViewById(R.id.manual_pay_bank_name);
        ussdCodeView = rootView.findViewById(R.id.ussd_code);
        ussdLabelView = rootView.findViewById(R.id.ussd_code_lable);
        copyLayout = rootView.findViewById(R.id.copy_layout);
        inputSection = rootView.findViewById(R.id.input_section);
        resultSection = rootView.findViewById(R.id.result_section);
        // The result section stays INVISIBLE, keeping its space in the layout, until the code
        // response swaps it in.
        inputSection.setVisibility(View.VISIBLE);
        resultSection.setVisibility(View.INVISIBLE);
        resendLayout = rootView.findViewById(R.id.change_code_resend_layout);
        loadingView = rootView.findViewById(R.id.change_code_loading_view);
        resendText = rootView.findViewById(R.id.change_code_resend_text);
        // bindListeners also sends the code request, so every view it or its handler touches has
        // to be looked up first.
        bindListeners();
        // Resend starts disabled and grey until the code request completes.
        updateResendState(stateIdle, String.valueOf(payAmount));
        if (!CommonUtils.isNullOrEmpty(title)) titleView.setText(title);
        if (!CommonUtils.isNullOrEmpty(content1)) { content1View.setText(content1); content1View.setVisibility(View.VISIBLE); }
        else { content1View.setVisibility(View.GONE); }
        if (!CommonUtils.isNullOrEmpty(content2)) { content2View.setText(content2); content2View.setVisibility(View.VISIBLE); }
        else { content2View.setVisibility(View.GONE); }
        if (!CommonUtils.isNullOrEmpty(bankName)) { bankNameView.setText(bankName); }
        else { bankNameView.setText(""); }
        // Registration is paired with the unregister call in onDismiss.
        EventBusHelper.register(this);
        return rootView;
    }

    // Idle and ready states are ignored while a status check is pending.
    private void updateResendState(int state, String amount) {
        switch (state) {
            case stateIdle:
                if (!requestPending) {
                    loadingView.setVisibility(View.GONE);
                    resendText.setText(getResources().getString(R.string.resend));
                    resendText.setTextColor(getResources().getColor(R.color.color_disable_text));
                    resendLayout.setBackgroundResource(R.drawable.green_btn_bg_selector);
                    resendLayout.setEnabled(false);
                }
                break;
            case stateReady:
                if (!requestPending) {
                    loadingView.setVisibility(View.GONE);
                    resendText.setText(getResources().getString(R.string.resend));
                    resendText.setTextColor(getResources().getColor(R.color.white));
                    resendLayout.setBackgroundResource(R.drawable.green_btn_bg_selector);
                    resendLayout.setEnabled(true);
                }
                break;
            // Sets requestPending before any later idle or ready call, so the handlers clear it
            // first; a ready call made while it is still true would leave the button in its
            // loading look.
            case stateLoading:
                requestPending = true;
                loadingView.setVisibility(View.VISIBLE);
                resendText.setText(getResources().getString(R.string.deposit_loading_button_text));
                resendText.setTextColor(getResources().getColor(R.color.white));
                resendLayout.setBackgroundResource(R.drawable.btn_bg_disable);
                resendLayout.setEnabled(false);
                requestPending = true;
                break;
            default: break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Leaves a 16 dp margin on each side, e.g. a 1080 px screen at density 3 gives 1080 − 96 =
        // 984 px.
        int width = DeviceUtils.getScreenWidth() - CommonUtils.dpToPx(MyApp.appInstance, 32.0F);
        DeviceUtils.getScreenHeight();
        if (window != null) {
            window.setWindowAnimations(R.style.PopAnimFade);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The transparent background lets only the layout's own background show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
    }

    public void bindListeners() {
        closeLayout.setOnClickListener(this);
        copyLayout.setOnClickListener(this);
        resendLayout.setOnClickListener(this);
        chooseBankLayout.setOnClickListener(this);
        actionView.setOnClickListener(this);
        // Sends the code request with the amount as a string and the bank type; the last argument
        // matches the name of ApiHandleGetPaystackNewUssd below.
        MelnofenApi.newPaystackUssd(apiHandler, String.valueOf(payAmount), bankType, "ApiHandleGetPaystackNewUssd");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Posts a Message with what 27 to the event bus; this dialog stays open.
            case R.id.btn_done: {
                Message msg = new Message();
                msg.what = 27;
                EventBusHelper.sendEvent(msg);
                break;
            }
            case R.id.close_layout: {
                dismiss();
                break;
            }
            case R.id.change_code_resend_layout: {
                // Entering loading first makes requestPending true before the timer or the thread
                // can act.
                updateResendState(stateLoading, null);
                // Reset so each resend gets its own ten-poll wait before a result of 0 ends
                // polling.
                pollCount = 0;
                // Either timer sets pollingDone and enables resend again when it finishes after 15 s.
                if (countDownTimer != null) countDownTimer.start();
                else countDownTimer = new CountDownTimer(timeoutMillis, 1000) {
                    // Used only after a status result has nulled the timer field.
                    public void onTick(long ms) {}
                    public void onFinish() { pollingDone = true; requestPending = false; updateResendState(stateReady, String.valueOf(payAmount)); }
                }.start();
                // pollingDone is reset here, before the thread starts, so the new loop runs at least
                // once.
                pollingDone = false;
                // Replacing pollThread before start makes any older thread fail its identity check
                // and stop, so only one thread counts polls.
                pollThread = new StatusPollThread();
                pollThread.start();
                break;
            }
            case R.id.copy_layout: {
                // Passes the USSD code to the call helper, or an empty string if no code has
                // arrived yet.
                CallSmsHelper.callPhoneEncoded(getActivity(), CommonUtils.isNullOrEmpty(ussdCode) ? "" : ussdCode);
                break;
            }
            case R.id.choose_your_bank: {
                // Opens the bank chooser with the amount and the bank list text, then closes this
                // dialog.
                DialogFragment fragment = ChooseYourBankToStartPaymentDialog.newInstance(payAmount, ussdBankList, "");
                if (getFragmentManager() != null) fragment.show(getFragmentManager(), "chooseYourBankToStartPaymentDialog");
                dismiss();
                break;
            }
            default: break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBusHelper.unregister(this);
        // The poll thread sees this after its current sleep and ends; the timer is cancelled and
        // nulled so it cannot re-enable the button afterwards.
        pollingDone = true;
        if (countDownTimer != null) { countDownTimer.cancel(); countDownTimer = null; }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        // Treats every posted event as a Message; any other event type would fail this cast.
        Message msg = (Message) event;
        switch (msg.what) {
            // Events 19 and 33 close this dialog.
            case 19:
            case 33:
                dismiss();
                break;
            default: break;
        }
    }

    // Requests the deposit status once a second until polling is stopped.
    public class StatusPollThread extends Thread {
        @Override
        public void run() {
            try {
                // The first check goes out at once, then roughly one per second, using the
                // reference last stored by the code response.
                while (!pollingDone && pollThread == this) {
                    MelnofenApi.checkPaystackReference(apiHandler, reference, "ApiHandlerDepositCheckStatus");
                    Thread.sleep(1000);
                    // Only the current thread counts, so a retired thread's last wake-up does not
                    // add to the count for a new run.
                    if (pollThread == this) pollCount++;
                }
            } catch (Exception e) {
                // An interruption or any other exception ends this thread and is logged.
                CommonUtils.logError(e, 79);
            }
        }
    }

    public void ApiHandleGetPaystackNewUssd(Message msg) {
        // Any arg1 other than 1 skips parsing and only re-enables resend.
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                JSONObject data = (JSONObject) response.data;
                // The reference is used by every later status check, and the code is used for both
                // display and dialing.
                reference = data.getString("reference");
                ussdCode = data.getString("ussd_code");
                if (ussdCodeView != null) ussdCodeView.setText(CommonUtils.isNullOrEmpty(ussdCode) ? "" : ussdCode);
                data.getString("display_text");
                data.getString("status");
            } else {
                // An error with non-empty info shows it in a MessageDialog when attached,
                // otherwise as a toast; empty info shows nothing.
                if (!CommonUtils.isNullOrEmpty(response.info)) {
                    if (getActivity() != null) { MessageDialog dlg = new MessageDialog(getActivity()); dlg.setMessage(response.info); dlg.show(); }
                    else ToastUtil.showMessage(response.info);
                }
            }
            // The result section replaces the input section after any result value, even when no
            // code was stored.
            requestPending = false;
            updateResendState(stateReady, String.valueOf(payAmount));
            inputSection.setVisibility(View.GONE);
            resultSection.setVisibility(View.VISIBLE);
        } else {
            requestPending = false;
            updateResendState(stateReady, String.valueOf(payAmount));
        }
    }

    /**
     * Replaces bankList with a non-empty list from the response; an empty list or an error result
     * shows the info text as a toast if there is any.
     */
    public void ApiHandlePaystackDepositBanks(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                ArrayList banks = (ArrayList) response.data;
                if (banks != null && banks.size() > 0) {
                    bankList.clear();
                    bankList = banks;
                } else {
                    if (!CommonUtils.isNullOrEmpty(response.info)) ToastUtil.showMessage(response.info);
                }
            } else {
                if (!CommonUtils.isNullOrEmpty(response.info)) ToastUtil.showMessage(response.info);
            }
        }
    }

    /**
     * A result of 1 counts as success, and a result of 0 ends polling only once pollCount reaches
     * 10. Any other reply is ignored, so polling continues until the 15 s timer stops it. For
     * example, a result of 0 on the fifth poll is ignored, but one after the tenth poll shows a
     * dialog.
     */
    public void ApiHandlerDepositCheckStatus(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            if (response.result == 1) {
                pollingDone = true; pollCount = 0;
                // Nulling the timer makes the next resend build a fresh one.
                if (countDownTimer != null) { countDownTimer.cancel(); countDownTimer = null; }
                requestPending = false;
                updateResendState(stateReady, String.valueOf(payAmount));
                // The dialog is dismissed before event 19 is posted, so its own bus handler is
                // already unregistered.
                dismiss();
                Message refreshMsg = new Message();
                refreshMsg.what = 19;
                EventBusHelper.sendEvent(refreshMsg);
            } else if (response.result == 0 && pollCount >= 10) {
                pollingDone = true;
                if (countDownTimer != null) { countDownTimer.cancel(); countDownTimer = null; }
                // The info text "prending" opens the pending dialog and "failed" opens the failed
                // dialog; any other value opens the unknown-status dialog.
                if ("prending".equals(response.info)) showPendingDialog();
                else if ("failed".equals(response.info)) showFailedDialog();
                else showUnknownDialog();
                requestPending = false;
                updateResendState(stateReady, String.valueOf(payAmount));
            }
        }
    }
}
