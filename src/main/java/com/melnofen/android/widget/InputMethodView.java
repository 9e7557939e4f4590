/*
 * Implements an on-screen numeric keypad that edits a stake amount and reports each new value
 * through a ClickHandler rather than storing it in the item itself. Clicks become integer codes
 * (digits by their tag, -1 delete, -2 OK, -3 append "00", -4 reset, -5 decimal point), and
 * onAmountKey routes them by mode. Modes 3, 4 and 5 edit the local inputValue string and keep
 * decimals. Any other mode rebuilds a whole number from the current betSlipItem stake. Quick-add
 * buttons use the same mode split, and both paths clamp to limits read from BetSlipHolder at
 * construction and refresh the minimum hint through updateHint.
 */
package com.melnofen.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.bet.BetSlipHolder;
import com.melnofen.android.listener.ClickHandler;
import com.melnofen.android.model.BetSlipItem;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.keyboardbuble.KeyboardTextView;

/**
 * 金额输入框
 */
public class InputMethodView extends LinearLayout implements KeyboardTextView.PressListener {

    /**
     * Selects the editing path: 3, 4 and 5 use inputValue, and anything else, including the
     * default 0, uses the bet slip stake. Set through setFrom, which must run before
     * setBetSlipItem for the stake to be copied into inputValue.
     */
    private int mode = 0;

    /**
     * When true, updateHint hides the hint with GONE instead of comparing the value to the
     * minimum.
     */
    private boolean betSlipMode = false; // 是否用于 betSlip 互动

    /**
     * Source of the current stake outside modes 3, 4 and 5; its stake field is read without a null
     * check, so it must be set before any key is pressed there.
     */
    private BetSlipItem betSlipItem;

    /**
     * Receives each change as onEvent(position, text, mode) and OK as onSelect(mode). Key handlers
     * call it without a null check, so it must be set before input begins; only onPress and
     * onRelease skip a null listener.
     */
    private ClickHandler inputListener;

    /**
     * Digit keys, where the key at index i is tagged with i and that tag is the digit sent to
     * onAmountKey.
     */
    private KeyboardTextView[] textViews = new KeyboardTextView[10];

    private View quickLayout;

    private TextView clearButton;

    private RelativeLayout backButton;

    private TextView confirm;

    private TextView hintTextView;

    private TextView allButton;

    private KeyboardTextView pointButton;

    /**
     * Text edited in modes 3, 4 and 5. It stays "" until setInputValue, setBetSlipItem or a key
     * fills it, and it takes the clamped text after each accepted key.
     */
    private String inputValue = "";

    /**
     * Limits from BetSlipHolder that the setters can override; maxValue caps every edit path,
     * while minValue only drives the hint.
     */
    private float minValue, maxValue;

    private TextView[] quickViews = new TextView[4];

    /**
     * Four quick-add amounts chosen by currency in initViews and stored as each quick button's
     * tag.
     */
    private int[] quickValues;

    /**
     * Item index passed back in every onEvent so the listener can tell which entry changed.
     */
    private int position;

    public InputMethodView(Context context) {
        super(context);
        initViews();
    }

