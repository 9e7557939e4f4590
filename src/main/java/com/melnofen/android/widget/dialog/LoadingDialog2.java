/*
 * Shows a bottom-aligned status panel with a close button and a retry button. The panel switches
 * between an idle look and a loading look. Tapping retry switches to loading (retry status text,
 * spinner, disabled button) and then notifies the RetryListener. Only the caller's resetToIdle
 * returns the panel to idle; nothing in the dialog does so on its own.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.R;
import com.melnofen.android.widget.LoadingView;

public class LoadingDialog2 extends Dialog {

    private final TextView statusText;
    private final LinearLayout retryButton;
    private final LoadingView loadingView;

    public LoadingDialog2(@NonNull Context context) {
        // Content is set by resource id, so views are looked up on the dialog itself rather than
        // on an inflated root.
        super(context, R.style.DialogTheme);
        setContentView(R.layout.boho_group_loading_layout);

        findViewById(R.id.loading_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog2.this.dismiss();
            }
        });

        retryButton = findViewById(R.id.retry_button);
        loadingView = findViewById(R.id.loading_circle_view);
        statusText = findViewById(R.id.status_text);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusText.setText(getContext().getResources().getString(R.string.text_loadingpage_retry));
                statusText.setTextColor(getContext().getResources().getColor(R.color.white));
                loadingView.setVisibility(View.VISIBLE);
                // The button stays disabled until resetToIdle re-enables it, so repeated taps
                // cannot call onRetry twice for one attempt.
                retryButton.setEnabled(false);
                retryButton.setBackgroundResource(R.drawable.boho_account_input_button_bg1);
                retryButton.setEnabled(false);

                // The listener is optional; with none set, retry only changes the look.
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
        // Outside taps cannot close the panel. Back press still can, since setCancelable keeps its
        // default.
        setCanceledOnTouchOutside(false);

        // Unlike most dialogs here, the display comes from the window's own manager. The width
        // spans it and the gravity pins the panel to the bottom.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = display.getWidth();
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);
    }

    /**
     * Reverses the retry look: idle status text, spinner hidden, active background and an enabled
     * button.
     */
    public void resetToIdle() {
        statusText.setText(getContext().getResources().getString(R.string.text_loadingpage_applications2));
        statusText.setTextColor(getContext().getResources().getColor(R.color.white));
        loadingView.setVisibility(View.GONE);
        retryButton.setBackgroundResource(R.drawable.boho_account_input_button_bg0);
        retryButton.setEnabled(true);
    }

    public void setActionListener(RetryListener listener) {
        this.listener = listener;
    }


    private RetryListener listener;

    public interface RetryListener {
        void onRetry();
    }
}
