/*
 * Adds spacing around the items of a RecyclerView laid out by a GridLayoutManager or
 * StaggeredGridLayoutManager, and paints that spacing. getItemOffsets gives each side of an item a
 * gap of spacing pixels. It then asks the edge tests whether the item touches a border of the grid
 * and sets the gap on that side to 0. onDraw paints strips below and to the right of each visible
 * child, using the theme's list divider and a Paint in the border colour. The span count is read
 * from the layout manager on every layout and draw.
 */
package com.melnofen.android.adapter.me;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.melnofen.android.R;

public class HotEventgamesDecoration extends RecyclerView.ItemDecoration {

    /**
     * Filled over each drawn strip after the divider, so its colour is painted on top of the
     * drawable.
     */
    private Paint paint;
    /**
     * Theme's android:listDivider drawable, stretched to each strip's bounds before the Paint
     * rectangle goes over it.
     */
    private Drawable divider;
    /**
     * Set by the draw methods each frame; getItemOffsets uses its own local copy instead.
     */
    private int spanCount = -1;
    /**
     * Gap in pixels on each inner side of an item. Two neighbours each contribute one spacing, so
     * the gap between them is 2 × spacing, which is the width onDraw paints.
     */
    private int spacing = 5;
    /**
     * When true, getItemOffsets lowers every position by one, so the first adapter item gets no
     * offsets and the rest are placed as if it were absent.
     */
    private boolean skipFirstItem = false;
    /**
     * Single-attribute array for obtainStyledAttributes; index 0 of the result is the divider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public HotEventgamesDecoration(Context context, int spacing) {
        init(context, spacing);
    }

    /**
     * get the span count of RecyclerView;
     */
    private int getSpanCount(RecyclerView recyclerView) {
        // -1 stands for a layout manager without spans. The edge tests return false for such a
        // manager, so every side keeps the full spacing.
        int result = -1;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            result = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            result = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return result;
    }

    /**
     * The TypedArray is recycled as soon as the drawable is read, as the framework requires.
     */
    private void init(Context context, int spacing) {
        this.spacing = spacing;
        paint = new Paint();

        paint.setColor(context.getResources().getColor(R.color.colorBorderLine));

        TypedArray ta = context.obtainStyledAttributes(ATTRS);
        divider = ta.getDrawable(0);
        ta.recycle();
    }

