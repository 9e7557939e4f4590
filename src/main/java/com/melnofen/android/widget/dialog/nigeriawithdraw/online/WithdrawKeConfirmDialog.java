/*
 * Shows a centered confirmation dialog for a mobile-money withdrawal. onCreateView reads the
 * amount, fee, provider type and optional info from the arguments, fills the text views and wires
 * all three buttons to the caller's listener, so the caller decides what each tap means.
 * ApiHandleGetPaystackWithdraw takes the withdrawal reply Message, shows a result dialog and
 * closes this one. On a success reply it posts an EventBus message with what 22, which
 * WithdrawNgChooseBankNewDialog.onEvent also dismisses on. The processing flag is shared by
 * updateState and the reply handler.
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
import androidx.fragment.app.DialogFragment;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.event.EventBusHelper;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.alphaview.AlphaTextView;
import com.melnofen.android.widget.dialog.nigeriawithdraw.common.PlainMessageDialog;
import com.melnofen.android.widget.dialog.nigeriawithdraw.common.SimpleMessageDialog;

/**
 * Confirmation step for a withdrawal to a mobile-money provider. The amount and fee arrive as
 * preformatted strings and are shown as given. Each instance keeps the click listener its
 * newInstance call was given.
 */
public class WithdrawKeConfirmDialog extends DialogFragment {
    /**
     * Set only by the two factories. An instance built through the bare constructor keeps it null,
     * and onCreateView then dismisses.
     */
    private View.OnClickListener clickListener;
    private TextView amountText,feeText,providerText,infoText,statusText;
    private RelativeLayout infoLayout;
    /**
     * Copied from the arguments in onCreateView. info stays null when the dialog came from
     * newInstance, because that factory never stores the "info" key.
     */
    private String  amount,transactionFee,info;
    /**
     * Starts at -1 and is overwritten from the arguments in onCreateView. There 0 picks the first
     * provider label and any other value picks the second.
     */
    private int type ;
    private AlphaTextView confirmButton,cancelButton;
    private LinearLayout actionLayout;
    private LoadingView loadingView;
    /**
     * Codes accepted by updateState. Any other value matches no case and changes nothing.
     */
    private final int stateDisabled = 3;
    private final int stateEnabled = 4;
    private final int stateLoading = 5;
    /**
     * While true, the enabled and disabled codes leave the views alone, so the loading look stays
     * until something resets this to false first.
     */
    private boolean processing = false;
    /**
     * The framework recreates fragments through this no-argument constructor, and that path never
     * sets clickListener.
     */
    public WithdrawKeConfirmDialog(){
        type = -1;
    }


