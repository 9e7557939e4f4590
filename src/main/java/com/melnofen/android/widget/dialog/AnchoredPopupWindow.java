/*
 * Builds a focusable popup from a caller-supplied content view and places it beside an anchor
 * view. The constructor makes the popup_layout frame dismiss the popup and sends clicks on
 * buy_action to the caller's listener. showAtView then sets the height and shows the window next
 * to the anchor.
 */
package com.melnofen.android.widget.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;

public class AnchoredPopupWindow extends PopupWindow
{
    private final View contentView;
    private final Activity activity;
    private TextView actionView;

    public AnchoredPopupWindow(final Activity activity, View contentView, View.OnClickListener clickListener)
    {
        this.contentView = contentView;
        this.activity = activity;
        ((FrameLayout)this.contentView.findViewById(R.id.popup_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setWidth(CommonUtils.dpToPx(MyApp.appInstance, 218.0F));
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // A background drawable together with setOutsideTouchable(true) lets a touch outside the
        // popup dismiss it. Colour 0 keeps that background fully transparent.
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setContentView(contentView);
        actionView = contentView.findViewById(R.id.buy_action);
        actionView.setOnClickListener(clickListener);
    }

    public void showAtView(View view)
    {
        // getLocationOnScreen puts the anchor's x at index 0 and its y at index 1. Only the y is
        // used, so the popup's top lines up with the anchor's top. The x comes from 73.0F passed
        // through CommonUtils.dpToPx.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        this.setHeight(CommonUtils.dpToPx(MyApp.appInstance, 136.0F));
        this.showAtLocation(view, Gravity.NO_GRAVITY, CommonUtils.dpToPx(MyApp.appInstance, 73.0F), location[1]);
    }
}