    // 定义动态隐藏显示提示的方法
    private void updateHint(String text) {
        // Empty text hides the hint but keeps its space (INVISIBLE).
        if (CommonUtils.isNullOrEmpty(text)) {
            hintTextView.setVisibility(View.INVISIBLE);
            return;
        }
        // A trailing point gets a 0, so "5." is checked as 5.0.
        if (text.endsWith(".")) {
            text += "0";
        }

        // Outside bet slip mode, a value below the minimum shows the formatted minimum; for
        // example, minValue 10 and text "5" fill the string with "10.0". In betSlipMode the check
        // short-circuits before any parse.
        if (!betSlipMode && Float.parseFloat(text) < minValue) {
            hintTextView.setVisibility(View.VISIBLE);
            hintTextView.setText(String.format(MyApp.appInstance.getResources().getString(R.string.minimum), String.valueOf(minValue)));
        } else if (betSlipMode) {
            hintTextView.setVisibility(View.GONE);
        } else {
            hintTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Modes 3, 4 and 5 edit the decimal inputValue; every other mode edits the whole-number stake.
     */
    private void onAmountKey(int amount) {
        if (mode == 3 || mode == 4 || mode == 5) {
            onInputKey(amount);
        } else {
            onBetSlipKey(amount);
        }
    }

    /**
     * Each branch re-reads betSlipItem.stake instead of keeping a copy and only reports its
     * result, so consecutive keys build on each other only if that stake is updated to the
     * reported text.
     */
    private void onBetSlipKey(int amount) {
        if (amount == -1) {
            // delete 按钮
            String stake = CommonUtils.isNullOrEmpty(betSlipItem.stake) ? "0" : betSlipItem.stake;
            int real;
            // A stake with a decimal part is cut to its integer before editing; for example,
            // "12.75" becomes 12.
            if (stake.contains(".")) {
                real = (int) Float.parseFloat(!CommonUtils.isNullOrEmpty(betSlipItem.stake) ? betSlipItem.stake : "0");
            } else {
                real = Integer.parseInt(!CommonUtils.isNullOrEmpty(betSlipItem.stake) ? betSlipItem.stake : "0");
            }

            // Delete on a zero stake does nothing. Otherwise the last digit goes: 123 gives "12",
            // and 5 gives "", which is reported as "0".
            if (real > 0) {
                String text = String.valueOf(real);
                text = text.substring(0, text.length() - 1);
                if (text.equals("")) {
                    text = "0";
                }
                inputListener.onEvent(position, text, mode);
                String showText;
                if (text.split("\\.").length > 1) {
                    showText = text.split("\\.")[0];
                } else {
                    showText = text;
                }
                updateHint(showText);
            }
        } else if (amount == -2) {
            // OK 按钮
            inputListener.onSelect(mode);
        } else if (amount == -3) {
            // 100 倍数
            String stake = CommonUtils.isNullOrEmpty(betSlipItem.stake) ? "0" : betSlipItem.stake;
            int real;
            if (stake.contains(".")) {
                real = (int) Float.parseFloat(!CommonUtils.isNullOrEmpty(betSlipItem.stake) ? betSlipItem.stake : "0");
            } else {
                real = Integer.parseInt(!CommonUtils.isNullOrEmpty(betSlipItem.stake) ? betSlipItem.stake : "0");
            }
            String text = String.valueOf(real);
            // Appending "00" multiplies by 100, so 12 becomes "1200"; a zero stake gives "000",
            // which parses as 0.
            text += "00";

            // A result above the maximum is replaced by maxValue cut to whole units.
            if (Integer.parseInt(text) > maxValue) {
                text = String.valueOf((int) maxValue);
                if (text.split("\\.").length > 1) {
                    text = text.split("\\.")[0];
                }
            }

            inputListener.onEvent(position, text, mode);
            updateHint(text);
        } else if (amount == -4) {
            // reset 按钮
            inputValue = "0";
            // Reset reports "0". Outside bet slip mode with a positive minimum, updateHint then
            // shows the minimum message.
            inputListener.onEvent(position, "0", mode);
            updateHint("0");
        } else {
            // digit 按钮
            String stake = CommonUtils.isNullOrEmpty(betSlipItem.stake) ? "0" : betSlipItem.stake;
            int real;
            if (stake.contains(".")) {
                real = (int) Float.parseFloat(!CommonUtils.isNullOrEmpty(betSlipItem.stake) ? betSlipItem.stake : "0");
            } else {
                real = Integer.parseInt(!CommonUtils.isNullOrEmpty(betSlipItem.stake) ? betSlipItem.stake : "0");
            }
            String text;
            // A zero stake is replaced by the digit rather than prefixed to it, so 7 on 0 gives
            // "7", while 3 on 12 gives "123".
            if (real == 0) {
                text = String.valueOf(amount);
            } else {
                text = (String.valueOf(real)) + (String.valueOf(amount));
            }
            // Clamping example: with maxValue 100, "123" becomes "100".
            if (Integer.parseInt(text) > maxValue) {
                // 超过最大值
                text = String.valueOf((int) maxValue);
                if (text.contains(".")) {
                    if (text.split("\\.").length > 1) {
                        text = text.split("\\.")[0];
                    }
                }
            }

            inputListener.onEvent(position, text, mode);
            updateHint(text);
        }
    }

    /**
     * Edits inputValue as a string so decimals survive. The hint is refreshed only in modes 3 and
     * 5, never in mode 4.
     */
    private void onInputKey(int key) {
        if (key == -1) {
            // delete 按钮
            if (inputValue.length() > 0) {
                // Delete on an empty value does nothing and reports nothing. Otherwise one
                // character goes; for example, "1.5" becomes "1.".
                inputValue = inputValue.substring(0, inputValue.length() - 1);
                if (inputValue.equals("")) {
                    inputValue = "";
                }
                inputListener.onEvent(position, inputValue, mode);
                if (mode == 3 || mode == 5) {
                    updateHint(inputValue);
                }
            }
        } else if (key == -2) {
            // OK 按钮
            inputListener.onSelect(mode);
        } else if (key == -3) {
            // 100 倍数
            String text;
            // An empty value becomes "0" rather than "00"; otherwise "00" is appended, so "12"
            // becomes "1200".
            if (TextUtils.isEmpty(inputValue)) {
                text = inputValue + "0";
            } else {
                text = inputValue + "00";
            }

            // isValidAmount rejects results with more than two decimals. For example, "1.5" would
            // become "1.500", so the key is ignored with no callback.
            if (isValidAmount(text)) {
                if (Float.parseFloat(text) > maxValue) {
                    // A clamped value is written as float text, so maxValue 5000 gives "5000.0",
                    // and that text becomes inputValue.
                    text = String.valueOf(maxValue);
                }
                inputListener.onEvent(position, text, mode);
                if (mode == 3 || mode == 5) {
                    updateHint(text);
                }
                inputValue = text;
            }
        } else if (key == -4) {
            // reset 按钮
            inputValue = "0";
            // Reset stores and reports "0" but passes "" to updateHint, so the hint is hidden
            // rather than checked against the minimum.
            inputListener.onEvent(position, inputValue, mode);
            if (mode == 3 || mode == 5) {
                updateHint("");
            }
        } else if (key == -5) {
            // 小数点
            if (inputValue.contains(".")) {
                // 已经输入了小数点，不允许继续输入
                return;
            }
            // A second point was refused above. An empty value becomes "0." and "12" becomes
            // "12.". The point key never refreshes the hint.
            String text = inputValue + ".";
            if (text.startsWith(".")) {
                text = "0" + text;
            }
            if (!text.equals(".")) {
                if (Float.parseFloat(text) > maxValue) {
                    text = String.valueOf(maxValue);
                }
            }
            inputListener.onEvent(position, text, mode);
            inputValue = text;
        } else {
            String text;
            // A zero value written as "0", "0.0" or "0.00" is replaced by the digit instead of
            // extended. So "0.0" then 5 gives "5", while "0." then 5 gives "0.5".
            if (inputValue.equals("0") || inputValue.equals("0.0") || inputValue.equals("0.00")) {
                text = "" + key;
            } else {
                text = inputValue + key;
            }
            // Digits after two decimals fail isValidAmount and are dropped; accepted values are
            // clamped to maxValue before being stored.
            if (isValidAmount(text)) {
                if (Float.parseFloat(text) > maxValue) {
                    text = String.valueOf(maxValue);
                }
                inputListener.onEvent(position, text, mode);
                if (mode == 3 || mode == 5) {
                    updateHint(text);
                }
                inputValue = text;
            }
        }
    }

    /**
     * Quick-add amounts follow the same mode split as onAmountKey.
     */
    private void onQuickAddKey(int amount) {
        if (mode == 3 || mode == 4 || mode == 5) {
            addQuickAmountToInput(amount);
        } else {
            addQuickAmountToStake(amount);
        }
    }

    /**
     * Adds the amount to the integer part of the stake, so stake "12.5" plus 50 reports "62"; the
     * result is clamped to maxValue in whole units.
     */
    private void addQuickAmountToStake(int amount) {
        String real = "0";
        String stake = CommonUtils.isNullOrEmpty(betSlipItem.stake) ? real : betSlipItem.stake;
        if (stake.contains(".")) {
            real = String.valueOf((int) Float.parseFloat(!CommonUtils.isNullOrEmpty(betSlipItem.stake) ? betSlipItem.stake : "0"));
        } else {
            real = String.valueOf(Integer.parseInt(!CommonUtils.isNullOrEmpty(betSlipItem.stake) ? betSlipItem.stake : "0"));
        }
        int add = Integer.parseInt(real) + amount;
        String text = String.valueOf(add);

        if (Integer.parseInt(text) > maxValue) {
            text = String.valueOf((int) maxValue);
            if (text.contains(".")) {
                if (text.split("\\.").length > 1) {
                    text = text.split("\\.")[0];
                }
            }
        }

        inputListener.onEvent(position, text, mode);
        updateHint(text);
    }

    /**
     * Adds to inputValue, going through Double when a point is present, so "1.5" plus 10 gives
     * "11.5". A blank or zero value is replaced by the amount. A sum whose text has more than two
     * decimals fails isValidAmount and is dropped.
     */
    private void addQuickAmountToInput(int amount) {
        String text;
        if (!CommonUtils.isNullOrEmpty(inputValue) && !inputValue.equals("0") && !inputValue.equals("0.0") && !inputValue.equals("0.00")) {
            if (inputValue.contains(".")) {
                text = String.valueOf(Double.parseDouble(inputValue) + amount);
            } else {
                text = String.valueOf(Integer.parseInt(inputValue) + amount);
            }
        } else {
            text = "" + amount;
        }
        if (isValidAmount(text)) {
            if (Float.parseFloat(text) > maxValue) {
                text = String.valueOf(maxValue);
            }
            inputListener.onEvent(position, text, mode);
            if (mode == 3 || mode == 5) {
                updateHint(text);
            }
            inputValue = text;
        }
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    private void initViews() {
        // The currency code picks the four quick-add amounts. An unlisted code makes indexOf
        // return -1 and falls to default, which matches the first set.
        String currency = CountryManager.getCurrencyUnit();
        switch (indexOf(new String[]{"KSH", "USH", "NGN", "GHS"}, currency)) {
            case 0:
                quickValues = new int[]{10, 50, 100, 500};
                break;
            case 1:
                quickValues = new int[]{1000, 2000, 5000, 10000};
                break;
            case 2:
                quickValues = new int[]{100, 200, 500, 1000};
                break;
            case 3:
                quickValues = new int[]{1, 2, 5, 10};
                break;
            default:
                quickValues = new int[]{10, 50, 100, 500};

        }

        // Every id looked up below must exist in this layout, since the loops and listener setup
        // dereference the views without checks.
        LayoutInflater.from(getContext()).inflate(R.layout.input_layout, this);
        hintTextView = findViewById(R.id.top);
        quickViews[0] = findViewById(R.id.text9);
        quickViews[1] = findViewById(R.id.text6);
        quickViews[2] = findViewById(R.id.text8);
        quickViews[3] = findViewById(R.id.text0);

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
        quickLayout = findViewById(R.id.quickLayout);
        clearButton = findViewById(R.id.clear);

        // Each digit key's tag is read both by its click handler and by onPress/onRelease for the
        // press callbacks.
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setPressListener(this);
            textViews[i].setTag(i);
            textViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    onAmountKey(tag);
                }
            });
        }

