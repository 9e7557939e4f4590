/*
 * Acts as a keyboard key: it reports press and release to a PressListener and swaps between a
 * normal and a pressed background. Press is reported directly on ACTION_DOWN. Release goes through
 * a Handler as message 1, sent with a 1 ms delay on up or cancel. The Handler is created when the
 * view first attaches, and detaching removes any release still queued.
 */
package com.melnofen.android.widget.keyboardbuble;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;

public class KeyboardTextView extends AppCompatTextView {
    /**
     * Created once in onAttachedToWindow and kept across detach. Message what 1 is the only
     * release signal it handles.
     */
    Handler pressHandler;
    private PressListener pressListener;

    public KeyboardTextView(@NonNull Context context) {
        super(context);
    }

    public KeyboardTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Removes only queued release messages; a release that has already been delivered is not
     * undone.
     */
    private void cancelRelease() {
        if (pressHandler != null) {
            pressHandler.removeMessages(1);
        }
    }

    public void cancelPending() {
        cancelRelease();
    }

    public KeyboardTextView setPressListener(PressListener listener) {
        pressListener = listener;
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pressHandler == null) {
            // The no-argument Handler binds to the looper of the thread that attaches the view, so
            // onRelease runs on that thread.
            pressHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 1 && pressListener != null) {
                        pressListener.onRelease(KeyboardTextView.this);
                    }
                }
            };
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A key detached within the 1 ms after lift therefore never reports onRelease.
        cancelPending();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Down and any other action, such as move, return true so the view keeps getting the
        // gesture. Up and cancel return false.
        boolean handled = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (pressListener != null) {
                    pressListener.onPress(this);
                }
                this.setBackground(MyApp.appInstance.getDrawable(R.drawable.shape_keyboard_btn_pressed));
                break;
            // Cancel and up both end the press. Release is posted 1 ms later, so onRelease arrives
            // after performClick below has run; only up performs the click.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 延迟通知按键松开
                pressHandler.sendMessageDelayed(pressHandler.obtainMessage(1), 1);
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                // The normal background is restored on both up and cancel, after the click on up
                // has already run.
                this.setBackground(MyApp.appInstance.getDrawable(R.drawable.shape_keyboard_btn));
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * onPress runs synchronously inside onTouchEvent. onRelease runs later from the handler, after
     * up or cancel.
     */
    public interface PressListener {
        /**
         * 按键开始点击
         */
        void onPress(KeyboardTextView v);

        /**
         * 按键点击结束
         */
        void onRelease(KeyboardTextView v);
    }
}
