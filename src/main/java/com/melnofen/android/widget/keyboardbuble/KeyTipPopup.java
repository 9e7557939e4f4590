/*
 * Shows a message bubble as a popup below an anchor view, built from an inflated layout with a
 * message text and a close button. The window takes no focus and is set untouchable. The bubble
 * can be blanked and shown again while the window stays open, so it keeps its place without being
 * dismissed and reshown.
 */
package com.melnofen.android.widget.keyboardbuble;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;

public class KeyTipPopup extends PopupWindow {
    private final View contentView;
    private final TextView messageView;

    public KeyTipPopup(Context context) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(false);

        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.popup_bet_keytip, null);
        messageView = contentView.findViewById(R.id.message);
        contentView.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
        setOutsideTouchable(false);
        setTouchable(false);
    }

    /**
     * INVISIBLE keeps the content's layout space, so the window size and position stay the same
     * while the bubble is blank.
     */
    public void hideContent() {
        if (contentView != null) {
            contentView.setVisibility(View.INVISIBLE);
        }
    }

    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * x is the horizontal offset from the anchor. The vertical offset is always minus 96 dp,
     * converted to pixels through the application instance, so the popup rises from its default
     * spot below the anchor.
     */
    public void showBelow(View anchor, int x) {
        final int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        int y = -CommonUtils.dpToPx(MyApp.appInstance, 96.0F);

        showAsDropDown(anchor, x, y, Gravity.BOTTOM);
    }

    /**
     * Acts only when the content was made INVISIBLE, as hideContent does. A GONE or already
     * visible view is left alone.
     */
    public void revealContent() {
        if (contentView != null && contentView.getVisibility() == View.INVISIBLE) {
            contentView.setVisibility(View.VISIBLE);
        }

    }
}
