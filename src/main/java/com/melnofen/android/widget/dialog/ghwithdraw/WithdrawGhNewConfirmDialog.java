/*
 * Reads the amount, fee, channel index and channel string given to newInstance, shows them, and on
 * submit sends one withdrawal request whose reply reaches ApiHandleGetWithdrawGhana through
 * apiHandler. The submitting flag keeps the button in loading until the reply is handled. Results
 * 1 and 20007 count as accepted, 2011 goes to showDepositDialog, and the rest are shown as
 * failures. The dialog dismisses itself after any reply, and a failed call leaves it open with
 * submit re-enabled.
 */
package com.melnofen.android.widget.dialog.ghwithdraw;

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
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.dialog.kewithdraw.WithdrawKeLoadingDialog;
import com.melnofen.android.widget.dialog.nigeriawithdraw.common.EventConfirmDialog;

/**
 * @descripthion gh提现确认框
 */
public class WithdrawGhNewConfirmDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Confirmation step. It shows the amount and channel from the arguments, submits the Hubtel
     * withdrawal and reports an accepted one in an EventConfirmDialog, a failure in a
     * WithdrawKeLoadingDialog.
     */
    private LinearLayout submitButton;
    private LoadingView loadingView;
    private TextView submitText, amountText, feeText, typeText, statusText;

    /**
     * Filled from the arguments in onCreateView.
     */
    private String amount, info, transactionFee, channel;
    /**
     * Stays -1 until onCreateView reads the argument.
     */
    private int withdrawType = -1;
    /**
     * Created on the first failure and reused afterwards; it shares onClickListener.
     */
    private WithdrawKeLoadingDialog dialog;

    /**
     * Same button state codes as in WithdrawGhDialog.
     */
    private final int stateDisableBtn = 3;
    private final int stateEnableBtn = 4;
    private final int stateLoadingBtn = 5;
    private RelativeLayout feeLayout;

    /**
     * The values go into the fragment arguments, and onCreateView reads them back under the same
     * keys, so any key renamed here must change there too.
     */
    public static WithdrawGhNewConfirmDialog newInstance(String amount, String fee, int type, String status, String withdrawChannel) {
        WithdrawGhNewConfirmDialog fragment = new WithdrawGhNewConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        bundle.putString("transactionFee", fee);
        bundle.putInt("type", type);
        bundle.putString("info", status);
        bundle.putString("channel", withdrawChannel);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Set by the loading state; while true, the disable and enable states are ignored.
     */
    private boolean submitting = false;

    /**
     * Each visible state resets the label text. Loading also hides the label, which the enable
     * state does not bring back, so the failed-call path makes it visible again itself.
     */
    private void setButtonState(int buttonState) {
        switch (buttonState) {
            case stateDisableBtn:
                if (!submitting) {
                    loadingView.setVisibility(View.GONE);
                    submitText.setText(MyApp.appInstance.getResources().getString(R.string.continue_submit));
                    submitText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.gray_text));
                    submitButton.setBackgroundResource(R.drawable.btn_order_ripple);
                    submitButton.setEnabled(false);
                }
                break;
            case stateEnableBtn:
                if (!submitting) {
                    loadingView.setVisibility(View.GONE);
                    submitText.setText(MyApp.appInstance.getResources().getString(R.string.continue_submit));
                    submitText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.color_page_background));
                    submitButton.setBackgroundResource(R.drawable.btn_order_ripple);
                    submitButton.setEnabled(true);
                }
                break;
            case stateLoadingBtn:
                submitting = true;
                loadingView.setVisibility(View.VISIBLE);
                submitText.setText(MyApp.appInstance.getResources().getString(R.string.order_loading_text));
                submitText.setVisibility(View.GONE);
                submitText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.color_page_background));
                submitButton.setBackgroundResource(R.drawable.btn_order_loading);
                submitButton.setEnabled(false);
                submitting = true;
                break;
            default:
                break;
        }
    }

    /**
     * Updates the message before showing, so a second failure reuses the same dialog with new
     * text.
     */
    private void showFailureDialog(String info) {
        if (dialog == null) {
            dialog = new WithdrawKeLoadingDialog(getActivity(), onClickListener);
        }
        dialog.showFailure(info);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Shared by both result buttons, and either one re-enables submit. dialog is never null here,
     * because this listener is only given to it. The confirm button also closes it and posts event 44.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitting = false;
            setButtonState(stateEnableBtn);
            if (v.getId() == R.id.confirm_button) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Message event = new Message();
                // Event code 44 is posted for the confirm button.
                event.what = 44;
                EventBusHelper.sendEvent(event);
            } else if (v.getId() == R.id.iv_loading_close) {
                dialog.dismiss();
            }
        }
    };

    public void ApiHandleGetWithdrawGhana(Message message) {
        if (message.arg1 == 1) {
            ApiResponse resp = (ApiResponse) message.obj;
            // Results 1 and 20007 are handled the same way.
            if (resp.result == 1 || resp.result == 20007) {
                submitting = false;
                setButtonState(stateEnableBtn);
                String info = resp.info;
                if (getActivity() != null) {
                    EventConfirmDialog successDialog = new EventConfirmDialog(getActivity());
                    if (!CommonUtils.isNullOrEmpty(info)) {
                        successDialog.setMessage(info);
                    }
                    successDialog.show();
                }
                Message event = new Message();
                // Event 46 is posted even when no activity is attached to show the success dialog.
                event.what = 46;
                EventBusHelper.sendEvent(event);
            } else if (resp.result == 2011) {
                showDepositDialog(resp.info);
                submitting = false;
                setButtonState(stateEnableBtn);
            } else {
                submitting = false;
                setButtonState(stateEnableBtn);
                // No message is shown when info is empty.
                if (!CommonUtils.isNullOrEmpty(resp.info)) {
                    if (getActivity() != null) {
                        showFailureDialog(resp.info);
                    } else {
                        // Falls back to a toast when the fragment has no activity.
                        ToastUtil.showMessage(resp.info);
                    }
                }
            }
            // Runs after every reply in this branch, so the result dialogs stay open after this
            // one closes.
            dismiss();
        } else {
            submitting = false;
            setButtonState(stateEnableBtn);
            // setButtonState does not restore the label that the loading state hid, so it is shown
            // here again.
            submitText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;

            case R.id.submit_layout:
                // The loading state disables the button, so further taps are blocked until the
                // reply.
                setButtonState(stateLoadingBtn);
                // Sends the amount string exactly as received, which is the server-adjusted value
                // when the previous dialog had one.
                MelnofenApi.withdrawHubtel(apiHandler, amount, channel, "ApiHandleGetWithdrawGhana");
                break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_withdraw_confirm_layout_gh, null);
        Bundle mBundle = getArguments();
        amount = mBundle.getString("amount");
        transactionFee = mBundle.getString("transactionFee");
        withdrawType = mBundle.getInt("type");
        info = mBundle.getString("info");
        channel = mBundle.getString("channel");
        getDialog().setCanceledOnTouchOutside(false);

        apiHandler.setTag("withdrawGhNewConfirmDialog");
        ImageView closeDialog = view.findViewById(R.id.iv_close);
        closeDialog.setOnClickListener(this);

        amountText = view.findViewById(R.id.amount);
        feeText = view.findViewById(R.id.fee);
        typeText = view.findViewById(R.id.type);

        // 1 and 2 get their own labels; 0 and the -1 default both fall to the last label.
        if (withdrawType == 1) {
            typeText.setText("Tigo");
        } else if (withdrawType == 2) {
            typeText.setText("Vodafone");
        } else {
            typeText.setText("MTN");
        }

        feeLayout = view.findViewById(R.id.fee_layout);
        statusText = view.findViewById(R.id.status);

        feeLayout.setVisibility(View.GONE);
        submitButton = view.findViewById(R.id.submit_layout);
        loadingView = view.findViewById(R.id.submit_loading);
        submitText = view.findViewById(R.id.submit_text);

        submitButton.setOnClickListener(this);

        amountText.setText(CommonUtils.isNullOrEmpty(amount) ? "" : amount);
        feeText.setText(!CommonUtils.isNullOrEmpty(transactionFee) ? transactionFee : "");
        submitting = false;
        // submitting is cleared first so the enable state is not ignored.
        setButtonState(stateEnableBtn);

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setLayout(CommonUtils.dpToPx(MyApp.appInstance, 328), WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
    }
}
