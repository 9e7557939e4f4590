/*
 * Shows a message dialog with a heading, a message, an icon, a close icon and two buttons, and
 * every click goes to the one listener passed to the constructor. The constructor inflates the
 * layout, wires the listener, makes the dialog non-cancelable and sizes the window to 328 dp wide,
 * centered on a transparent background. The setters change texts afterwards.
 */
package com.melnofen.android.widget.dialog.nigeriadeposit;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.alphaview.AlphaTextView;

public class DepositMessageDialog extends Dialog {
    private final TextView iconView, headingView, messageView, closeView;
    public AlphaTextView primaryButton;
    public AlphaTextView secondaryButton;
    private View contentView;
    private View.OnClickListener clickListener;
    private Context context;

    /**
     * The listener gets clicks from both buttons and the close icon, and it must tell them apart
     * by view; none of these clicks dismisses the dialog here.
     */
    public DepositMessageDialog(@NonNull Context context, View.OnClickListener listener) {
        super(context, R.style.CommonDialog);
        this.context = context;
        this.clickListener = listener;
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.pop_deposit_message_layout, null, false);
        setContentView(contentView);
        headingView = contentView.findViewById(R.id.heading_view);
        messageView = contentView.findViewById(R.id.message_view);
        primaryButton = contentView.findViewById(R.id.primary_button);
        secondaryButton = contentView.findViewById(R.id.secondary_button);
        iconView = contentView.findViewById(R.id.icon_view);
        closeView = contentView.findViewById(R.id.icon_close_view);
        primaryButton.setOnClickListener(listener);
        secondaryButton.setOnClickListener(listener);
        closeView.setOnClickListener(listener);
        // The back key and outside taps do not close the dialog.
        setCancelable(false);
        if (getWindow() != null) {
            // 328 dp converts to about 984 px at density 3; this width replaces the WRAP_CONTENT
            // width set just below when the attributes are applied.
            int width = CommonUtils.dpToPx(MyApp.appInstance, 328.0F);
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager wm = (WindowManager) MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay();
            android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = width;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Null or empty text is ignored, keeping whatever text the view already has; setHeading
     * follows the same rule.
     */
    public void setMessage(String text) {
        if (messageView != null && !CommonUtils.isNullOrEmpty(text)) messageView.setText(text);
    }

    public void setHeading(String text) {
        if (headingView != null && !CommonUtils.isNullOrEmpty(text)) headingView.setText(text);
    }

    /**
     * Only makes the close icon visible; its starting visibility comes from the layout.
     */
    public void showClose() {
        if (closeView != null) closeView.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the message and heading setters, the button setters accept any text, including null
     * or empty.
     */
    public void setPrimaryText(String text) {
        if (primaryButton != null) primaryButton.setText(text);
    }

    public void setSecondaryText(String text) {
        if (secondaryButton != null) secondaryButton.setText(text);
    }
}
