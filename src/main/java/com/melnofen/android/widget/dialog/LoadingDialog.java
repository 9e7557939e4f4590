/*
 * Presents a dialog that switches between a progress indicator and a status text. The caller fills
 * in its title and confirm button. Taps on the confirm button or its surrounding layout go to the
 * caller's listener. The close icon dismisses the dialog, and a tap outside does not. setLoading
 * chooses whether the status or the progress view is visible, and setContent sets the two texts.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.R;
import com.melnofen.android.widget.LoadingView;
import com.melnofen.android.widget.alphaview.AlphaTextView;

public class LoadingDialog extends Dialog
{
    private final TextView titleView;
    private final TextView statusView;
    private final LoadingView progressView;
    private final AlphaTextView confirmButton;

    public LoadingDialog(@NonNull Context context, View.OnClickListener listener)
    {
        super(context);
        // Setting the layout by id inflates it into the dialog, so the findViewById calls below
        // search that layout. Each view must exist there, or the listener calls throw a
        // NullPointerException.
        setContentView(R.layout.dialog_loading);
        ImageView closeView = findViewById(R.id.close_view);
        titleView = findViewById(R.id.title_text);
        statusView = findViewById(R.id.status_text);
        progressView = findViewById(R.id.progress_view);
        LinearLayout confirmLayout = findViewById(R.id.confirm_layout);
        confirmButton = findViewById(R.id.confirm_button);
        closeView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
            }
        });
        confirmLayout.setOnClickListener(listener);
        confirmButton.setOnClickListener(listener);
        setCanceledOnTouchOutside(false);
        // The window width becomes the display width in pixels, read through the deprecated
        // Display.getWidth, and the window is centred. The height keeps the window's existing
        // value.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    public void setLoading(boolean enabled)
    {
        // Example: setLoading(true) hides statusView and shows progressView, and setLoading(false)
        // does the reverse.
        statusView.setVisibility(enabled ? View.GONE : View.VISIBLE);
        progressView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setContent(String title, String btnText)
    {
        titleView.setText(title);
        confirmButton.setText(btnText);
    }
}
