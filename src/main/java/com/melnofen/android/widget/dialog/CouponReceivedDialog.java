package com.melnofen.android.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.R;
import com.melnofen.android.model.BenefitCouponInfo;
import com.melnofen.android.deeplink.DeepLinkHandler;
import com.melnofen.android.ui.activity.GlobalDialogActivity;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 红包领取提示
 */
public class CouponReceivedDialog extends Dialog {

    /**
     * Each view is a final field, assigned once in the constructor right after the layout is
     * inflated.
     */
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView amountView;
    private final TextView dateView;
    private final LinearLayout giftContainer;

    public CouponReceivedDialog(@NonNull Context context, BenefitCouponInfo couponInfo) {
        super(context);

        // The event is reported as soon as the dialog is constructed, even if it is never shown.
        GlobalDialogActivity.reportEvent("receive_benefit_coupon");

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_coupon_received, null);

        setContentView(view);

        iconView = view.findViewById(R.id.icon_view);
        titleView = view.findViewById(R.id.title_view);
        amountView = view.findViewById(R.id.amount_view);
        dateView = view.findViewById(R.id.date_view);
        giftContainer = view.findViewById(R.id.gift_container);

        titleView.setText(CountryManager.getCurrencyUnit());
        amountView.setText(CommonUtils.formatMoney(couponInfo.amount));

        // couponInfo.date is read as epoch milliseconds and formatted in the device's default
        // locale and time zone. For example, 0 gives "Received: 01/01/1970 00:00" in a UTC time
        // zone.
        dateView.setText("Received: " + new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault()).format(new Date(couponInfo.date)));

        // The id is written during construction under a fixed key, replacing any id stored
        // earlier.
        PrefsUtil.putInt("TWO_COUPON_ID", couponInfo.couponId);

        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalDialogActivity.reportEvent("touch_dialog_close");
                dismiss();
            }
        });

        giftContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalDialogActivity.reportEvent("touch_use_this_gift");
                // A missing flag reads as 0. The flag only moves from 0 to 1, so any other stored
                // value is left as it is.
                if (PrefsUtil.getInt2("BENEFIT_COUPON_FINGER_STATE", 0) == 0) {
                    PrefsUtil.putInt("BENEFIT_COUPON_FINGER_STATE", 1);
                }
                DeepLinkHandler.handleMelnofenUri((Activity) context, Uri.parse("melnofen://gifts"));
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
