/*
 * Wraps a RecyclerView inside a pull-to-refresh layout; the two-argument constructor inflates both
 * from its own layout. A pull gesture goes to an optional PDRefreshListener, and each scroll of
 * the inner list goes to an optional PDMajorScrollListener; both are read at event time. The
 * load-more, empty-view and footer setters store their values and pass them to majorAdapter only
 * when it is non-null.
 */
package com.melnofen.android.prediction.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.R;
import com.melnofen.android.prediction.adapter.PD_MajorListViewAdapter;
import com.melnofen.android.prediction.adapter.PD_MenuListAdapter;
import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class PDDetailsMajorListView extends RelativeLayout {

    private RecyclerView recyclerView;
    private PD_MajorListViewAdapter majorAdapter;
    private PullRefreshLayout refreshLayout;
    private PDRefreshListener refreshListener;
    private PDMajorScrollListener scrollListener;
    private Boolean autoLoadMore = true;
    private Boolean loadMoreEnabled = true;
    private View listViewHeader = null;
    private String label = null;
    private PD_MenuListAdapter menuAdapter = null;
    private PD_MenuListAdapter secondaryMenuAdapter = null;
    
    public PDDetailsMajorListView(Context context) {
        super(context);
    }

    public PDDetailsMajorListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.widget_pd_details_major_list_view, this);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshStyle(3);
        // All four spinner colours are the same yellow, so the refresh indicator shows one colour.
        refreshLayout.setColorSchemeColors(Color.parseColor("#FFE000"), Color.parseColor("#FFE000"), Color.parseColor("#FFE000"), Color.parseColor("#FFE000"));
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while no listener is set is ignored here.
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });

        recyclerView = findViewById(R.id.recyclerview);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                notifyScrolled(dx, dy);
            }
        });
    }

    public PDDetailsMajorListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void notifyScrolled(int dx, int dy) {
        if (scrollListener != null) {
            // The last two arguments are always 0; only dx and dy come from the RecyclerView.
            scrollListener.onScrolled3(this, dx, dy, 0, 0);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Sends scrollTo to the inner RecyclerView instead of scrolling this container's own
        // content.
        recyclerView.scrollTo(x, y);
    }

    public void setAutoLoadMore(Boolean bAutoLoadMore) {
        this.autoLoadMore = bAutoLoadMore;
        if (this.majorAdapter != null)
            this.majorAdapter.getLoadMoreModule().setAutoLoadMore(this.autoLoadMore);
    }

    public void setEmptyView(View emptyView) {
        if (this.majorAdapter != null)
            this.majorAdapter.setEmptyView(emptyView);
    }

    public void setFooterView(View footerView) {
        if (this.majorAdapter != null)
            this.majorAdapter.setFooterView(footerView);
    }

    public void setListViewHeader(View v) {
        this.listViewHeader = v;
    }

    public void setLoadMoreDataEnable(Boolean bEnable){
        // The flag is kept even when there is no adapter, but it reaches a load-more module only
        // when majorAdapter is set.
        this.loadMoreEnabled = bEnable;
        if (this.majorAdapter != null)
            this.majorAdapter.getLoadMoreModule().setEnableLoadMore(this.loadMoreEnabled);
    }

    public interface PDRefreshListener {
        void onRefresh();
    }

    public interface PDMajorScrollListener {
        /**
         * dx2 and dy2 are always 0 when this class makes the call.
         */
        void onScrolled3(PDDetailsMajorListView view, int dx, int dy, int dx2, int dy2);
    }
}
