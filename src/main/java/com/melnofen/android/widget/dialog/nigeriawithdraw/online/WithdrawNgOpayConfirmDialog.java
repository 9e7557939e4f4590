/*
 * Shows a confirmation dialog fragment for a withdrawal with the amount, fee, info notice and the
 * stored username. On confirm it sends one of two withdraw requests through the inherited
 * apiHandler, naming "ApiHandleGetOpayWithdraw" as the callback. That handler shows a
 * TwoFieldMessageDialog or a toast, posts an event when a result counts as submitted, and
 * dismisses the dialog. When a call is not delivered, it re-enables the button and leaves the
 * dialog open. The submitting flag together with updateButtonState keeps the confirm button
 * disabled with a spinner while a request is in flight. Build it with newInstance so
 * getArguments() is non-null in onCreateView.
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
import com.melnofen.android.model.UserInfo;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.alphaview.AlphaTextView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.dialog.nigeriawithdraw.common.TwoFieldMessageDialog;

public class WithdrawNgOpayConfirmDialog extends BaseDialogFragment implements View.OnClickListener{

    private String amount;
    private String transactionFee;
    private String bankName;
    private String accountNumber;
    private String accountName;
    private String info;

    private ImageView closeButton;
    private TextView amountView;
    private TextView feeView;
    private TextView bankView;
    private TextView usernameView;
    private TextView accountNameView;
    private RelativeLayout noticeLayout;
    private TextView noticeView;

    private AlphaTextView actionButton;

    private LoadingView loadingView;
    private TextView statusView;

    private LinearLayout confirmLayout;

    /**
     * Picks withdrawPalm or withdrawOpay on confirm, and picks the fallback bank label when no
     * bank name is given.
     */
    private boolean isPalmPay;
    private String recipientId;

    public static WithdrawNgOpayConfirmDialog newInstance(String amount,String transactionFee,String info,boolean isPalmPay) {
        WithdrawNgOpayConfirmDialog fragment = new WithdrawNgOpayConfirmDialog();

        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        bundle.putString("transactionFee",transactionFee);
        bundle.putString("info",info);
        bundle.putBoolean("isPalmPay",isPalmPay);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Codes passed to updateButtonState; only the fact that they differ from one another matters.
     */
    private final int STATE_DISABLED = 3;
    private final int STATE_ENABLED = 4;
    private final int STATE_SUBMITTING = 5;

    /**
     * Set by STATE_SUBMITTING and cleared by the response handler or onCreateView. While it is
     * true, DISABLED and ENABLED requests are ignored, so code must clear it before asking for
     * ENABLED.
     */
    private boolean submitting = false;

    /**
     * Changes only the confirm area. ENABLED and DISABLED swap the spinner for the status text and
     * toggle enabled and colour, while SUBMITTING locks the button and shows the spinner.
     */
    private void updateButtonState(int type) {
        switch(type) {
            case STATE_DISABLED:
                if (!submitting) {
                    loadingView.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);

                    statusView.setTextColor(MyApp.appInstance.getResources().getColor(R.color.transparent_white_20));
                    confirmLayout.setEnabled(false);
                }
                break;
            case STATE_ENABLED:
                if (!submitting) {
                    loadingView.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);

                    statusView.setTextColor(MyApp.appInstance.getResources().getColor(R.color.white_80));
                    confirmLayout.setEnabled(true);
                }
                break;
            case STATE_SUBMITTING:
                submitting = true;
                confirmLayout.setSelected(true);
                confirmLayout.setEnabled(false);

                loadingView.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                submitting = true;
                break;
        }
    }

    /**
     * The method name must match the string passed to withdrawOpay and withdrawPalm. When arg1 is
     * not 1 the dialog stays open and the confirm button is enabled again.
     */
    public void ApiHandleGetOpayWithdraw(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            switch (response.result) {
                // results 1 and 20007 count as a submitted withdrawal
                case 1:
                case 20007:
                    // submitting is cleared first; otherwise the ENABLED request that follows
                    // would be ignored.
                    submitting = false;
                    updateButtonState(STATE_ENABLED);
                    if(!CommonUtils.isNullOrEmpty(response.info) && getActivity() != null) {
                        // Gets 0 here and 1 in the failure branch below; when info is empty, only
                        // the success path still shows a dialog.
                        TwoFieldMessageDialog dialog = new TwoFieldMessageDialog(getActivity(),0);
                        dialog.setMessage(response.info);
                        dialog.show();
                    } else if (getActivity() != null) {
                        new TwoFieldMessageDialog(getActivity(),0).show();
                    }

                    // Posts what = 22 on the event bus for every result that counts as submitted,
                    // whether or not a dialog could be shown.
                    Message message = new Message();
                    message.what = 22;
                    EventBusHelper.sendEvent(message);
                    break;
                default:
                    submitting = false;
                    updateButtonState(STATE_ENABLED);
                    if (!CommonUtils.isNullOrEmpty(response.info)) {
                        if (getActivity() != null) {
                            TwoFieldMessageDialog dialog = new TwoFieldMessageDialog(getActivity(), 1);
                            dialog.setMessage(response.info);
                            dialog.show();
                        } else {
                            // With no activity attached, failure info falls back to a toast, and
                            // failures with empty info show nothing.
                            ToastUtil.showMessage(response.info);
                        }
                    }
                    break;
            }
            // Runs for every delivered response, success or failure, so the user cannot retry from
            // this dialog after a rejection.
            dismiss();
        } else {
            submitting = false;
            updateButtonState(STATE_ENABLED);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with no parent; the window size and background are applied later in onStart.
        View v = inflater.inflate(R.layout.dialog_withdraw_confirm_ng_opay, null);
        Bundle bundle = getArguments();

        // Keys must match those used in newInstance; a missing key gives null for strings and
        // false for the boolean.
        amount = bundle.getString("amount");
        transactionFee = bundle.getString("transactionFee");
        info = bundle.getString("info");
        bankName = bundle.getString("bank");
        accountNumber = bundle.getString("accountNumber");
        accountName = bundle.getString("accountName");
        isPalmPay = bundle.getBoolean("isPalmPay");

        recipientId = bundle.getString("transferRecipientId");

        getDialog().setCanceledOnTouchOutside(false);
        apiHandler.setTag("mWithdrawNgOpayConfirmDialog");
        closeButton = v.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
        amountView = v.findViewById(R.id.amount);
        feeView = v.findViewById(R.id.tx_fee);
        bankView = v.findViewById(R.id.bank);
        usernameView = v.findViewById(R.id.username);
        accountNameView = v.findViewById(R.id.accountName);

        noticeLayout = v.findViewById(R.id.info_layout);
        noticeView = v.findViewById(R.id.notice);

        noticeLayout.setVisibility(View.GONE);

        amountView.setTextColor(getResources().getColor(R.color.white_60));
        feeView.setTextColor(getResources().getColor(R.color.white_60));

        // Only the exact info value "matching" shows the notice. For example, a transactionFee of
        // "50" reads "...Transaction Fee NGN 50. Your balance...".
        if (!CommonUtils.isNullOrEmpty(info) && info.equals("matching")) {
            noticeLayout.setVisibility(View.VISIBLE);

            String text = String.format("This withdrawal requires additional payment Transaction Fee NGN %s. Your" +
                    " balance is insufficient the correct, amount has been matched for you."
                    ,transactionFee);
            noticeView.setText(text);
        } else {
            noticeLayout.setVisibility(View.GONE);
        }

        TextView cancelButton = v.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmLayout = v.findViewById(R.id.btn_confirm);
        loadingView = v.findViewById(R.id.loadingView);
        statusView = v.findViewById(R.id.status);
        actionButton = v.findViewById(R.id.action);

        confirmLayout.setOnClickListener(this);
        // Null or empty amount and fee are shown as empty text instead of the layout default.
        amountView.setText(CommonUtils.isNullOrEmpty(amount) ? "" : amount);
        feeView.setText(CommonUtils.isNullOrEmpty(transactionFee) ? "" : transactionFee);

        // When no bank name is present, the label falls back to R.string.palmpay or R.string.opay
        // according to isPalmPay.
        if (!CommonUtils.isNullOrEmpty(bankName)) {
            bankView.setText(bankName);
        } else {
            if (isPalmPay) {
                bankView.setText(MyApp.appInstance.getString(R.string.palmpay));
            } else {
                bankView.setText(MyApp.appInstance.getString(R.string.opay));
            }
        }

        accountNameView.setText(CommonUtils.isNullOrEmpty(accountName)? "" : accountName);

        // Shows "--" when there is no user info at all, and empty text when only the username is
        // empty.
        UserInfo userInfo = UserUtils.getUserInfo();
        if(userInfo != null) {
            usernameView.setText(CommonUtils.isNullOrEmpty(userInfo.username) ? "" : userInfo.username);
        } else {
            usernameView.setText("--");
        }

        // Resets the flag so a recreated view always starts with an enabled button, even after an
        // earlier submit.
        submitting = false;
        updateButtonState(STATE_ENABLED);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Done in onStart, where the dialog window exists: 328dp wide, content height,
            // transparent background and centred.
            window.setLayout(CommonUtils.dpToPx(MyApp.appInstance, 328.0F), WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                // The button is locked before the request is sent, so a second tap cannot send
                // another withdrawal; the amount goes out as the argument string unchanged.
                updateButtonState(STATE_SUBMITTING);
                if (isPalmPay) {
                    MelnofenApi.withdrawPalm(apiHandler,amount,"ApiHandleGetOpayWithdraw");
                } else {
                    MelnofenApi.withdrawOpay(apiHandler,amount,"ApiHandleGetOpayWithdraw");
                }
                break;
        }
    }
}
