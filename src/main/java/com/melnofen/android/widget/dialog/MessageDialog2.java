/*
 * Builds a non-cancelable message dialog from one layout. It has a title, optional detail and hint
 * text, a custom view slot, left, right and extra buttons, and an action view. The listener passed
 * to the constructor handles the left, right and extra buttons and the title, so it must tell them
 * apart by view. The show* methods rearrange the same views into a preset: a single full-width
 * confirm button, a hint line, or a detailed message with both side buttons hidden. Each preset
 * changes only what it touches, so earlier changes stay in effect.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.widget.alphaview.AlphaTextView;

public class MessageDialog2 extends Dialog {

    private Context context;
    private android.view.View contentView;

    /**
     * Public, so callers can change these views directly as well as through the setters below.
     */
    public TextView titleText;
    public AlphaTextView leftButton;
    public AlphaTextView rightButton;
    public TextView extraButton;
    public TextView detailText;
    public View footerDivider;
    private final View actionView;
    private final TextView hintText;
    /**
     * Click wiring uses this listener only in the constructor; the show* methods take their own
     * listener for the action view.
     */
    private View.OnClickListener clickListener;
    private LinearLayout customContainer;

    public MessageDialog2(@NonNull Context context, View.OnClickListener clickListener) {
        super(context, R.style.DialogTheme);

        this.context = context;
        this.clickListener = clickListener;
        contentView = LayoutInflater.from(context).inflate(R.layout.boho_account_user_login_hint_dialog_layout, null, false);
        setContentView(contentView);
        titleText = contentView.findViewById(R.id.dialog_message);
        leftButton = contentView.findViewById(R.id.dialog_left_button);
        rightButton = contentView.findViewById(R.id.dialog_right_button);
        customContainer = contentView.findViewById(R.id.dialog_custom_container);
        extraButton = contentView.findViewById(R.id.dialog_extra_button);
        detailText = contentView.findViewById(R.id.dialog_details);
        footerDivider = contentView.findViewById(R.id.dialog_footer_divider);
        actionView = contentView.findViewById(R.id.dialog_action);
        hintText = contentView.findViewById(R.id.dialog_hint);

        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        extraButton.setOnClickListener(clickListener);
        titleText.setOnClickListener(clickListener);
        setCancelable(false);

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The display width replaces the WRAP_CONTENT width, while the height keeps wrapping
            // content.
            Display display = ((WindowManager)MyApp.appInstance.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            WindowManager.LayoutParams p = getWindow().getAttributes();
            p.width = display.getWidth();
            getWindow().setAttributes(p);
        }
    }

    /**
     * Leaves the right button alone on its row. The left button is hidden, and the right one is
     * sized to its content with weight 0 so it no longer shares space by weight.
     */
    public void resetButtonWidths() {
        leftButton.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rightButton.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.weight = 0f;
        rightButton.setLayoutParams(lp);
    }

    /**
     * Like resetButtonWidths but keeps the right button's weight, so a nonzero weight can still
     * stretch it.
     */
    public void hideLeftButton() {
        leftButton.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rightButton.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        rightButton.setLayoutParams(lp);
    }

    public void setLeftButtonGone() {
        leftButton.setVisibility(View.GONE);
    }

    /**
     * Mirror of the right-button case for the left button. It also clears the margins, so the
     * button is not offset once alone.
     */
    public void hideRightButton() {
        rightButton.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) leftButton.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.weight = 0f;
        lp.setMargins(0, 0, 0, 0);
        leftButton.setLayoutParams(lp);
    }

    /**
     * A null view hides the slot but keeps what it held; a non-null view replaces any previous
     * content.
     */
    public void setCustomView(View v) {
        if (customContainer != null) {
            if (v != null) {
                customContainer.removeAllViews();
                customContainer.addView(v);
                customContainer.setVisibility(View.VISIBLE);
            } else {
                customContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Preset with a single confirm button. After the reset hides the left button, the right button
     * gets the text and the title becomes an 18sp centered message. Tapping the action view runs
     * the given listener.
     */
    public void showConfirm(String buttonText, String message, View.OnClickListener clickListener) {
        resetButtonWidths();
        setRightButtonText(buttonText);
        setTitleText(message);
        titleText.setTextSize(18f);
        titleText.setGravity(Gravity.CENTER);
        actionView.setOnClickListener(clickListener);
        actionView.setVisibility(View.VISIBLE);
        // The 44dp height becomes 44 times the screen density in pixels, for example 132 at
        // density 3.0.
        ViewGroup.LayoutParams lp = rightButton.getLayoutParams();
        lp.height = CommonUtils.dp2px(MyApp.appInstance, 44f);
        // MATCH_PARENT overrides the WRAP_CONTENT that resetButtonWidths just set, giving a
        // full-width 44dp button.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rightButton.setLayoutParams(lp);
    }

    /**
     * Only restyles the title to 14sp centered and adds the hint and action wiring. The buttons
     * and the title text keep their previous state.
     */
    public void showHintMessage(String message, View.OnClickListener clickListener) {
        titleText.setTextSize(14f);
        titleText.setGravity(Gravity.CENTER);
        actionView.setOnClickListener(clickListener);
        actionView.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);
        hintText.setText(message);
    }

    public void setTitleText(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setTitleHtml(String title) {
        if (titleText != null) {
            titleText.setText(Html.fromHtml(title));
        }
    }

    /**
     * Hides the left button and then the right one, so only the action view responds. The int
     * sizes are passed to TextView.setTextSize(float), which treats them as sp.
     */
    public void showDetailedMessage(String detail, String title, int detailTextSize, int titleTextSize, View.OnClickListener clickListener) {
        resetButtonWidths();
        hideRightButton();
        setDetailText(detail);
        setTitleText(title);
        detailText.setTextSize(detailTextSize);
        titleText.setTextSize(titleTextSize);
        titleText.setGravity(Gravity.LEFT);
        // 20dp converted to pixels is passed as the added spacing, with a zero multiplier, to
        // TextView.setLineSpacing(add, mult).
        titleText.setLineSpacing(CommonUtils.dp2px(context, 20f), 0f);
        actionView.setOnClickListener(clickListener);
        actionView.setVisibility(View.VISIBLE);
    }

    /**
     * Setting detail text also makes its view visible; no method here hides it again.
     */
    public void setDetailText(String msg) {
        detailText.setVisibility(View.VISIBLE);
        detailText.setText(msg);
    }

    public void setLeftButtonText(String text) {
        if (leftButton != null) {
            leftButton.setText(text);
        }
    }

    public void setRightButtonText(String text) {
        if (rightButton != null) {
            rightButton.setText(text);
        }
    }
}
