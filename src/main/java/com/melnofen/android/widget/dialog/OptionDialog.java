/*
 * Builds, in the constructor, a share sheet pinned to the bottom of the screen at full width. The
 * four platform buttons all report to the caller's listener, and this class never dismisses the
 * dialog for them; only close_btn dismisses it.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.melnofen.android.R;

public class OptionDialog extends Dialog {

    public OptionDialog(@NonNull Context context, View.OnClickListener clickListener) {
        super(context, R.style.dialog_default_style);
        setContentView(R.layout.layout_share);

        View cancel = findViewById(R.id.close_btn);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionDialog.this.dismiss();
            }
        });

        View otherButton = findViewById(R.id.btn_other);
        View facebookButton = findViewById(R.id.btn_fb);

        View twitterButton = findViewById(R.id.btn_twitter);
        View telegramButton = findViewById(R.id.btn_telegram);

        // One listener serves all four buttons, so the clicked View is its only way to tell them
        // apart.
        otherButton.setOnClickListener(clickListener);
        facebookButton.setOnClickListener(clickListener);
        twitterButton.setOnClickListener(clickListener);
        telegramButton.setOnClickListener(clickListener);

        // Only outside touches are ignored; the back key still cancels, because the dialog stays
        // cancelable by default.
        setCanceledOnTouchOutside(false);

        WindowManager wm = getWindow().getWindowManager();
        Display d = wm.getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();    //宽度设置为屏幕宽度
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
    }
}
