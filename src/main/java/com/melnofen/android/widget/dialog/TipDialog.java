/*
 * Shows a tip from a PopTipsInfo, with a currency-prefixed amount and the tip text, in a
 * full-width, centered window on a transparent background. The close row is the only view with a
 * handler, and it dismisses the dialog.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.R;
import com.melnofen.android.model.PopTipsInfo;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.widget.LoadingView;

public class TipDialog extends Dialog {
    public TipDialog(@NonNull Context context, PopTipsInfo popTipsInfo) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.tip_dialog_layout, null);
        setContentView(view);
        TextView amount = view.findViewById(R.id.amount);
        LinearLayout close = view.findViewById(R.id.close_tip);
        LoadingView loading = view.findViewById(R.id.loading);
        TextView tip = view.findViewById(R.id.tip);
        TextView content= view.findViewById(R.id.content);
        // With a null PopTipsInfo, the dialog still shows, and the amount and content keep the
        // layout's text.
        if(popTipsInfo != null){
            // The currency unit and the amount are joined by a dot: a unit "KES" and an amount 50
            // give "KES.50".
            amount.setText(CountryManager.getCurrencyUnit() + "." + popTipsInfo.getAmount());
            content.setText(popTipsInfo.getTips());
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Without a window, the dialog keeps the theme's default size, position and background.
        if(getWindow() != null){
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
