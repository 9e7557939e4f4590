/*
 * Spaces the items of a RecyclerView that uses a GridLayoutManager by setting per-item offsets in
 * getItemOffsets. Every row after the first gets a top gap of the full spacing, and horizontal
 * spacing is split in halves between neighbouring columns. The constructors store spacing and
 * colour and then set up a fill paint from them, while onDraw only calls the base decoration.
 */
package com.melnofen.android.adapter.deposit.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecycleGridDivider extends RecyclerView.ItemDecoration {

    private Paint paint; // 用来绘制我们的分割线样式的实例

    private int spacing, color;

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(spacing);//画笔的宽度
    }

    public RecycleGridDivider() {
        this(1);
    }

    public RecycleGridDivider(int spacing) {
        this(spacing, 0);
    }

    public RecycleGridDivider(int spacing, int color) {
        this.spacing = spacing;
        this.color = color;
        initPaint();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast needs the parent's layout manager to be a GridLayoutManager; any other type
        // throws ClassCastException here.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
        int totalNum = parent.getChildCount();
        int spanCount = gridLayoutManager.getSpanCount();
        // Integer halving: spacing 10 gives 5 px on each side of an inner column border, so two
        // neighbours add up to 10, but spacing 1 gives 0 and leaves no horizontal gap.
        int dividerWidth = spacing / 2;
        int pos = parent.getChildAdapterPosition(view);
        // Positions below spanCount are the top row and get no top offset; e.g. with spanCount 3
        // and spacing 10, pos 4 is column 1, a middle column, so it gets (5, 10, 5, 0).
        if (pos < spanCount) {//第一行
            int column = pos % spanCount;
            if (column == 0) {
                outRect.set(0, 0, dividerWidth, 0);
            } else if (column == (spanCount - 1)) {
                outRect.set(dividerWidth, 0, 0, 0);
            } else {
                outRect.set(dividerWidth, 0, dividerWidth, 0);
            }
        } else {
            int column = pos % spanCount;
            if (column == 0) {
                outRect.set(0, spacing, dividerWidth, 0);
            } else if (column == (spanCount - 1)) {
                outRect.set(dividerWidth, spacing, 0, 0);
            } else {
                outRect.set(dividerWidth, spacing, dividerWidth, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
