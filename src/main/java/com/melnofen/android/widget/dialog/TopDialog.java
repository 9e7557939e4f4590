/*
 * Shows a full-width banner pinned to the top of the screen with its own animation style and
 * background color. Only the close_top view dismisses it from inside the dialog. Outside touches
 * are ignored, but the back key can still cancel it because cancelable is left unchanged.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.melnofen.android.R;

public class TopDialog extends Dialog {


    public TopDialog(@NonNull Context context) {
        super(context, R.style.top_dialog_theme_style);
        View view = LayoutInflater.from(context).inflate(R.layout.top_dialog_layout, null, false);
        setContentView(view);
        view.findViewById(R.id.close_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(false);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        // 取得對話框大小定義的LayoutParams物件
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // This display-width value does not last: setLayout below writes MATCH_PARENT into the
        // same attributes, so the final width is MATCH_PARENT.
        p.width = display.getWidth();
        // 設定position
        p.gravity = Gravity.TOP;
        getWindow().setWindowAnimations(R.style.top_dialog_anim_style);
        getWindow().setAttributes(p);// 重置window的LayoutParams物件
        // Because this runs after setAttributes, its MATCH_PARENT width and WRAP_CONTENT height
        // are the values that take effect.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(R.color.top_dialog_color);
    }
}
