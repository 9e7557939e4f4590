package com.melnofen.android.widget.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats a card expiry field as "MM/YY": a slash goes in after the month's digits and at most
 * four digits are kept. Each new value goes to the listener.
 */
public class ExpiryWatcher implements TextWatcher {

    public interface ExpiryListener {
        void onExpiryChanged(String expiry);
    }

    private final EditText editText;
    private final int monthLength;
    private ExpiryListener listener;
    private boolean formatting;

    public ExpiryWatcher(EditText editText, int monthLength) {
        this.editText = editText;
        this.monthLength = monthLength;
    }

    public void setListener(ExpiryListener listener) {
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
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < s.length() && digits.length() < monthLength * 2; i++) {
            if (Character.isDigit(s.charAt(i))) {
                digits.append(s.charAt(i));
            }
        }
        String text = digits.toString();
        if (digits.length() > monthLength) {
            text = digits.substring(0, monthLength) + "/" + digits.substring(monthLength);
        }
        if (!text.contentEquals(s)) {
            formatting = true;
            editText.setText(text);
            editText.setSelection(text.length());
            formatting = false;
        }
        if (listener != null) {
            listener.onExpiryChanged(text);
        }
    }
}
