/*
 * Shows a bottom-anchored phone-number entry panel whose close view and submit view share one
 * click listener supplied by the caller. A text watcher enables submit, colors it and puts the
 * number in its tag only when the input is exactly ten characters long. The listener can therefore
 * read the number from the clicked view's tag. Any other length disables submit and applies the
 * dim color.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.R;

public class PhoneInputDialog extends Dialog {

    public PhoneInputDialog(@NonNull Context context, View.OnClickListener clickListener) {
        super(context, R.style.DialogStyleFull);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_phone_input, null);
        setContentView(view);

        ImageView closeIcon = view.findViewById(R.id.close_button);
        // Both views report to the same listener, so it has to tell the clicks apart by the view,
        // for example by its id.
        closeIcon.setOnClickListener(clickListener);

        EditText phoneNumber = view.findViewById(R.id.phone_number);

        TextView submitBtn = view.findViewById(R.id.cancel_button_text);

        submitBtn.setOnClickListener(clickListener);

        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check counts characters, not digits: 9 disables and 10 enables. The tag is
                // written only at length ten, so after a later edit it still holds the last
                // ten-character value.
                if (phoneNumber.getText().toString().length() == 10) {
                    submitBtn.setTag(phoneNumber.getText().toString());
                    submitBtn.setEnabled(true);
                    submitBtn.setTextColor(PhoneInputDialog.this.getContext().getResources().getColor(R.color.color_ab5cff));
                } else {
                    submitBtn.setEnabled(false);
                    submitBtn.setTextColor(PhoneInputDialog.this.getContext().getResources().getColor(R.color.color_66ffffff));
                }
            }
        });

        if (getWindow() != null) {
            getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setWindowAnimations(R.style.FadeDownAnim);
        }
    }
}
