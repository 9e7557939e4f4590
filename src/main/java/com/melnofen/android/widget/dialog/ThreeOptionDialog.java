/*
 * Shows a non-cancelable, content-sized dialog with a title, two option buttons and a confirm
 * view, and all three clickable views send their clicks to one caller listener. The text views are
 * public fields, so callers can change them directly; the setters fill the title and the two
 * button labels.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.R;
import com.melnofen.android.widget.alphaview.AlphaTextView;

public class ThreeOptionDialog extends Dialog {

    /**
     * These are assigned in the constructor from the layout, so they are non-null only if the
     * layout has matching ids.
     */
    public TextView titleView;
    public AlphaTextView firstButton;
    public AlphaTextView secondButton;
    public TextView confirmView;
    public TextView noteView;
    private LinearLayout buttonBar;
    private View contentView;
    private Context context;
    private View.OnClickListener listener;

    public ThreeOptionDialog(@NonNull Context context, View.OnClickListener listener) {
        super(context, R.style.ThreeOptionDialog);
        this.context = context;
        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_token_three_option, null, false);
        setContentView(contentView);

        titleView = contentView.findViewById(R.id.title);
        firstButton = contentView.findViewById(R.id.first_button);
        secondButton = contentView.findViewById(R.id.second_button);
        buttonBar = contentView.findViewById(R.id.button_bar);
        confirmView = contentView.findViewById(R.id.dialog_confirm_view);
        noteView = contentView.findViewById(R.id.note_detail);
        // The listener must tell these three views apart, for example by id; the note view gets no
        // listener.
        firstButton.setOnClickListener(listener);
        secondButton.setOnClickListener(listener);
        confirmView.setOnClickListener(listener);
        // Back presses and outside touches do not close the dialog, so the listener has to dismiss
        // it.
        setCancelable(false);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    public void setHeaderText(String text) {
        titleView.setText(text);
    }

    public void setFirstButtonText(String text) {
        firstButton.setText(text);
    }

    public void setSecondButtonText(String text) {
        secondButton.setText(text);
    }
}
