package com.melnofen.android.widget.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a dialog when the soft keyboard opens (with its height) and closes, so that the dialog
 * can move its window out of the way.
 */
public class KeyboardAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardLayoutListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    private final View rootView;
    private KeyboardLayoutListener listener;
    private boolean showing;

    public KeyboardAdjuster(Activity activity) {
        rootView = activity.getWindow().getDecorView();
    }

    public void attach() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void detach() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public void setKeyboardListener(KeyboardLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        int keyboardHeight = screenHeight - visible.bottom;
        // Below 15% of the screen the difference is the navigation bar, not a keyboard.
        boolean show = keyboardHeight > screenHeight * 0.15f;
        if (show == showing || listener == null) {
            return;
        }
        showing = show;
        if (show) {
            listener.onKeyboardShown(keyboardHeight);
        } else {
            listener.onKeyboardHidden(keyboardHeight);
        }
    }
}