        // Quick buttons carry their amount as tag and show it with a leading plus, e.g. "+50".
        for (int k = 0; k < quickViews.length; k++) {
            quickViews[k].setTag(quickValues[k]);
            quickViews[k].setText("+" + quickValues[k]);
            quickViews[k].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    onQuickAddKey(tag);
                }
            });
        }

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAmountKey(-1);
            }
        });
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAmountKey(-2);
            }
        });
        allButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAmountKey(-3);
            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAmountKey(-4);
            }
        });
        // The point key's tag of -1 is read only by onPress/onRelease, which report it as ".". Its
        // click sends -5 directly, so the tag is never taken for the delete code.
        pointButton.setTag(-1);
        pointButton.setPressListener(this);
        pointButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onAmountKey(-5);
            }
        });
        // Limits are taken when the view is built; setMinValue and setMaxValue calls made later
        // override them.
        minValue = BetSlipHolder.getInstance().getBetLimits()[0];
        maxValue = BetSlipHolder.getInstance().getBetLimits()[1];
    }

    /**
     * Splits on the point. One part is a whole number or a value with a trailing point such as
     * "12." (split drops the empty trailing piece). Two parts pass only with at most two decimals.
     * Any other count, such as "1.2.3", fails.
     */
    private boolean isValidAmount(String amount) {
        String[] parts = amount.split("\\.");
        if (parts.length == 2) {
            return parts[1].length() <= 2;
        } else if (parts.length == 1) {
            return true;
        }

        return false;
    }

    public void setiInputEvent(ClickHandler listener) {
        inputListener = listener;
    }

    /**
     * Replaces the edited text without reporting it or refreshing the hint.
     */
    public void setInputValue(String value) {
        inputValue = value;
    }

    @Override
    public void onPress(KeyboardTextView view) {
        if (inputListener != null) {
            int tag = (int) view.getTag();
            if (tag == -1) {
                inputListener.onViewLongClick(view, ".");
            } else {
                inputListener.onViewLongClick(view, String.valueOf(tag));
            }
        }
    }

    @Override
    public void onRelease(KeyboardTextView view) {
        if (inputListener != null) {
            int tag = (int) view.getTag();
            if (tag == -1) {
                inputListener.onViewClick(view, ".");
            } else {
                inputListener.onViewClick(view, String.valueOf(tag));
            }
        }
    }

    /**
     * Stores the index passed back in every onEvent. In modes 3 and 5 it also seeds inputValue
     * from the stake, or "0" when blank, so the mode must already be set.
     */
    public void setBetSlipItem(BetSlipItem item, int position) {
        this.position = position;
        betSlipItem = item;
        if (mode == 3 || mode == 5) {
            setInputValue(!CommonUtils.isNullOrEmpty(item.stake) ? item.stake : "0");
        }
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Linear search by equals on the array entry, so a null currency also yields -1 and the
     * default quick amounts.
     */
    private int indexOf(String[] arr, String str) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(str)) {
                return i;
            }
        }
        return -1;
    }

    public InputMethodView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public InputMethodView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Hides the hint at once; while the flag stays set, updateHint keeps it GONE.
     */
    public void setBetSlipAdapter(boolean fromBetSlipAdapter) {
        betSlipMode = fromBetSlipAdapter;
        if (betSlipMode) {
            if (hintTextView != null) {
                hintTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the quick-add row and point key only for modes 3, 4 and 5; other modes leave their
     * visibility as the layout defines it.
     */
    public void setFrom(int from) {
        mode = from;
        if (mode == 3 || mode == 4 || mode == 5) {
            quickLayout.setVisibility(VISIBLE);
            pointButton.setVisibility(VISIBLE);
        }
    }
}
