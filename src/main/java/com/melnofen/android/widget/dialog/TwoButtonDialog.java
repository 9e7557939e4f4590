/*
 * Shows a centered, fixed-size confirm dialog with a positive and a negative button, built in the
 * constructor. The back key and outside touches are ignored, and neither button dismisses the
 * dialog here. Both clicks go to one caller listener, which tells btn_confirm from btn_cancel by
 * the clicked view.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.alphaview.AlphaTextView;

public class TwoButtonDialog extends Dialog {
    private final AlphaTextView positiveButton;
    private final AlphaTextView negativeButton;
    private final View contentView;


    public TwoButtonDialog(@NonNull Context context, View.OnClickListener clickListener) {
        super(context, R.style.dialog_default_style);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_two_button, null, false);
        setCancelable(false);
        positiveButton = contentView.findViewById(R.id.btn_confirm);
        negativeButton = contentView.findViewById(R.id.btn_cancel);
        positiveButton.setOnClickListener(clickListener);
        negativeButton.setOnClickListener(clickListener);
        setContentView(contentView);

        if (getWindow() != null) {
            // The size is fixed at 328 by 318 dp, converted by dp2px. The attributes set below
            // override the WRAP_CONTENT layout, so this fixed size is what the window gets.
            int width = CommonUtils.dp2px(MyApp.appInstance, 328F);
            int height = CommonUtils.dp2px(MyApp.appInstance, 318F);
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            // The transparent background removes the default dialog frame, so only the layout's
            // own drawing shows.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            WindowManager wm = (WindowManager) MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE);
            Display d = wm.getDefaultDisplay(); //为获取屏幕宽、高
            WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
            p.width = width;    //宽度
            p.height = height;    //高度
            p.gravity = Gravity.CENTER;
            getWindow().setAttributes(p);
        }

    }
}
