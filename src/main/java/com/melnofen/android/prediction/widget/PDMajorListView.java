/*
 * Wraps a pull-to-refresh RecyclerView of RecommendItem rows behind a small API: callers hand over
 * a list and an ItemActionListener, and the view builds the quick adapter on the first call and
 * later only swaps its data and keyword. Taps on three child images, pull-to-refresh and load-more
 * all go to that one listener, while scroll deltas go to a separate ScrollListener. The header,
 * the two menu adapters and the initial load-more flags are read only when the adapter is first
 * created, so they must be set before the first setItems call. After that, endLoadMore,
 * completeLoadMore and stopRefresh report the outcome of a page load or refresh back to the list.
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
import com.melnofen.android.bet.model.RecommendItem;
import com.melnofen.android.prediction.adapter.PD_MajorListViewAdapter;
import com.melnofen.android.prediction.adapter.PD_MenuListAdapter;
import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;

public class PDMajorListView extends RelativeLayout {

    //data section
    private ArrayList<RecommendItem> items;
    /**
     * Created by the first bindAdapter call and null until then, so every method that touches it
     * checks for null and does nothing before items are set.
     */
    private PD_MajorListViewAdapter adapter;
    /**
     * Kept here as well as on the adapter so that a value set before the adapter exists is applied
     * when bindAdapter creates it.
     */
    private Boolean autoLoadMore = true;
    private ItemActionListener itemListener;
    private ScrollListener scrollListener;

    private RecyclerView recyclerView;
    /**
     * Added to the list only when the adapter is created, so a header set after the first setItems
     * call is not shown.
     */
    private View listHeader = null;

    /**
     * Passed as the adapter keyword, at construction on the first bind and through setKeyword on
     * every later one.
     */
    private String tag = null;
    private PD_MenuListAdapter topMenuAdapter = null;
    private PD_MenuListAdapter bottomMenuAdapter = null;

    private Boolean loadMoreEnabled = true;

    /**
     * Receives every user action from the list; positions are the data positions reported by the
     * adapter's child click callback.
     */
    public interface ItemActionListener {
        void onItemPrimaryClick(int position);

        void onItemSecondaryClick(int position);

        void onItemTertiaryClick(int position);

        void onRefresh();

        void onLoadMore();
    }

    public interface ScrollListener {
        /**
         * Called with the per-event scroll deltas from RecyclerView.onScrolled, not absolute
         * offsets, and the last two arguments are always 0.
         */
        void onScroll(PDMajorListView view, int scrollX, int scrollY, int l, int r);
    }

    private PullRefreshLayout refreshLayout;

    public PDMajorListView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and looks up the refresh layout and recycler view
     * that the rest of the class uses.
     */
    public PDMajorListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.pd_major_list_view, this);

        refreshLayout = findViewById(R.id.refreshLayout1);
        refreshLayout.setRefreshStyle(PullRefreshLayout.STYLE_RING);
        refreshLayout.setColorSchemeColors(Color.parseColor("#FFE000"), Color.parseColor("#FFE000"), Color.parseColor("#FFE000"), Color.parseColor("#FFE000"));

        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The listener is read when the refresh happens, so it may be set or replaced
                // after this constructor runs.
                if (itemListener != null) {
                    itemListener.onRefresh();
                }
            }
        });

        recyclerView = findViewById(R.id.pDE_RecycleViewRecomend1);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                notifyScroll(dx, dy);
            }
        });
    }

    public PDMajorListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PDMajorListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void notifyScroll(int x, int y) {
        if (scrollListener != null) {
            scrollListener.onScroll(this, x, y, 0, 0);
        }
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }


    /**
     * On the first call this builds and configures the adapter; later calls only update its
     * keyword and data, so the header, menu adapters and load-more setup made here stay fixed from
     * then on.
     */
    private void bindAdapter(ArrayList<RecommendItem> data) {
        if(adapter == null) {
            adapter = new PD_MajorListViewAdapter(R.layout.pd_major_listitem, data, tag);
            // Registering these ids makes the adapter deliver taps on them to the child click
            // listener below; taps on any other view are ignored.
            adapter.addChildClickViewIds(R.id.imgPrimary, R.id.imgSecond, R.id.imgThird);
            adapter.setSubMenuAdapters(topMenuAdapter, bottomMenuAdapter);
            adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                    if(view.getId() == R.id.imgPrimary) {
                        if (itemListener != null) {
                            itemListener.onItemPrimaryClick(position);
                        }
                    } else if(view.getId() == R.id.imgSecond) {
                        if (itemListener != null) {
                            itemListener.onItemSecondaryClick(position);
                        }
                    } else if(view.getId() == R.id.imgThird) {
                        if (itemListener != null) {
                            itemListener.onItemTertiaryClick(position);
                        }
                    }
                }
            });

            recyclerView.setAdapter(adapter);
            adapter.removeAllHeaderView();
            adapter.addHeaderView(listHeader);

            adapter.getLoadMoreModule().setLoadMoreView(new LoadMoreFooter());
            adapter.getLoadMoreModule().setEnableLoadMore(loadMoreEnabled);
            adapter.getLoadMoreModule().setAutoLoadMore(autoLoadMore);
            // Load-more does not fire while the rows do not fill the screen, and tapping the end
            // footer does nothing; when load-more fires, it reaches the listener through
            // notifyLoadMore.
            adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
            adapter.getLoadMoreModule().setEnableLoadMoreEndClick(false);
            // Keeps the header and footer visible while an empty view is shown.
            adapter.setHeaderWithEmptyEnable(true);
            adapter.setFooterWithEmptyEnable(true);
            adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    notifyLoadMore();
                }
            });
            adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        } else {
            adapter.setKeyword(tag);
            adapter.setNewData(data);
        }

        // Runs on both branches, so the first bind also forces a full redraw.
        adapter.notifyDataSetChanged();
    }

    private void notifyLoadMore() {
        if (itemListener != null) {
            itemListener.onLoadMore();
        }
    }

    /**
     * Adapter positions include the header rows, so the data position is shifted by the header
     * count: with one header, item 3 is adapter position 4. Out-of-range positions and calls
     * before the first bind are ignored.
     */
    public void refreshItem(int position) {
        if(adapter != null) {
            if(position >= 0 && position < items.size()) {
                int headerCount = adapter.getHeaderLayoutCount();
                adapter.notifyItemChanged(position + headerCount);
            }
        }
    }

    public void clearEmptyView() {
        if(adapter != null) {
            adapter.removeEmptyView();
        }
    }

    public void clearFooterView() {
        if(adapter != null) {
            adapter.removeAllFooterView();
        }
    }

    public void setItems(ArrayList<RecommendItem> items, ItemActionListener listener) {
        setItemsWithTag(items, listener, null);
    }

    public void setItemsWithTag(ArrayList<RecommendItem> items, ItemActionListener listener, String tag) {
        setItemsWithMenus(items, listener, tag, null, null);
    }

    /**
     * setItems and setItemsWithTag both end here. The listener takes effect at once because it is
     * read at event time, but the menu adapters reach the adapter only on the first call.
     */
    public void setItemsWithMenus(ArrayList<RecommendItem> items, ItemActionListener listener, String tag,
                                  PD_MenuListAdapter topMenuAdapter, PD_MenuListAdapter bottomMenuAdapter) {
        this.items = items;
        this.tag = tag;
        this.itemListener = listener;
        this.topMenuAdapter = topMenuAdapter;
        this.bottomMenuAdapter = bottomMenuAdapter;

        bindAdapter(this.items);
    }

    /**
     * Signals that no more pages exist, whereas completeLoadMore signals that one page has arrived
     * and more may follow.
     */
    public void endLoadMore() {
        if(adapter != null) {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    public void completeLoadMore() {
        if(adapter != null) {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Keeps the previous tag, listener and menus; on an existing adapter this only replaces the
     * data.
     */
    public void updateItems(ArrayList<RecommendItem> items) {
        this.items = items;

        bindAdapter(items);
    }

    @Override
    public void scrollTo(int x, int y) {
        recyclerView.scrollTo(x, y);
    }

    /**
     * Applied now if the adapter exists, otherwise remembered until bindAdapter creates it;
     * setLoadMoreDataEnable works the same way.
     */
    public void setAutoLoadMore(Boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;

        if(adapter != null) {
            adapter.getLoadMoreModule().setAutoLoadMore(this.autoLoadMore);
        }
    }

    /**
     * Has no effect until the first setItems call has created the adapter, and the same holds for
     * setFooterView.
     */
    public void setEmptyView(View emptyView) {
        if(adapter != null) {
            adapter.setEmptyView(emptyView);
        }
    }

    public void setFooterView(View footerView) {
        if(adapter != null) {
            adapter.setFooterView(footerView);
        }
    }

    public void setListViewHeader(View view) {
        listHeader = view;
    }

    public void setLoadMoreDataEnable(Boolean enabled) {
        this.loadMoreEnabled = enabled;

        if(adapter != null) {
            adapter.getLoadMoreModule().setEnableLoadMore(this.loadMoreEnabled);
        }
    }
}
