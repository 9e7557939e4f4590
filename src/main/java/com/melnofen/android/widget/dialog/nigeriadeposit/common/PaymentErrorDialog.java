/*
 * Shows a payment error text in a cancelable dialog with two buttons, and reports what happens to
 * it through EventBusHelper messages known here only by their what codes. Building an instance
 * posts code 34 at once, before it is shown. The cancel button just closes it, while the other
 * button posts 33 then 27 and closes. setMessage wraps certain known error phrases in a string
 * resource template before showing them.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.uitls.CommonUtils;

public class PaymentErrorDialog extends Dialog {

    private View contentView;
    private Context context;
    private final TextView messageView;
    private String opayPackageName = "team.opay.pay";

    public PaymentErrorDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_payment_error_message, null, false);

        messageView = contentView.findViewById(R.id.tv_error_msg);

        setContentView(contentView);
        setCancelable(true);
        // The width set here is replaced below by the display width, leaving only the wrap-content
        // height in effect.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Display display = ((WindowManager) MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        (getWindow()).setAttributes(params);

        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PaymentErrorDialog.this.cancel();
            }
        });

        contentView.findViewById(R.id.btn_buy_sell_options).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two messages go out in this order, 33 before 27, and the dialog is cancelled
                // only after both are posted.
                Message message = new Message();
                message.what = 33;
                EventBusHelper.sendEvent(message);

                Message message1 = new Message();
                message1.what = 27;
                EventBusHelper.sendEvent(message1);

                PaymentErrorDialog.this.cancel();
            }
        });

        // Sent from the constructor, so the event fires whenever an instance is built, even if it
        // is never shown.
        Message message = new Message();
        message.what = 34;
        EventBusHelper.sendEvent(message);
    }

    public void setMessage(String message) {
        // Null or empty text leaves the current text in place. Each check is a case-sensitive
        // substring match, so "Transaction not Found: ref 12" is wrapped by the template, while
        // "transaction not found" matches nothing and is shown unchanged. Every matching phrase
        // gets the same template, with the full original message as its argument.
        if (messageView != null && !CommonUtils.isNullOrEmpty(message)){
            if(message.contains("Denied by Fraud System"))
                message = String.format(MyApp.appInstance.getResources().getString(R.string.str_sqvxwvwv), message);
            else if(message.contains("The card holder was not authorised. This is used in 3-D Secure Authentication"))
                message = String.format(MyApp.appInstance.getResources().getString(R.string.str_sqvxwvwv), message);
            else if(message.contains("An error occured while processing your request"))
                message = String.format(MyApp.appInstance.getResources().getString(R.string.str_sqvxwvwv), message);
            else if(message.contains("An error occured while processing the request"))
                message = String.format(MyApp.appInstance.getResources().getString(R.string.str_sqvxwvwv), message);
            else if(message.contains("Transaction reference not found"))
                message = String.format(MyApp.appInstance.getResources().getString(R.string.str_sqvxwvwv), message);
            else if(message.contains("Transaction not Found"))
                message = String.format(MyApp.appInstance.getResources().getString(R.string.str_sqvxwvwv), message);
            else if(message.contains("Error occured while processing your request"))
                message = String.format(MyApp.appInstance.getResources().getString(R.string.str_sqvxwvwv), message);

            messageView.setText(message);
        }
    }

}