    /**
     * For a grid or a vertical staggered grid, the first column holds positions where (pos + 1) %
     * spanCount == 1. With 3 spans, position 3 gives 4 % 3 = 1. With spanCount 1 the remainder is
     * always 0, so no item counts as a left edge. A horizontal staggered grid fills columns top to
     * bottom, so only the first spanCount positions are at the left. childCount is not read.
     */
    private boolean isLeftEdge(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos + 1) % spanCount == 1) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 1) {
                    return true;
                }
            } else {
                if (pos < spanCount) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * isLeftEdge with the axes swapped. In a grid or a vertical staggered grid, the first
     * spanCount positions form the top row. In a horizontal staggered grid, positions where (pos +
     * 1) % spanCount == 1 are at the top.
     */
    private boolean isTopEdge(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if (pos < spanCount) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (pos < spanCount) {
                    return true;
                }
            } else {
                if ((pos + 1) % spanCount == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Paints the strip under each visible child, 2 × spacing tall and as wide as the child plus
     * its margins. The strip has zero height in the bottom row. For children not at the right edge
     * it is widened by 2 × spacing, so it also covers the crossing with the vertical gap.
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        spanCount = getSpanCount(parent);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            final int top = child.getBottom() + params.bottomMargin;
            int bottom = child.getBottom() + params.bottomMargin + spacing * 2;

            // Uses the adapter position and the full item count, so the bottom row is judged
            // within the whole list.
            if (isBottomEdge(parent, parent.getChildAdapterPosition(child), spanCount,
                    parent.getAdapter().getItemCount())){
                bottom = top;
            }
            // Gets the child's index among the attached views and the attached child count. With 3
            // spans, index 2 gives (2 + 1) % 3 = 0, so that strip is not widened.
            if (!isRightEdge(parent, i, spanCount, childCount)) {
                right = child.getRight() + params.rightMargin + spacing * 2;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * Paints the strip right of each visible child, 2 × spacing wide and as tall as the child plus
     * its vertical margins. It has zero width for children at the right edge and for the last
     * adapter item in a GridLayoutManager.
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        spanCount = getSpanCount(parent);
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            int left = child.getRight() + params.rightMargin;
            int right = child.getRight() + params.rightMargin + spacing * 2;

            if (isRightEdge(parent, i, spanCount, childCount)) {
                right = left;
            }
            if (isLastItemInGrid(parent, parent.getChildAdapterPosition(child),
                    parent.getAdapter().getItemCount())) {
                right = left;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * In a grid, the last column holds positions where (pos + 1) % spanCount == 0; for example,
     * position 5 with 3 spans gives 6 % 3 = 0. A remainder of 1 with a childCount of 1 also
     * counts, so a lone item is a right edge. In a horizontal staggered grid, childCount is
     * rounded down to a multiple of spanCount and positions at or past it match: 10 items with 3
     * spans round to 9, so only position 9 does.
     */
    private boolean isRightEdge(RecyclerView parent, int pos, int spanCount,
                                int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int remain = (pos + 1) % spanCount;
            if (remain == 0) {
                return true;
            } else if (remain == 1 && childCount == 1) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            } else {
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only for the final adapter position under a GridLayoutManager, such as position 6 of 7
     * items. Both callers use it to drop the right gap when the last row is not full.
     */
    private boolean isLastItemInGrid(RecyclerView parent, int pos, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            if (pos + 1 == childCount) {
                return true;
            }
        }

        return false;
    }

    /**
     * For a grid, the cutoff is the count minus the partial last row, or minus one full row when
     * the count divides evenly. With 3 spans, 10 items give a cutoff of 9, and 9 items give a
     * cutoff of 6, so positions 6–8 are at the bottom. A vertical staggered grid only rounds down:
     * 10 items give 9. A horizontal staggered grid treats positions with (pos + 1) % spanCount ==
     * 0 as the bottom.
     */
    private boolean isBottomEdge(RecyclerView parent, int pos, int spanCount,
                                 int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int remain = childCount % spanCount;
            childCount = remain == 0 ? childCount - spanCount : childCount
                    - remain;
            if (pos >= childCount) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) layoutManager)
                    .getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                //最后的条目index
                childCount = childCount - childCount % spanCount;
                if (pos >= childCount) {
                    return true;
                }
            } else {
                if ((pos + 1) % spanCount == 0) {
                    return true;

                }
            }
        }
        return false;
    }

    /**
     * Example with 3 spans and 7 items: position 4 gets spacing on all four sides. Position 6 is
     * alone in the last row, so its left and bottom are 0, and its right is 0 because it is the
     * last item.
     */
    @Override
    public void getItemOffsets(@androidx.annotation.NonNull Rect outRect, @androidx.annotation.NonNull View view, @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // A skipped item returns before outRect is set.
        if (skipFirstItem) {
            itemPosition--;
            if (itemPosition < 0)
                return;
        }

        // Uses the adapter's full count, not the attached children, so the edge tests work on list
        // positions.
        int childCount = parent.getAdapter().getItemCount();
        int spanCount = getSpanCount(parent);

        int bottom = spacing;//分割
        int top = spacing;//距离上一个的距离
        int right = spacing;

        if (isBottomEdge(parent, itemPosition, spanCount, childCount)) {
            bottom = 0;
        }
        if (isTopEdge(parent, itemPosition, spanCount, childCount)) {
            top = 0;
        }
        if (isRightEdge(parent, itemPosition, spanCount, childCount)) {
            right = 0;
        }
        int left = spacing;
        if (isLeftEdge(parent, itemPosition, spanCount, childCount)) {
            left = 0;
        }
        // Runs after the right-edge test, so the last item loses its right gap even in a partly
        // filled final row.
        if (isLastItemInGrid(parent, itemPosition, childCount)) {
            right = 0;
        }

        outRect.set(left, top, right, bottom);
    }

    /**
     * Drawn beneath the children, so items cover any strip that overlaps them. Horizontal strips
     * are painted first and vertical strips over them.
     */
    @Override
    public void onDraw(@androidx.annotation.NonNull Canvas c, @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) {
        drawHorizontal(c, parent);
        drawVertical(c, parent);
    }
}
