package com.melnofen.android.widget.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups the digits typed into a card or account number field in blocks ("1234 5678 9012"),
 * caps the shown text at the maximum length and passes each new value to the listener.
 */
public class CardNumberFormatWatcher implements TextWatcher {

    public interface CardNumberFormatListener {
        void onCardNumberChanged(String cardNumber);
    }

    private final EditText editText;
    private final int groupSize;
    private int maxLength = Integer.MAX_VALUE;
    private CardNumberFormatListener listener;
    private boolean formatting;

    public CardNumberFormatWatcher(EditText editText, int groupSize) {
        this.editText = editText;
        this.groupSize = groupSize;
    }

    /** The longest text shown, separators included. */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setListener(CardNumberFormatListener listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        StringBuilder out = new StringBuilder();
        int digits = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!Character.isDigit(c)) {
                continue;
            }
            if (digits > 0 && digits % groupSize == 0) {
                out.append(' ');
            }
            out.append(c);
            digits++;
        }
        if (out.length() > maxLength) {
            out.setLength(maxLength);
        }
        String text = out.toString().trim();
        if (!text.contentEquals(s)) {
            formatting = true;
            editText.setText(text);
            editText.setSelection(text.length());
            formatting = false;
        }
        if (listener != null) {
            listener.onCardNumberChanged(text);
        }
    }
}
