/*
 * ListView that asks for the next page when scrolling settles at the end of the list. onScroll
 * records how far down the visible rows reach. onScrollStateChanged then calls the
 * LoadMoreListener once and sets loading, so no second request goes out until finishLoading or
 * resetFooter clears it. A footer row added by showFooter or addFooter shows a loading text, or a
 * no-more text after finishLoading. The view must register itself as scroll listener through
 * addFooter or registerScrollListener, since the ScrollListener setter only stores a listener that
 * events are forwarded to.
 */
package com.melnofen.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnofen.android.R;
import com.melnofen.android.listener.IndexListener;
import com.melnofen.android.listener.ScrollListener;
import com.melnofen.android.uitls.CommonUtils;

public class LoadListView extends ListView implements AbsListView.OnScrollListener{
	/**
	 * Set when a load-more request goes out, and cleared only by finishLoading and resetFooter.
	 */
	boolean loading;
	private boolean footerAdded;
	int totalItemCount;
	/**
	 * Index just past the last visible row, compared with totalItemCount to detect the end of the
	 * list.
	 */
	int lastVisibleItem;
	View footerView;

	private boolean finished = false;
	private TextView footerText = null;
	private String finishText = "";
	private ScrollListener scrollListener;

	private IndexListener scrollYListener;

	public interface LoadMoreListener {
		void onLoadMore();
	}

	LoadMoreListener loadListener;

	private boolean loadDisabled = false;

	public LoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The first call inflates and adds the footer but leaves it GONE; only later calls make it
	 * visible.
	 */
	public void showFooter(){
		if (!footerAdded) {
			footerView = LayoutInflater.from(getContext()).inflate(R.layout.view_list_footer, null);
			footerText = footerView.findViewById(R.id.text_load);
			footerText.setText(getContext().getResources().getText(R.string.lable_loading));
			addFooterView(footerView);
			footerAdded = true;
			footerView.setVisibility(View.GONE);
		}
		else if (footerView != null) {
			footerView.setVisibility(View.VISIBLE);
		}
	}

	public void hideFooter() {
		if (footerView != null) {
			footerView.setVisibility(GONE);
		}
	}

	public void addFooter(int footerRes) {
		footerView = LayoutInflater.from(getContext()).inflate(footerRes, null);
		footerText = footerView.findViewById(R.id.text_load);
		footerText.setText(getContext().getResources().getText(R.string.lable_loading));
		addFooterView(footerView);
		// addFooter registers the scroll listener itself. showFooter does not, so with showFooter,
		// registerScrollListener is needed as well.
		this.setOnScrollListener(this);
	}

	/**
	 * Load-more stays off after this call until resetFooter. The footer is added again if it has
	 * been removed.
	 */
	public void finishLoading() {
		// Without a footer from showFooter or addFooter this returns before touching loading, so a
		// pending load keeps loading set.
		if (footerText == null) {
			return;
		}
		loading = false;
		finished = true;
		if (!TextUtils.isEmpty(finishText)) {
			footerText.setText(finishText);
		} else {
			footerText.setText(getContext().getResources().getText(R.string.console_tip_no_more_bets));
		}
		if (getFooterViewsCount() == 0) {
			addFooterView(footerView);
		}
	}

	public void resetFooter() {
		if (footerText == null) {
			return;
		}
		loading = false;
		finished = false;
		footerText.setText(getContext().getResources().getText(R.string.lable_loading));
		if (getFooterViewsCount() == 0) {
			addFooterView(footerView);
		}
	}

	public void registerScrollListener() {
		this.setOnScrollListener(this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			// At the very top, the parent may take over the touch; anywhere else, the list keeps
			// the gesture. An empty list has no child 0, and the exception that causes is logged,
			// leaving the parent's setting unchanged.
			if (this.getFirstVisiblePosition() == 0 && this.getChildAt(0).getTop() == 0) {
				getParent().requestDisallowInterceptTouchEvent(false);
			} else {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		} catch (Exception e) {
			CommonUtils.logError(e, 225);
		}

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// With first visible row 14 and 6 rows visible, lastVisibleItem is 20, which equals a
		// total of 20 at the bottom.
		this.lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollYListener != null) {
			scrollYListener.onIndex(t);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires only when scrolling settles at the end and no load is running, finished or
		// disabled.
		if(this.totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE && !loadDisabled
				&& !loading && !finished) {
			loading = true;
			if (loadListener != null) {
				loadListener.onLoadMore();
			}
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public void setFinishText(String finishText) {
		this.finishText = finishText;
	}

	public void setLoadListener(LoadMoreListener listener) {
		this.loadListener = listener;
	}

	/**
	 * Overload for the custom ScrollListener. It does not replace the view's own AbsListView
	 * listener; it only receives events forwarded from onScroll and onScrollStateChanged.
	 */
	public void setOnScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public void setOnScrollYListener(IndexListener listener) {
		this.scrollYListener = listener;
	}
}
