/*
 * Builds one equal-width TextView tab per adapter page and keeps two kinds of state in step with
 * the pager. mCurrent, the selected page, picks the highlight colour. mScrollPosition with
 * mScrollOffset places the indicator between two tabs during a swipe. setViewPager must come
 * first, since it makes this view the pager's listener and creates the tabs; pager events then
 * update the state, redraw, and are forwarded unchanged to the outside listener.
 */
package com.cm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one title per page (the adapter's getPageTitle), a tap selects the
 * page, the current title is drawn in the highlight colour with the indicator under it. Page
 * changes are handed on to the listener given to setOnPageChangeListener.
 */
public class NavTabView extends LinearLayout implements ViewPager.OnPageChangeListener {

	private ViewPager mPager = null;
	private ViewPager.OnPageChangeListener mListener = null;
	private int mTextColor = Color.GRAY;
	private int mTextHLColor = Color.BLACK;
	private final Paint mIndicatorPaint = new Paint();
	/**
	 * Fixed at 3dp turned into pixels, e.g. 6 px at density 2.
	 */
	private final int mIndicatorHeight;
	private int mCurrent = 0;
	// the page the pager is scrolled from, and how far towards the next one (0-1)
	private int mScrollPosition = 0;
	private float mScrollOffset = 0f;

	public NavTabView(Context context) {
		this(context, null);
	}

	public NavTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		mIndicatorPaint.setColor(Color.BLACK);
		mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				getResources().getDisplayMetrics());
	}

	public void setTextColorResource(int resId) {
		mTextColor = getResources().getColor(resId);
		updateTabColors();
	}

	public void setTextHLColorResource(int resId) {
		mTextHLColor = getResources().getColor(resId);
		updateTabColors();
	}

	public void setIndicatorColorResource(int resId) {
		mIndicatorPaint.setColor(getResources().getColor(resId));
		invalidate();
	}

	/**
	 * setViewPager takes the pager's own listener slot for this view, so other code listens here
	 * instead; each event reaches it after this view's own update.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		pager.setOnPageChangeListener(this);
		// Old tabs are dropped so a second call rebuilds the strip instead of appending to it;
		// with no adapter the strip stays empty.
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 splits the strip evenly, e.g. three tabs in 300 px are 100 px
			// each.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		mCurrent = pager.getCurrentItem();
		mScrollPosition = mCurrent;
		mScrollOffset = 0f;
		updateTabColors();
	}

	private void updateTabColors() {
		// Casts every child to TextView, which holds while tabs come only from setViewPager.
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == mCurrent ? mTextHLColor : mTextColor);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = getChildAt(mScrollPosition);
		if (tab == null) {
			return;
		}
		float left = tab.getLeft();
		float right = tab.getRight();
		// During a swipe the bar slides toward the next tab in proportion to the offset: tabs at
		// 0-100 and 100-200 with offset 0.5 give a bar from 50 to 150. On the last tab there is no
		// next child, so the bar stays put.
		View next = getChildAt(mScrollPosition + 1);
		if (next != null && mScrollOffset > 0f) {
			left += (next.getLeft() - left) * mScrollOffset;
			right += (next.getRight() - right) * mScrollOffset;
		}
		canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mScrollPosition = position;
		mScrollOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrent = position;
		// If the pager already reports this page, the bar snaps to it at once; otherwise
		// onPageScrolled carries it there as the swipe settles.
		if (mPager == null || mPager.getCurrentItem() == position) {
			mScrollPosition = position;
			mScrollOffset = 0f;
		}
		updateTabColors();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
