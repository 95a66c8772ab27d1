/*
 * Tests the device report service, the push message service and its notifications and callbacks,
 * the heartbeat alarm and the push switch receiver under Robolectric against the stub server.
 * Messages are queued with StubServer.queuePush either under the device's own key or under "*" for
 * public messages. startPush creates PushMsgService and waits for its subscription request, and
 * the tests then read posted notifications' saved intents, the callback queries the stub recorded
 * and the DataHelper page display type. setUp and tearDown reset that display type to 0 because
 * the singleton outlives a test.
 */
package com.telrivio.baomi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.cm.kinfoc.KInfocClientAssist;
import com.cm.kinfoc.base.InfocCommonBase;
import com.cm.util.DeviceUtils;
import com.telrivio.baomi.R;
import com.telrivio.baomi.TestUtil;
import com.telrivio.baomi.activity.JokeDetailActivity;
import com.telrivio.baomi.activity.MainActivity;
import com.telrivio.baomi.activity.WebViewActivity;
import com.telrivio.baomi.config.BaomiConstant;
import com.telrivio.baomi.entity.MessageCenterBean;
import com.telrivio.baomi.utils.DataHelper;
import com.telrivio.baomi.utils.ToolUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

/** Jobs 17-21: the device report, push messages and their clicks, the heartbeat, the push switch. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	/**
	 * Callback queries begin with msgid, action and did; action 1 is expected after a message
	 * arrives and action 2 after its notification is clicked.
	 */
	static final String CALLBACK = "/rpc/callback/task";

	Application app;
	String did;
	String key;

	@Before
	public void setUp() {
		TestUtil.startServer();
		app = RuntimeEnvironment.getApplication();
		did = DeviceUtils.getDid(app);
		// The per-device push key is POPCORN_ followed by the device id.
		key = BaomiConstant.POPCORN_ + did;
		DataHelper.getInstance().setPageDisplayType(0); // the app's singleton outlives a test
	}

	@After
	public void tearDown() {
		DataHelper.getInstance().setPageDisplayType(0);
	}

	/**
	 * The taskid also names the title and content; the type picks the target screen (1 and 2
	 * MainActivity, 3 WebViewActivity, 4 JokeDetailActivity), and for type 2 the tabid sets the
	 * page display type.
	 */
	static String msg(int taskid, int type, int tabid) {
		return "{\"taskid\":" + taskid + ",\"type\":" + type + ",\"tabid\":" + tabid + ",\"title\":\"T" + taskid
				+ "\",\"content\":\"push " + taskid + "\",\"url\":\"http://joke.app.example/page/3010\""
				+ ",\"joke\":{\"joke_id\":1005,\"content\":\"a joke\"}}";
	}

	/** Creates the service as Android does and waits until it subscribed to the push channel. */
	void startPush() {
		// Counted first so the wait only ends on a subscription made by this new service.
		int subs = StubServer.received("/push/sub").size();
		Robolectric.buildService(PushMsgService.class).create();
		assertTrue(TestUtil.waitFor(() -> StubServer.received("/push/sub").size() > subs, 5000));
	}

	List<Notification> shown() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications();
	}

	/** The intent of the notification shown for a task, or null. */
	Intent shownFor(int taskid) {
		for (Notification n : shown()) {
			// Each notification's saved intent carries a MessageCenterBean under msgbean; the
			// first whose taskid matches is returned.
			Intent i = shadowOf(n.contentIntent).getSavedIntent();
			if (((MessageCenterBean) i.getSerializableExtra("msgbean")).getTaskid() == taskid)
				return i;
		}
		return null;
	}

	Intent waitShown(int taskid) {
		// The waitFor result is ignored; callers assert on the returned intent or null.
		TestUtil.waitFor(() -> shownFor(taskid) != null, 5000);
		return shownFor(taskid);
	}

	boolean calledBack(int taskid, int action) {
		// The trailing & stops the match at whole values, so msgid=18 does not match 181 and a
		// longer did does not match.
		return StubServer.received(CALLBACK).stream()
				.anyMatch(q -> q.startsWith("msgid=" + taskid + "&action=" + action + "&did=" + did + "&"));
	}

	@Test
	public void deviceReportReachesServerAddsShortcutOnceAndStops() {
		String sent = "appflag=popcorn&did=" + did + "&version=" + DeviceUtils.getAndroidVersion(app);
		ServiceController<AppReportService> c = Robolectric.buildService(AppReportService.class).create();
		// The report service stops itself once the report is sent.
		assertTrue(TestUtil.waitFor(() -> shadowOf(c.get()).isStoppedBySelf(), 5000));
		assertTrue(StubServer.received("/rpc/report/a_device").contains(sent)); // did is new in each test

		// A second run of the service adds no shortcut, so exactly one install-shortcut broadcast
		// is counted across both runs.
		Robolectric.buildService(AppReportService.class).create();
		long shortcuts = shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> DeviceUtils.ACTION_INSTALL_SHORTCUT.equals(i.getAction())).count();
		assertEquals(1, shortcuts);
	}

	@Test
	public void pushMessagesShowNotificationsByTypeUnlessSwitchedOff() throws InterruptedException {
		// Queued before subscribing, so both messages are delivered once the service connects.
		StubServer.queuePush(key, msg(181, 1, 0));
		StubServer.queuePush(key, msg(182, 2, 3));
		startPush();
		assertEquals(MainActivity.class.getName(), waitShown(181).getComponent().getClassName());
		assertEquals(MainActivity.class.getName(), waitShown(182).getComponent().getClassName());
		assertEquals("push", shownFor(181).getStringExtra("flag"));
		// Message 182 is type 2 with tabid 3, which leaves the page display type at 3.
		assertEquals(3, DataHelper.getInstance().getPageDisplayType());

		// two public messages in a row, each shown
		StubServer.queuePush("*", msg(183, 3, 0));
		assertEquals(WebViewActivity.class.getName(), waitShown(183).getComponent().getClassName());
		StubServer.queuePush("*", msg(184, 4, 0));
		assertEquals(JokeDetailActivity.class.getName(), waitShown(184).getComponent().getClassName());
		for (int t = 181; t <= 184; t++) {
			final int task = t; // a live message's arrival is called back after it is handed on
			assertTrue(TestUtil.waitFor(() -> calledBack(task, 1), 5000));
		}

		// two live messages that arrive before the first is shown are both shown
		StubServer.queuePush(key, msg(189, 1, 0));
		StubServer.queuePush(key, msg(190, 1, 0));
		// Sleeping without idling keeps the main looper from running, so both messages arrive
		// before either notification is posted.
		long end = System.currentTimeMillis() + 5000;
		while (!calledBack(190, 1) && System.currentTimeMillis() < end)
			Thread.sleep(20); // the main looper stays paused
		assertNotNull(waitShown(189));
		assertNotNull(waitShown(190));

		// Turns the push switch off; message 185 then gets neither a notification nor an arrival
		// callback.
		ToolUtils.saveMsgOnOffIsFirst(app, false);
		StubServer.queuePush(key, msg(185, 1, 0));
		// Waits the full 2 s, giving a notification time to appear if one were wrongly posted.
		TestUtil.waitFor(() -> shownFor(185) != null, 2000);
		assertNull(shownFor(185));
		assertFalse(calledBack(185, 1));
	}

	// after a close it connects again: each kind's newest id goes back on reconnect
	@Test
	public void reconnectsAfterCloseWithNewestIdsOfEachKind() {
		startPush();
		StubServer.queuePush(key, msg(186, 1, 0));
		long mid = ((MessageCenterBean) waitShown(186).getSerializableExtra("msgbean")).getMsgId();
		StubServer.queuePush("*", msg(187, 1, 0));
		long pid = ((MessageCenterBean) waitShown(187).getSerializableExtra("msgbean")).getMsgId();
		// The public message arrives after the personal one and gets the larger id.
		assertTrue(pid > mid);

		int subs = StubServer.received("/push/sub").size();
		// Restarting the stub drops the push connection, so the service must subscribe again.
		StubServer.stop();
		StubServer.start();
		// The new subscription must carry both the newest personal id (mid) and the newest public
		// id (pid).
		String again = "key=" + key + "&mid=" + mid + "&pid=" + pid + "&";
		assertTrue(TestUtil.waitFor(() -> {
			// Advancing the looper clock by 10 s per poll lets a delayed reconnect run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			List<String> got = StubServer.received("/push/sub");
			return got.subList(subs, got.size()).stream().anyMatch(q -> q.startsWith(again));
		}, 5000));
		StubServer.queuePush(key, msg(188, 1, 0));
		assertNotNull(waitShown(188));
	}

	// the notification click opens the tab by tabid
	@Test
	public void notificationClickCallsBackAndShowsTheTab() {
		startPush();
		// tabid 9 leaves the display type at 0; tabid 2 then sets it to 2.
		StubServer.queuePush(key, msg(194, 2, 9));
		assertNotNull(waitShown(194));
		assertEquals(0, DataHelper.getInstance().getPageDisplayType());
		StubServer.queuePush(key, msg(195, 2, 2));
		Intent click = waitShown(195);
		assertEquals(2, DataHelper.getInstance().getPageDisplayType());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, click).setup().get();
		assertTrue(TestUtil.waitFor(() -> calledBack(195, 2), 5000));
		// Tab 2 maps to page 1 of the ViewPager, and opening it resets the display type to 0.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
		assertEquals(0, DataHelper.getInstance().getPageDisplayType());
	}

	@Test
	public void heartbeatAlarmReports() {
		// The file the heartbeat report is appended to.
		File kept = new File(InfocCommonBase.getInstance().getFilesDir(), KInfocClientAssist.REPORT_FILE);
		Robolectric.buildService(PushMsgService.class).create();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// 6 × 3600 × 1000 = 21,600,000 ms, a six-hour repeat.
		assertEquals(6 * 3600 * 1000L, alarm.getIntervalMs());
		assertEquals(0, count(kept));
		alarms.fireAlarm(alarm);
		assertTrue(TestUtil.waitFor(() -> count(kept) == 1, 5000));
	}

	/** The heartbeat reports the kinfoc stand-in kept. */
	static int count(File f) {
		try {
			// Splitting with limit -1 keeps trailing empty parts, so pieces minus one counts every
			// occurrence, e.g. "a popcorn_act_s b" gives 2 pieces and a count of 1; a missing file
			// gives 0 and a read error gives -1.
			return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)
					.split("popcorn_act_s ", -1).length - 1 : 0;
		} catch (IOException e) {
			return -1;
		}
	}

	@Test
	public void pushSwitchBroadcastSetsTheFlag() {
		Intent off = new Intent(BaomiConstant.PUSH_SETTING_ONOFF_ACTION).putExtra("onoff", false);
		// Idling runs the receiver, which stores the flag in the static onoff field read next.
		app.sendBroadcast(off);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(PushNoOffBroadcast.onoff);
		app.sendBroadcast(new Intent(BaomiConstant.PUSH_SETTING_ONOFF_ACTION).putExtra("onoff", true));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(PushNoOffBroadcast.onoff);
	}
}
