/*
 * Shows a full-screen bottom sheet announcing a bet reward. It displays the amount with the
 * current currency unit, a share text built from the order id, and a button that opens a
 * ShareDialog with the same amount text. The reward data is kept so the share step can rebuild
 * that text later.
 */
package com.melnofen.android.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.R;
import com.melnofen.android.bet.BetSlipHolder;
import com.melnofen.android.model.BetResult;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.DeviceUtils;

public class RewardDialog extends Dialog {

    private Activity activity;
    private BetResult rewardData;
    private ShareDialog successDialog;

    public RewardDialog(@NonNull Context context, BetResult rewardData) {
        super(context, R.style.BottomDialogTheme);
        // The context must be an Activity: this cast throws otherwise, and the share dialog is
        // built from it.
        activity = (Activity) context;
        this.rewardData = rewardData;

        View rootView = LayoutInflater.from(context).inflate(R.layout.boho_account_share_address_dialog, null, false);
        rootView.findViewById(R.id.close_share_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView) rootView.findViewById(R.id.win_amount2)).setText(BetSlipHolder.getInstance().getCurrencyUnit() + "  " + CommonUtils.formatAmount((float) rewardData.rewardAmount));
        ((TextView) rootView.findViewById(R.id.share_link_text)).setText(context.getResources().getString(R.string.text_payment_37, "" + rewardData.orderId));
        rootView.findViewById(R.id.share_link_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        setContentView(rootView);
        // The window is sized to the full screen width and height from DeviceUtils and anchored at
        // the bottom.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = DeviceUtils.getScreenWidth();
        p.height = DeviceUtils.getScreenHeight();
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
    }

    /**
     * Each tap builds a new ShareDialog and replaces the stored one. Its text matches the win
     * label: currency unit, two spaces, then the amount cast to float and formatted.
     */
    private void showShareDialog() {
        successDialog = new ShareDialog(activity);
        successDialog.showWebShare(BetSlipHolder.getInstance().getCurrencyUnit() + "  " + CommonUtils.formatAmount((float) rewardData.rewardAmount));
        successDialog.show();
    }
}
