/*
 * Shows a bottom dialog with a QR code image loaded from the url argument, lets the user save that
 * image, and polls the payment status of the reference once a second after the status button is
 * tapped. A tap resets pollCount, starts a 15 second CountDownTimer and a PollStatusThread. The
 * thread sends checkPaystackReference requests through apiHandler, and
 * ApiHandlerDepositCheckStatusInstant handles the replies. Polling ends on a success reply, when
 * the 15th reply is still pending, when the timer runs out, or when the dialog is dismissed; each
 * of these sets finished, which the thread checks before every request. The polling flag gates
 * updateState so the countdown text is not overwritten by the waiting or ready states.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit.instant_transfer;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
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
import com.melnofen.android.uitls.PermissionUtils;
import com.melnofen.android.uitls.PhotoSaver;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.DepositErrorDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.PaymentErrorDialog;
import com.melnofen.android.widget.dialog.nigeriadeposit.common.TransactionStatusDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ScanQrCodeDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView amountText;
    private RelativeLayout closeLayout;
    private LinearLayout actionLayout;
    private TextView actionText;
    private ImageView qrImageView;
    private LoadingView loadingView;
    private TextView statusText;

    private String amount;
    private String url;
    private String reference;

    private PaymentErrorDialog failedDialog;
    private TransactionStatusDialog pendingDialog;
    private DepositErrorDialog processingDialog;

    /**
     * The three states passed to updateState. STATE_FAILED also serves as the in-progress display
     * that shows how many polls remain.
     */
    private final int STATE_WAITING = 3;
    private final int STATE_READY = 4;
    private final int STATE_FAILED = 5;

    /**
     * Set by STATE_FAILED. Callers clear it right before they ask for STATE_READY. While it is
     * true, STATE_WAITING and STATE_READY leave the views untouched.
     */
    private boolean polling = false;
    /**
     * 15 000 ms. At one poll per second this matches the 15-poll limit in the reply handler, so
     * the timer and the poll count end a session at about the same time.
     */
    private static int TIMEOUT_MS = 1000 * 15;
    /**
     * Belongs to this instance. Its poll loop stops when it is set.
     */
    private volatile boolean finished = false;
    /**
     * On expiry this first timer sets finished and resets the state, like the timer built in
     * onClick after a cancel has nulled this field.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(TIMEOUT_MS, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            finished = true;
            polling = false;
            updateState(STATE_READY, "");
        }
    };

    /**
     * Dialog height in dp, converted to pixels in onStart.
     */
    private int imageHeight = 450;
    /**
     * The poll thread increments it before each request, and the main thread reads it in the reply
     * handler, so it counts requests sent, not replies received.
     */
    private volatile int pollCount = 0;
    /**
     * The thread currently allowed to poll. A thread whose instance no longer matches this field
     * leaves its loop.
     */
    private volatile PollStatusThread pollThread;

    /**
     * Switches the loading view, status text, colours and button background for a state. Only
     * STATE_FAILED uses reason, which holds the already formatted countdown text.
     */
    private void updateState(int state, String reason) {
        switch (state){
            case STATE_WAITING:
                // Skipped while polling is true, so a late timer or reply cannot replace the
                // countdown text. The READY case below follows the same rule.
                if (!polling) {
                    loadingView.setVisibility(View.GONE);
                    statusText.setText(MyApp.appInstance.getResources().getString(R.string.ussd_status_waiting));
                    statusText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.colorPendingUssd));
                    actionLayout.setBackgroundResource(R.drawable.tracker_btn_selector);
                    actionLayout.setEnabled(false);
                }
                break;
            case STATE_READY:
                if (!polling) {
                    loadingView.setVisibility(View.GONE);
                    statusText.setText(MyApp.appInstance.getResources().getString(R.string.ussd_status_waiting));
                    statusText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.colorMainWhite));
                    actionLayout.setBackgroundResource(R.drawable.tracker_btn_selector);
                    actionLayout.setEnabled(true);
                }
                break;
            case STATE_FAILED:
                // Setting polling here locks out later WAITING and READY calls until a caller
                // clears the flag again.
                polling = true;
                loadingView.setVisibility(View.GONE);
                statusText.setText(reason);
                statusText.setVisibility(View.VISIBLE);
                statusText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.colorMainWhite));
                actionLayout.setBackgroundResource(R.drawable.tracker_btn_selector_border);
                actionLayout.setEnabled(false);
                polling = true;
                break;
        }
    }

    /**
     * The values travel in the fragment's arguments bundle so they are still there if the fragment
     * is recreated. onCreateView reads them back under the same keys.
     */
    public static ScanQrCodeDialog newInstance(String amount, String url, String reference) {
        ScanQrCodeDialog dialog = new ScanQrCodeDialog();

        Bundle args = new Bundle();
        args.putString("amount", amount);
        args.putString("url", url);
        args.putString("reference", reference);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Each of these three helpers builds its dialog on first use and reuses it after that. Nothing
     * is shown while the fragment has no activity.
     */
    private void showFailedDialog() {
        if (getActivity() != null) {
            if (failedDialog == null) {
                failedDialog = new PaymentErrorDialog(getActivity());
            }
            failedDialog.show();
        }
    }

    private void showPendingDialog() {
        if (getActivity() != null) {
            if (pendingDialog == null) {
                pendingDialog = new TransactionStatusDialog(getActivity());
                pendingDialog.setMessage(MyApp.appInstance.getResources().getString(R.string.pending_transaction_status_message));
            }
            pendingDialog.show();
        }
    }

    private void showProcessingDialog() {
        if (getActivity() != null) {
            if (processingDialog == null) {
                processingDialog = new DepositErrorDialog(getActivity());
            }
            processingDialog.show();
        }
    }

    /**
     * Handles the reply to each status poll. Only arg1 == 1 is acted on. A result of 1 means the
     * payment is confirmed: polling stops, the dialog closes and event 19 is posted, which
     * ChooseYourBankToStartPaymentDialog also closes on. A result of 0 either updates the
     * countdown or, once 15 requests have gone out, stops polling and shows a follow-up dialog.
     */
    public void ApiHandlerDepositCheckStatusInstant(Message msg) {
        switch (msg.arg1) {
            case 1:
                ApiResponse response = (ApiResponse) msg.obj;
                switch (response.result) {
                    case 1:
                        // Stops the poll thread at its next loop check. The timer is cancelled and
                        // nulled so that the next tap in onClick builds a fresh one.
                        finished = true;
                        pollCount = 0;

                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }

                        // Cleared first, or updateState would ignore STATE_READY.
                        polling = false;
                        updateState(STATE_READY, "");

                        dismiss();

                        Message transactionStatusRefresh = new Message();
                        transactionStatusRefresh.what = 19;
                        EventBusHelper.sendEvent(transactionStatusRefresh);
                        break;
                    case 0:
                        // pollCount is incremented before each request, so the reply to the 15th
                        // request, or any later one, reaches this branch.
                        if (pollCount >= 15) {
                            finished = true;

                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }

                            // info picks the follow-up: "prending" shows the pending dialog,
                            // "failed" shows the failure dialog, and anything else shows the
                            // processing dialog.
                            if (response.info.equals("prending"))
                                showPendingDialog();
                            else if (response.info.equals("failed")){
                                showFailedDialog();
                            } else {
                                showProcessingDialog();
                            }

                            polling = false;
                            updateState(STATE_READY, "");
                        }
                        else{
                            // Example: after the 4th request pollCount is 4, so the status text is
                            // formatted with "11".
                            updateState(STATE_FAILED, String.format(MyApp.appInstance.getResources().getString(R.string.ussd_status_failed), String.valueOf(15 - pollCount)));
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Runs through apiHandler after the storage permission is granted. It saves whatever the QR
     * ImageView currently displays.
     */
    public void QRDownloadSavePhoto(Message msg) {
        if (getContext() != null) {
            PhotoSaver.savePhoto(getContext(), qrImageView);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_layout:
                dismiss();
                break;
            case R.id.qr_download_text:
                // Request code 8 ties this request to the check in the callback. A
                // permissionResult of 1 is the value that triggers the save.
                PermissionUtils.requestPermissions(getActivity(), new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 8, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionResult(int requestCode, int permissionResult, String specificPermission) {
                        if (requestCode == 8 && permissionResult == 1) {
                            Message callBack = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("callback","QRDownloadSavePhoto");
                            callBack.setData(bundle);
                            // The save is not called directly. It is posted as a message naming
                            // QRDownloadSavePhoto as its callback, so it reaches the method
                            // through apiHandler.
                            apiHandler.sendMessage(callBack);
                        }
                    }
                });
                break;
            case R.id.status_layout:
                // Starts a session: the count goes back to zero, the countdown shows 15 remaining,
                // and STATE_FAILED disables the button until polling ends.
                pollCount = 0;
                updateState(STATE_FAILED, String.format(MyApp.appInstance.getResources().getString(R.string.ussd_status_failed), String.valueOf(15 - pollCount)));

                // On the first tap the field's own timer is started here. Once a session has
                // ended, the field is null and a new timer with the same 15 second expiry is
                // built.
                if (countDownTimer == null) {
                    countDownTimer = new CountDownTimer(TIMEOUT_MS, 1000) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            finished = true;
                            polling = false;
                            updateState(STATE_READY, "");
                        }
                    };
                    countDownTimer.start();
                } else {
                    countDownTimer.start();
                }
                // Must be cleared before the thread starts, or its loop exits at once. Every tap
                // starts another thread, and an earlier one stops at its next check.
                finished = false;
                pollThread = new PollStatusThread();
                pollThread.start();
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_scan_qr_code, null);

        // Reads back what newInstance stored.
        Bundle args = getArguments();
        this.amount = args.getString("amount");
        this.url = args.getString("url");
        this.reference = args.getString("reference");

        // A touch outside the dialog does not close it.
        getDialog().setCanceledOnTouchOutside(false);
        apiHandler.setTag("scanQrCodeDialog");

        amountText = view.findViewById(R.id.scan_qr_code_text);
        closeLayout = view.findViewById(R.id.close_layout);
        qrImageView = view.findViewById(R.id.qr_code_iv);
        actionText = view.findViewById(R.id.qr_download_text);
        actionText.setOnClickListener(this);
        actionLayout = view.findViewById(R.id.status_layout);
        loadingView = view.findViewById(R.id.ussd_loading_view);
        statusText = view.findViewById(R.id.ussd_status_text);
        actionLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);

        // Opens in the ready state with the status button enabled. polling is cleared first so
        // updateState applies the state.
        polling = false;
        updateState(STATE_READY, "");

        // No image is requested for a null or empty url, so the ImageView stays empty.
        if (!CommonUtils.isNullOrEmpty(url)) {
            SimpleTarget<Drawable> qrTarget = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                    qrImageView.setImageDrawable(drawable);
                }
            };
            Glide.with(this).load(url).placeholder(R.color.background_color_boarder_blue).into(qrTarget);
        }

        return view;
    }

    /**
     * However the dialog closes, finished stops any running poll thread at its next check. The
     * pending timer is cancelled so its onFinish cannot update the views afterwards.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        finished = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Sizes the window on every start: full screen width, imageHeight dp tall, anchored to the
     * bottom, with a transparent window background.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        int width = DeviceUtils.getScreenWidth();
        DeviceUtils.getScreenHeight();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogAnimation);
            window.setLayout(width, CommonUtils.dpToPx(MyApp.appInstance, imageHeight));
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Polls once a second until finished is set or another thread replaces this one in pollThread.
     * An interrupted sleep or any other exception ends the loop and is logged with code 78.
     */
    public class PollStatusThread extends Thread {

        @Override
        public void run() {
            try{
                while (!finished && pollThread == this) {
                    pollCount += 1;
                    // The string names the method that handles the reply,
                    // ApiHandlerDepositCheckStatusInstant in this class.
                    MelnofenApi.checkPaystackReference(apiHandler, reference, "ApiHandlerDepositCheckStatusInstant");
                    Thread.sleep(1000L);
                }
            } catch (Exception ex){
                CommonUtils.logError(ex, 78);
            }
        }
    }
}
