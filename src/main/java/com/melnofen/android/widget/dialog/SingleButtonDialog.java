/*
 * Shows a centered, fixed-size dialog with one action view, built in the constructor. Neither the
 * back key nor an outside touch can cancel it. The action's click goes only to the caller's
 * listener, so the dialog stays open until the caller dismisses it.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;

public class SingleButtonDialog extends Dialog {
    private final View contentView;
    private final LinearLayout actionLayout;

    public SingleButtonDialog(@NonNull Context context, View.OnClickListener clickListener) {
        super(context, R.style.dialog_default_style);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_single_button, null, false);
        setCancelable(false);
        actionLayout = contentView.findViewById(R.id.btn_confirm_action);
        actionLayout.setOnClickListener(clickListener);
        setContentView(contentView);

        if (getWindow() != null) {
            // The window gets a fixed size of 328 by 184 dp, converted to pixels by dp2px. These
            // values replace the WRAP_CONTENT set next once the attributes are applied.
            int width = CommonUtils.dp2px(MyApp.appInstance, 328F);
            int height = CommonUtils.dp2px(MyApp.appInstance, 184F);
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            // A transparent window background leaves only the inflated layout visible, without the
            // default dialog frame.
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
