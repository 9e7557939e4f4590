/*
 * Lays out one child view per TeamTitle in wrapping rows, with the child views produced by
 * PopularTeamsListAdapter. setTeams creates the adapter once, rebuilds every child through it and
 * requests layout. onMeasure then measures the children and runs measureFlow, which computes each
 * child's rectangle and stores it as the child's tag, and onLayout places each child at that
 * stored rectangle. Until setTeams has been called, measurement falls back to the ViewGroup
 * default.
 */
package com.melnofen.android.prediction.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melnofen.android.bet.model.TeamTitle;
import com.melnofen.android.prediction.adapter.PopularTeamsListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PDPopularTeamsListView extends ViewGroup {

    private ArrayList<TeamTitle> teams;
    private PopularTeamsListAdapter adapter;
    private Context context;

    public interface TeamClickListener {
        void onTeamClick(int position);
    }

    public PDPopularTeamsListView(Context context) {
        super(context);
    }

    public PDPopularTeamsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PDPopularTeamsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Lays children out left to right, wrapping to a new row when the width is exceeded;
    // each child's bounds are stored in its tag for onLayout.
    private Map<String, Integer> measureFlow(int widthSize){
        // These two act as a cursor: the x where the next child starts and the y of the current
        // row, both starting inside the padding.
        int paddingLeft = this.getPaddingLeft();
        int paddingTop = this.getPaddingTop();

        boolean fitsOneRow = true;
        int maxHeight = 0;

        for (int i = 0; i < this.getChildCount(); i++){
            View child = this.getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            ViewGroup.MarginLayoutParams params;

            if (layoutParams instanceof ViewGroup.MarginLayoutParams){
                params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            } else {
                params = new ViewGroup.MarginLayoutParams(layoutParams);
            }

            childWidth += params.leftMargin + params.rightMargin;
            childHeight += params.topMargin + params.bottomMargin;

            // When a child would end past widthSize, it moves to a new row below the tallest child
            // so far. With left padding 10, widthSize 300 and three children 120 wide and 40 high,
            // the first two end at 130 and 250; the third would end at 370, so it starts a new row
            // at x 10, y 10 + 40 = 50.
            if (paddingLeft + childWidth > widthSize){
                fitsOneRow = false;
                paddingLeft = this.getPaddingLeft();
                paddingTop += maxHeight;
                maxHeight = childHeight;
            }
            maxHeight = Math.max(maxHeight, childHeight);
            paddingLeft += childWidth;

            // The stored rect leaves out the margins: it runs from the child's start plus its left
            // margin to its end minus its right margin, and likewise vertically.
            Rect rect = new Rect(paddingLeft - childWidth + params.leftMargin, paddingTop + params.topMargin,paddingLeft - params.rightMargin, paddingTop + childHeight -params.bottomMargin);
            child.setTag(rect);
        }

        Map<String, Integer> size = new HashMap<>();

        // A single row reports the width it actually uses, which is the cursor after the last
        // child; once anything wraps, the full available width is reported. The height is the last
        // row's top plus its tallest child plus bottom padding, which is 50 + 40 + bottom padding
        // in the example.
        if (fitsOneRow){
            size.put("allChildWidth",paddingLeft);
        } else {
            size.put("allChildWidth",widthSize);
        }

        size.put("allChildHeight",paddingTop + maxHeight + this.getPaddingBottom());

        return size;
    }

    private void setupAdapter(TeamClickListener listener) {
        if(adapter == null) {
            // The listener is used only when the adapter is first created, so listeners passed to
            // later setTeams calls are ignored.
            adapter = new PopularTeamsListAdapter(this.getContext(), listener);
        }

        adapter.setData(teams);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(adapter == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            measureAndSize(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Relies on measureFlow having tagged every child with its Rect during the preceding measure
     * pass.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        for (int j = 0 ; j < this.getChildCount(); j++){
            View child = this.getChildAt(j);
            Rect rec = (Rect) child.getTag();
            child.layout(rec.left, rec.top, rec.right, rec.bottom);
        }
    }

    private void rebuildChildViews() {
        this.removeAllViews();

        // All previous children are removed, then each child is inflated fresh with no view
        // reused.
        for (int i = 0; i < adapter.getCount(); i++){
            View view = adapter.getView(i, null, PDPopularTeamsListView.this);
            this.addView(view);
        }
    }

    /**
     * measureChildren must run first because measureFlow reads each child's measured size.
     */
    private void measureAndSize(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int width;
        int height;
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        // Right padding is subtracted here so that the wrap check in measureFlow keeps children
        // inside it.
        Map<String ,Integer> sizeMap = measureFlow(widthSpecSize - getPaddingRight());

        // EXACTLY uses the given width, AT_MOST uses the flow width and UNSPECIFIED gives 0;
        // height uses the given size only for EXACTLY and the flow height otherwise.
        if (widthSpecMode == MeasureSpec.EXACTLY){
            width = widthSpecSize;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            width = sizeMap.get("allChildWidth");
        } else {
            width = 0;
        }

        if (heightSpecMode == MeasureSpec.EXACTLY){
            height = heightSpecSize;
        } else {
            height = sizeMap.get("allChildHeight");
        }

        setMeasuredDimension(width, height);
    }

    public void setTeams(ArrayList<TeamTitle> teams, TeamClickListener listener) {
        this.teams = teams;

        setupAdapter(listener);
        rebuildChildViews();
        this.requestLayout();
    }
}
