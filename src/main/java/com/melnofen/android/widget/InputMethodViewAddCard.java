/*
 * Provides an on-screen digit pad for card details that reports each proposed value through a
 * ValueListener instead of keeping it. Clicks map to codes (digits by tag, -1 delete, -2 OK, -3
 * append "00", -4 reset, -5 point) handled in handleKey. Only delete and reset write inputValue.
 * Digit, "00" and point keys report inputValue plus the key without storing it, so keys accumulate
 * only when the caller feeds the reported text back through setInputValue. An optional maxLength
 * truncates digit and "00" results.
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

public class InputMethodViewAddCard extends LinearLayout {

    private ValueListener inputListener;

    private TextView[] textViews = new TextView[10];

    private View container;

    private TextView clearButton;

    private RelativeLayout backButton;

    private TextView confirm;

    private TextView hintTextView;

    private TextView allButton;

    private TextView pointButton;

    private String inputValue = "";

    /**
     * Defaults of 1 and 100000 are set in initViews; maxValue caps the value produced by the point
     * key.
     */
    private int minValue, maxValue;

    /**
     * Applied by truncating the reported text, not by refusing the key.
     */
    private int maxLength = 0; // 最大输入长度, 0 = 不限制

    public InputMethodViewAddCard(Context context) {
        super(context);
        initViews();
    }

    private void onKey(int amount) {
        handleKey(amount);
    }

    private void handleKey(int key) {
        if (key == -1) {
            // delete 按钮
            if (inputValue.length() > 0) {
                // Delete stores and reports the shortened value. On an empty value it reports ""
                // and stores nothing.
                inputValue = inputValue.substring(0, inputValue.length() - 1);
                if (inputValue.equals("")) {
                    inputValue = "";
                }
                inputListener.onValue(inputValue);
            } else {
                inputListener.onValue("");
            }

        } else if (key == -2) {
            // OK 按钮
            inputListener.onDone();
        } else if (key == -3) {
            // 100 倍数
            if (maxLength > 0) {
                // With a length cap, "00" is appended and then cut, so maxLength 4 turns "123"
                // into "1230". Results with more than two decimals are dropped.
                String text = inputValue + "00";
                if (isValidAmount(text)) {
                    if (!TextUtils.isEmpty(text)) {
                        if (text.length() > maxLength) {
                            text = text.substring(0, maxLength);
                        }
                    }
                    inputListener.onValue(text);
                }
            } else {
                // Without a cap, "00" is appended with no length limit; only the two-decimal check
                // can drop the result.
                String text = inputValue + "00";
                if (isValidAmount(text)) {

                    inputListener.onValue(text);
                }
            }
        } else if (key == -4) {
            // reset 按钮
            inputValue = "0";
            // Reset stores "0" yet reports "", so a following digit reports "0" plus that digit
            // unless setInputValue replaces the stored value first.
            inputListener.onValue("");

        } else if (key == -5) {
            // 小数点
            String text = inputValue + ".";
            // The point is added only once. An empty value gives ".", which leaves split with no
            // parts and fails isValidAmount. A value above maxValue is reported as the integer
            // cap, e.g. "100000".
            if (!inputValue.contains(".") && isValidAmount(text)) {
                if (Float.parseFloat(text) > maxValue) {
                    text = String.valueOf(maxValue);
                }
                inputListener.onValue(text);
            }
        } else {
            String text;
            // Digits are appended and cut to maxLength when it is set, so maxLength 3 with "123"
            // and 4 reports "123"; with no cap, any length passes.
            text = inputValue + String.valueOf(key);
            if (maxLength > 0 && !TextUtils.isEmpty(text)) {
                if (text.length() > maxLength) {
                    text = text.substring(0, maxLength);
                }
            }

            inputListener.onValue(text);
        }
    }

    private void initViews() {

        // The layout must hold every id looked up below, since listeners are attached without null
        // checks.
        LayoutInflater.from(getContext()).inflate(R.layout.input_layout_add_card, this);
        hintTextView = findViewById(R.id.top);

        textViews[0] = findViewById(R.id.text1);
        textViews[1] = findViewById(R.id.text3);
        textViews[2] = findViewById(R.id.text2);
        textViews[3] = findViewById(R.id.text4);
        textViews[4] = findViewById(R.id.text7);
        textViews[5] = findViewById(R.id.text5);
        textViews[6] = findViewById(R.id.text10);
        textViews[7] = findViewById(R.id.text11);
        textViews[8] = findViewById(R.id.text13);
        textViews[9] = findViewById(R.id.text12);

        confirm = findViewById(R.id.text21);
        backButton = findViewById(R.id.text20);
        allButton = findViewById(R.id.text23);
        pointButton = findViewById(R.id.text22);
        container = findViewById(R.id.quickLayout);
        clearButton = findViewById(R.id.clear);

        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setTag(i);
            textViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    onKey(tag);
                }
            });
        }

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKey(-1);
            }
        });
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKey(-2);
            }
        });
        allButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKey(-3);
            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKey(-4);
            }
        });
        pointButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKey(-5);
            }
        });
        // Fixed defaults; the setters change them only when called after construction.
        minValue = 1;
        maxValue = 100000;
    }

    private boolean isValidAmount(String amount) {
        String[] parts = amount.split("\\.");
        if (parts.length == 2) {
            return parts[1].length() <= 2;
        } else if (parts.length == 1) {
            return true;
        }

        return false;
    }

    public void setiInputEvent(ValueListener listener) {
        inputListener = listener;
    }

    public void setInputValue(String value) {
        inputValue = value;
    }


    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }


    public InputMethodViewAddCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public InputMethodViewAddCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }
}