    /**
     * Enabled and disabled share the same label and background. They differ only in text colour
     * and in whether actionLayout accepts taps, and both are skipped while processing is true.
     * Loading shows the spinner, hides statusText, swaps in the processing background, disables
     * taps and sets processing.
     */
    private void updateState(int state){
        switch (state){

            case stateDisabled:
                if(!processing) {
                    loadingView.setVisibility(View.GONE);
                    statusText.setText(MyApp.appInstance.getResources().getString(R.string.string_action_confirm));
                    statusText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.gray50));
                    actionLayout.setBackgroundResource(R.drawable.bg_green_activeareatoselected_selector);
                    actionLayout.setEnabled(false);
                }
                break;
            case stateEnabled:
                if(!processing){
                    loadingView.setVisibility(View.GONE);
                    statusText.setText(MyApp.appInstance.getResources().getString(R.string.string_action_confirm));
                    statusText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.gray40));
                    actionLayout.setBackgroundResource(R.drawable.bg_green_activeareatoselected_selector);
                    actionLayout.setEnabled(true);
                }
                break;
            case stateLoading:
                processing = true;
                loadingView.setVisibility(View.VISIBLE);
                statusText.setText(MyApp.appInstance.getResources().getString(R.string.string_processing));
                statusText.setVisibility(View.GONE);
                statusText.setTextColor(MyApp.appInstance.getResources().getColor(R.color.gray40));
                actionLayout.setBackgroundResource(R.drawable.bg_button_processing);
                actionLayout.setEnabled(false);
                processing = true;
                break;

        }

    }

    /**
     * Arguments go into the Bundle so they survive fragment recreation. The listener does not, so
     * a recreated dialog closes (see onCreateView).
     */
    public static WithdrawKeConfirmDialog newInstance(String amount,String transactionFee,int type,View.OnClickListener clickListener) {
        WithdrawKeConfirmDialog dlg = new WithdrawKeConfirmDialog();
        dlg.clickListener = clickListener;
        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        bundle.putString("transactionFee", transactionFee);
        bundle.putInt("type",type);
        dlg.setArguments(bundle);
        return dlg;
    }

    /**
     * Like newInstance, but any non-empty info turns on the info panel, the amber amount and fee
     * colours and the fee message in onCreateView. The panel text is built from transactionFee, so
     * only whether info is present matters, not what it says.
     */
    public static WithdrawKeConfirmDialog newInstanceWithInfo(String amount,String transactionFee,int type,String info,View.OnClickListener clickListener) {
        WithdrawKeConfirmDialog dlg = new WithdrawKeConfirmDialog();
        dlg.clickListener = clickListener;
        Bundle bundle = new Bundle();
        bundle.putString("amount", amount);
        bundle.putString("transactionFee", transactionFee);
        bundle.putInt("type",type);
        bundle.putString("info",info);
        dlg.setArguments(bundle);
        return dlg;
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are dropped. The window size is set
        // in onStart instead.
        View view=inflater.inflate(R.layout.dialog_withdraw_ke_confirm_new, null);
        // Both factories always set arguments, so data is not null when created through them.
        Bundle data = getArguments();
        amount = data.getString("amount");
        transactionFee = data.getString("transactionFee");
        type = data.getInt("type");
        info = data.getString("info");
        // Taps outside the dialog do not close it. Cancelling with the back key is still left at
        // the Dialog default.
        getDialog().setCanceledOnTouchOutside(false);
        amountText = view.findViewById(R.id.tv_amount);
        feeText = view.findViewById(R.id.tv_fee);
        providerText = view.findViewById(R.id.tv_provider);

        if(type == 0) {
            providerText.setText("M-Pesa");
        } else {
            providerText.setText("Airtel");
        }

        infoLayout = view.findViewById(R.id.rl_info);
        infoText = view.findViewById(R.id.tv_info);

        // The panel is hidden by default and shown only when info is non-empty.
        infoLayout.setVisibility(View.GONE);

        if(!CommonUtils.isNullOrEmpty(info)) {
            infoLayout.setVisibility(View.VISIBLE);
            amountText.setTextColor(getResources().getColor(R.color.amber80));
            feeText.setTextColor(getResources().getColor(R.color.amber80));
            // %s receives transactionFee exactly as passed. For example, "35.00" gives
            // "...Transaction Fee KSH 35.00. ...".
            String kesFormat = "This withdrawal requires additional payment Transaction Fee KSH %s. Your balance is insufficient the correct, amount has been matched for you.";
            String message = String.format(kesFormat,transactionFee);
            infoText.setText(message);

        }
        confirmButton = view.findViewById(R.id.but_start_to_confirm);
        actionLayout = view.findViewById(R.id.ll_start_to_confirm);
        loadingView = view.findViewById(R.id.loadingView);
        statusText = view.findViewById(R.id.tv_action);
        cancelButton = view.findViewById(R.id.but_cancel);
        // The confirm button, the surrounding action layout and the cancel button forward taps to
        // the same caller-supplied listener. Recreated by the system, the dialog has lost it along
        // with its caller's state, so it closes instead of showing buttons that do nothing.
        if (clickListener == null) dismissAllowingStateLoss();
        // All three views share one listener, so the caller tells them apart by view id.
        confirmButton.setOnClickListener(clickListener);
        actionLayout.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

        // A null or empty value shows as blank text.
        amountText.setText(CommonUtils.isNullOrEmpty(amount) ? "" : amount);
        feeText.setText(CommonUtils.isNullOrEmpty(transactionFee) ? "" : transactionFee);
        // The flag is cleared first because updateState skips the enabled code while processing is
        // true.
        processing = false;
        updateState(stateEnabled);

        return view;

    }

    /**
     * Replies whose arg1 is not 1 are ignored, so the dialog stays open. Any handled reply,
     * success or failure, always ends with dismissAllowingStateLoss(), which also works after the
     * host has saved its state.
     */
    public void ApiHandleGetPaystackWithdraw(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            // Results 1 and 20007 both take the success path. It re-enables the button, shows a
            // PlainMessageDialog with info if there is any (without it otherwise), and posts the
            // event.
            if (apiResponse.result == 1 || apiResponse.result == 20007 ) {
                processing = false;
                updateState(stateEnabled);
                if (!CommonUtils.isNullOrEmpty(apiResponse.info)) {
                    if(getActivity() != null){
                        PlainMessageDialog plainMessageDialog = new PlainMessageDialog(getActivity());
                        plainMessageDialog.setMessage(apiResponse.info);
                        plainMessageDialog.show();
                    }
                } else {
                    if(getActivity() != null){
                        PlainMessageDialog plainMessageDialog = new PlainMessageDialog(getActivity());
                        plainMessageDialog.show();
                    }
                }
                // WithdrawNgChooseBankNewDialog.onEvent dismisses on what 22, so a success here
                // also closes that dialog while it is registered.
                Message sendMsg = new Message();
                sendMsg.what = 22;
                EventBusHelper.sendEvent(sendMsg);
            } else {
                // Other results show info in a SimpleMessageDialog while attached, or as a toast
                // when detached. An empty info shows nothing.
                processing = false;
                updateState(stateEnabled);
                if (!CommonUtils.isNullOrEmpty(apiResponse.info)) {
                    if(getActivity() != null){
                        SimpleMessageDialog plainMessageDialog = new SimpleMessageDialog(getActivity());
                        plainMessageDialog.setMessage(apiResponse.info);
                        plainMessageDialog.show();
                    } else {
                        ToastUtil.showMessage(apiResponse.info);
                    }

                }
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // The width is fixed at 328dp converted to pixels, the height follows the content, and
            // the transparent window background lets the layout's own background show.
            window.setLayout(CommonUtils.dp2px(MyApp.appInstance, 328.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
    }

}
