/*
 * Drives MainActivity's tab pager against the stub server. It covers start-up side effects, each
 * tab's rows, pull-down and load-more requests, votes, sharing, the fun and ranking tabs, header
 * hiding and the back key. Helpers reach a tab's fragment through the pager adapter, then its
 * AutoPullToRefreshListView, then the unwrapped row adapter, so counts and items leave out header
 * and footer views. Requests are checked through StubServer.received("/appapi.php"), whose last
 * entry lastRequest parses as a query string. Results arrive asynchronously, so tests poll with
 * TestUtil.waitFor; setUp resets the DataHelper singleton and RankingFragment.rankingUp first.
 */
package com.telrivio.baomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cm.kinfoc.base.InfocCommonBase;
import com.cm.util.CrashHandler;
import com.cm.volley.VolleyManager;
import com.cm.widget.pulltorefresh.AutoPullToRefreshListView;
import com.telrivio.baomi.activity.JokeDetailActivity;
import com.telrivio.baomi.activity.MainActivity;
import com.telrivio.baomi.activity.WebViewActivity;
import com.telrivio.baomi.entity.JokeBean;
import com.telrivio.baomi.entity.NavBean;
import com.telrivio.baomi.fragment.FunFragment;
import com.telrivio.baomi.fragment.OnlineListFragment;
import com.telrivio.baomi.fragment.RankingFragment;
import com.telrivio.baomi.service.AppReportService;
import com.telrivio.baomi.service.PushMsgService;
import com.telrivio.baomi.utils.DataHelper;
import com.telrivio.baomi.utils.ToolUtils;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import pl.droidsonroids.gif.GifConfig;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/** Jobs 1-7, 23 and 24: MainActivity's tabs against the stub back end. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // AlignTextView needs real text widths
public class MainListsTest {

	@Before
	public void setUp() {
		TestUtil.startServer();
		// singletons outlive the App of the test before
		ReflectionHelpers.setStaticField(DataHelper.class, "mDataHelper", null);
		// A static flag keeps its value between tests in the same JVM, so it is set back to false
		// here.
		RankingFragment.rankingUp = false;
	}

	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static OnlineListFragment page(MainActivity main, int i) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
		return (OnlineListFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i);
	}

	private static AutoPullToRefreshListView list(OnlineListFragment f) {
		return (AutoPullToRefreshListView) f.getView().findViewById(R.id.product_listview);
	}

	private static ListAdapter rows(AutoPullToRefreshListView list) {
		// With a header or footer added, the list hands back a HeaderViewListAdapter; unwrapping
		// it makes position 0 the first joke rather than the header.
		ListAdapter a = list.getViewAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static int count(AutoPullToRefreshListView list) {
		// A list with no adapter yet counts as zero rows, so waitFor can poll it before the
		// fragment fills it.
		return rows(list) == null ? 0 : rows(list).getCount();
	}

	/** Taps the tab strip's title for page i and waits for its list. */
	private static AutoPullToRefreshListView select(MainActivity main, int i) {
		((ViewGroup) main.findViewById(R.id.main_nav)).getChildAt(i).performClick();
		// The wait for at least one row means the tab's first load has arrived.
		final AutoPullToRefreshListView list = list(page(main, i));
		assertTrue(TestUtil.waitFor(() -> count(list) > 0, 10000));
		return list;
	}

	/** The first tab's list, once the server's jokes joined the bundled ones. */
	private static AutoPullToRefreshListView firstTab(MainActivity main) {
		final AutoPullToRefreshListView list = list(page(main, 0));
		// The first tab shows the bundled jokes first, so a count above theirs means the server's
		// batch was added.
		final int bundled = DataHelper.getInstance().getLocalJoke().size();
		assertTrue(TestUtil.waitFor(() -> count(list) > bundled, 10000));
		return list;
	}

	private static View row(AutoPullToRefreshListView list, int position) {
		// Passing no convertView builds a fresh row for the position, independent of what the list
		// has on screen.
		return rows(list).getView(position, null, list);
	}

	private static JokeBean item(AutoPullToRefreshListView list, int position) {
		return (JokeBean) rows(list).getItem(position);
	}

	private static boolean hasPicture(JokeBean b) {
		return b.getPicurl_cut() != null && b.getPicurl_cut().length > 0;
	}

	private static int lastRequest(String param) {
		// Reads the newest request and returns the integer after "param="; with a query
		// "action=2&minid=900", lastRequest("minid") gives 900 and lastRequest("tabid") gives -1.
		List<String> got = StubServer.received("/appapi.php");
		String q = got.get(got.size() - 1);
		for (String kv : q.split("&")) {
			if (kv.startsWith(param + "=")) {
				return Integer.parseInt(kv.substring(param.length() + 1));
			}
		}
		return -1;
	}

	@Test
	public void appStartShowsFourTabsAndReports() throws Exception {
		MainActivity main = start();
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		assertNotNull(VolleyManager.getRequestQueue());
		assertTrue(GifConfig.getInstance().getDiskPath().endsWith("/baomihua/gif"));
		// Start-up queues the report service first and the push service second; the shadow returns
		// them in that order.
		Intent s1 = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Intent s2 = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AppReportService.class.getName(), s1.getComponent().getClassName());
		assertEquals(PushMsgService.class.getName(), s2.getComponent().getClassName());

		JSONArray tabs = new JSONArray(main.getString(R.string.json_tab_list));
		ViewGroup nav = (ViewGroup) main.findViewById(R.id.main_nav);
		assertEquals(4, nav.getChildCount());
		for (int i = 0; i < 4; i++) {
			TextView title = (TextView) nav.getChildAt(i);
			assertEquals(tabs.getJSONObject(i).getString("tabname"), title.getText().toString());
			// Only the first tab title uses the highlight colour at start; the other three use the
			// normal colour.
			int color = main.getResources().getColor(i == 0 ? R.color.main_tab_hl_color : R.color.main_tab_normal_color);
			assertEquals(color, title.getCurrentTextColor());
		}

		final File reports = new File(InfocCommonBase.getInstance().getFilesDir(), "kinfoc_reports.txt");
		// The report file is written in the background, so the wait allows 20 s before checking
		// its contents.
		assertTrue(TestUtil.waitFor(() -> reports.exists(), 20000));
		assertTrue(new String(Files.readAllBytes(reports.toPath()), "UTF-8").contains("popcorn_act "));
	}

	@Test
	public void jokeTabsShowBundledThenNewestAndCachePerTab() {
		MainActivity main = start();
		AutoPullToRefreshListView list = firstTab(main);
		int bundled = DataHelper.getInstance().getLocalJoke().size();
		// The server's jokes sit above the bundled ones; the update note must mention how many
		// arrived.
		int fresh = count(list) - bundled;
		TextView note = (TextView) page(main, 0).getView().findViewById(R.id.update_text);
		assertEquals(View.VISIBLE, note.getVisibility());
		assertTrue(note.getText().toString().contains("" + fresh));
		int newest = item(list, 0).getJoke_id();
		// The bundled jokes follow the fresh ones, so position fresh holds the first bundled joke.
		assertEquals(DataHelper.getInstance().getLocalJoke().get(0).getJoke_id(), item(list, fresh).getJoke_id());

		// text rows (more icon past 230 characters), picture rows (".cut" note), GIF rows
		int more = 0, pictures = 0, cut = 0, gif = 0;
		for (int i = 0; i < count(list); i++) {
			JokeBean b = item(list, i);
			View v = row(list, i);
			// A row counts as a picture joke when picurl_cut is non-empty; the more icon is only
			// for text jokes over 230 characters, and the long-image note only for pictures whose
			// first URL contains ".cut".
			boolean picture = b.getPicurl_cut() != null && b.getPicurl_cut().length > 0;
			boolean long_ = !picture && b.getContent().length() > 230;
			boolean isCut = picture && b.getPicurl_cut()[0].contains(".cut");
			assertEquals(picture, v.findViewById(R.id.layout_image).getVisibility() == View.VISIBLE);
			assertEquals(long_, v.findViewById(R.id.joke_icon_more).getVisibility() == View.VISIBLE);
			assertEquals(isCut, v.findViewById(R.id.joke_long_image).getVisibility() == View.VISIBLE);
			more += long_ ? 1 : 0;
			pictures += picture ? 1 : 0;
			cut += isCut ? 1 : 0;
			gif += picture && b.getPicurl_cut()[0].endsWith(".gif") ? 1 : 0;
		}
		// The stub data must hold every kind, including plain pictures (pictures > cut + gif), so
		// each branch of the row view is exercised.
		assertTrue(more > 0 && pictures > cut + gif && cut > 0 && gif > 0);
		// a text row reused for a picture joke with no title keeps none of the text it showed
		int text = 0, picture = 0;
		while (hasPicture(item(list, text)))
			text++;
		while (!hasPicture(item(list, picture)))
			picture++;
		// Renders the first picture joke, with its title emptied, into the view built for the
		// first text joke, as a recycled row would be.
		View reused = row(list, text);
		item(list, picture).setTitle("");
		rows(list).getView(picture, reused, list);
		// Reads the TextView's private mText by reflection; it must be empty, not the text the row
		// showed before.
		assertEquals("", String.valueOf((Object) ReflectionHelpers.getField(reused.findViewById(R.id.joke_content), "mText")));

		// each tab keeps its own cache and ids
		assertEquals(count(list), DataHelper.getInstance().getJokeCache(1).size());
		assertEquals(newest, DataHelper.getInstance().getMaxId(main, 1));
		AutoPullToRefreshListView second = select(main, 1);
		int newest2 = item(second, 0).getJoke_id();
		assertTrue(newest2 != newest);
		assertEquals(newest2, DataHelper.getInstance().getJokeCache(2).get(0).getJoke_id());
		assertEquals(newest2, DataHelper.getInstance().getMaxId(main, 2));
		assertEquals(newest, DataHelper.getInstance().getJokeCache(1).get(0).getJoke_id());
		assertEquals(newest, DataHelper.getInstance().getMaxId(main, 1));
	}

	@Test
	public void pullDownLoadsNewerAndEndLoadsOlder() {
		MainActivity main = start();
		final AutoPullToRefreshListView list = firstTab(main);

		// pull down: the header shows it refreshes, the newer jokes are asked for
		int asked = StubServer.received("/appapi.php").size();
		// Drags 400 px down from the top edge to pull the header open past its height and release.
		drag(list, 0, 400);
		TextView label = (TextView) list.findViewById(R.id.pull_to_refresh_text);
		assertEquals(main.getString(R.string.pull_to_refresh_refreshing_label), label.getText().toString());
		waitAsked(asked);
		int max = DataHelper.getInstance().getMaxId(main, 1);
		// A pull-down sends action 1 with the tab's current max id.
		assertEquals(1, lastRequest("action"));
		assertEquals(max, lastRequest("maxid"));
		assertTrue(TestUtil.waitFor(() -> !list.isRefreshing(), 10000));

		// the end of the list loads the older ones at the bottom, and the range is kept
		final int before = count(list);
		int min = DataHelper.getInstance().getMinId(main, 1);
		// Reaching the end sends action 2 with the tab's min id; the new rows go below the old
		// ones with lower ids, the min id moves to the last row and the max id stays.
		assertTrue(dragToEnd(list));
		assertTrue(TestUtil.waitFor(() -> count(list) > before, 10000));
		assertEquals(2, lastRequest("action"));
		assertEquals(min, lastRequest("minid"));
		assertTrue(item(list, before).getJoke_id() < min);
		assertEquals(item(list, count(list) - 1).getJoke_id(), DataHelper.getInstance().getMinId(main, 1));
		assertEquals(max, DataHelper.getInstance().getMaxId(main, 1));
		// past the last batch the footer says there is no more
		final TextView footer = (TextView) list.findViewById(R.id.xlistview_footer_hint_textview);
		final String loading = main.getString(R.string.pull_to_refresh_loading);
		// Reaches the end until a run of swipes makes no request; after each load the wait lets
		// the footer leave its loading text.
		while (dragToEnd(list)) {
			assertTrue(TestUtil.waitFor(() -> !loading.equals(footer.getText().toString()), 10000));
		}
		assertEquals(main.getString(R.string.pull_to_refresh_nomore), footer.getText().toString());

		// a failed request: the network error toast
		StubServer.stop();
		try {
			// Jumps back to the top so the following drag pulls the header rather than scrolling
			// the list.
			list.setSelection(0);
			frame();
			drag(list, 0, 400);
			assertTrue(TestUtil.waitFor(() -> main.getString(R.string.cm_error_network).equals(ShadowToast.getTextOfLatestToast()), 20000));
		} finally {
			StubServer.start();
		}
	}

	/** Lets a frame pass, so the list lays out. */
	private static void frame() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static void waitAsked(final int before) {
		assertTrue(TestUtil.waitFor(() -> StubServer.received("/appapi.php").size() > before, 10000));
	}

	/** Drags the list up as a finger does until it asks for older jokes; false when it never does. */
	private static boolean dragToEnd(AutoPullToRefreshListView list) {
		// Up to 40 swipes; each starts 10 px above the bottom and moves up half the height, so
		// with a height of 800 it goes from 790 to 390, then allows one frame and 300 ms for a
		// request.
		for (int i = 0; i < 40; i++) {
			int asked = StubServer.received("/appapi.php").size();
			drag(list, list.getHeight() - 10, -list.getHeight() / 2);
			frame();
			if (TestUtil.waitFor(() -> StubServer.received("/appapi.php").size() > asked, 300)) {
				return true;
			}
		}
		return false;
	}

	private static void drag(View v, float from, float by) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves 10 ms apart under one downTime, with the release at 120 ms after the down.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, from + by * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, from + by, 0));
	}

	@Test
	public void voteRaisesCountThenSecondVotePopsUp() {
		MainActivity main = start();
		AutoPullToRefreshListView list = select(main, 1);
		final JokeBean joke = item(list, 1);
		final int up = joke.getUp();
		// The test takes on-screen child 2 to be the row for item 1, one position after the
		// header.
		View bar = list.getChildAt(2).findViewById(R.id.layout_up);
		bar.performClick();
		assertTrue(TestUtil.waitFor(() -> joke.getUp() == up + 1, 10000));
		// The bean records the vote as attitude 1; a freshly built row shows the lit icon, and tab
		// 2's cache holds the raised count.
		assertEquals(1, joke.getAttitude());
		ImageView icon = (ImageView) row(list, 1).findViewById(R.id.image_up);
		assertEquals(R.drawable.home_up_focus, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals(up + 1, DataHelper.getInstance().getJokeCache(2).get(1).getUp());

		// A second vote on the same row gets a popup window and leaves the count as it was.
		bar.performClick();
		assertTrue(TestUtil.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 10000));
		assertEquals(up + 1, joke.getUp());
	}

	@Test
	public void shareOpensChooserAndRankingCountsShares() {
		MainActivity main = start();
		final AutoPullToRefreshListView list = firstTab(main);
		JokeBean joke = item(list, 0);
		row(list, 0).findViewById(R.id.image_share).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The shared text is the content, a newline and the URL, with the title as subject.
		assertEquals(joke.getContent() + "\n" + joke.getUrl(), send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(joke.getTitle(), send.getStringExtra(Intent.EXTRA_SUBJECT));

		// Page 3 is the ranking tab; sharing from its last row raises the stored share count by
		// one and opens a chooser.
		AutoPullToRefreshListView ranking = select(main, 3);
		int shares = ToolUtils.getRankingShareNum(main);
		row(ranking, count(ranking) - 1).findViewById(R.id.share_layout).performClick();
		assertEquals(shares + 1, ToolUtils.getRankingShareNum(main));
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void funTabRowStylesIdsAndWebPage() {
		MainActivity main = start();
		AutoPullToRefreshListView list = select(main, 2);
		boolean[] kinds = new boolean[3];
		for (int i = 0; i < count(list); i++) {
			// Item view types run 0 to 2; each must appear, and every row must build.
			kinds[rows(list).getItemViewType(i)] = true;
			assertNotNull(row(list, i));
		}
		assertTrue(kinds[0] && kinds[1] && kinds[2]);
		int min = item(list, count(list) - 1).getJoke_id();
		assertEquals(item(list, 0).getJoke_id(), DataHelper.getInstance().getMaxId(main, 3));
		assertEquals(min, DataHelper.getInstance().getMinId(main, 3));
		// Tab 4 has loaded nothing, so its max id is 0.
		assertEquals(0, DataHelper.getInstance().getMaxId(main, 4));
		// its end asks for older jokes than the tab's lowest id
		int asked = StubServer.received("/appapi.php").size();
		// A selection past the last row reaches the footer, which triggers load-more with the
		// tab's lowest id.
		list.setSelection(count(list) + 1);
		frame();
		waitAsked(asked);
		assertEquals(2, lastRequest("action"));
		assertEquals(min, lastRequest("minid"));

		// Position 2 counts the header, so the click opens item 1, whose JokeBean goes to the web
		// page under the "url" extra.
		list.performItemClick(null, 2, 2);
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(item(list, 1).getJoke_id(), ((JokeBean) web.getSerializableExtra("url")).getJoke_id());
	}

	@Test
	public void rankingBadgesAgainAndClicks() {
		MainActivity main = start();
		AutoPullToRefreshListView list = select(main, 3);
		for (int i = 0; i < 4; i++) {
			TextView num = (TextView) row(list, i).findViewById(R.id.num);
			// Only the first three ranked rows show a badge, numbered 1 to 3.
			assertEquals(i < 3 ? View.VISIBLE : View.GONE, num.getVisibility());
			if (i < 3) {
				assertEquals("" + (i + 1), num.getText().toString());
			}
		}
		int last = count(list) - 1;
		final JokeBean again = item(list, last);
		final int up = again.getUp();
		row(list, last).findViewById(R.id.up_layout).performClick();
		assertTrue(TestUtil.waitFor(() -> again.getUp() == up + 1, 10000));

		// category 4 opens its web page, others the detail
		for (int i = 0; i <= last; i++) {
			JokeBean bean = item(list, i);
			// Positions are shifted by one for the header; category 4 opens the web page, and
			// every other category opens the detail screen with the bean under "jokebean".
			list.performItemClick(null, i + 1, i + 1);
			Intent next = shadowOf(main).getNextStartedActivity();
			if (bean.getCategory() == 4) {
				assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
				assertEquals(bean.getJoke_id(), ((JokeBean) next.getSerializableExtra("url")).getJoke_id());
			} else {
				assertEquals(JokeDetailActivity.class.getName(), next.getComponent().getClassName());
				assertEquals(bean.getJoke_id(), ((JokeBean) next.getSerializableExtra("jokebean")).getJoke_id());
			}
		}
	}

	@Test
	public void backTwiceExits() {
		MainActivity main = start();
		back(main);
		// The first back only toasts; a second back finishes the activity.
		assertEquals(main.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	private static void back(MainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void headerHidesWithListScroll() {
		MainActivity main = start();
		final AutoPullToRefreshListView list = firstTab(main);
		View root = main.findViewById(R.id.layout_root);
		int header = main.findViewById(R.id.layout_header).getHeight();
		assertTrue(header > 0);

		// One second of looper time lets the header hide or show; when hidden, the root is
		// scrolled by exactly the header height.
		list.setSelection(5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(main.isHeaderShow());
		assertEquals(header, root.getScrollY());

		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(main.isHeaderShow());
		assertEquals(0, root.getScrollY());
	}

	/** A first entry before the view exists loads once the view is made; no network shows its layout. */
	@Test
	public void firstEntryBeforeViewAndNoNetwork() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FunFragment fun = new FunFragment();
		Bundle args = new Bundle();
		// A fun tab with tab id 3, passed in through the navinfo argument.
		NavBean nav = new NavBean("fun");
		nav.setTabId(3);
		args.putSerializable("navinfo", nav);
		fun.setArguments(args);
		final int asked = StubServer.received("/appapi.php").size();
		// Entry happens before the fragment is attached; the load must wait for its view and then
		// run once.
		fun.onFragmentEntry();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fun).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// After that load the fragment is no longer in first entry, and exactly one request
		// carried tabid 3.
		assertTrue(TestUtil.waitFor(() -> !fun.isFirstEntry(), 10000));
		assertEquals(asked + 1, StubServer.received("/appapi.php").size());
		assertEquals(3, lastRequest("tabid"));
		fun.onFragmentEntry();
		// A condition that is never true makes this a 300 ms pause; a second entry must send no
		// request in that time.
		TestUtil.waitFor(() -> false, 300);
		assertEquals(asked + 1, StubServer.received("/appapi.php").size());

		// tab 2 with nothing cached and no network shows the no-network layout; its button loads
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, tab 2 has nothing cached and shows the no-network layout.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = start();
		View noNetwork = page(main, 1).getView().findViewById(R.id.no_network);
		assertEquals(View.VISIBLE, noNetwork.getVisibility());
		// The retry click comes after TestUtil.setWifi(false); rows must then arrive and the
		// no-network layout must hide.
		TestUtil.setWifi(false);
		noNetwork.findViewById(R.id.refurbish_btn).performClick();
		final AutoPullToRefreshListView list = list(page(main, 1));
		assertTrue(TestUtil.waitFor(() -> count(list) > 0, 10000));
		assertEquals(View.GONE, noNetwork.getVisibility());
	}
}
