/*
 * Shows a gold coupon in a centered, full-width dialog with a transparent background and reports
 * events through GlobalDialogActivity when the coupon is received, closed or used. The coupon's
 * url is read once at construction. The use button opens that url through DeepLinkHandler with the
 * hosting activity, and both buttons then dismiss the dialog.
 */
package com.melnofen.android.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.melnofen.android.R;
import com.melnofen.android.model.BenefitCouponInfo;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.ui.activity.GlobalDialogActivity;

public class GoldCouponDialog extends Dialog {

    private final ImageView closeButton;
    private final LinearLayout useButton;
    private final Activity activity;
    private final String url;

    public GoldCouponDialog(@NonNull Context context, BenefitCouponInfo couponInfo) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException. couponInfo must
        // be non-null because url is read from it below.
        activity = (Activity) context;
        // This is reported as soon as the dialog is built, even if show() is never called.
        GlobalDialogActivity.reportEvent("receive_gold_coupon");
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_gold_coupon, null);
        setContentView(view);
        url = couponInfo.url;
        closeButton = view.findViewById(R.id.close_button);
        useButton = view.findViewById(R.id.use_button);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalDialogActivity.reportEvent("touch_dialog_close");
                dismiss();
            }
        });

        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalDialogActivity.reportEvent("touch_use_this_gold");
                // This uses the url copied in the constructor, so later changes to couponInfo.url
                // are not seen here.
                DeepLinkHandler.openUrl(activity, url);
                dismiss();
            }
        });

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
