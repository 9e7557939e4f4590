/*
 * Shows a full-width payment error dialog on a transparent background and passes the user's choice
 * either to a subscriber or over the event bus. Building one inflates the layout, wires both close
 * buttons and posts event code 34. The two-argument constructor runs the one-argument one first.
 * Its flag then controls two things: whether the retry row is visible, and what the close-page
 * button does. With the flag set and a subject already taken from getResultSubject, the click
 * emits a PaymentMessage; otherwise it posts events 33 then 27. setErrorMessage fills in the
 * reason text.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.payment.deposit.PaymentMessage;
import com.melnofen.android.uitls.CommonUtils;

public class DepositErrorDialog extends Dialog {
    private View contentView;

    private Context context;

    private String opayPackageName = "team.opay.pay";

    private final TextView errorText;

    /**
     * When true and the subject exists, the close-page button emits to the subject instead of
     * posting bus events. Only the two-argument constructor sets it.
     */
    private Boolean      autoConfirm = false;

    private LinearLayout retryLayout;

    private PublishSubject<PaymentMessage> resultSubject;

    /**
     * Creates the subject on the first call. A caller must subscribe here before the close-page
     * click for that click to reach it; without this call the click falls back to the bus events.
     */
    public Observable<PaymentMessage> getResultSubject() {
        if (resultSubject == null) {
            resultSubject = PublishSubject.create();
        }
        return resultSubject;
    }

    public DepositErrorDialog(Context context, boolean show_retry) {
        this(context);
        autoConfirm = show_retry;
        // The one-argument constructor has already inflated contentView, so the retry row can be
        // looked up here.
        if (contentView != null) {
            retryLayout = contentView.findViewById(R.id.LLout_Retry);
            retryLayout.setVisibility(show_retry ? View.VISIBLE : View.GONE);
            retryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Drops the reference instead of completing the subject, so subscribers get no
                    // further item and no completion signal from this dialog.
                    if (resultSubject != null) {
                        resultSubject = null;
                    }
                    cancel();
                }
            });
        }
    }

    /**
     * Null or empty messages leave the current text unchanged. Each check is a case-sensitive
     * substring match. A message containing "Transaction not Found" is inserted into the
     * pay_failed_retry template, and one that matches no phrase is shown as given.
     */
    public void setErrorMessage(String message) {
        if (errorText != null && !CommonUtils.isNullOrEmpty(message)) {
            if (message.contains("Denied by Fraud System")) {
                message = String.format(MyApp.appInstance.getResources().getString(R.string.pay_failed_retry), message);
            }
            else if (message.contains("The card holder was not authorised. This is used in 3-D Secure Authentication")) {
                message = String.format(MyApp.appInstance.getResources().getString(R.string.pay_failed_retry), message);
            }
            else if (message.contains("An error occured while processing your request")) {
                message = String.format(MyApp.appInstance.getResources().getString(R.string.pay_failed_retry), message);
            }
            else if (message.contains("An error occured while processing the request")) {
                message = String.format(MyApp.appInstance.getResources().getString(R.string.pay_failed_retry), message);
            }
            else if (message.contains("Transaction reference not found")) {
                message = String.format(MyApp.appInstance.getResources().getString(R.string.pay_failed_retry), message);
            }
            else if (message.contains("Transaction not Found")) {
                message = String.format(MyApp.appInstance.getResources().getString(R.string.pay_failed_retry), message);
            }
            else if (message.contains("Error occured while processing your request")) {
                message = String.format(MyApp.appInstance.getResources().getString(R.string.pay_failed_retry), message);
            }

            errorText.setText(message);
        }
    }

    /**
     * Inflates and sizes the dialog before anything else. errorText is final, so it must be
     * assigned in this constructor.
     */
    public DepositErrorDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_payment_error, null, false);
        setContentView(contentView);

        setCancelable(true);
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The width comes from the default display, so the dialog spans the full screen width
            // while its height stays wrap-content.
            Display display = ((WindowManager) MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            WindowManager.LayoutParams p = getWindow().getAttributes();
            p.width = display.getWidth();
            getWindow().setAttributes(p);
        }

        errorText = contentView.findViewById(R.id.txt_reason);

        contentView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        contentView.findViewById(R.id.btn_ClosePage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resultSubject is non-null only if getResultSubject was called and the retry
                // click has not cleared it since.
                if (autoConfirm && resultSubject != null) {
                    PaymentMessage paymentMessage = new PaymentMessage();
                    paymentMessage.msgWhat = 4;
                    resultSubject.onNext(paymentMessage);
                }
                else{
                    Message msg = new Message();
                    msg.what = 33;
                    EventBusHelper.sendEvent(msg);
                    msg = new Message();
                    msg.what = 27;
                    EventBusHelper.sendEvent(msg);
                }
                cancel();
            }
        });
        // Posted on every construction, so each new instance sends code 34 even before it is
        // shown.
        Message msg = new Message();
        msg.what = 34;
        EventBusHelper.sendEvent(msg);
    }
}
