package com.cm.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrivio.baomi.R;

/**
 * The tab pages' list: pull down to refresh (PullToRefreshBase), and a load-more footer. Scrolling to
 * the last row calls the listener's onPullUpToRefresh once, until onRefreshComplete.
 */
public class AutoPullToRefreshListView extends PullToRefreshBase<AutoPullToRefreshListView>
		implements AbsListView.OnScrollListener {

	private View mFooterContent = null;
	private ProgressBar mFooterProgress = null;
	private TextView mFooterText = null;
	private boolean mFooterShown = false;
	private boolean mLoading = false;
	private int mLastVisibleEnd = 0;
	private OnScrollListener mScrollListener = null;

	public AutoPullToRefreshListView(Context context) {
		super(context);
		initFooter(context);
	}

	public AutoPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}

	private void initFooter(Context context) {
		View footer = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, false);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterText = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setVisibility(View.GONE);
		addFooterView(footer, null, false);
		super.setOnScrollListener(this);
	}

	/** The adapter as the list holds it (wrapped in a HeaderViewListAdapter). */
	public ListAdapter getViewAdapter() {
		return getAdapter();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	/** shown: the list has rows to load more after; more: the last batch brought some. */
	public void setFooterState(boolean shown, boolean more) {
		mFooterShown = shown;
		mFooterContent.setVisibility(shown ? View.VISIBLE : View.GONE);
		if (!mLoading) {
			mFooterText.setText(more ? R.string.pull_to_refresh_load_more : R.string.pull_to_refresh_nomore);
		}
	}

	@Override
	public void onRefreshComplete() {
		super.onRefreshComplete();
		if (mLoading) {
			mLoading = false;
			mFooterProgress.setVisibility(View.GONE);
			mFooterText.setText(R.string.pull_to_refresh_load_more);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Only a move of the list counts, so a relayout at the end does not load again.
		boolean moved = firstVisibleItem + visibleItemCount != mLastVisibleEnd;
		mLastVisibleEnd = firstVisibleItem + visibleItemCount;
		if (moved && mFooterShown && !mLoading && mRefreshListener != null
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			mLoading = true;
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterText.setText(R.string.pull_to_refresh_loading);
			mRefreshListener.onPullUpToRefresh(this);
		}
	}
}
