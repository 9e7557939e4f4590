/*
 * Shows bank transfer details for an NGN deposit and checks whether the payment has arrived.
 * Account and transfer tabs swap pages and resize the window, copy buttons fill the clipboard, and
 * the pay button opens a web deposit page. The check button starts a 15-second timer and a
 * StatusPollThread that calls the status API once a second with the reference, while
 * ApiHandlerDepositCheckStatusInstant handles each reply: success dismisses the dialog and posts
 * event 19, and 15 checks without success show a pending, failed or unknown dialog. The timer, the
 * replies and onDismiss all end polling through the shared isFinished flag.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit;

import android.app.Dialog;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeInstantTransferPayDialog extends BaseDialogFragment implements View.OnClickListener {
    private RelativeLayout closeButton;
    private TextView amountLabelView;
    private TextView accountNameView;
    private TextView accountNumberView;
    private TextView amountView;
    private LinearLayout retryButton;
    private LoadingView retryLoading;
    private TextView retryText;
    private LinearLayout depositButton;
    private LoadingView confirmLoading;
    private TextView confirmText;
    private TextView copyAccountNameButton;
    private TextView copyAccountNumberButton;
    private TextView titleView;
    private TextView descriptionView;
    private TextView extraTextView;
    private TextView copyCompanyButton;
    private LinearLayout tabAccountLayout;
    private TextView tabAccountText;
    private RelativeLayout accountPage;
    private LinearLayout tabTransferLayout;
    private TextView tabTransferText;
    private RelativeLayout transferPage;
    private TextView eventButton;
    private LinearLayout accountPanel;
    private LinearLayout transferPanel;

    /**
     * Codes handled by setConfirmState's switch; any other value changes nothing.
     */
    private final int STATE_DISABLED = 3;
    private final int STATE_ENABLED = 4;
    private final int STATE_LOADING = 5;
    /**
     * Set by STATE_LOADING; while true, ENABLED and DISABLED requests are ignored, so each path
     * that ends a check clears it before asking for ENABLED.
     */
    private boolean isLoading = false;

    private String amount;
    private String accountNumber;
    private String accountName;
    private String reference;
    private String description;
    private String dialogTitle;

    /**
     * Window heights in dp for each tab, converted with dpToPx in setDialogHeight; at a density of
     * 2, 409dp becomes 818 pixels.
     */
    private int accountPanelHeight = 409;
    private int transferPanelHeight = 368;

    /**
     * The description travels under the key content_des1; a null or empty title keeps the layout's
     * title, and an empty description hides its view.
     */
    public static ChangeInstantTransferPayDialog newInstance(String amount, String accountNumber, String accountName, String reference, String title, String description) {
        ChangeInstantTransferPayDialog dialog = new ChangeInstantTransferPayDialog();
        Bundle args = new Bundle();
        args.putString("amount", amount);
        args.putString("accountNumber", accountNumber);
        args.putString("accountName", accountName);
        args.putString("reference", reference);
        args.putString("title", title);
        args.putString("content_des1", description);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Created on first need and reused, so repeated failures show the same dialog instance.
     */
    private PaymentErrorDialog failedDialog;

    private void showFailedDialog(){
        // Without an attached activity nothing is shown and no dialog is built.
        if(getActivity()!=null){
            if(failedDialog==null){
                failedDialog = new PaymentErrorDialog(getActivity());
            }
            failedDialog.show();
        }
    }

    private TransactionStatusDialog pendingDialog;

    private void showPendingDialog(){
        if(getActivity()!=null){
            if(pendingDialog==null){
                pendingDialog = new TransactionStatusDialog(getActivity());
                // The pending message is set once, when the dialog is first built.
                pendingDialog.setMessage(MyApp.appInstance.getResources().getString(R.string.t_pendingTips));
            }
            pendingDialog.show();
        }
    }
    private DepositErrorDialog unknownDialog;

    private void showUnknownDialog(){
        if(getActivity()!=null){
            if(unknownDialog==null){
                unknownDialog = new DepositErrorDialog(getActivity());
            }
            unknownDialog.show();
        }
    }


    /**
     * Its name matches the string the poll thread passes with apiHandler to
     * checkPaystackReference. Only arg1 1 is handled; result 1 is success, result 0 means not yet
     * confirmed, and any other result changes nothing.
     */
    public void ApiHandlerDepositCheckStatusInstant(Message message) {
        if (message.arg1 == 1) {
            ApiResponse ar = (ApiResponse) message.obj;
            if (ar.result == 1) {
                // Stops polling and the timer before dismissing, so the poll loop exits at its
                // next check and the timer's finish does not fire.
                isFinished = true;
                retryCount = 0;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                isLoading = false;
                setConfirmState(STATE_ENABLED,"");
                dismiss();
                Message eventMessage = new Message();
                eventMessage.what = 19;
                EventBusHelper.sendEvent(eventMessage);

            } else if (ar.result == 0 ) {
                // retryCount is raised by the poll thread before each request, so the label counts
                // down: after the third request it reads 15 - 3 = 12.
                if (retryCount<15) {
                    setConfirmState(STATE_LOADING, String.format(MyApp.appInstance.getResources().getString(R.string.t_ConfirmationCheckIn), String.valueOf(15 - retryCount)));
                } else {
                    // Once retryCount has reached 15, polling stops but the dialog stays open; the
                    // reply's info picks which status dialog appears, and the check button is
                    // enabled for another try.
                    isFinished = true;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    if(ar.info.equals("prending")){
                        showPendingDialog();
                    }else if(ar.info.equals("failed")){
                        showFailedDialog();
                    }else {
                        showUnknownDialog();
                    }
                    isLoading = false;
                    setConfirmState(STATE_ENABLED,"");
                }
            }
        }
    }

    /**
     * Requests sent in the current check; reset to 0 on each check tap and on success.
     */
    private int retryCount = 0;
    /**
     * Belongs to this instance and is read on the poll thread. Setting it true ends this
     * instance's StatusPollThread loop.
     */
    private volatile boolean isFinished = false;
    /**
     * The thread allowed to keep polling; a StatusPollThread exits when it is no longer this
     * value.
     */
    private volatile Thread activePollThread;
    /**
     * TIMEOUT_MS is static, so it is already 15000 here even though it is declared below. On
     * expiry this timer ends polling and enables the check button again.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(TIMEOUT_MS, 1000) {
        // Only the finish matters; ticks do nothing.
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            isFinished = true;
            isLoading = false;
            setConfirmState(STATE_ENABLED,"");
        }
    };
    private static int TIMEOUT_MS = 15 * 1000;

    /**
     * message is used only by STATE_LOADING, where it replaces the label with the countdown text
     * and the spinner stays hidden; ENABLED and DISABLED restore the give-up label and differ only
     * in text color and enabled flag.
     */
    private void setConfirmState(int state, String message) {
        switch (state) {
            case STATE_DISABLED:
                if (!isLoading) {
                    retryLoading.setVisibility(View.GONE);
                    retryText.setText(MyApp.appInstance.getResources().getString(R.string.t_giveUp));
                    retryText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.lineText));
                    retryButton.setBackgroundResource(R.drawable.bg_border_grey_dark);
                    retryButton.setEnabled(false);
                }

                break;
            case STATE_ENABLED:
                if (!isLoading) {
                    retryLoading.setVisibility(View.GONE);
                    retryText.setText(MyApp.appInstance.getResources().getString(R.string.t_giveUp));
                    retryText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.main_text));
                    retryButton.setBackgroundResource(R.drawable.bg_border_grey_dark);
                    retryButton.setEnabled(true);
                }

                break;
            case STATE_LOADING:
                isLoading = true;
                retryLoading.setVisibility(View.GONE);
                retryText.setText(message);
                retryText.setVisibility(View.VISIBLE);
                retryText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.main_text));
                retryButton.setBackgroundResource(R.drawable.bg_border_orange);
                retryButton.setEnabled(false);
                isLoading = true;
                break;
        }
    }

    // Polls the deposit status once per second until finished
    public class StatusPollThread extends Thread {
        @Override
        public void run() {
            try {
                // Re-checks both the flag and the active thread on each pass, so when a new check
                // tap starts another thread the older one stops at its next pass even though
                // isFinished was set false again.
                while (!isFinished && activePollThread == this) {
                    retryCount++;
                    MelnofenApi.checkPaystackReference(apiHandler, reference, "ApiHandlerDepositCheckStatusInstant");
                    // With one request per second against the 15-second timer, about 15 requests
                    // go out per check, roughly when retryCount reaches the limit the reply
                    // handler tests.
                    Thread.sleep(1 * 1000);
                }
            } catch (Exception ex) {
                // An interrupted sleep or a request that throws ends the loop; the error is logged
                // with code 33.
                CommonUtils.logError(ex, 33);
            }
        }
    }

    /**
     * Uses the full screen width, replacing the narrower width onStart set, and the given height
     * in dp.
     */
    private void setDialogHeight(int height) {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            int width = DeviceUtils.getScreenWidth();
            window.setLayout(width, CommonUtils.dpToPx(MyApp.appInstance, height));
        }
    }

    @Override
    public void onClick(View v) {
        // Fetched on every click, whether or not the tap copies anything.
        ClipboardManager clipboardManager = (ClipboardManager) MyApp.appInstance.getSystemService(Context.CLIPBOARD_SERVICE);
        switch (v.getId()) {
            case R.id.cancelLl:
                dismiss();
                break;
            // The hidden page uses INVISIBLE and keeps its space, while the panel below uses GONE;
            // the window is then resized to this tab's height.
            case R.id.tab_account:
                accountPage.setVisibility(View.VISIBLE);
                transferPage.setVisibility(View.INVISIBLE);
                accountPanel.setVisibility(View.VISIBLE);
                transferPanel.setVisibility(View.GONE);
                setDialogHeight(accountPanelHeight);
                break;
            case R.id.tab_transfer:
                accountPage.setVisibility(View.INVISIBLE);
                transferPage.setVisibility(View.VISIBLE);
                accountPanel.setVisibility(View.GONE);
                transferPanel.setVisibility(View.VISIBLE);
                setDialogHeight(transferPanelHeight);
                break;
            // Copy buttons put the stored value on the clipboard, not the label text.
            case R.id.txt_copy_account_name:
                clipboardManager.setText(accountName);
                ToastUtil.showMessage("Copied Successfully.");
                break;
            case R.id.txt_copy_account_number:
                clipboardManager.setText(accountNumber);
                ToastUtil.showMessage("Copied Successfully.");
                break;
            case R.id.txt_copy_company:
                clipboardManager.setText("sample gaming company");
                ToastUtil.showMessage("Copied Successfully.");
                break;
            // Order matters: the countdown label shows 15 at once and the timer starts, then
            // isFinished must be false and activePollThread must name the new thread before start,
            // or the thread's first loop check would fail and no request would go out.
            case R.id.llLoadingBankReplyCheck:
                retryCount = 0;
                setConfirmState(STATE_LOADING, String.format(MyApp.appInstance.getResources().getString(R.string.t_ConfirmationCheckIn), String.valueOf(15 - retryCount)));
                // onDismiss nulls the timer, so it is rebuilt here with the same finish behaviour.
                if (countDownTimer != null) {
                    countDownTimer.start();
                } else {
                    countDownTimer = new CountDownTimer(TIMEOUT_MS, 1000) {

                        public void onTick(long millisUntilFinished) {

                        }

                        public void onFinish() {
                            isFinished = true;
                            isLoading = false;
                            setConfirmState(STATE_ENABLED,"");
                        }
                    };
                    countDownTimer.start();
                }
                isFinished = false;
                StatusPollThread statusPollThread = new StatusPollThread();
                activePollThread = statusPollThread;
                statusPollThread.start();

                break;
            // Opens the web deposit page in a WebViewActivity, passing the amount, a title and the
            // page address as extras.
            case R.id.llLoadingBankReplyPay:
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("payAmount", String.valueOf(amount));
                intent.putExtra("title", "Deposit");
                intent.putExtra("url", MelnofenApi.apkWebUrl + "/ngDepositInline.html");
                startActivity(intent);
                break;
            // Only posts event 27; whatever subscriber handles it decides what follows.
            case R.id.tv_event_detail:
                Message message = new Message();
                message.what = 27;
                EventBusHelper.sendEvent(message);
                break;
        }
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_change_instant_transfer_ng, null);

        // Arguments exist only when created through newInstance.
        Bundle bundle = getArguments();
        amount = bundle.getString("amount");
        accountNumber = bundle.getString("accountNumber");
        accountName = bundle.getString("accountName");
        reference = bundle.getString("reference");
        dialogTitle = bundle.getString("title");
        description = bundle.getString("content_des1");
        // Outside touches do not close it; the close button, a success reply and events 19 or 33
        // do.
        getDialog().setCanceledOnTouchOutside(false);
        apiHandler.setTag("ChangeInstantTransfer");
        titleView = view.findViewById(R.id.bank_tv);
        tabAccountLayout = view.findViewById(R.id.tab_account);
        tabAccountText = view.findViewById(R.id.tv_account);
        accountPage = view.findViewById(R.id.account_content);
        tabTransferLayout = view.findViewById(R.id.tab_transfer);
        tabTransferText = view.findViewById(R.id.tv_transfer);
        transferPage = view.findViewById(R.id.transfer_content);
        // The transfer page starts hidden, so the account tab shows first.
        transferPage.setVisibility(View.INVISIBLE);
        closeButton = view.findViewById(R.id.cancelLl);
        amountLabelView = view.findViewById(R.id.amount_tv);
        accountNameView = view.findViewById(R.id.txt_account_name);
        accountNumberView = view.findViewById(R.id.txt_account_number);
        copyAccountNumberButton = view.findViewById(R.id.txt_copy_account_number);
        amountView = view.findViewById(R.id.txt_amount);
        copyAccountNameButton = view.findViewById(R.id.txt_copy_account_name);
        extraTextView = view.findViewById(R.id.txt_extra_tip);
        copyCompanyButton = view.findViewById(R.id.txt_copy_company);
        accountPanel = view.findViewById(R.id.account_panel);
        transferPanel = view.findViewById(R.id.transfer_panel);
        retryButton = view.findViewById(R.id.llLoadingBankReplyCheck);
        retryLoading = view.findViewById(R.id.loadingViewBankReplyCheck);
        retryText = view.findViewById(R.id.txtLoadingBankReplyCheck);
        depositButton = view.findViewById(R.id.llLoadingBankReplyPay);
        confirmLoading = view.findViewById(R.id.loadingViewBankReplyPay);
        confirmText = view.findViewById(R.id.txtLoadingBankReplyPay);
        descriptionView = view.findViewById(R.id.description_tv);
        eventButton = view.findViewById(R.id.tv_event_detail);
        eventButton.setOnClickListener(this);
        tabAccountLayout.setOnClickListener(this);
        tabTransferLayout.setOnClickListener(this);

        closeButton.setOnClickListener(this);
        copyAccountNumberButton.setOnClickListener(this);
        copyAccountNameButton.setOnClickListener(this);
        copyCompanyButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        depositButton.setOnClickListener(this);

        // Null or empty values are shown as blank text inside the fixed sentences.
        amountLabelView.setText(String.format("Please transfer NGN %s to the account below to complete the deposit.", CommonUtils.isNullOrEmpty(amount) ? "" : amount));
        accountNameView.setText(String.format("NGN  %s", CommonUtils.isNullOrEmpty(amount) ? "" : amount));
        accountNumberView.setText(CommonUtils.isNullOrEmpty(accountNumber) ? "" : accountNumber);
        amountView.setText(CommonUtils.isNullOrEmpty(accountName) ? "" : accountName);

        // Clears any loading flag so the ENABLED request takes effect.
        isLoading = false;
        setConfirmState(STATE_ENABLED,"");

        if(!CommonUtils.isNullOrEmpty(dialogTitle)){
            titleView.setText(dialogTitle);
        }
        if(!CommonUtils.isNullOrEmpty(description)){
            descriptionView.setText(description);
            descriptionView.setVisibility(View.VISIBLE);
        }else{
            descriptionView.setVisibility(View.GONE);
        }
        // Registered last, once the views exist; onDismiss unregisters it.
        EventBusHelper.register(this);
        return view;
    }

    /**
     * Setting the flag stops polling for this instance. The timer is nulled, so the next
     * check tap builds one whose finish ends polling.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Also releases the event subscription taken in onCreateView.
        super.onDismiss(dialog);
        EventBusHelper.unregister(this);
        isFinished = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        // Every event is treated as a Message; 19, which this dialog also posts on success, and 33
        // close it, and other codes are ignored.
        Message message=(Message)event;
        switch (message.what) {
            case 19:
                dismiss();
                break;
            case 33:
                dismiss();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Starts 32dp narrower than the screen with wrapped height; a tab tap later replaces this
        // size through setDialogHeight.
        int width = DeviceUtils.getScreenWidth() - CommonUtils.dpToPx(MyApp.appInstance, 32);
        DeviceUtils.getScreenHeight();
        if (window != null) {
            window.setWindowAnimations(R.style.WithdrawDetailAnim);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
    }
}
