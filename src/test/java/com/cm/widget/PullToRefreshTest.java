/*
 * Exercises a pull-to-refresh list under Robolectric by feeding it synthetic touch events and list
 * selections, then reading its header label, header height, footer text and listener counters.
 * setUp builds a 50-row list in a fresh activity, wires counters for pull-down, pull-up and item
 * clicks, and lets it lay out. Each test then drives gestures through drag or setSelection and
 * lets layout run through frame before asserting. The counters are instance fields, so each test
 * method starts them at zero on JUnit's fresh instance.
 */
package com.cm.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cm.widget.pulltorefresh.AutoPullToRefreshListView;
import com.cm.widget.pulltorefresh.PullToRefreshBase;
import com.telrivio.baomi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The list's pull-down and load-more rules. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

	private Activity activity;
	private AutoPullToRefreshListView list;
	/**
	 * Bumped only by the listeners set in setUp; the tests assert exact values, so any extra
	 * callback shows as a failure.
	 */
	private int downs, ups, clicks;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new AutoPullToRefreshListView(activity);
		String[] rows = new String[50];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = "row " + i;
		}
		// Fifty rows put the last row at index 49, so setSelection(50) in the load-more test asks
		// for a position at or past the end.
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoPullToRefreshListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<AutoPullToRefreshListView> v) {
				downs++;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<AutoPullToRefreshListView> v) {
				ups++;
			}
		});
		list.setOnItemClickListener((parent, view, position, id) -> clicks++);
		activity.setContentView(list);
		// Idling lets the list lay out, so the header and footer views that the tests look up have
		// real layout params and text.
		frame();
	}

	private void frame() {
		// Advances the paused main looper by 100 ms of virtual time, running queued layout passes
		// and posted runnables.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private String label() {
		return ((TextView) list.findViewById(R.id.pull_to_refresh_text)).getText().toString();
	}

	private int headerHeight() {
		return list.findViewById(R.id.fl_inner).getLayoutParams().height;
	}

	private void move(long t, int i, float y) {
		// Every move shares downTime t and is stamped i ms after it, so the ten moves read as one
		// continuing gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 50, y, 0));
	}

	/** Drags down from the top by dy; up says whether to release. */
	private void drag(float dy, boolean up) {
		// Starts at y=10 and moves in ten equal steps: for dy=400 the moves land at 50, 90 and on
		// to 410, which is why the test releases at y=410; for dy=40 the last move is at 50.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int i = 1; i <= 10; i++) {
			move(t, i, 10 + dy * i / 10);
		}
		if (up) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 10 + dy, 0));
		}
	}

	@Test
	public void pullDownRefreshesOnlyWhenReleasedPastTheHeader() {
		assertEquals(activity.getString(R.string.pull_to_refresh_pull_label), label());
		assertEquals(0, headerHeight());

		// a short drag opens the header a little and closes on release
		drag(40, false);
		assertTrue(headerHeight() > 0);
		assertEquals(activity.getString(R.string.pull_to_refresh_pull_label), label());
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 50, 0));
		assertEquals(0, downs);
		assertEquals(0, headerHeight());

		// past the header: "release", then "refreshing" and one pull-down; no row is clicked
		drag(400, false);
		assertEquals(activity.getString(R.string.pull_to_refresh_release_label), label());
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 410, 0));
		assertEquals(activity.getString(R.string.pull_to_refresh_refreshing_label), label());
		assertEquals(1, downs);
		assertTrue(list.isRefreshing());
		// A second full drag while refreshing must not call the pull-down listener again, and its
		// release must not register as a row click.
		drag(400, true);
		assertEquals(1, downs);
		// Runs anything the release posted, such as a click, before checking that clicks stayed at
		// zero.
		frame();
		assertEquals(0, clicks);

		list.onRefreshComplete();
		assertFalse(list.isRefreshing());
		assertEquals(0, headerHeight());
		assertEquals(activity.getString(R.string.pull_to_refresh_pull_label), label());
	}

	@Test
	public void lastRowLoadsMoreOnceUntilComplete() {
		// no footer (nothing to load more after): the end does not load
		list.setSelection(50);
		frame();
		assertEquals(0, ups);

		// Scrolling back to the top first makes the next jump to the end a fresh arrival there,
		// which is what fires the pull-up.
		list.setFooterState(true, true);
		list.setSelection(0);
		frame();
		list.setSelection(50);
		frame();
		assertEquals(1, ups);
		TextView footer = (TextView) list.findViewById(R.id.xlistview_footer_hint_textview);
		assertEquals(activity.getString(R.string.pull_to_refresh_loading), footer.getText().toString());
		// Leaving the end by one row and coming back while still loading must not fire a second
		// pull-up.
		list.setSelection(49);
		frame();
		list.setSelection(50);
		frame();
		assertEquals(1, ups);

		// done, and the batch was empty: the footer says so; a new scroll to the end loads again
		list.onRefreshComplete();
		list.setFooterState(true, false);
		assertEquals(activity.getString(R.string.pull_to_refresh_nomore), footer.getText().toString());
		// A relayout with the list still at the end does not load again; only a new scroll to the
		// end does, as the jump to row 40 and back shows.
		list.requestLayout();
		frame();
		assertEquals(1, ups);
		list.setSelection(40);
		frame();
		list.setSelection(50);
		frame();
		assertEquals(2, ups);
	}
}
