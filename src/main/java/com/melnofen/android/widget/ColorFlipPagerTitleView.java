package com.melnofen.android.widget;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Pager title that flips between colours at a threshold instead of blending. The a and c callbacks
 * are left empty, so only d and b change the colour.
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {
    private float changePercent = 0.5f;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void a(int index, int totalCount) {
    }

    @Override
    public void c(int index, int totalCount) {
    }

    @Override
    public void d(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // With the default 0.5, the leaving title switches from a to b once half the swipe has
        // passed.
        if (leavePercent >= changePercent) {
            setTextColor(b);
        } else {
            setTextColor(a);
        }
    }

    @Override
    public void b(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Mirror of d: the entering title takes a once enterPercent reaches changePercent.
        if (enterPercent >= changePercent) {
            setTextColor(a);
        } else {
            setTextColor(b);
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
