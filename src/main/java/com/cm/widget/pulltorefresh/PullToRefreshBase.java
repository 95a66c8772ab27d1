/*
 * Turns vertical drags at the top of the list into a growing header, moving through reset, pull,
 * release and refreshing states that decide the header's arrow, spinner and label. onTouchEvent
 * drives both the state and the header height; setState only restyles the header for a state.
 * onRefreshComplete, also called internally when a short pull is let go, returns both to closed.
 * Subclasses reach the listener through mRefreshListener.
 */
package com.cm.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telrivio.baomi.R;

/**
 * A ListView whose first row is the pull header. Dragged down at the top, the header opens; released
 * once it is fully open, it stays open showing "refreshing" and the listener's onPullDownToRefresh
 * runs, until onRefreshComplete closes it. T is the concrete list type the listener sees.
 */
public class PullToRefreshBase<T extends ListView> extends ListView {

	public interface OnRefreshListener2<V extends ListView> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	static final int STATE_RESET = 0;
	static final int STATE_PULL = 1;
	static final int STATE_RELEASE = 2;
	static final int STATE_REFRESHING = 3;

	// the header opens half as far as the finger moves
	private static final float FRICTION = 2.0f;

	protected OnRefreshListener2<T> mRefreshListener = null;
	private View mHeaderInner = null;
	private ImageView mHeaderArrow = null;
	private ProgressBar mHeaderProgress = null;
	private TextView mHeaderText = null;
	/**
	 * The height at which a pull turns into release: 60dp, e.g. 180 px at density 3, which with
	 * FRICTION takes a 360 px finger move.
	 */
	private int mHeaderFullHeight = 0;
	private int mState = STATE_RESET;
	/**
	 * -1 means no last position; a move that arrives without a down starts from its own position
	 * and so adds nothing.
	 */
	private float mLastY = -1;
	private boolean mDragging = false;

	public PullToRefreshBase(Context context) {
		super(context);
		initHeader(context);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	private void initHeader(Context context) {
		View header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this, false);
		mHeaderInner = header.findViewById(R.id.fl_inner);
		mHeaderArrow = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		mHeaderFullHeight = (int) (60 * getResources().getDisplayMetrics().density);
		// The header starts closed, before it is added as an unselectable first row.
		setHeaderHeight(0);
		setState(STATE_RESET);
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mRefreshListener = listener;
	}

	@SuppressWarnings("unchecked")
	public T getRefreshableView() {
		// Valid only when a subclass passes itself as T, as AutoPullToRefreshListView does.
		return (T) this;
	}

	public boolean isRefreshing() {
		return mState == STATE_REFRESHING;
	}

	/** Closes the header after a refresh. */
	public void onRefreshComplete() {
		setState(STATE_RESET);
		setHeaderHeight(0);
	}

	private int getHeaderHeight() {
		// Reads the height last set on the layout params, not the measured height, so it is right
		// even before a layout pass.
		return mHeaderInner.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = mHeaderInner.getLayoutParams();
		// Heights below zero clamp to 0, so an upward drag past closed leaves the header shut.
		params.height = Math.max(0, height);
		mHeaderInner.setLayoutParams(params);
	}

	private void setState(int state) {
		mState = state;
		mHeaderArrow.setVisibility(state == STATE_REFRESHING ? View.GONE : View.VISIBLE);
		mHeaderArrow.setRotation(state == STATE_RELEASE ? 180 : 0);
		mHeaderProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		if (state == STATE_RELEASE) {
			mHeaderText.setText(R.string.pull_to_refresh_release_label);
		} else if (state == STATE_REFRESHING) {
			mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
		} else {
			mHeaderText.setText(R.string.pull_to_refresh_pull_label);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int height = getHeaderHeight();
			// The drag is taken over only at the top of the list, outside a refresh, and while the
			// header is open or the finger moves down; once the header is closed again, an upward
			// move goes back to normal scrolling.
			if (mState != STATE_REFRESHING && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
				mDragging = true;
				height += (int) (dy / FRICTION);
				setHeaderHeight(height);
				setState(height >= mHeaderFullHeight ? STATE_RELEASE : (height > 0 ? STATE_PULL : STATE_RESET));
				// Keeps the list pinned at its first row while the header grows.
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mDragging) {
				mDragging = false;
				if (mState == STATE_RELEASE) {
					setState(STATE_REFRESHING);
					setHeaderHeight(mHeaderFullHeight);
					if (mRefreshListener != null) {
						mRefreshListener.onPullDownToRefresh(this);
					}
				} else if (mState != STATE_REFRESHING) {
					// A pull that did not reach full height closes the header again.
					onRefreshComplete();
				}
				// the list must not take the drag for a tap on a row
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
