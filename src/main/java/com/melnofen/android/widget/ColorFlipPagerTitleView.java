package com.melnofen.android.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Pager title that flips between colours at a threshold instead of blending. onSelected and
 * onDeselected are left empty, so only onLeave and onEnter change the colour.
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {
    private float changePercent = 0.5f;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // With the default 0.5, the leaving title switches from the selected to the normal colour
        // once half the swipe has passed.
        if (leavePercent >= changePercent) {
            setTextColor(normalColor);
        } else {
            setTextColor(selectedColor);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Mirror of onLeave: the entering title takes the selected colour once enterPercent
        // reaches changePercent.
        if (enterPercent >= changePercent) {
            setTextColor(selectedColor);
        } else {
            setTextColor(normalColor);
        }
    }

    public float getChangePercent() {
        return changePercent;
    }

    /**
     * Values outside 0..1 make the switch happen at the very start or never.
     */
    public void setChangePercent(float changePercent) {
        this.changePercent = changePercent;
    }
}
