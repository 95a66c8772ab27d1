/*
 * Robolectric tests for shared library code: usage reports gated by the controller's cached
 * answer, the statistics helpers, annotation-driven injection in CMInjectActivity, the database
 * helper, CustomScrollView's bottom callback, loading a native library copy, justified coloured
 * text in AlignTextView, and opening the callback activity. Several tests start the stub server
 * through TestUtil and then wait on conditions with TestUtil.waitFor and a limit in milliseconds.
 * The report code and the tests share the "infoc_config" preferences, which the tests write
 * directly to force cached, stale or broken values.
 */
package com.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.android.volley.VolleyError;
import com.cm.activity.CMInjectActivity;
import com.cm.annotation.CMInjectResource;
import com.cm.annotation.CMInjectSelect;
import com.cm.annotation.CMInjectView;
import com.cm.db.DBDemo;
import com.cm.db.DatabaseHelper;
import com.cm.infoc.CMInfocCommon;
import com.cm.infoc.Commons;
import com.cm.infoc.ServiceConfigManager;
import com.cm.kinfoc.KInfocClientAssist;
import com.cm.kinfoc.base.InfocCommonBase;
import com.cm.kinfoc.base.InfocServerControllerBase;
import com.cm.widget.AlignTextView;
import com.cm.widget.ColorBuilder;
import com.cm.widget.CustomScrollView;
import com.telrivio.baomi.R;
import com.telrivio.baomi.TestUtil;
import com.telrivio.baomi.activity.MainActivity;
import com.telrivio.baomi.service.ServerAlarmReceiver;
import com.telrivio.baomi.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Jobs 22 and 25-29, 31: usage reports, injection, database, scroll bottom, native library, aligned text. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {

	/**
	 * One hour in milliseconds. The tests move stored times back by multiples of it: one hour,
	 * five hours and 48 hours.
	 */
	private static final long HOUR = 3600 * 1000L;

	/**
	 * The Robolectric application, which serves as the context for preferences, files and system
	 * services in every test.
	 */
	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static String reports() throws Exception {
		// The report file lives in the app's files folder. A missing file reads as "", so contains
		// checks fail plainly instead of throwing.
		File file = new File(app().getFilesDir(), KInfocClientAssist.REPORT_FILE);
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}

	/** Asks the controller App installed; answers come in order, after earlier reports. */
	private static Boolean askController() throws InterruptedException {
		// The callback may run on another thread, so its answer is passed through a blocking
		// queue; only the ok flag is kept.
		final BlockingQueue<Boolean> answers = new LinkedBlockingQueue<>();
		InfocServerControllerBase.getInstance().getInfocRepPrivateDataAval((type, ok, data) -> answers.add(ok));
		// This waits up to ten seconds and gives null on a timeout. The assertTrue and assertFalse
		// callers would then throw when unboxing that null.
		return answers.poll(10, TimeUnit.SECONDS);
	}

	private static boolean flurryLogged(String text) {
		// Checks every line that Robolectric's ShadowLog captured under the FlurryAgent tag,
		// matching any message that contains the text.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	// the start's report is kept when the controller allows it; a fresh "-0" check denies
	@Test
	public void usageReportsFollowTheController() throws Exception {
		// The stub server is started before the activity so that requests made during setup reach
		// it.
		TestUtil.startServer();
		Robolectric.buildActivity(MainActivity.class).setup();
		// The report is written asynchronously, so the test waits up to ten seconds. The lambda
		// turns the checked exceptions of reports() into false, meaning not yet.
		assertTrue(TestUtil.waitFor(() -> {
			try {
				return reports().contains("popcorn_act vga=");
			} catch (Exception e) {
				return false;
			}
		}, 10000));
		// The start's events go to the FlurryAgent log as well; the denied case below shows the
		// log gets them even when the report file does not.
		assertTrue(flurryLogged("session start"));
		assertTrue(flurryLogged("event popcorn_act"));
		// the first check was stored as allowed, with its time
		String cached = ServiceConfigManager.getInstanse(app()).getInfocRepPrivateDataAval();
		// The cached value has the form T-flag, with T the check time in milliseconds; "-1" means
		// reporting is allowed.
		assertTrue(cached.endsWith("-1"));
		// Splitting on "-" gives T, which must lie within the last minute.
		assertTrue(System.currentTimeMillis() - Long.parseLong(cached.split("-")[0]) < 60000);

		// Stores a denial dated one hour back, still inside the four-hour cache, so the next check
		// answers from the cache.
		ServiceConfigManager.getInstanse(app()).setInfocRepPrivateDataAval(System.currentTimeMillis() - HOUR, "0");
		// Fires the alarm receiver directly with an empty intent; the assertions below expect it
		// to make the popcorn_act_s report.
		new ServerAlarmReceiver().onReceive(app(), new Intent());
		// Answers come after earlier reports, so once this denial arrives the alarm's report has
		// already been handled and the file can be checked at once.
		assertFalse(askController());
		assertFalse(reports().contains("popcorn_act_s"));
		assertTrue(flurryLogged("event popcorn_act_s"));
	}

	// the 4-hour cache: a stale flag is checked again while online, kept while offline
	@Test
	public void controllerRechecksOnlyAfterFourHoursOnline() throws Exception {
		ServiceConfigManager config = ServiceConfigManager.getInstanse(app());
		// Five hours back, which is older than the four-hour cache.
		long stale = System.currentTimeMillis() - 5 * HOUR;

		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the stale denial cannot be checked again, so it is answered as it
		// stands and stays unchanged.
		shadowOf(cm).setActiveNetworkInfo(null);
		config.setInfocRepPrivateDataAval(stale, "0");
		assertFalse(askController());
		assertEquals(stale + "-0", config.getInfocRepPrivateDataAval());
		// an empty cache is broken data: answered with the default "may report", which is stored
		app().getSharedPreferences("infoc_config", Context.MODE_PRIVATE).edit().putString("infoc_rep_private_data", "").commit();
		assertEquals(Boolean.TRUE, askController());
		assertTrue(TestUtil.waitFor(() -> config.getInfocRepPrivateDataAval().endsWith("-1"), 2000)); // stored after the answer

		// From here the server is running and wifi is on, so the stale flag must be checked
		// online.
		TestUtil.startServer();
		config.setInfocRepPrivateDataAval(stale, "0");
		// Counts earlier requests to the controller path so the test can see that exactly one more
		// arrives.
		int asked = StubServer.received("/controller/controller.php").size();
		TestUtil.setWifi(true);
		// the check reaches the controller's host, which gives no answer, so the default "may report"
		// is stored with a new time
		assertTrue(askController());
		assertEquals(asked + 1, StubServer.received("/controller/controller.php").size());
		String cached = config.getInfocRepPrivateDataAval();
		assertTrue(cached.endsWith("-1"));
		// stale lies five hours back, so stale plus four hours is one hour ago; a newer time
		// proves the value was stored just now.
		assertTrue(Long.parseLong(cached.split("-")[0]) > stale + 4 * HOUR);
	}

	// Commons.getCampaignTrackingTimeSeconds and CMInfocCommon.isTodayFirstReport
	@Test
	public void campaignTimeAndFirstReportOfTheDay() {
		// With no campaign time stored the result is -1.
		assertEquals(-1, Commons.getCampaignTrackingTimeSeconds());
		SharedPreferences prefs = app().getSharedPreferences("infoc_config", Context.MODE_PRIVATE);
		prefs.edit().putLong("campaign_tracking_time", 90500L).commit();
		// 90500 ms is divided by 1000 and truncated, giving 90 seconds.
		assertEquals(90, Commons.getCampaignTrackingTimeSeconds());
		prefs.edit().putLong("campaign_tracking_time", -5000L).commit();
		// A negative stored time gives -2.
		assertEquals(-2, Commons.getCampaignTrackingTimeSeconds());
		prefs.edit().putLong("campaign_tracking_time", Long.MAX_VALUE).commit();
		// Long.MAX_VALUE / 1000 exceeds the int range, and the expected result is capped at
		// Integer.MAX_VALUE.
		assertEquals(Integer.MAX_VALUE, Commons.getCampaignTrackingTimeSeconds());

		InfocCommonBase common = InfocCommonBase.getInstance();
		// The first call of the day is true and stores the day's mark, so the second call is
		// false.
		assertTrue(common.isTodayFirstReport());
		assertFalse(common.isTodayFirstReport());
		// A mark 48 hours old counts as another day, so the next call is true again.
		ServiceConfigManager.getInstanse(app()).setLongValue("isTodayFirstReport__",
				System.currentTimeMillis() - 48 * HOUR);
		assertTrue(common.isTodayFirstReport());
	}

	/**
	 * Builds its views in code and calls setContentView before super.onCreate, so views with these
	 * ids are in place when the base class's onCreate runs.
	 */
	public static class InjectedActivity extends CMInjectActivity {
		/**
		 * Ids set by hand on the views made in code; the annotations find the views by them.
		 */
		static final int BUTTON = 1001, LIST = 1002, SPINNER = 1003;
		/**
		 * Records each callback by name, in order; the test compares the list as a string.
		 */
		final List<String> calls = new ArrayList<>();

		/**
		 * Handlers are named by string. The methods below match the Android listener signatures,
		 * and long clicks return boolean.
		 */
		@CMInjectView(id = BUTTON, click = "onButton", longClick = "onButtonLong")
		Button button;
		@CMInjectView(id = LIST, itemClick = "onItem", itemLongClick = "onItemLong")
		ListView list;
		@CMInjectView(id = SPINNER)
		@CMInjectSelect(selected = "onPicked", noSelected = "onNothing")
		Spinner spinner;
		/**
		 * Resources injected by id as a string, a colour int and a drawable.
		 */
		@CMInjectResource(id = R.string.app_name)
		String appName;
		@CMInjectResource(id = R.color.main_tab_hl_color)
		int highlight;
		@CMInjectResource(id = R.drawable.ic_launcher)
		Drawable icon;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			LinearLayout root = new LinearLayout(this);
			String[] rows = { "a", "b", "c" };
			Button b = new Button(this);
			b.setId(BUTTON);
			ListView l = new ListView(this);
			l.setId(LIST);
			l.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
			Spinner s = new Spinner(this);
			s.setId(SPINNER);
			s.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, rows));
			root.addView(b);
			root.addView(l);
			root.addView(s);
			setContentView(root);
			super.onCreate(savedInstanceState);
		}

		/**
		 * Package-private methods found by name. Each adds a tag, with the position for list and
		 * spinner events.
		 */
		void onButton(View v) { calls.add("click"); }
		boolean onButtonLong(View v) { calls.add("long"); return true; }
		void onItem(AdapterView<?> p, View v, int pos, long id) { calls.add("item" + pos); }
		boolean onItemLong(AdapterView<?> p, View v, int pos, long id) { calls.add("itemLong" + pos); return true; }
		void onPicked(AdapterView<?> p, View v, int pos, long id) { calls.add("picked" + pos); }
		void onNothing(AdapterView<?> p) { calls.add("nothing"); }

		/**
		 * Both Volley hooks return fixed true results; no request is made in this test.
		 */
		@Override
		protected boolean onVolleySuccess(String flag, JSONObject response) { return true; }

		@Override
		protected boolean onVolleyError(String flag, VolleyError error) { return true; }
	}

	// views, resources and the named methods of a CMInjectActivity
	@Test
	public void injectActivityGetsViewsResourcesAndListeners() {
		// setup takes the activity through create, start and resume, so injection and the first
		// layout have happened.
		InjectedActivity a = Robolectric.buildActivity(InjectedActivity.class).setup().get();
		assertSame(a.findViewById(InjectedActivity.BUTTON), a.button);
		assertSame(a.findViewById(InjectedActivity.SPINNER), a.spinner);
		assertEquals(a.getString(R.string.app_name), a.appName);
		assertEquals(a.getResources().getColor(R.color.main_tab_hl_color), a.highlight);
		assertNotNull(a.icon);

		// the spinner's first layout selects row 0
		assertEquals("[picked0]", a.calls.toString());
		// Cleared so that only the callbacks from the calls below are compared.
		a.calls.clear();
		a.button.performClick();
		a.button.performLongClick();
		// performItemClick goes through the list's click listener with position 2 and id 2.
		a.list.performItemClick(null, 2, 2);
		// The long item click and nothing-selected events are sent to the installed listeners
		// directly, which shows that injection set them.
		a.list.getOnItemLongClickListener().onItemLongClick(a.list, null, 1, 1);
		a.spinner.getOnItemSelectedListener().onNothingSelected(a.spinner);
		assertEquals("[click, long, item2, itemLong1, nothing]", a.calls.toString());
	}

	// tables made, rows counted, the shared connection closed and opened again
	@Test
	public void databaseCountsRowsAcrossCloseAndReopen() {
		DBDemo demo = new DBDemo(app());
		demo.open();
		// A second helper is used only for its table check against the demo's open database.
		DatabaseHelper helper = new DatabaseHelper(app());
		assertTrue(helper.isTableExist(demo.getDatabase(), DatabaseHelper.TABLE_COMMON_NEWS));
		// Spaces around the name still match.
		assertTrue(helper.isTableExist(demo.getDatabase(), " " + DatabaseHelper.TABLE_IMAGE_LIST + " "));
		assertFalse(helper.isTableExist(demo.getDatabase(), "no_such_table"));
		assertEquals(0, demo.queryCount());
		// Three rows with key and category set; other columns keep their defaults.
		for (int i = 0; i < 3; i++) {
			ContentValues row = new ContentValues();
			row.put(DatabaseHelper.CommonNewsColumns.key.name(), "k" + i);
			row.put(DatabaseHelper.CommonNewsColumns.category.name(), "joke");
			demo.getDatabase().insert(DatabaseHelper.TABLE_COMMON_NEWS, null, row);
		}
		assertEquals(3, demo.queryCount());
		demo.close();
		// After close the count is still 3, since the rows were stored and the connection is
		// opened again for the query.
		assertEquals(3, demo.queryCount());
		demo.close();
	}

	private static MotionEvent touch(int action, float x, float y) {
		// A single-pointer event at x,y with both the down time and the event time set to now, and
		// metaState 0.
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	// a vertical drag at the end calls back; above the end or sideways it does not
	@Test
	public void customScrollViewCallsBackAtTheBottom() {
		// A started plain activity supplies the context; the scroll view is not attached to it.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CustomScrollView scroll = new CustomScrollView(activity, null);
		View content = new View(activity);
		// Content 2000 tall in a 400x500 view gives a scroll range of 0 to 1500, that is 2000 -
		// 500.
		content.setMinimumHeight(2000);
		scroll.addView(content);
		final int[] bottoms = { 0 };
		scroll.setScrollBottomListener(() -> bottoms[0]++);
		scroll.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
		scroll.layout(0, 0, 400, 500);

		// At the top, a 5 px upward drag from 300 to 295 does not reach the end, so there is no
		// callback.
		scroll.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 300));
		scroll.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 295));
		assertEquals(0, bottoms[0]);

		// 1500 is the largest scroll, the bottom.
		scroll.scrollTo(0, 1500);
		scroll.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 300));
		// A 40 px sideways move with 2 px vertical counts as sideways, so there is no callback
		// even at the bottom.
		scroll.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 140, 298));
		assertEquals(0, bottoms[0]);
		// A fresh down resets the start point; the same vertical drag at the bottom then calls
		// back once.
		scroll.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 300));
		scroll.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 295));
		assertEquals(1, bottoms[0]);
	}

	// no copy runs LibLoader's fallback (fails), a broken copy is not loaded, a real one is
	@Test
	public void kcmutilLoadsFromTheOwnCopy() throws Exception {
		InfocCommonBase common = InfocCommonBase.getInstance();
		assertFalse(common.doLoad(true));
		File own = new File(common.getOwnCopySoPath());
		assertEquals(new File(app().getFilesDir(), "libkcmutil.so"), own);
		// Bytes that are not a library: loading fails and doLoad returns false rather than
		// throwing.
		try (FileOutputStream out = new FileOutputStream(own)) {
			out.write("not a library".getBytes(StandardCharsets.UTF_8));
		}
		assertFalse(common.doLoad(true));
		// any real library for this machine serves as the copy: the JDK's own smallest one
		File real = new File(System.getProperty("java.home"), "lib/libsyslookup.so");
		// REPLACE_EXISTING overwrites the broken copy; without it, Files.copy would throw because
		// the target exists.
		Files.copy(real.toPath(), own.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		assertTrue(common.doLoad(true));
	}

	/** Lays the view out at width 300 and draws it; a row per char drawn: char, colour, left x, right x, y. */
	private static List<float[]> drawn(AlignTextView view) {
		// The width is exactly 300 and the height is unspecified, so the view measures the full
		// height of its text.
		view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, 300, view.getMeasuredHeight());
		final List<float[]> chars = new ArrayList<>();
		// Math.max(1, …) is needed because a bitmap cannot be 0 tall. Only the char[] drawText
		// overload is recorded, so text drawn through other forms would be missed.
		Canvas canvas = new Canvas(Bitmap.createBitmap(300, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(char[] t, int index, int count, float x, float y, Paint paint) {
				// The right edge is x plus the measured width of that one char in the paint used.
				chars.add(new float[] { t[index], paint.getColor(), x, x + paint.measureText(t, index, 1), y });
			}
		};
		view.draw(canvas);
		return chars;
	}

	private static String text(List<float[]> chars) {
		// Joins the recorded chars back into a string in draw order.
		StringBuilder b = new StringBuilder();
		for (float[] c : chars) {
			b.append((char) c[0]);
		}
		return b.toString();
	}

	// wrapped lines start at the left and end at the width; the ranges draw in their colours
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void alignTextViewJustifiesAndColours() {
		String text = "Colour ranges spread over lines that fill the whole width";
		ColorBuilder builder = new ColorBuilder(text);
		// Ranges are end-exclusive: 0-6 covers "Colour", and 22-27 covers the chars at 22 to 26,
		// "ver l".
		builder.append(0, 6, Color.RED);
		builder.append(22, 27, Color.BLUE);
		AlignTextView view = new AlignTextView(app());
		view.setText(builder);
		List<float[]> chars = drawn(view);

		// Every char, spaces included, is drawn once in text order, so a list index equals the
		// string index.
		assertEquals(text, text(chars));
		int lines = 0;
		for (int i = 0; i < chars.size(); i++) {
			float[] c = chars.get(i);
			// A change in y marks a new line.
			boolean first = i == 0 || chars.get(i - 1)[4] != c[4];
			boolean last = i == chars.size() - 1 || chars.get(i + 1)[4] != c[4];
			if (first) {
				lines++;
				// The first char of each line starts at x 0 exactly.
				assertEquals("char " + i, 0f, c[2], 0f);
			} else {
				// Later chars may be spread out but must not overlap the one before, with 0.01
				// slack for float error.
				assertTrue("char " + i + " overlaps", c[2] >= chars.get(i - 1)[3] - 0.01f);
			}
			// Each line except the last must end at 300 within 1 px; the final line need not fill
			// the width.
			if (last && i < chars.size() - 1) {
				assertEquals("char " + i, 300f, c[3], 1f);
			}
			// Inside the ranges the colour is theirs; elsewhere black is expected.
			int want = i < 6 ? Color.RED : (i >= 22 && i < 27 ? Color.BLUE : Color.BLACK);
			assertEquals("char " + i, want, (int) c[1]);
		}
		// More than two lines shows the text really wrapped.
		assertTrue(lines > 2);

		// one char shows; a colour and a size set later take effect
		view.setText("A");
		assertEquals("A", text(drawn(view)));
		// Drawn first at the old settings to record the height; the colour and size set afterwards
		// must show in the next draw and make the view taller.
		view.setText(text);
		drawn(view);
		int height = view.getMeasuredHeight();
		view.setTextColor(Color.GREEN);
		view.setTextSize(80);
		chars = drawn(view);
		assertEquals(Color.GREEN, (int) chars.get(0)[1]);
		assertTrue(view.getMeasuredHeight() > height);
	}

	// the WeChat callback activity opens
	@Test
	public void wxEntryActivityOpens() {
		// setup takes the activity through resume, and it must not finish itself.
		Activity a = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
		assertFalse(a.isFinishing());
	}
}
