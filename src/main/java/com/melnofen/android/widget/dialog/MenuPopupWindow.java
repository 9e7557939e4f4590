/*
 * Builds a popup menu from a caller-supplied view. Which options show depends on the user's
 * country and login state, and every option reports taps to one click listener. The constructor
 * measures the content once, looks up the five options and the log_out_layout group, and sets
 * their visibility from UserUtils. setGroupVisible lets callers show or hide that group
 * afterwards. Tapping the popup_layout frame dismisses the menu.
 */
package com.melnofen.android.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.UserUtils;

public class MenuPopupWindow extends PopupWindow
{
    private final View contentView;
    private final TextView firstOption;
    private final TextView secondOption;
    private TextView thirdOption;
    private final TextView fourthOption;
    private final TextView fifthOption;
    private final LinearLayout optionGroup;

    /**
     * Recorded once in the constructor with unspecified measure specs. They are taken before the
     * option visibilities below are set, so they reflect the layout's initial visibilities.
     */
    private int contentWidth;
    private int contentHeight;

    public MenuPopupWindow(View contentView, View.OnClickListener clickListener)
    {
        this.contentView = contentView;
        ((FrameLayout)this.contentView.findViewById(R.id.popup_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        this.setWidth(CommonUtils.dpToPx(MyApp.appInstance, 164.0F));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setContentView(contentView);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        contentHeight = contentView.getMeasuredHeight();
        contentWidth = contentView.getMeasuredWidth();
        firstOption = contentView.findViewById(R.id.option_join_us);
        secondOption = contentView.findViewById(R.id.option_free_audio);
        thirdOption = contentView.findViewById(R.id.tip_me);
        // equals is called on the value UserUtils.getCountry returns, so a null country throws a
        // NullPointerException. tip_me shows only when the country is "ng".
        if(UserUtils.getCountry().equals("ng"))
        {
            thirdOption.setVisibility(View.VISIBLE);
        }
        else
        {
            thirdOption.setVisibility(View.GONE);
        }

        fourthOption = contentView.findViewById(R.id.option_about_us);
        fifthOption = contentView.findViewById(R.id.option_exit);
        optionGroup = contentView.findViewById(R.id.log_out_layout);

        // free_audio is hidden for a logged-in user with a non-empty facebookId, and separately
        // when the country is "gh". Both checks only hide it, so in any other case the layout's
        // own visibility applies.
        if (UserUtils.isLogin() && UserUtils.getUserInfo()!=null && !CommonUtils.isNullOrEmpty(UserUtils.getUserInfo().facebookId))
        {
            secondOption.setVisibility(View.GONE);
        }

        if(UserUtils.getCountry().equals("gh"))
        {
            secondOption.setVisibility(View.GONE);
        }

        // The log-out group follows the login state at construction time. setGroupVisible can
        // change it later.
        if(!UserUtils.isLogin())
        {
            optionGroup.setVisibility(View.GONE);
        }
        else
        {
            optionGroup.setVisibility(View.VISIBLE);
        }

        firstOption.setOnClickListener(clickListener);
        optionGroup.setOnClickListener(clickListener);
        secondOption.setOnClickListener(clickListener);
        // thirdOption gets the listener even when it is GONE, and a GONE view receives no taps.
        thirdOption.setOnClickListener(clickListener);
        fourthOption.setOnClickListener(clickListener);
        fifthOption.setOnClickListener(clickListener);

    }

    public void setGroupVisible(boolean show)
    {
        if(optionGroup!=null)
        {
            if(show)
            {
                optionGroup.setVisibility(View.VISIBLE);
            }
            else
            {
                optionGroup.setVisibility(View.GONE);
            }
        }
    }
}
