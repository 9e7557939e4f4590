/*
 * Paints grid divider lines with one drawable, placing them to the right of and below each cell.
 * getItemOffsets reserves room for those lines so cells never cover them. onDraw paints the same
 * lines but skips those on the grid's outer right and bottom edges. Both methods cast the layout
 * manager to GridLayoutManager, so the list must use one.
 */
package com.melnofen.android.adapter.payment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;

public class AmountDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Its intrinsic width is the thickness of vertical lines and its intrinsic height that of
     * horizontal lines.
     */
    private Drawable dividerDrawable;

    public AmountDividerDecoration(Context context) {
        this.dividerDrawable = context.getResources().getDrawable(R.drawable.divider_grid_bg);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int orientation = ((GridLayoutManager) parent.getLayoutManager()).getOrientation();
        int childAdapterPosition = parent.getChildLayoutPosition(view);
        if (orientation == GridLayoutManager.VERTICAL) {
            // In a vertical grid with 3 spans, positions 2, 5 and 8 end a row and get only bottom
            // space, while every other cell also gets room on the right.
            if ((childAdapterPosition + 1) % spanCount == 0) {
                outRect.set(0, 0, 0, dividerDrawable.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, dividerDrawable.getIntrinsicWidth(), dividerDrawable.getIntrinsicHeight());
            }
        } else if (orientation == GridLayoutManager.HORIZONTAL) {
            // In a horizontal grid the last span is the bottom of a column, so with 3 spans
            // positions 2, 5 and 8 get only right space.
            if ((childAdapterPosition + 1) % spanCount == 0) {
                outRect.set(0, 0, dividerDrawable.getIntrinsicWidth(), 0);
            } else {
                outRect.set(0, 0, dividerDrawable.getIntrinsicWidth(), dividerDrawable.getIntrinsicHeight());
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int gridSpanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int orientation = ((GridLayoutManager) parent.getLayoutManager()).getOrientation();
        // Number of cells in the last row or column. For 7 items and 3 spans this is 1. For 6
        // items it is 3, not 0, so a full last line still counts as last.
        int itemCount = state.getItemCount();
        int remainder = itemCount % gridSpanCount == 0 ? gridSpanCount : itemCount % gridSpanCount;
        for (int i = 0; i < childCount; i++) {
            int position = parent.getChildLayoutPosition(parent.getChildAt(i));
            // The "H" flags swap the roles for a horizontal grid, where the bottom line is skipped
            // at a column's last span and the right line in the last column. The edge-of-line
            // flags count the index among on-screen children, while the last-line flags use the
            // layout position. For example, with 7 items and 3 spans, position 6 is in the last
            // line.
            boolean isRightEdge = orientation == GridLayoutManager.VERTICAL && (i + 1) % gridSpanCount == 0;
            boolean isBottomEdge = orientation == GridLayoutManager.VERTICAL && position >= itemCount - remainder;
            boolean isRightEdgeH = orientation == GridLayoutManager.HORIZONTAL && (i + 1) % gridSpanCount == 0;
            boolean isBottomEdgeH = orientation == GridLayoutManager.HORIZONTAL && position >= itemCount - remainder;
            if (!isBottomEdge && !isRightEdgeH) {
                drawBottomDivider(c, parent, i);
            }
            if (!isRightEdge && !isBottomEdgeH) {
                drawRightDivider(c, parent, i);
            }
        }
    }

    private void drawRightDivider(Canvas c, RecyclerView parent, int index) {
        View child = parent.getChildAt(index);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top = child.getTop() - params.topMargin;
        // Extends below the cell by the divider height, so this line also fills the corner where
        // it meets the bottom line.
        int bottom = child.getBottom() + params.bottomMargin + dividerDrawable.getIntrinsicHeight();
        int left = child.getRight() + params.rightMargin;
        int right = left + dividerDrawable.getIntrinsicWidth();
        dividerDrawable.setBounds(left, top, right, bottom);
        dividerDrawable.draw(c);
    }

    private void drawBottomDivider(Canvas c, RecyclerView parent, int index) {
        View child = parent.getChildAt(index);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int left = child.getLeft() - params.leftMargin;
        // Extended by the divider width so the corner is covered from this side as well.
        int right = child.getRight() + params.rightMargin + dividerDrawable.getIntrinsicWidth();
        int top = child.getBottom() + params.bottomMargin;
        int bottom = top + dividerDrawable.getIntrinsicHeight();
        dividerDrawable.setBounds(left, top, right, bottom);
        dividerDrawable.draw(c);
    }
}
