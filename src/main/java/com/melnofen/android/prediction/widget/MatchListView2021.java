/*
 * Wraps a RecyclerView inflated from its own layout and gives it a list-view style API over a
 * MatchAdapter2021. Scroll events from the inner RecyclerView go to an optional
 * MatchScrollListener. Item clicks and load-more requests from the adapter go to an optional
 * MatchItemClickListener. The header, footer, empty-view and load-more methods forward to the
 * adapter and do nothing until setAdapter has been called with a non-null adapter. Load-more flags
 * kept here are copied onto the adapter's load-more module when they are set, and the footer and
 * load-more callback are wired when the adapter is attached.
 */
package com.melnofen.android.prediction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.adapter.MatchAdapter2021;
import com.melnofen.android.prediction.adapter.PD_MenuListAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

public class MatchListView2021 extends RelativeLayout {

    /**
     * Null until setAdapter; each method that forwards to the adapter checks it first.
     */
    MatchAdapter2021 adapter;
    private RecyclerView recyclerView;
    private MatchItemClickListener itemClickListener;
    private Boolean autoLoadMore = true;
    private View listViewHeader = null;
    private String label = null;

    private PD_MenuListAdapter menuAdapter = null;
    private PD_MenuListAdapter secondaryMenuAdapter = null;
    private MatchScrollListener scrollListener;
    private Boolean loadMoreEnabled = true;

    public MatchListView2021(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and looks up the RecyclerView; the other
     * constructors call only the superclass.
     */
    public MatchListView2021(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.widget_matchlist_view_2021, this);

        recyclerView = findViewById(R.id.recyclerview);

        // Attached once here; scrollListener is read on each event, so setScrollListener takes
        // effect on the next scroll whenever it is called.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (scrollListener != null)
                    scrollListener.onScrollStateChanged2(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                notifyScrolled(dx, dy);
            }
        });
    }

    public MatchListView2021(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MatchListView2021(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Attaches the adapter to the RecyclerView and routes its item clicks to itemClickListener,
     * which is read at event time so it may be set before or after this call.
     */
    private void setupAdapter(MatchAdapter2021 adapter) {

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener(){
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(adapter, view, position);
                }
            }
        });

        // The footer and load-more callback are installed only if loading more is enabled at
        // attach time; turning it on later with setLoadMoreDataEnable only flips the module's flag
        // and adds neither.
        if (loadMoreEnabled) {
            adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreFooter());
            adapter.getLoadMoreModule().setEnableLoadMore(loadMoreEnabled);
            // Keeps a list shorter than one screen from triggering a load-more request.
            adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
            adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (itemClickListener != null) {
                        itemClickListener.onLoadMore2();
                    }
                }
            });
        }
    }

    private void notifyScrolled(int dx, int dy) {
        if (scrollListener != null) {
            // The last two arguments are always 0; only dx and dy carry the RecyclerView's scroll
            // deltas.
            scrollListener.onScrolled2(this, dx, dy, 0, 0);
        }
    }

    public void addFooterView(View v) {
        if (adapter != null) {
            // A View can have only one parent, so it is detached from any current parent before
            // the adapter adds it as a footer; adding a view that still has a parent makes Android
            // throw.
            ViewGroup oldParent = (ViewGroup) v.getParent();
            if (null != oldParent) {
                oldParent.removeView(v);
            }
            this.adapter.addFooterView(v);
        }
    }

    public void addHeaderView(View v) {
        if (this.adapter != null)
            this.adapter.addHeaderView(v);
    }

    public void setScrollListener(final MatchScrollListener l) {
        this.scrollListener = l;
    }

    public MatchAdapter2021 getAdapter() {
        return this.adapter;
    }

    public int getFirstVisiblePosition() {
        try {
            // Casts the layout manager to XLinearLayoutManager; any exception here, such as a
            // failed cast or a null layout manager, is logged and -1 is returned instead.
            return ((XLinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        } catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    public int getHeaderViewsCount() {
        return adapter != null ? adapter.getHeaderLayoutCount() : 0;
    }

    public int getLastVisiblePosition() {
        return ((XLinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
    }

    public RecyclerView getRecyclerView() {
        if (this.recyclerView != null)
            return this.recyclerView;

        return null;
    }

    public int getScrollOffsetY() {
        return this.recyclerView.computeVerticalScrollOffset();
    }

    public void clearFooterViews() {
        if (this.adapter != null)
            this.adapter.removeAllFooterView();
    }

    public void removeFooterView(View v) {
        if (this.adapter != null)
            this.adapter.removeFooterView(v);
    }

    public void removeHeaderView(View v) {
        if (this.adapter != null)
            this.adapter.removeHeaderView(v);
    }

    /**
     * loadMoreEnd tells the module that no more pages exist, while completeLoadMore below marks
     * only the current page as finished so later loads can still be requested.
     */
    public void endLoadMore() {
        if (this.adapter != null)
            adapter.getLoadMoreModule().loadMoreEnd();
    }

    public void completeLoadMore() {
        if (this.adapter != null)
            adapter.getLoadMoreModule().loadMoreComplete();
    }

    @Override
    public void scrollBy(int x, int y) {
        recyclerView.scrollBy(x, y);
    }

    public void setAdapter(MatchAdapter2021 adapter) {
        // A null adapter is ignored, and any adapter set earlier stays in place.
        if (adapter == null)
            return;

        this.adapter = adapter;

        setupAdapter(adapter);
    }

    public void setAutoLoadMore(Boolean bAutoLoadMore) {
        this.autoLoadMore = bAutoLoadMore;
        if (this.adapter != null)
            this.adapter.getLoadMoreModule().setAutoLoadMore(this.autoLoadMore);
    }

    public void setEmptyView(View emptyView) {
        if (this.adapter != null)
            this.adapter.setEmptyView(emptyView);
    }

    public void setFooterView(View footerView) {
        if (this.adapter != null)
            this.adapter.setFooterView(footerView);
    }

    public void setListViewHeader(View v) {
        this.listViewHeader = v;
    }

    public void setLoadMoreDataEnable(Boolean bEnable){
        // setupAdapter reads this same flag, so calling this before setAdapter decides whether the
        // footer and load-more callback get wired.
        this.loadMoreEnabled = bEnable;
        if (this.adapter != null)
            this.adapter.getLoadMoreModule().setEnableLoadMore(this.loadMoreEnabled);
    }

    public void setOnItemClickListener(MatchItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSelection(int position) {
        // Jumps straight to the position with no smooth-scroll animation.
        recyclerView.scrollToPosition(position);
    }

    public interface MatchScrollListener {
        void onScrollStateChanged2(RecyclerView recyclerView, int newState);
        /**
         * dx2 and dy2 are always passed as 0 by this class.
         */
        void onScrolled2(MatchListView2021 view, int dx, int dy, int dx2, int dy2);
    }

    public interface MatchItemClickListener {
        void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, View view, int position);
        void onLoadMore2();
    }
}
