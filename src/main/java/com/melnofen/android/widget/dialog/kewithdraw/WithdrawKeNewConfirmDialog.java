/*
 * Confirms an amount and transaction fee in a 328dp-wide centered dialog before a withdrawal,
 * top-up or send goes ahead. One of three factory methods stores the amounts, a type code and
 * optionally an info string or a tips flag in the arguments and keeps the click listener in a
 * field. onCreateView reads them back, picks a title from the type, decides between the balance
 * row and the zero-fee hint, and sets the confirm button enabled. The close icon, tips container
 * and confirm button all share that one listener, so the caller tells taps apart by view.
 */
package com.melnofen.android.widget.dialog.kewithdraw;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.widget.LoadingView;

public class WithdrawKeNewConfirmDialog extends DialogFragment {
    /**
     * The listener of this instance's newInstance* call. It is not kept in the arguments bundle,
     * so a dialog recreated by the system has none and closes (see onCreateView).
     */
    private View.OnClickListener clickListener;

    private String amount;
    private String transactionFee;

    private LinearLayout confirmButton;
    private LoadingView loadingView;
    private TextView confirmText;

    /**
     * Codes compared in updateButtonState's switch; any other value leaves the button as it is.
     */
    private final int STATE_DISABLED = 3;
    private final int STATE_ENABLED = 4;
    private final int STATE_LOADING = 5;
    /**
     * Once STATE_LOADING sets this, DISABLED and ENABLED requests change nothing until it is set
     * false again, as onCreateView does.
     */
    private boolean isLoading = false;

    private TextView amountView;
    private TextView transactionFeeView;

    private TextView titleView;
    private int type = -1;
    private RelativeLayout tipsLayout;
    private TextView infoTextView;
    private String info;
    private boolean showTips;
    private TextView tipsTitleView;
    private TextView tipsTextView;
    private LinearLayout tipsContainer;
    private RelativeLayout balanceLayout;
    private TextView balanceHintView;
    private TextView availableAmountView;
    private TextView feeAmountView;

    // 设置按钮状态
    private void updateButtonState(int state) {
        // DISABLED and ENABLED both reset the spinner, label and background, and differ only in
        // text color and enabled flag.
        switch (state) {
            case STATE_DISABLED:
                if (!isLoading) {
                    loadingView.setVisibility(View.GONE);
                    confirmText.setText(MyApp.appInstance.getResources().getString(R.string.t_Confirm));
                    confirmText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.lineText));
                    confirmButton.setBackgroundResource(R.drawable.btn_orange_bg);
                    confirmButton.setEnabled(false);
                }

