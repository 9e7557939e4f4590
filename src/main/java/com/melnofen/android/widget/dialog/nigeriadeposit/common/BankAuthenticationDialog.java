/*
 * Shows a fixed-size centred dialog that counts down five seconds and then opens a payment web
 * view dialog built from the URL, bank name and amount given to newInstance. The confirm view
 * opens it at once, and the close view only dismisses. newInstance stores the values as fragment
 * arguments, onCreateView copies them into fields and starts the timer, and onDismiss cancels and
 * clears that timer.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit.common;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.webview.OpenUrlWebViewDialog;

public class BankAuthenticationDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Five seconds in total with one-second ticks; remainingSeconds counts the same span
     * separately for the on-screen text.
     */
    private static int  totalMillis = 5 * 1000;
    private String openUrl = "";
    private String bankName;
    private int payAmount;
    private RelativeLayout closeLayout;
    private LinearLayout confirmLayout;
    private TextView countdownText;
    private int remainingSeconds = 5;

    private CountDownTimer countDownTimer = new CountDownTimer(totalMillis, 1000) { // 每隔1秒触发一次
        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick decrements before showing the count, so the first tick already shows 4. A
            // tick arriving once the count has reached 0 performs the same hand-off as onFinish
            // instead.
            if(remainingSeconds <= 0){
                // Without an attached activity, or with an empty URL, nothing happens and this
                // dialog stays open. dismissAllowingStateLoss is used because the timer can fire
                // after the activity has saved its state, where a plain dismiss would throw.
                if (getActivity() != null && !CommonUtils.isNullOrEmpty(openUrl)) {
                    OpenUrlWebViewDialog openUrlWebViewDialog = OpenUrlWebViewDialog.newPaymentInstance(openUrl, CommonUtils.isNullOrEmpty(bankName) ? "" : bankName, payAmount);
                    openUrlWebViewDialog.showSafely(getActivity().getSupportFragmentManager(), "openUrlWebViewDialog");
                    dismissAllowingStateLoss();
                }
                return;
            }
            remainingSeconds--;
            // The resource string serves as the format pattern, with the remaining seconds as its
            // argument.
            String text = MyApp.appInstance.getResources().getString(R.string.pay_go_opay_countdown);
            countdownText.setText(String.format(text, String.valueOf(remainingSeconds)));

        }

        @Override
        public void onFinish() {
            if (getActivity() != null && !CommonUtils.isNullOrEmpty(openUrl)) {
                OpenUrlWebViewDialog openUrlWebViewDialog = OpenUrlWebViewDialog.newPaymentInstance(openUrl, CommonUtils.isNullOrEmpty(bankName) ? "" : bankName, payAmount);
                openUrlWebViewDialog.showSafely(getActivity().getSupportFragmentManager(), "openUrlWebViewDialog");
                dismissAllowingStateLoss();
            }
        }
    };


    /**
     * The framework recreates fragments through this no-argument constructor, which is why the
     * values travel in the arguments bundle.
     */
    public BankAuthenticationDialog(){

    }

    public static BankAuthenticationDialog newInstance(String openUrl, String bankName, int payAmount){
        BankAuthenticationDialog dialogFragment = new BankAuthenticationDialog();
        Bundle bundle = new Bundle();
        bundle.putString("open_url", openUrl);
        bundle.putString("bankName", bankName);
        bundle.putInt("payAmount", payAmount);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.close_image_layout){
            dismiss();
        }else if(id == R.id.go_to_opay_layout){
            // Same hand-off as the timer; dismiss() also triggers onDismiss, which stops the
            // countdown so it cannot open a second web view.
            if (getActivity() != null && !CommonUtils.isNullOrEmpty(openUrl)) {
                OpenUrlWebViewDialog openUrlWebViewDialog = OpenUrlWebViewDialog.newPaymentInstance(openUrl, CommonUtils.isNullOrEmpty(bankName) ? "" : bankName, payAmount);
                openUrlWebViewDialog.showSafely(getActivity().getSupportFragmentManager(), "openUrlWebViewDialog");
                dismiss();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bank_authentication, null);
        Bundle bundle = getArguments();
        if(getDialog() != null){
            getDialog().setCanceledOnTouchOutside(false);
        }
        // Without arguments, openUrl keeps its empty default, so neither the timer nor the confirm
        // tap opens anything.
        if(bundle != null){
            openUrl = bundle.getString("open_url");
            bankName = bundle.getString("bankName");
            payAmount = bundle.getInt("payAmount");
        }
        closeLayout = view.findViewById(R.id.close_image_layout);
        confirmLayout = view.findViewById(R.id.go_to_opay_layout);
        countdownText = view.findViewById(R.id.opay_retry_statement);
        closeLayout.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);
        // The countdown starts when the view is created, without waiting for any tap.
        countDownTimer.start();

        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancelling stops pending ticks from opening the web view after the user closed the
        // dialog; the null check covers a later onDismiss after the field was cleared.
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(getDialog() != null){
            Window window = getDialog().getWindow();
            if(window != null){
                // 328 by 222 dp, converted to pixels, is applied in onStart because the dialog
                // window exists by then.
                window.setLayout(CommonUtils.dpToPx(MyApp.appInstance, 328), CommonUtils.dpToPx(MyApp.appInstance, 222));
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.CENTER);
            }
        }

    }
}
