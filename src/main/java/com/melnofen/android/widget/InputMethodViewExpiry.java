/*
 * Numeric keypad that builds a digit string of at most four characters, forced to start with 0 or
 * 1. It inflates the shared keypad layout and maps the ten tagged digit buttons plus backspace,
 * clear, submit, reset and extra to the codes 0–9 and -1 to -5. Every press goes to handleKey,
 * which works from inputValue and reports through the ResultListener. A digit press does not store
 * what it reports, so the owner has to pass each reported value back through setInputValue for the
 * next digit to build on it.
 */
package com.melnofen.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melnofen.android.R;
import com.melnofen.android.listener.ResultListener;

public class InputMethodViewExpiry extends LinearLayout {

    private TextView[] numberButtons = new TextView[10];
    private RelativeLayout backspaceLayout;
    private TextView clearButton, submitButton, resetButton;
    private TextView extraButton;
    private View keypadView;
    private ResultListener inputListener;
    /**
     * Last value known to the keypad. Backspace and reset write it, digit presses only read it,
     * and setInputValue is how the owner keeps it in step.
     */
    private String inputValue = "";
    private int minValue;
    private int maxValue;

    private TextView titleView;

    public InputMethodViewExpiry(Context context) {
        super(context);
        initViews();
    }

    private void onKeyClick(int value) {
        handleKey(value);
    }

    /**
     * Codes: 0–9 are digits, -1 backspace, -2 cancel, -3 submit, -4 reset, -5 nothing.
     */
    private void handleKey(int keyCode) {
        String value = "";
        if (keyCode == -1) {
            // Backspace drops the last character and reports what is left. On an already empty
            // value it reports "" again, so the owner receives an empty value either way.
            if (inputValue.length() > 0) {
                inputValue = inputValue.substring(0, inputValue.length() - 1);
                if (inputValue.equals("")) {
                    value = "";
                } else {
                    value = inputValue;
                }
                inputValue = value;
                inputListener.onResult(inputValue);
            } else {
                inputListener.onResult("");
            }
        } else if (keyCode == -2) {
            inputListener.onCancel();
        } else if (keyCode == -3) {
            inputListener.onResult(inputValue);
        } else if (keyCode == -4) {
            // Reset stores "0" yet reports an empty string, so the next digit is appended after
            // that 0: 0 then 5 gives "05".
            inputValue = "0";
            inputListener.onResult("");
        } else if (keyCode == -5) {
            // The extra key has no action on the expiry keypad
        } else {

            // The candidate is built from the stored value but not saved here; the owner's
            // setInputValue closes the loop.
            value = inputValue + String.valueOf(keyCode);

            // A first digit other than 0 or 1 gets a leading 0. From an empty value, 5 becomes
            // "05", while 1 stays "1".
            if (!value.startsWith("0") && !value.startsWith("1")) {
                value = "0" + value;
            }
            // The result is cut to four characters. With "0512" stored, pressing 3 gives "05123",
            // and "0512" is reported again.
            if (!TextUtils.isEmpty(value) && value.length() > 4) {
                value = value.substring(0, 4);
            }

            inputListener.onResult(value);
        }
    }




    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.popup_input_new, this);

        titleView = findViewById(R.id.text_title);

        numberButtons[0] = findViewById(R.id.keyboard_0);
        numberButtons[1] = findViewById(R.id.keyboard_1);
        numberButtons[2] = findViewById(R.id.keyboard_2);
        numberButtons[3] = findViewById(R.id.keyboard_3);
        numberButtons[4] = findViewById(R.id.keyboard_4);
        numberButtons[5] = findViewById(R.id.keyboard_5);
        numberButtons[6] = findViewById(R.id.keyboard_6);
        numberButtons[7] = findViewById(R.id.keyboard_7);
        numberButtons[8] = findViewById(R.id.keyboard_8);
        numberButtons[9] = findViewById(R.id.keyboard_9);
        clearButton = findViewById(R.id.keyboard_clear);
        backspaceLayout = findViewById(R.id.keyboard_backspace);
        submitButton = findViewById(R.id.keyboard_submit);
        extraButton = findViewById(R.id.keyboard_extra);
        keypadView = findViewById(R.id.keypad);
        resetButton = findViewById(R.id.keyboard_reset);

        // Each digit button carries its own digit as its tag, and the click handler reads the tag
        // back as the key code.
        for (int i = 0; i < numberButtons.length; i++) {
            numberButtons[i].setTag(i);
            numberButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int keycode = (int) view.getTag();
                    onKeyClick(keycode);
                }
            });
        }
        backspaceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyClick(-1);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyClick(-2);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyClick(-3);
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyClick(-4);
            }
        });

        extraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyClick(-5);
            }
        });
        minValue = 1;
        maxValue = 100000;
    }

    /**
     * Call this with each value the listener reports for a digit, since handleKey does not keep
     * it.
     */
    public void setInputValue(String text) {
        inputValue = text;
    }

    public void setMaxValue(int value) {
        maxValue = value;
    }

    public void setMinValue(int value) {
        minValue = value;
    }

    public InputMethodViewExpiry(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public InputMethodViewExpiry(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Must be set before the first key press, because handleKey calls the listener without a null
     * check.
     */
    public void setiInputEvent(ResultListener event){
        inputListener = event;
    }

}
