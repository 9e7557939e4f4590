/*
 * Shows a menu tab inflated from view_menu_tab, with a title, an active indicator, a badge, and
 * optional icon and logo images loaded by Glide through the application instance. The title size
 * depends on the mode: 14 by default, 16 when active without a visible logo, and 12 once
 * setTitleAndLogo has shown a logo. setName hides the logo again, so setActive goes back to
 * resizing the title.
 */
package com.melnofen.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnofen.android.MyApp;
import com.melnofen.android.R;
import com.melnofen.android.uitls.CommonUtils;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.tools.ScreenUtils;

public class MenuTab extends RelativeLayout {
    private TextView titleView;
    private View activeIndicator;
    private View badgeView;
    private ImageView iconView;
    private ImageView logoView;

    public MenuTab(Context context) {
        super(context);
        initViews();
    }

    /**
     * The title starts at 14sp, the inactive size setActive uses.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(
                R.layout.view_menu_tab, this);

        titleView = findViewById(R.id.menu_title);
        titleView.setTextSize(14f);
        activeIndicator = findViewById(R.id.active_indicator);
        badgeView = findViewById(R.id.icon_badge);
        iconView = findViewById(R.id.icon);
        logoView = findViewById(R.id.menu_logo);
    }

    /**
     * Shows the icon and loads path through Glide, as an animated GIF when isGif is true. If
     * either width or height is 0, the layout's own size is kept. Otherwise both are applied,
     * which requires the icon's parent to be a LinearLayout because of the params cast.
     */
    public void loadIcon(String path, boolean isGif, int width, int height) {
        if (iconView == null)
            return;

        iconView.setVisibility(View.VISIBLE);
        if (width != 0 && height != 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    iconView.getLayoutParams();
            params.width = width;
            params.height = height;
            iconView.setLayoutParams(params);
        }
        if (isGif) {
            Glide.with(MyApp.appInstance).asGif().load(path).into(iconView);
        } else {
            Glide.with(MyApp.appInstance).load(path).into(iconView);
        }
    }

    public void setTitleAndLogo(String title, String logoUrl) {
        // Does nothing unless both the title and the logo URL are non-empty. The title then
        // shrinks to 12sp and gets a fixed width chosen by a case-insensitive title match: 39dp
        // for Lottery Game, 50 for Message, 42 for Deposit, 54 for Withdraw and 38 otherwise, each
        // converted to pixels with dip2px.
        if (CommonUtils.isNullOrEmpty(title) || CommonUtils.isNullOrEmpty(logoUrl)) return;
        titleView.setTextSize(12f);
        ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
        if (title.equalsIgnoreCase("Lottery Game")) {
            layoutParams.width = ScreenUtils.dip2px(MyApp.appInstance, 39);
        } else if (title.equalsIgnoreCase("Message")) {
            layoutParams.width = ScreenUtils.dip2px(MyApp.appInstance, 50);
        } else if (title.equalsIgnoreCase("Deposit")) {
            layoutParams.width = ScreenUtils.dip2px(MyApp.appInstance, 42);
        } else if (title.equalsIgnoreCase("Withdraw")) {
            layoutParams.width = ScreenUtils.dip2px(MyApp.appInstance, 54);
        } else {
            layoutParams.width = ScreenUtils.dip2px(MyApp.appInstance, 38);
        }
        titleView.setLayoutParams(layoutParams);
        titleView.setText(title);
        logoView.setVisibility(View.VISIBLE);
        Glide.with(MyApp.appInstance).load(logoUrl).into(logoView);
    }

    public void showBadge() {
        badgeView.setVisibility(View.VISIBLE);
    }

    /**
     * The title switches between 16 and 14 only while the logo is not visible, so a tab with a
     * logo keeps the 12sp set by setTitleAndLogo. The indicator uses INVISIBLE so its space stays
     * reserved.
     */
    public void setActive(boolean active) {
        titleView.setSelected(active);
        if (logoView.getVisibility() != View.VISIBLE) {
            if (active) {
                titleView.setTextSize(16f);
            } else {
                titleView.setTextSize(14f);
            }
        }
        activeIndicator.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Null or empty names are ignored. A valid name hides the logo, so the tab returns to the
     * text-only sizing in setActive.
     */
    public void setName(String name) {
        if (CommonUtils.isNullOrEmpty(name)) return;
        titleView.setText(name);
        logoView.setVisibility(View.GONE);
    }
}