                break;
            case STATE_ENABLED:
                if (!isLoading) {
                    loadingView.setVisibility(View.GONE);
                    confirmText.setText(MyApp.appInstance.getResources().getString(R.string.t_Confirm));
                    confirmText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.main_text));
                    confirmButton.setBackgroundResource(R.drawable.btn_orange_bg);
                    confirmButton.setEnabled(true);
                }

                break;
            // Loading hides the label, shows the spinner, swaps to a grey border and disables the
            // button; it ignores isLoading and always applies.
            case STATE_LOADING:
                isLoading = true;
                loadingView.setVisibility(View.VISIBLE);
                confirmText.setText(MyApp.appInstance.getResources().getString(R.string.t_base_verification));
                confirmText.setVisibility(View.GONE);
                confirmText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.main_text));
                confirmButton.setBackgroundResource(R.drawable.bg_border_darkgrey_light);
                confirmButton.setEnabled(false);
                isLoading = true;
                break;
        }
    }

    /**
     * Puts neither info nor the tips flag, so onCreateView reads null and false and shows the
     * plain layout.
     */
    public static WithdrawKeNewConfirmDialog newInstance(String amount, String transactionFee, int type, View.OnClickListener listener) {
        WithdrawKeNewConfirmDialog dialog = new WithdrawKeNewConfirmDialog();
        dialog.clickListener = listener;
        Bundle args = new Bundle();
        args.putString("amount", amount);
        args.putString("transactionFee", transactionFee);
        args.putInt("type", type);
        dialog.setArguments(args);
        return dialog;
    }
    /**
     * A non-empty info switches on the fee info panel and red amount and fee text.
     */
    public static WithdrawKeNewConfirmDialog newInstanceWithInfo(String amount, String transactionFee, int type,String info, View.OnClickListener listener) {
        WithdrawKeNewConfirmDialog dialog = new WithdrawKeNewConfirmDialog();
        dialog.clickListener = listener;
        Bundle args = new Bundle();
        args.putString("amount", amount);
        args.putString("transactionFee", transactionFee);
        args.putInt("type", type);
        args.putString("info", info);
        dialog.setArguments(args);
        return dialog;
    }
    /**
     * With showTipsDialog true, the title becomes the bonus withdrawal one whatever the type, and
     * the button reads Accept.
     */
    public static WithdrawKeNewConfirmDialog newInstanceWithTips(boolean showTipsDialog,String amount, String transactionFee, int type, View.OnClickListener listener) {
        WithdrawKeNewConfirmDialog dialog = new WithdrawKeNewConfirmDialog();
        dialog.clickListener = listener;
        Bundle args = new Bundle();
        args.putString("amount", amount);
        args.putString("transactionFee", transactionFee);
        args.putInt("type", type);
        args.putBoolean("showTipsDialog", showTipsDialog);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are ignored and onStart sets the
        // size.
        View view = inflater.inflate(R.layout.dialog_ke_withdraw_new_confirm2, null);

        // Arguments exist only when built through a newInstance method; a missing key gives null
        // strings, false, or type 0.
        Bundle bundle = getArguments();
        amount = bundle.getString("amount");
        transactionFee = bundle.getString("transactionFee");
        type = bundle.getInt("type");
        this.info=bundle.getString("info");

        this.showTips = bundle.getBoolean("showTipsDialog");
        // Outside touches do not close it; back still cancels under the DialogFragment default.
        getDialog().setCanceledOnTouchOutside(false);

        // Recreated by the system, the dialog has no listener and its caller's state is gone, so
        // it closes instead of showing buttons that do nothing.
        if (clickListener == null) dismissAllowingStateLoss();
        ImageView closeButton = view.findViewById(R.id.iv_withdraw_close);
        closeButton.setOnClickListener(clickListener);

        amountView = view.findViewById(R.id.amount_text);
        transactionFeeView = view.findViewById(R.id.fee_text);

        titleView = view.findViewById(R.id.title_text);
        balanceLayout=view.findViewById(R.id.w2_layout);
        availableAmountView=view.findViewById(R.id.available_amount_text);
        feeAmountView=view.findViewById(R.id.amount_fee);
        tipsTitleView= view.findViewById(R.id.tipsTitle);
        tipsTextView= view.findViewById(R.id.tips_text);
        balanceHintView= view.findViewById(R.id.tips_balance_hint);
        tipsContainer= view.findViewById(R.id.image_tipsClick);
        // Tips container, close icon and confirm button all go to the caller's listener; the
        // fragment itself never dismisses on these taps.
        tipsContainer.setOnClickListener(clickListener);
        // Type selects the title: 0 withdraw, 1 cash-out, 2 top-up, 3 bonus withdraw; any other
        // value, for example 7, falls to the send confirmation title.
        if (type == 0) {
            titleView.setText(MyApp.appInstance.getResources().getString(R.string.t_confirm_withdraw));
        } else if (type == 1) {
            titleView.setText(MyApp.appInstance.getResources().getString(R.string.t_cashoutTitle));
        } else if (type == 2) {
            titleView.setText(MyApp.appInstance.getResources().getString(R.string.t_TopUp));
        } else if(type==3){
            titleView.setText(MyApp.appInstance.getResources().getString(R.string.t_bonuswithdraw));
        }else {
            titleView.setText(MyApp.appInstance.getResources().getString(R.string.t_ConfirmSendTitle));
        }
        tipsLayout = view.findViewById(R.id.tips_ke_layout);
        infoTextView = view.findViewById(R.id.fee_info_text);
        // The panel starts hidden and shows only for non-empty info. The info text itself is not
        // displayed: it acts as a switch, and the message shown is built from the fee.
        tipsLayout.setVisibility(View.GONE);
        if(!CommonUtils.isNullOrEmpty(info)){
            tipsLayout.setVisibility(View.VISIBLE);
            amountView.setTextColor(getResources().getColor(R.color.main_red_text));
            transactionFeeView.setTextColor(getResources().getColor(R.color.main_red_text));
            infoTextView.setText(String.format("This withdrawal requires additional payment Transaction Fee KSH %s. Your balance is insufficient the correct, amount has been matched for you.",transactionFee));
        }
        confirmButton = view.findViewById(R.id.action_button);
        loadingView = view.findViewById(R.id.action_loadingView);
        confirmText = view.findViewById(R.id.action_text);
        confirmButton.setOnClickListener(clickListener);
        // Null or empty values show as an empty label.
        amountView.setText(CommonUtils.isNullOrEmpty(amount) ? "" : amount);
        transactionFeeView.setText(CommonUtils.isNullOrEmpty(transactionFee) ? "" : transactionFee);
        // An empty currency leaves the amount and fee labels as the layout defines them.
        String currency=CountryManager.getCurrencyUnit();
        if(!currency.isEmpty()){
            availableAmountView.setText("Amount" +"("+ currency + ")");
            feeAmountView.setText(MyApp.appInstance.getResources().getString(R.string.t_TransactionFee)+"("+currency+")");
        }
        // Hides the balance row only when currency is known and the fee is exactly "0": a fee of
        // "0.00" or an empty fee keeps the row visible and the hint hidden.
        if(!currency.isEmpty() && !CommonUtils.isNullOrEmpty(transactionFee) && transactionFee.equalsIgnoreCase("0")){
            balanceLayout.setVisibility(View.GONE);
            balanceHintView.setVisibility(View.VISIBLE);
            balanceHintView.setText(String.format(MyApp.appInstance.getResources().getString(R.string.t_balance_row_1),currency));
        }else{
            balanceLayout.setVisibility(View.VISIBLE);
            balanceHintView.setVisibility(View.GONE);
        }
        // Clears any loading flag first so the ENABLED request is not ignored.
        isLoading = false;
        updateButtonState(STATE_ENABLED);

        // Tips 弹窗
        if(showTips){
            // Runs after the type title and updateButtonState, so tips mode overrides both the
            // title and the confirm label.
            titleView.setText(MyApp.appInstance.getResources().getString(R.string.t_bonuswithdraw));
            tipsTextView.setVisibility(View.VISIBLE);
            tipsContainer.setVisibility(View.VISIBLE);
            tipsTitleView.setText("Tips");
            confirmText.setText("Accept");
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Sized in onStart, once the dialog window exists: 328dp wide, wrapped height,
            // centered, with a transparent window so the layout's own background shows.
            int width = CommonUtils.dpToPx(MyApp.appInstance, 328);
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setLayout(width, height);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
    }
}
