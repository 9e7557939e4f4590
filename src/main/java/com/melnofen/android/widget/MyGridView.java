/*
 * A GridView that asks for all the height its rows need instead of a bounded window, so every row
 * is laid out at once rather than scrolled inside the grid.
 */
package com.melnofen.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so the largest size is shifted right
        // by two to fit; AT_MOST with that bound lets the rows take any height.
        int expandSpec = View.MeasureSpec
                .makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
