/*
 * Shows a two-button confirmation dialog with a message; the back key cannot close it. The left
 * and right buttons both report to one listener supplied by the caller. switchToAlternate and
 * switchToDefault swap the right button's label between two string resources. getAlternateMode
 * reports which label was last applied, so the shared listener can tell the two cases apart.
 * showSingleButton and showAllButtons show or hide the left button and its divider line together.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.R;
import com.melnofen.android.widget.alphaview.AlphaTextView;

public class ConfirmActionDialog extends Dialog
{
    private Context context;
    private View.OnClickListener listener;
    private View contentView;
    /**
     * Changed only by switchToAlternate and switchToDefault. The visibility methods leave it
     * untouched.
     */
    private boolean alternateMode = false;
    private TextView messageView;

    public ConfirmActionDialog(@NonNull Context context, View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_warning, null, false);
        setContentView(contentView);
        // Both buttons share one listener, which tells them apart by the clicked view's id.
        contentView.findViewById(R.id.left_button).setOnClickListener(listener);
        contentView.findViewById(R.id.right_button).setOnClickListener(listener);
        messageView = contentView.findViewById(R.id.message_view);
        // The back key cannot close this dialog, and nothing in the class dismisses it, so closing
        // it is left to the listener or other caller code.
        setCancelable(false);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void switchToAlternate()
    {
        alternateMode = true;
        // The assignment casts right_button to AlphaTextView, so the layout's view must be of that
        // type or a ClassCastException is thrown.
        AlphaTextView view = contentView.findViewById(R.id.right_button);
        view.setText(R.string.start_book);
    }

    public void showSingleButton()
    {
        contentView.findViewById(R.id.left_button).setVisibility(View.GONE);
        contentView.findViewById(R.id.middle_line).setVisibility(View.GONE);
        contentView.findViewById(R.id.right_button).setVisibility(View.VISIBLE);
    }

    public boolean getAlternateMode()
    {
        return alternateMode;
    }

    public void switchToDefault()
    {
        alternateMode = false;
        AlphaTextView view = contentView.findViewById(R.id.right_button);
        view.setText(R.string.dialog_confirm);
    }

    public void showAllButtons()
    {
        contentView.findViewById(R.id.left_button).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.middle_line).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.right_button).setVisibility(View.VISIBLE);
    }
    public void setMessage(String msg){
        // messageView is looked up once in the constructor. It is null if the layout has no
        // message_view, and then the message is ignored.
        if (messageView!=null){
            messageView.setText(msg);
        }
    }
}
