/*
 * Presents a bottom-anchored picker with two options marked by check icons. Tapping an option
 * swaps both icons, notifies OptionListener.onOptionChanged and records the index in the public
 * selected field. select sets the icons and selected without notifying the listener, and confirm
 * passes the current selected value to onConfirmed.
 */
package com.melnofen.android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;

public class OptionPickerDialog extends Dialog {

    /**
     * Holds 0 until a tap or a select call changes it, so confirm reports 0 when nothing has been
     * chosen.
     */
    public int selected;
    private View rootView;
    private LinearLayout container;
    private Context context;
    private View.OnClickListener clickListener;
    private ImageView firstIcon;
    private ImageView secondIcon;
    private OptionListener listener;

    public OptionPickerDialog(@NonNull Context context, View.OnClickListener listener, OptionListener optionListener) {
        super(context);

        this.context = context;
        this.clickListener = listener;
        this.listener = optionListener;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_option, null, false);

        setContentView(rootView);

        container = rootView.findViewById(R.id.container);

        setCancelable(true);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
        // A bottom margin equal to the soft-key height keeps the BOTTOM-gravity panel above the
        // on-screen navigation keys.
        lp.setMargins(0, 0, 0, CommonUtils.getSoftKeyHeight(context));
        container.setLayoutParams(lp);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(R.style.FadeDownAnim);

        firstIcon = rootView.findViewById(R.id.first_icon);
        secondIcon = rootView.findViewById(R.id.second_icon);

        rootView.findViewById(R.id.first_option).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstIcon.setImageResource(R.drawable.ic_icon_check);
                secondIcon.setImageResource(R.drawable.ic_icon_check_bg);
                // The listener is called before selected is updated, so reading selected inside
                // onOptionChanged still returns the previous value.
                OptionPickerDialog.this.listener.onOptionChanged(0);
                selected = 0;
            }
        });

        rootView.findViewById(R.id.second_option).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstIcon.setImageResource(R.drawable.ic_icon_check_bg);
                secondIcon.setImageResource(R.drawable.ic_icon_check);
                OptionPickerDialog.this.listener.onOptionChanged(1);
                selected = 1;
            }
        });
    }

    public void confirm() {
        listener.onConfirmed(selected);
    }

    /**
     * An index other than 0 or 1, such as -1, clears both icons but is still stored, so confirm
     * would report -1.
     */
    public void select(int index) {
        if (index == 0) {
            firstIcon.setImageResource(R.drawable.ic_icon_check);
            secondIcon.setImageResource(R.drawable.ic_icon_check_bg);
            selected = index;
        } else if (index == 1) {
            firstIcon.setImageResource(R.drawable.ic_icon_check_bg);
            secondIcon.setImageResource(R.drawable.ic_icon_check);
            selected = index;
        } else {
            firstIcon.setImageResource(R.drawable.ic_icon_check_bg);
            secondIcon.setImageResource(R.drawable.ic_icon_check_bg);
            selected = index;
        }
    }

    /**
     * onOptionChanged fires only on taps, and onConfirmed fires only through confirm().
     */
    public static interface OptionListener {
        void onOptionChanged(int index);

        void onConfirmed(int index);
    }
}
