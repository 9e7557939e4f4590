/*
 * Shows a withdrawal summary with amount, fee and a network label, and submits the withdrawal when
 * the user confirms. onCreateView reads the five arguments, picks a tip text from info and enables
 * the confirm button. A confirm tap switches the button to loading, then calls the withdraw API
 * with apiHandler and the name of ApiHandleGetWithdrawGhana, which takes the result as a Message.
 * The processing flag links these steps. The loading state sets it, which blocks the button from
 * being re-enabled, and only the response handler or onCreateView clears it. On any server
 * response, the dialog shows an outcome, posts event 46 on success and dismisses itself.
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
import com.melnofen.android.widget.dialog.nigeriawithdraw.common.ErrorMessageDialog;
import com.melnofen.android.widget.dialog.nigeriawithdraw.common.EventConfirmDialog;

public class WithdrawGhConfirmDialog extends BaseDialogFragment implements View.OnClickListener{

    private TextView amountText;
    private TextView feeText;
    private TextView typeText;


    private AlphaTextView closeButton;
    private LinearLayout confirmButton;
    private LoadingView loadingView;
    private TextView confirmText;

    private RelativeLayout tipContainer;
    private TextView tipText;

    private String amount;
    private String transactionFee;
    private String info;
    private String channel;

    // States of the confirm button
    private final int stateDisabled = 3;
    private final int stateEnabled = 4;
    private final int stateLoading = 5;
    /**
     * While true, updateButtons ignores the enabled and disabled states. This keeps the button
     * locked during a request.
     */
    private  boolean processing = false;

    /**
     * The enabled and disabled states differ only in text colour and setEnabled. Both restore the
     * "next" label and hide the spinner, but neither makes the label visible again.
     */
    private void updateButtons(int state) {
        switch (state) {
            case stateEnabled:
                if (!processing) {
                    loadingView.setVisibility(View.GONE);
                    confirmText.setText(MyApp.appInstance.getResources().getString(R.string.next));
                    confirmText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.color_white));
                    confirmButton.setBackgroundResource(R.drawable.bet_button_2);
                    confirmButton.setEnabled(true);
                }
                break;
            case stateDisabled:
                if (!processing) {
                    loadingView.setVisibility(View.GONE);
                    confirmText.setText(MyApp.appInstance.getResources().getString(R.string.next));
                    confirmText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.color_388cfa));
                    confirmButton.setBackgroundResource(R.drawable.bet_button_2);
                    confirmButton.setEnabled(false);
                }
                break;
            // Applied unconditionally. It hides the label, shows the spinner and sets processing,
            // so any later stateEnabled call has no effect until processing is set back to false.
            case stateLoading:
                processing=true;
                loadingView.setVisibility(View.VISIBLE);
                confirmText.setText(MyApp.appInstance.getResources().getString(R.string.woyaoduizhuama_woyaoduizhuama));
                confirmText.setVisibility(View.GONE);
                confirmText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.color_white));
                confirmButton.setBackgroundResource(R.drawable.disable_bg);
                confirmButton.setEnabled(false);
                processing=true;
                break;
        }
    }
    /**
     * Network selector from the arguments. 1 and 2 each pick a fixed label, and any other value
     * picks the third.
     */
    private int type = -1;

    /**
     * info chooses the tip in onCreateView: "have" gives the fee-free notice, and any other
     * non-empty value gives the extra-fee notice naming transactionFee. channel is sent with the
     * withdrawal request.
     */
    public static WithdrawGhConfirmDialog newInstance(String amount, String  transactionFee,
                                                      int type, String info, String channel) {
        WithdrawGhConfirmDialog fragment = new WithdrawGhConfirmDialog();
        Bundle b = new Bundle();
        b.putString("amount",amount);
        b.putString("transactionFee",transactionFee);
        b.putInt("type",type);
        b.putString("info",info);
        b.putString("channel",channel);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * arg1 == 1 carries a server response. Any other value keeps the dialog open, shows an error
     * and enables the button again so the user can retry.
     */
    public void ApiHandleGetWithdrawGhana(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse response = (ApiResponse) msg.obj;
            // Result codes 1 and 20007 both count as success. The user sees a confirm dialog, with
            // the server's info text when present.
            if(response.result ==1 || response.result == 20007){
                // processing must be cleared before updateButtons, or the enabled state would be
                // skipped.
                processing = false;
                updateButtons(stateEnabled);
                if (!CommonUtils.isNullOrEmpty(response.info)) {
                    if (getActivity() != null) {
                        EventConfirmDialog eventConfirmDialog = new EventConfirmDialog(getActivity());
                        eventConfirmDialog.setMessage(response.info);
                        eventConfirmDialog.show();
                    }

                } else {
                    if (getActivity() != null) {
                        EventConfirmDialog eventConfirmDialog = new EventConfirmDialog(getActivity());
                        eventConfirmDialog.show();
                    }
                }
                // Posted only on success, after the confirm dialog. Listeners receive a Message
                // with what = 46 and no payload.
                Message successEvent = new Message();
                successEvent.what = 46;
                EventBusHelper.sendEvent(successEvent);
            }else{
                processing = false;
                updateButtons(stateEnabled);
                // A failure with empty info shows nothing. With info, it shows an error dialog
                // while attached to an activity, and a toast otherwise.
                if (!CommonUtils.isNullOrEmpty(response.info)) {
                    if (getActivity() != null) {
                        ErrorMessageDialog errorMessageDialog = new ErrorMessageDialog(getActivity());
                        errorMessageDialog.setMessage(response.info);
                        errorMessageDialog.show();
                    }else{
                        ToastUtil.showMessage(response.info);
                    }
                }
            }
            // Every server response, success or failure, dismisses the dialog. Only the branch
            // where arg1 is not 1 keeps it open.
            dismiss();

        } else {
            processing = false;
            updateButtons(stateEnabled);
            // The loading state hid the label and stateEnabled does not restore visibility, so it
            // is shown again here.
            confirmText.setVisibility(View.VISIBLE);
            ToastUtil.showMessage("Network error, please try again.");
        }
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.alpha_tv_confirm:
                // The button is disabled before the request is sent, so a second tap cannot start
                // another withdrawal.
                updateButtons(stateLoading);
                MelnofenApi.withdrawHubtel(apiHandler, amount, channel, "ApiHandleGetWithdrawGhana");
                break;
            case R.id.alpha_tv_close:
                this.dismiss();
                break;
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dilaog_common_withdraw_confirm_new, null);
        Bundle bundle = getArguments();
        amount = bundle.getString("amount");
        transactionFee = bundle.getString("transactionFee");
        type = bundle.getInt("type");
        info = bundle.getString("info");
        channel = bundle.getString("channel");
        // Taps outside the window do not close this dialog, so a submitted request cannot be lost
        // to a stray tap.
        getDialog().setCanceledOnTouchOutside(false);
        apiHandler.setTag("withdrawKeConfirmDialog");
        amountText = contentView.findViewById(R.id.tv_amount_num);
        feeText = contentView.findViewById(R.id.tv_fee_num);
        typeText = contentView.findViewById(R.id.tv_num_type);
        // For example, type 2 shows the second label, while 0 or -1 shows the third.
        if(type == 1){
            typeText.setText("Tigo");
        } else if(type == 2){
            typeText.setText("Vodafone");
        } else {
            typeText.setText("MTN");
        }

        tipContainer = contentView.findViewById(R.id.rl_free_tip);
        tipText = contentView.findViewById(R.id.tv_free_tip);

        // The tip row stays hidden unless info is non-empty. Both tip cases grey out the amount
        // and fee.
        tipContainer.setVisibility(View.GONE);
        if(!CommonUtils.isNullOrEmpty(info)){
            if(info.equals("have")){
                tipContainer.setVisibility(View.VISIBLE);
                amountText.setTextColor(getResources().getColor(R.color.color_777777));
                feeText.setTextColor(getResources().getColor(R.color.color_777777));
                tipText.setTextColor(getResources().getColor(R.color.color_ff6a6a));
                tipText.setText("You can only enjoy a fee-free withdrawal three a day, Please confirm whether to withdraw.");

            } else{
                tipContainer.setVisibility(View.VISIBLE);

                amountText.setTextColor(getResources().getColor(R.color.color_777777));
                feeText.setTextColor(getResources().getColor(R.color.color_777777));
                // With transactionFee "2.50", the text reads "... Transaction Fee GHS 2.50. ...".
                String tips = String.format("This withdrawal requires additional payment Transaction Fee GHS %s. Your balance is insufficient the correct, amount has been matched for you.", transactionFee);
                tipText.setText(tips);
            }

        }

        closeButton = contentView.findViewById(R.id.alpha_tv_close);
        confirmButton = contentView.findViewById(R.id.alpha_tv_confirm);
        loadingView = contentView.findViewById(R.id.loading_view);
        confirmText = contentView.findViewById(R.id.tv_confirm);

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Null or empty values display as blank text.
        amountText.setText(CommonUtils.isNullOrEmpty(amount)?"":amount);
        feeText.setText(!CommonUtils.isNullOrEmpty(transactionFee)?transactionFee:"");
        // Cleared before updateButtons because the enabled state is skipped while processing is
        // true.
        processing = false;
        updateButtons(stateEnabled);
        return contentView;
    }

    /**
     * Fixed 328dp width with height wrapping the content, centred on a transparent background.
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
