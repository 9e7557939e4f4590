/*
 * Builds a centered confirmation dialog with a confirm button, a cancel button and a message line,
 * sized to a fixed 328 by 211 dp box on a transparent background. Both buttons report to the one
 * listener passed in, so that listener must tell them apart by the clicked view. setMessage can
 * change the text at any time after construction.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.alphaview.AlphaTextView;

public class ConfirmDialog3 extends Dialog {

    private Context context;
    private View contentView;
    private View.OnClickListener listener;
    public AlphaTextView cancelButton;
    public AlphaTextView confirmButton;
    private final TextView messageView;


    public ConfirmDialog3(@NonNull Context context, View.OnClickListener onClickListener) {
        super(context, R.style.bet_result_dialog_theme_style);
        this.context = context;
        this.listener = onClickListener;

        contentView = LayoutInflater.from(context).inflate(R.layout.confirm_dialog3_layout, null, false);
        setContentView(contentView);
        confirmButton = contentView.findViewById(R.id.btn_confirm);
        cancelButton = contentView.findViewById(R.id.btn_cancel);
        messageView = contentView.findViewById(R.id.title);
        // The same listener goes on both buttons, and the buttons are public fields, so a caller
        // can compare the clicked view against confirmButton or cancelButton.
        confirmButton.setOnClickListener(onClickListener);
        cancelButton.setOnClickListener(onClickListener);

        // The back key and outside touches do not close this dialog, so the code using it has to
        // dismiss it.
        setCancelable(false);

        if (getWindow() != null) {
            int widthPx = CommonUtils.dpToPx(MyApp.appInstance, 328.0F);
            int heightPx = CommonUtils.dpToPx(MyApp.appInstance, 211.0F);
            // The WRAP_CONTENT size set here does not last: the width and height written into the
            // attributes below replace it, leaving the fixed dp box.
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            ((WindowManager) MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = widthPx;
            params.height = heightPx;
            // 设置重心
            params.gravity = Gravity.CENTER;
            getWindow().setAttributes(params);
        }
    }

    public void setMessage(String message) {
        if (messageView != null) {
            // A null or empty message is ignored, which leaves the layout's text or the previous
            // message on screen.
            if(!CommonUtils.isNullOrEmpty(message)){
                messageView.setText(message);
            }
        }
    }
}
