/*
 * Provides a digit-only pad for a three-character code that reports each proposed value through a
 * TokenListener. Clicks map to codes (digits by tag, -1 delete, -2 confirm, -3 append "00", -4
 * reset, -5 point) handled in handleKey. The point code is ignored, and the confirm key calls
 * onReset. Only delete and reset write inputValue; other keys report inputValue plus the key, so
 * values accumulate only when the caller returns them through setInputValue.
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
import com.melnofen.android.listener.TokenListener;

public class InputMethodViewCVV extends LinearLayout {

    private TokenListener inputListener;

    private TextView[] textViews = new TextView[10];

    private View container;

    private TextView clearButton;

    private RelativeLayout backButton;

    private TextView confirm;

    private TextView hintTextView;

    private TextView allButton;

    private TextView pointButton;

    private String inputValue = "";

    private int minValue, maxValue;


    public InputMethodViewCVV(Context context) {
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
                inputListener.onToken(inputValue);
            } else {
                inputListener.onToken("");
            }

        } else if (key == -2) {
            // OK 按钮
            inputListener.onReset();
        } else if (key == -3) {
            // 100 倍数
            String text = inputValue + "00";
            // The result is cut to three characters, so "1" gives "100" and "12" gives "120".
            if (!TextUtils.isEmpty(text)) {
                if (text.length() > 3) {
                    text = text.substring(0, 3);
                }
            }
            inputListener.onToken(text);
        } else if (key == -4) {
            // reset 按钮
            inputValue = "0";
            // Reset stores "0" but reports "", so a following digit reports "0" plus that digit
            // unless setInputValue replaces the stored value.
            inputListener.onToken("");

        } else if (key == -5) {
            // 小数点不可用
        } else {
            String text;
            // Digits are appended and cut to three characters, so "123" plus 4 still reports
            // "123".
            text = inputValue + String.valueOf(key);
            if (!TextUtils.isEmpty(text)) {
                if (text.length() > 3) {
                    text = text.substring(0, 3);
                }
            }
            inputListener.onToken(text);
        }
    }

    private void initViews() {

        // Uses the card pad's layout, so the point key is present on screen but handleKey takes no
        // action for its code.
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

        // Each digit key is tagged with its index, and that tag is the digit passed to onKey.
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
        minValue = 1;
        maxValue = 100000;
    }


    public void setiInputEvent(TokenListener listener) {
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


    public InputMethodViewCVV(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public InputMethodViewCVV(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
