/*
 * Collects a phone number through an on-screen keypad in a bottom sheet and hands it to a
 * KeypadCallback. Digit, delete and clear keys edit a single text view, and after each edit
 * setState switches the confirm area between its disabled, ready, submitting and error looks.
 * Input stops growing at 11 characters, the only length that validates. The send and confirm
 * buttons both validate and report onInputConfirmed, while submit() reports onInputSubmitted.
 * setInputText preloads text under the same length rules.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.LoadingView;

public class KeypadDialog extends Dialog {
    private View contentView;
    private Context context;
    private LinearLayout contentLayout;

    private LoadingView loadingView;
    private LinearLayout inputBox;
    private RelativeLayout confirmButton;
    private TextView confirmText;
    private TextView inputText;
    private TextView tipText;

    private TextView sendButton;
    private RelativeLayout deleteButton;
    private TextView clearButton;
    /**
     * Eleven slots filled from the two keypad rows in the constructor. Every slot must be set
     * before the listener loop below runs, or that loop throws NullPointerException.
     */
    private TextView[] digitViews = new TextView[11];

    /**
     * Receives the typed text from the send and confirm buttons and from submit().
     */
    private KeypadCallback callback;

    /**
     * While true, the READY and SUBMITTING states leave the views unchanged; DISABLED and
     * INPUT_ERROR apply either way.
     */
    private boolean locked = false;

    public KeypadDialog(@NonNull Context context, KeypadCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        contentView = LayoutInflater.from(context).inflate(R.layout.boho_account_keypad_dialog, null, false);
        contentLayout = contentView.findViewById(R.id.content_layout);
        setContentView(contentView);

        setCancelable(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(R.style.Animation_BottomUp);

        inputText = contentView.findViewById(R.id.title_text);
        inputBox = contentView.findViewById(R.id.input_box);
        confirmButton = contentView.findViewById(R.id.confirm_button);
        confirmText = contentView.findViewById(R.id.confirm_text);
        loadingView = contentView.findViewById(R.id.loading_view);
        tipText = contentView.findViewById(R.id.tip_text);

        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // A bottom margin equal to the navigation bar height lifts the keypad content by that
        // amount inside the bottom-anchored window.
        layoutParams.setMargins(0, 0, 0, CommonUtils.getNavigationBarHeight(context));
        contentLayout.setLayoutParams(layoutParams);

        sendButton = contentView.findViewById(R.id.input_send_button);

        // The last child of the first row is the delete key, the last child of the second row is the clear key;
        // all other children are digit keys.
        LinearLayout keypad1 = contentView.findViewById(R.id.keypad_row_1);
        LinearLayout keypad2 = contentView.findViewById(R.id.keypad_row_2);
        // Digits from row 1 fill indices from 0 upward. Row 2 starts at index 6, so row 1 must
        // supply exactly six digit keys plus the delete key, or slots overlap or stay empty.
        for (int i = 0; i < keypad1.getChildCount(); i++) {
            if (i == keypad1.getChildCount() - 1) {
                deleteButton = (RelativeLayout) keypad1.getChildAt(i);
            } else {
                digitViews[i] = (TextView) keypad1.getChildAt(i);
            }
        }
        // With five digit keys plus the clear key, row 2 fills indices 6 to 10 and completes the
        // array. A sixth digit key would run past index 10 and throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keypad2.getChildCount(); i++) {
            if (i == keypad2.getChildCount() - 1) {
                clearButton = (TextView) keypad2.getChildAt(i);
            } else {
                digitViews[i + 6] = (TextView) keypad2.getChildAt(i);
            }
        }

        for (int i = 0; i < digitViews.length; i++) {
            digitViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each key appends its own label. Empty input takes the label as its text. At
                    // 1 to 9 characters the label is appended and confirm stays disabled. At
                    // exactly 10 it is appended to make 11 and the state turns READY. At 11 or
                    // more the tap is ignored, which caps input at 11 characters.
                    if (TextUtils.isEmpty(inputText.getText().toString())) {
                        inputText.setText(((TextView)v).getText().toString());
                        setState(CONFIRM_DISABLED);
                    } else if (inputText.getText().toString().length() < 10) {
                        String text = inputText.getText().toString() + ((TextView)v).getText().toString();
                        inputText.setText(text);
                        setState(CONFIRM_DISABLED);
                    } else if (inputText.getText().toString().length() == 10) {
                        String text = inputText.getText().toString() + ((TextView)v).getText().toString();
                        inputText.setText(text);
                        setState(CONFIRM_READY);
                    }
                }
            });
        }
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputText.getText().toString();
                // Delete on empty input just re-applies the disabled state. Otherwise the last
                // character is dropped, which always leaves fewer than 11 characters, so confirm
                // is disabled.
                if (TextUtils.isEmpty(text)){
                    setState(CONFIRM_DISABLED);
                    inputText.setText("");
                } else {
                    inputText.setText(text.substring(0, text.length() - 1));
                    setState(CONFIRM_DISABLED);
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isValidPhone may itself switch to INPUT_ERROR. Only an input of exactly 11
                // characters moves to SUBMITTING and reaches the callback.
                if (isValidPhone()) {
                    setState(CONFIRM_SUBMITTING);
                    KeypadDialog.this.callback.onInputConfirmed(inputText.getText().toString());
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputText.setText("");
                setState(CONFIRM_DISABLED);
            }
        });

        // Same action as the send key, so both entry points show the spinner and report
        // onInputConfirmed.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidPhone()) {
                    setState(CONFIRM_SUBMITTING);
                    KeypadDialog.this.callback.onInputConfirmed(inputText.getText().toString());
                }
            }
        });

        // Sets the initial disabled look, whatever text the layout starts with.
        setState(CONFIRM_DISABLED);
    }

    /**
     * Empty input returns false without changing the view. Any length other than 11, such as 9
     * characters, returns false and also switches to INPUT_ERROR, so calling this has a visible
     * side effect.
     */
    private boolean isValidPhone() {
        if (TextUtils.isEmpty(inputText.getText().toString())) {
            return false;
        } else if (inputText.getText().length() == 11) {
            return true;
        } else {
            setState(INPUT_ERROR);
            return false;
        }
    }

    /**
     * State codes accepted by setState. Any other value falls to the default branch and changes
     * nothing.
     */
    private static final int CONFIRM_READY = 3;
    private static final int CONFIRM_SUBMITTING = 4;
    private static final int CONFIRM_DISABLED = 5;
    private static final int INPUT_ERROR = 6;

    /**
     * READY, SUBMITTING and DISABLED each set the same group: button enabled flag, label
     * visibility, spinner, label color, box background and tip color. INPUT_ERROR leaves the
     * enabled flag and label color as they were.
     */
    public void setState(int state) {
        switch (state) {
            case CONFIRM_READY:
                if (!locked) {
                    confirmButton.setEnabled(true);
                    confirmText.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    confirmText.setTextColor(context.getResources().getColor(R.color.white));
                    inputBox.setBackgroundResource(R.drawable.boho_account_input_box_bg1);
                    tipText.setTextColor(context.getResources().getColor(R.color.boho_response_green));
                }
                break;

            // Disables the button and swaps the label for the spinner, so a second tap cannot
            // report the input again.
            case CONFIRM_SUBMITTING:
                if (!locked) {
                    confirmButton.setEnabled(false);
                    confirmText.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    confirmText.setTextColor(context.getResources().getColor(R.color.white));
                    inputBox.setBackgroundResource(R.drawable.boho_account_input_box_bg1);
                    tipText.setTextColor(context.getResources().getColor(R.color.boho_response_green));
                }
                break;

            case CONFIRM_DISABLED:
                confirmButton.setEnabled(false);
                confirmText.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                confirmText.setTextColor(context.getResources().getColor(R.color.boho_account_input_button_text));
                inputBox.setBackgroundResource(R.drawable.boho_account_input_box_bg1);
                tipText.setTextColor(context.getResources().getColor(R.color.boho_response_green));
                break;

            // Marks the box and tip red while leaving the button's enabled flag untouched.
            case INPUT_ERROR:
                confirmText.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                inputBox.setBackgroundResource(R.drawable.boho_account_input_box_bg2);
                tipText.setTextColor(context.getResources().getColor(R.color.boho_response_red));
                break;

            default:
                break;
        }
    }

    /**
     * Reports the current text through onInputSubmitted. It does not check the length or change
     * the state.
     */
    public void submit() {
        callback.onInputSubmitted(inputText.getText().toString());
    }

    /**
     * Applies the keypad's length rules to supplied text. Empty text or fewer than 11 characters
     * disables confirm, and exactly 11 makes it ready. Longer text is kept but leaves the current
     * state unchanged.
     */
    public void setInputText(String text) {
        inputText.setText(text);
        if (TextUtils.isEmpty(inputText.getText().toString())) {
            setState(CONFIRM_DISABLED);
        } else if (inputText.getText().toString().length()  < 11) {
            setState(CONFIRM_DISABLED);
        } else if (inputText.getText().toString().length() == 11) {
            setState(CONFIRM_READY);
        }
    }

    /**
     * onInputConfirmed comes from the send and confirm buttons after validation; onInputSubmitted
     * comes only from submit().
     */
    public interface KeypadCallback {
        void onInputSubmitted(String phone);

        void onInputConfirmed(String phone);
    }
}
