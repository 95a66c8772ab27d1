package com.cm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A LinearLayout whose content can be scrolled smoothly (MainActivity moves its header out and back
 * with it).
 */
public class ScrollLinearLayout extends LinearLayout {

	private final Scroller mScroller;

	private final Runnable mScrollStep = new Runnable() {
		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
				postOnAnimation(this);
			}
		}
	};

	public ScrollLinearLayout(Context context) {
		this(context, null);
	}

	public ScrollLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	/** Scrolls the content so that (x, y) is at the top left. */
	public void smoothScrollTo(int x, int y) {
		removeCallbacks(mScrollStep);
		mScroller.forceFinished(true);
		mScroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY());
		postOnAnimation(mScrollStep);
	}
}
