/*
 * Shows a read-only withdrawal summary: amount, fee, amount minus fee and the raw type number,
 * plus a tip saying a bet is needed for a free withdrawal. It takes the same five arguments as
 * WithdrawGhConfirmDialog and reads them in onCreateView. It sends no request, and both buttons
 * only dismiss it.
 */
package com.melnofen.android.widget.dialog.nigeriawithdraw.online;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import java.math.BigDecimal;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.alphaview.AlphaTextView;

public class WithdrawGhTipsDialog extends DialogFragment implements View.OnClickListener{

    private TextView amountText;
    private TextView feeText;
    private TextView typeText;
    private TextView balanceText;

    private AlphaTextView closeButton;
    private AlphaTextView okButton;
    private LinearLayout confirmButton;
    private LoadingView loadingView;
    private TextView confirmText;

    private RelativeLayout tipContainer;
    private TextView tipText;

    private String amount;
    private String transactionFee;
    private String info;
    private String channel;


    private boolean loading = false;

    private int type = -1;

    public static WithdrawGhTipsDialog newInstance(String amount, String  transactionFee, int type, String info, String channel) {
        WithdrawGhTipsDialog fragment = new WithdrawGhTipsDialog();
        Bundle b = new Bundle();
        b.putString("amount",amount);
        b.putString("transactionFee",transactionFee);
        b.putInt("type",type);
        b.putString("info",info);
        b.putString("channel",channel);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onClick(View v) {

        // Confirm falls through to close, so either tap just dismisses the dialog and sends
        // nothing back.
        switch (v.getId()) {
            case R.id.alpha_tv_confirm:
            case R.id.alpha_tv_close:
                this.dismiss();
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dilaog_common_withdraw_match_afo, null);
        Bundle bundle = getArguments();
        amount = bundle.getString("amount");
        transactionFee = bundle.getString("transactionFee");
        type = bundle.getInt("type");
        info = bundle.getString("info");
        channel = bundle.getString("channel");
        // Taps outside the window do not close the dialog; the user has to use a button.
        getDialog().setCanceledOnTouchOutside(false);
        amountText = contentView.findViewById(R.id.tv_amount_num);
        feeText = contentView.findViewById(R.id.tv_fee_num);
        balanceText = contentView.findViewById(R.id.tv_num_type);
        typeText = contentView.findViewById(R.id.tv_momo_num);

        tipContainer = contentView.findViewById(R.id.rl_free_tip);
        tipText = contentView.findViewById(R.id.tv_free_tip);

        // Hidden by default and shown only when both amount and fee are present.
        tipContainer.setVisibility(View.GONE);


        closeButton = contentView.findViewById(R.id.alpha_tv_close);
        confirmButton = contentView.findViewById(R.id.alpha_tv_confirm);
        loadingView = contentView.findViewById(R.id.loading_view);
        confirmText = contentView.findViewById(R.id.tv_confirm);
        okButton = contentView.findViewById(R.id.alpha_tv_ok);

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        amountText.setText(CommonUtils.isNullOrEmpty(amount)?"":amount);
        feeText.setText(!CommonUtils.isNullOrEmpty(transactionFee)?transactionFee:"");
        // Both strings must parse as numbers, otherwise Double.parseDouble throws
        // NumberFormatException.
        if(!CommonUtils.isNullOrEmpty(amount) && !CommonUtils.isNullOrEmpty(transactionFee)) {
            // Amount left after the fee
            String remaining = BigDecimal.valueOf(Double.parseDouble(amount))
                    .subtract(BigDecimal.valueOf(Double.parseDouble(transactionFee))).toPlainString();
            balanceText.setText(remaining);

            tipContainer.setVisibility(View.VISIBLE);

            // The tip quotes the remaining amount, not the entered one. With the numbers above it
            // shows GHS 97.5.
            String tips = String.format("Your withdrawal amount GHS %s requires at least one bet to make a free withdrawal otherwise, a withdrawal fee will be charged.", String.valueOf(remaining));
            tipText.setText(tips);
        }

        // The raw type number goes into the tv_momo_num view, so 2 shows "2". The view with id
        // tv_num_type holds the remaining balance.
        typeText.setText(String.valueOf(type));

        loading = false;
        return contentView;
    }

    /**
     * Fixed 328dp width with wrap-content height, centred, with a transparent window background.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setLayout(CommonUtils.dpToPx(MyApp.appInstance, 328.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
    }


}
