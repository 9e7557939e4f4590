/*
 * Centered dialog that requests bank transfer deposit details for an amount passed as an argument
 * and, when the server returns them, opens InstantTransferDialog with the account, bank and
 * reference. Tapping the transfer button puts it in a loading state, which disables it, and sends
 * the request. ApiHandlerDepositWithBankTransfer handles the reply and returns the button to idle
 * whatever the outcome. updateButtonState draws the button, and isSubmitting keeps the idle and
 * disabled states from replacing the loading look while a request is pending.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit.common;

import com.alibaba.fastjson.JSONObject;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.alphaview.AlphaTextView;
import com.melnofen.android.widget.dialog.BaseDialogFragment;
import com.melnofen.android.widget.dialog.nigeriadeposit.instant_transfer.InstantTransferDialog;

public class YourBankIsNotOnTheListDialog extends BaseDialogFragment implements View.OnClickListener {

    private String amount;

    private AlphaTextView closeButton;
    private LinearLayout transferButton;
    private LoadingView loadingView;
    private TextView buttonLabel;
    private InstantTransferDialog instantTransferDialog;

    /**
     * State codes for updateButtonState; only their being distinct matters, and an unknown code
     * changes nothing because the switch has no default.
     */
    private final int STATE_DISABLED = 3;
    private final int STATE_IDLE = 4;
    private final int STATE_LOADING = 5;

    /**
     * True from STATE_LOADING until the reply handler clears it; while true, requests for
     * STATE_IDLE and STATE_DISABLED are ignored.
     */
    private boolean isSubmitting = false;

    public YourBankIsNotOnTheListDialog() {
    }

    /**
     * Because loading sets isSubmitting, callers must clear it before asking for STATE_IDLE, or
     * the button stays disabled in its loading look.
     */
    private void updateButtonState(int state) {
        switch (state) {
            case STATE_IDLE:
                if (!isSubmitting) {
                    loadingView.setVisibility(View.GONE);
                    buttonLabel.setVisibility(View.VISIBLE);
                    buttonLabel.setText(MyApp.appInstance.getResources().getString(R.string.str_depaxzbsf));
                    buttonLabel.setTextColor(MyApp.appInstance.getResources().getColor(R.color.W));
                    transferButton.setBackgroundResource(R.drawable.select_common_button);
                    transferButton.setEnabled(true);
                }
                break;
            case STATE_LOADING:
                isSubmitting = true;
                loadingView.setVisibility(View.VISIBLE);
                buttonLabel.setText(MyApp.appInstance.getResources().getString(R.string.str_bonuslytm));
                buttonLabel.setVisibility(View.GONE);
                buttonLabel.setTextColor(MyApp.appInstance.getResources().getColor(R.color.W));
                transferButton.setBackgroundResource(R.drawable.shape_c6c6c6_r28_bg);
                transferButton.setEnabled(false);
                isSubmitting = true;
                break;
            // Same label and background as idle, but with dimmed text and the button not
            // clickable.
            case STATE_DISABLED:
                if (!isSubmitting) {
                    loadingView.setVisibility(View.GONE);
                    buttonLabel.setVisibility(View.VISIBLE);
                    buttonLabel.setText(MyApp.appInstance.getResources().getString(R.string.str_depaxzbsf));
                    buttonLabel.setTextColor(MyApp.appInstance.getResources().getColor(R.color.W50));
                    transferButton.setBackgroundResource(R.drawable.select_common_button);
                    transferButton.setEnabled(false);
                }
                break;
        }
    }

    public static YourBankIsNotOnTheListDialog newInstance(String amount) {
        YourBankIsNotOnTheListDialog dialog = new YourBankIsNotOnTheListDialog();
        Bundle args = new Bundle();
        args.putString("amount", amount);

        dialog.setArguments(args);
        return dialog;
    }

    //Api function
    public void ApiHandlerDepositWithBankTransfer(Message msg) {
        // Each branch clears isSubmitting and restores idle, so a failed request, a failed result
        // or an empty payload all re-enable the button.
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse)msg.obj;
            if (response.result == 1){ // success result
                JSONObject data = (JSONObject) response.data;
                if (data != null){ // success result

                    String transfer_account = data.getString("transfer_account");
                    String transfer_bank = data.getString("transfer_bank");
                    String reference = data.getString("reference");

                    // Missing fields are passed as empty strings rather than null. The new dialog
                    // opens only while this fragment still has a fragment manager; otherwise the
                    // details are dropped.
                    instantTransferDialog = InstantTransferDialog.newInstance(String.valueOf(amount), CommonUtils.isNullOrEmpty(transfer_account) ? "" : transfer_account, CommonUtils.isNullOrEmpty(transfer_bank) ? "" : transfer_bank, CommonUtils.isNullOrEmpty(reference) ? "" : reference);
                    if (getFragmentManager() != null)
                        instantTransferDialog.show(getFragmentManager(),"instantTransfer");
                }

                isSubmitting = false;
                updateButtonState(STATE_IDLE);
            } else {
                isSubmitting = false;
                updateButtonState(STATE_IDLE);
            }
        } else {
            isSubmitting = false;
            updateButtonState(STATE_IDLE);
        }
    }
    //end Api function

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.ll_teansfer_button:
                // Loading disables the button first, so a second tap cannot send another request
                // before the reply arrives.
                updateButtonState(STATE_LOADING);
                // The last argument names this class's public ApiHandlerDepositWithBankTransfer
                // method, which receives the reply.
                MelnofenApi.depositFlutterBankTransfer(apiHandler, String.valueOf(amount), "ApiHandlerDepositWithBankTransfer");
                break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.popup_your_bank_is_not_on_list_dialog, null);
        Bundle args = getArguments();
        // Read on each view creation; newInstance is how the amount gets into the arguments.
        amount = args.getString("amount");
        apiHandler.setTag("yourBankIsNotOnTheListDialog");
        closeButton = v.findViewById(R.id.iv_close);
        transferButton = v.findViewById(R.id.ll_teansfer_button);
        loadingView = v.findViewById(R.id.iv_loading);
        buttonLabel = v.findViewById(R.id.tv_transfer_status);

        closeButton.setOnClickListener(this);
        transferButton.setOnClickListener(this);

        // Reset before drawing idle, since a leftover true would make STATE_IDLE do nothing.
        isSubmitting = false;
        updateButtonState(STATE_IDLE);

        return v;
    }

    @Override
    public void onStart() {

        super.onStart();

        Window window = getDialog().getWindow();

        if (window != null) {

            // Fixed 328 dp width through CommonUtils.dpToPx and a height that follows the content,
            // centered on a transparent window background.
            window.setLayout(CommonUtils.dpToPx(MyApp.appInstance, 328.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
    }
}
