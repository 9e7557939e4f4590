/*
 * Shows a cancelable dialog in the default theme, in a wrap-content transparent window, whose one
 * confirm button forwards taps to the caller's listener. Nothing in the dialog dismisses it on
 * confirm, so the listener has to do that if it should close.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.melnofen.android.R;

public class SimpleActionDialog extends Dialog {
    private Context context;
    private View contentView;
    private View.OnClickListener listener;

    public SimpleActionDialog(@NonNull Context context, View.OnClickListener onClickListener) {
        super(context);
        this.context = context;
        this.listener = onClickListener;

        contentView = LayoutInflater.from(context).inflate(R.layout.simple_action_dialog_layout, null, false);
        setContentView(contentView);

        // The listener receives the confirm button as the clicked view.
        contentView.findViewById(R.id.confirm_btn).setOnClickListener(listener);

        setCancelable(true);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
