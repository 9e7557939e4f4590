/*
 * Numeric keypad for an amount capped at maxValue. It inflates the shared keypad layout and maps
 * ten tagged digit buttons plus backspace, clear, submit, reset and extra to the codes 0–9 and -1
 * to -5, all handled by handleKey. handleKey derives the next amount from inputValue, caps it and
 * reports it through the ValueListener. isValidAmount guards only the submit and point keys.
 * Backspace and reset store their result, while the other keys rely on the owner to pass the
 * reported amount back through setInputValue; the listener must be set before any key press.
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
import com.melnofen.android.listener.ValueListener;

public class InputMethodViewNigeria extends LinearLayout {

    private TextView[] numberButtons = new TextView[10];
    private RelativeLayout backspaceLayout;
    private TextView clearButton, submitButton, resetButton;
    private TextView extraButton;
    private View keypadView;
    private ValueListener inputListener;
    /**
     * Amount the keypad builds on. It is empty at first and becomes "0" after a reset or after the
     * last character is backspaced.
     */
    private String inputValue = "";
    private int minValue;
    private int maxValue;

    private TextView titleView;

    public InputMethodViewNigeria(Context context) {
        super(context);
        initViews();
    }

    private void onKeyClick(int value) {
        handleKey(value);
    }

    private void handleKey(int keyCode) {
        String value = "";
        if (keyCode == -1) {
            // An empty value ignores backspace. Deleting the only character leaves "0", which is
            // stored and reported.
            if (inputValue.length() > 0) {
                inputValue = inputValue.substring(0, inputValue.length() - 1);
                if (inputValue.equals("")) {
                    value = "0";
                } else {
                    value = inputValue;
                }
                inputValue = value;
                inputListener.onValue(inputValue);
            }
        } else if (keyCode == -2) {
            // The clear key reports completion through onDone and leaves the amount alone.
            inputListener.onDone();
        } else if (keyCode == -3) {
            // The submit key appends "00", but not to an empty or zero amount: "25" becomes
            // "2500", while "0" stays as it is.
            if (TextUtils.isEmpty(inputValue) || inputValue.equals("0")) {
                return;
            }
            value = inputValue + "00";
            // Appending zeros after a point can exceed two decimals. "2.5" gives "2.500" and is
            // dropped, while "2." gives "2.00".
            if (!isValidAmount(value)) {
                return;
            }
            // Anything above maxValue becomes maxValue: with the default cap, "5000" plus "00" is
            // 500000 and is reported as "100000".
            if (Float.parseFloat(value) > maxValue) {
                value = String.valueOf(maxValue);
            }
            inputListener.onValue(value);
        } else if (keyCode == -4) {
            // Reset stores and reports "0", matching what backspace leaves on an emptied value.
            inputValue = "0";
            inputListener.onValue("0");
        } else if (keyCode == -5) {
            // Only one decimal point is allowed
            if (inputValue.contains(".")) {
                return;
            }
            // "7." splits into the single part "7" because split drops trailing empty strings, so
            // the point is accepted, and parseFloat reads it as 7.
            value = inputValue + ".";
            if (!isValidAmount(value)) {
                return;
            }
            if (Float.parseFloat(value) > maxValue) {
                value = String.valueOf(maxValue);
            }
            inputListener.onValue(value);
        } else {
            // Digits are appended without the decimal-count check, so "3.25" plus 7 is reported as
            // "3.257".
            value = inputValue + String.valueOf(keyCode);
            // Removes the single leading zero left by a reset: "0" plus 4 gives "04", reported as
            // "4". From an empty value, a 0 press reports an empty string.
            if (value.startsWith("0")) {
                value = value.substring(1);
            }
            // An empty result skips the cap, because parseFloat throws on an empty string.
            if (!TextUtils.isEmpty(value)) {
                if (Float.parseFloat(value) > maxValue) {
                    value = String.valueOf(maxValue);
                }
            }
            inputListener.onValue(value);
        }
    }

    /**
     * True for a value with no point, or with one point followed by at most two digits. "8.75"
     * passes, "8.755" fails, and "1.2.3" fails with three parts.
     */
    private boolean isValidAmount(String value) {
        String [] parts = value.split("\\.");
        if (parts.length == 2) {
            if (parts[1].length() > 2) {
                return false;
            } else {
                return true;
            }
        } else if (parts.length == 1) {
            return true;
        } else {
            return false;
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

        // Each digit button's tag holds its digit, and the click handler turns that tag back into
        // the key code.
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
     * Call this with each amount the listener reports for submit, point and digit keys, since
     * handleKey keeps only backspace and reset results.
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

    public InputMethodViewNigeria(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public InputMethodViewNigeria(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Must be set before the first key press, because handleKey calls the listener without a null
     * check.
     */
    public void setiInputEvent(ValueListener listener){
        inputListener = listener;
    }

}
