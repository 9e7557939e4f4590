/*
 * Shows a confirmation dialog for a withdrawal and sends the request when the user confirms. The
 * factories pack the details into arguments, onCreateView reads them into fields and fills the
 * views, and the confirm click sends the amount and recipient through MelnofenApi. The reply comes
 * back to ApiHandleGetPaystackWithdraw, which shows a follow-up dialog or toast and then dismisses
 * or re-enables the button. The protectDoubleClick flag is shared state. The loading state sets it
 * so the button cannot be changed by later calls, and each reply path clears it before turning the
 * button back on.
 */
package com.melnofen.android.widget.dialog.nigeriawithdraw.online;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.alphaview.AlphaTextView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.dialog.nigeriawithdraw.common.PlainMessageDialog;
import com.melnofen.android.widget.dialog.nigeriawithdraw.common.TwoFieldMessageDialog;

/**
 * Must be created through newInstance or newInstanceWithInfo, because onCreateView reads its
 * arguments without a null check.
 */
public class WithdrawNgConfirmDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Copied from the arguments in onCreateView. Amount is also sent with the request.
     */
    private String amount;
    private String transactionFee;
    private String bank;
    private String accountNumber;
    private String accountName;

    private TextView amountText;
    private TextView transactionFeeText;
    private TextView bankText;
    private TextView accountNumberText;
    private TextView accountNameText;
    private AlphaTextView cancelButton;
    private LinearLayout confirmLayout;

    /**
     * Sent with the amount in the withdraw request. It is stored under the argument key
     * "transferRecipientId", not "recipientId".
     */
    private String recipientId;
    private RelativeLayout feeWarningLayout;
    private TextView feeHintText;
    /**
     * Only checked for being non-empty, which turns on the fee warning. Its text is never shown.
     */
    private String info;


    /**
     * Used only as switch labels in updateConfirmState. Only the fact that the values differ
     * matters.
     */
    private final int STATE_DISABLED = 3;
    private final int STATE_ENABLED = 4;
    private final int STATE_LOADING = 5;



    private LoadingView loadingView;
    private TextView confirmText;
    private AlphaTextView secondaryButton;

    /**
     * True from the moment the request starts until a reply clears it. While true, the enabled and
     * disabled states do nothing.
     */
    private boolean protectDoubleClick = false;

    /**
     * Sets the look of the confirm button for one of the three states. Any other value changes
     * nothing.
     */
    private void updateConfirmState(int state) {
        switch (state) {
            case STATE_DISABLED:
                // Returns early while a request is running, so a stray state update cannot enable
                // the button during loading.
                if (protectDoubleClick) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                confirmText.setText(MyApp.appInstance.getResources().getString(R.string.confirm));
                confirmText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.c33_opacity_45_text));
                confirmLayout.setBackgroundResource(R.drawable.bg_dialog_button_offered);
                confirmLayout.setEnabled(false);

                break;

            case STATE_ENABLED:
                if (protectDoubleClick) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                confirmText.setText(MyApp.appInstance.getResources().getString(R.string.confirm));
                confirmText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.loading));
                confirmLayout.setBackgroundResource(R.drawable.bg_dialog_button_offered);
                confirmLayout.setEnabled(true);

                break;
            // Sets the flag before changing the views, so later enabled or disabled calls cannot
            // undo the loading look until a reply clears it.
            case STATE_LOADING:
                protectDoubleClick = true;
                loadingView.setVisibility(View.VISIBLE);
                confirmText.setText(MyApp.appInstance.getResources().getString(R.string.withdraw));
                // Hides the label behind the spinner. The enabled state never makes it visible
                // again, so the retry path must do that itself.
                confirmText.setVisibility(View.GONE);
                confirmText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.loading));
                confirmLayout.setBackgroundResource(R.drawable.bg_dialog_button_loading);
                confirmLayout.setEnabled(false);
                protectDoubleClick = true;
                break;
        }
    }


    /**
     * Puts no "info" key, so onCreateView reads null for info and the fee warning stays hidden.
     */
    public static WithdrawNgConfirmDialog newInstance(String amount, String transactionFee, String bank, String accountNumber, String accountName, String recipientId) {
        WithdrawNgConfirmDialog dialog = new WithdrawNgConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        bundle.putString("transactionFee", transactionFee);
        bundle.putString("bank", bank);
        bundle.putString("accountNumber", accountNumber);
        bundle.putString("accountName", accountName);
        bundle.putString("transferRecipientId", recipientId);


        dialog.setArguments(bundle);
        return dialog;
    }


    /**
     * Same as newInstance, plus the info string. Any non-empty info shows the insufficient-balance
     * fee warning.
     */
    public static WithdrawNgConfirmDialog newInstanceWithInfo(String amount, String transactionFee, String bank, String accountNumber, String accountName, String recipientId, String info) {
        WithdrawNgConfirmDialog dialog = new WithdrawNgConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        bundle.putString("transactionFee", transactionFee);
        bundle.putString("bank", bank);
        bundle.putString("accountNumber", accountNumber);
        bundle.putString("accountName", accountName);
        bundle.putString("transferRecipientId", recipientId);
        bundle.putString("info",info);


        dialog.setArguments(bundle);
        return dialog;
    }


    // Invoked by name as the callback of the withdraw request
    public void ApiHandleGetPaystackWithdraw(Message msg) {
        // Only arg1 == 1 gets result handling and the final dismiss; any other value keeps the
        // dialog open, shows a toast and re-enables the button so the user can retry.
        if (msg.arg1 == 1) {
            // Reads the reply as an ApiResponse. The result code decides which follow-up UI
            // appears.
            ApiResponse response = (ApiResponse) msg.obj;
            switch (response.result) {
                // Results 1 and 20007 take the same path. A message dialog shows the server's
                // info, or no custom message when info is empty, and an event is posted.
                case 1:
                case 20007:
                    protectDoubleClick = false;
                    updateConfirmState(STATE_ENABLED);
                    // The reply arrives later and the fragment may have lost its activity by then.
                    // Without one, no dialog is shown, but the event is still sent.
                    if (!CommonUtils.isNullOrEmpty(response.info) && getActivity() != null) {
                        PlainMessageDialog plainMessageDialog = new PlainMessageDialog(getActivity());
                        plainMessageDialog.setMessage(response.info);
                        plainMessageDialog.show();
                    } else if (getActivity() != null) {
                        PlainMessageDialog plainMessageDialog = new PlainMessageDialog(getActivity());
                        plainMessageDialog.show();
                    }
                    // Sends a fresh Message with what = 22 through EventBusHelper so other
                    // listeners can react to this outcome.
                    Message successEvent = new Message();
                    successEvent.what = 22;
                    EventBusHelper.sendEvent(successEvent);

                    break;

                // Result 2011 passes the server info to showDepositDialog instead of showing an
                // error.
                case 2011:
                    showDepositDialog(response.info);
                    protectDoubleClick = false;
                    updateConfirmState(STATE_ENABLED);
                    break;
                // Any other result shows info in a TwoFieldMessageDialog, or falls back to a toast
                // when no activity is attached. Empty info shows nothing at all.
                default:
                    protectDoubleClick = false;
                    updateConfirmState(STATE_ENABLED);
                    if (!CommonUtils.isNullOrEmpty(response.info)) {
                        if (getActivity() != null) {
                            TwoFieldMessageDialog errorDialog = new TwoFieldMessageDialog(getActivity(), 1);
                            errorDialog.setMessage(response.info);
                            errorDialog.show();
                        } else {
                            ToastUtil.showMessage(response.info);
                        }
                    }

            }
            // Runs for every result code after the follow-up dialog is created on the activity, so
            // that dialog stays up after this one closes.
            dismiss();
        } else {
            protectDoubleClick = false;
            updateConfirmState(STATE_ENABLED);
            // Needed because the enabled state leaves the label hidden after loading, which would
            // leave an empty button.
            confirmText.setVisibility(View.VISIBLE);
            ToastUtil.showMessage("Withdrawal failed, please try again.");
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_button:
                this.dismiss();
                break;

            case R.id.confirm_layout:
                // Switches to loading before the request, so the layout is disabled and a second
                // tap cannot send a duplicate withdrawal.
                updateConfirmState(STATE_LOADING);
                // The last argument must match the callback's method name exactly. Renaming either
                // one stops the reply from reaching it.
                MelnofenApi.withdrawPaystack(this.apiHandler, amount, recipientId, "ApiHandleGetPaystackWithdraw");
                break;

        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tags the handler this dialog passes to MelnofenApi.
        apiHandler.setTag("withdrawNgConfirmDialog");
        View view = inflater.inflate(R.layout.dialog_paystack_confirm, null);
        // Assumes arguments were set by a factory. Otherwise the following getString calls throw.
        Bundle bundle = getArguments();
        amount = bundle.getString("amount");
        transactionFee = bundle.getString("transactionFee");
        bank = bundle.getString("bank");
        accountNumber = bundle.getString("accountNumber");
        accountName = bundle.getString("accountName");
        recipientId = bundle.getString("transferRecipientId");
        info = bundle.getString("info");

        // Tapping outside does not close the dialog. It closes only through cancel or after a
        // reply.
        getDialog().setCanceledOnTouchOutside(false);

        amountText = view.findViewById(R.id.amount_view);
        transactionFeeText = view.findViewById(R.id.transaction_fee_view);
        bankText = view.findViewById(R.id.bank_view);
        accountNumberText = view.findViewById(R.id.account_view);
        accountNameText = view.findViewById(R.id.account_name_view);
        feeWarningLayout = view.findViewById(R.id.fee_warning_layout);
        feeHintText = view.findViewById(R.id.fee_hint_text);

        feeWarningLayout.setVisibility(View.GONE);
        // For example, transactionFee "50" with non-empty info shows "NGN50" in the hint and
        // colors the amount and fee in red.
        if (!CommonUtils.isNullOrEmpty(info)) {
            feeWarningLayout.setVisibility(View.VISIBLE);
            amountText.setTextColor(getResources().getColor(R.color.error));
            transactionFeeText.setTextColor(getResources().getColor(R.color.error));
            String hint = String.format("This withdrawal requires an additional transaciton fee of NGN%s but your balance is not sufficient. The system automatically matches the best withdrawal amount for you.",
                    transactionFee);
            feeHintText.setText(hint);
        } else {
            feeWarningLayout.setVisibility(View.GONE);
        }



        cancelButton = view.findViewById(R.id.cancel_button);
        confirmLayout = view.findViewById(R.id.confirm_layout);
        loadingView = view.findViewById(R.id.loading_view);
        confirmText = view.findViewById(R.id.confirm_text);
        secondaryButton = view.findViewById(R.id.secondary_button);

        cancelButton.setOnClickListener(this);
        confirmLayout.setOnClickListener(this);


        // Null or empty values show as blank text rather than the text "null".
        amountText.setText(CommonUtils.isNullOrEmpty(amount) ? "" : amount);
        transactionFeeText.setText(CommonUtils.isNullOrEmpty(transactionFee) ? "" : transactionFee);
        bankText.setText(CommonUtils.isNullOrEmpty(bank) ? "" : bank);
        accountNumberText.setText(CommonUtils.isNullOrEmpty(accountNumber) ? "" : accountNumber);
        accountNameText.setText(CommonUtils.isNullOrEmpty(accountName) ? "" : accountName);

        // Clears the flag first because the enabled state returns early while it is true. A
        // leftover true would leave the button unset.
        protectDoubleClick = false;
        updateConfirmState(STATE_ENABLED);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is available in onStart, after the dialog has been created. Its size and
        // background are set here, not in onCreateView.
        Window window = getDialog().getWindow();
        if (window != null) {
            // The width is 328dp converted to pixels and the height wraps the content. The
            // transparent background lets the layout's own shape show through.
            window.setLayout(CommonUtils.dpToPx(MyApp.appInstance, 328.0F), WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }

    }
}
