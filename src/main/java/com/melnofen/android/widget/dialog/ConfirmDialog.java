/*
 * Shows a confirmation dialog in the full_screen_dialog style that the back key cannot close. Its
 * submit and cancel views both call the one listener passed in, which tells them apart by view id.
 * Nothing in the class dismisses the dialog.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.melnofen.android.R;

public class ConfirmDialog extends Dialog
{
    private Context context;
    private View.OnClickListener listener;
    private View contentView;

    public ConfirmDialog(@NonNull Context context,  View.OnClickListener listener) {
        super(context, R.style.full_screen_dialog);
        this.context = context;
        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_action, null, false);
        setContentView(contentView);
        contentView.findViewById(R.id.dialog_submit).setOnClickListener(listener);
        contentView.findViewById(R.id.dialog_cancel).setOnClickListener(listener);
        setCancelable(false);
        // The window wraps its content and gets a transparent background, so only the layout's own
        // shape shows.
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
}
