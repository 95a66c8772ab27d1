/*
 * Drives the settings, feedback and about screens, the package download service and the automatic
 * update check under Robolectric against a local stub back end. setUp starts the stub server and
 * reports Wi-Fi, then each test builds activities or services and polls the main looper with
 * TestUtil.waitFor until background work shows up as view text, toasts, started intents,
 * notifications or requests the stub recorded. Downloads are checked byte for byte against
 * served(). The NotifyLog shadow keeps every posted notification so that replaced ones can still
 * be read.
 */
package com.telrivio.baomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cm.download.ProgressbarDownloader;
import com.cm.download.VersionChecker;
import com.cm.util.DataSharedPreferences;
import com.telrivio.baomi.activity.AboutActivity;
import com.telrivio.baomi.activity.FeedBackActivity;
import com.telrivio.baomi.activity.InstallApk;
import com.telrivio.baomi.activity.MainActivity;
import com.telrivio.baomi.activity.SettingActivity;
import com.telrivio.baomi.service.DownloadApkService;
import com.telrivio.baomi.utils.ToolUtils;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Jobs 12-16: settings, feedback, about, the update download service and the automatic update check. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
	/**
	 * The download URL the stubbed check answer carries; settingsScreen expects it in the service
	 * intent, and the failure case appends ".missing" to it to get a download that fails.
	 */
	static final String APK_URL = "http://api.shop.example/apk/baomi-2.0.apk";
	/**
	 * Path of update-check requests; counting what the stub received under it shows when a check
	 * has reached the server.
	 */
	static final String CHECK = "/update/check_new_version.json";
	Application app;

	/** Keeps every notification posted, so the download notification is seen after it was replaced. */
	@Implements(NotificationManager.class)
	public static class NotifyLog extends ShadowNotificationManager {
		/**
		 * Static, so it outlives a single test; downloadServiceThenInstall clears it before
		 * starting the service.
		 */
		static final List<Notification> posted = new ArrayList<>();

		@Implementation
		@Override
		protected void notify(String tag, int id, Notification n) {
			// Recorded before delegating, so the shadow's own map still keeps only the latest
			// notification per id while this list keeps all of them.
			posted.add(n);
			super.notify(tag, id, n);
		}
	}

	@Before
	public void setUp() {
		// Wi-Fi is the default network for every test; tests needing mobile data or no network
		// change it afterwards.
		TestUtil.startServer();
		TestUtil.setWifi(true);
		app = RuntimeEnvironment.getApplication();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static byte[] served() throws Exception {
		// The stub's copy of the package, read from a path relative to the working directory and
		// used as the expected content of every download.
		return Files.readAllBytes(new File("stubs/data/files/apk/baomi-2.0.apk").toPath());
	}

	static AlertDialog updateDialog(Context c) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Only a showing dialog titled update_version counts; any other or dismissed latest dialog
		// gives null, which the quiet tests assert.
		return d != null && d.isShowing() && c.getString(R.string.update_version).equals(String.valueOf(shadowOf(d).getTitle())) ? d : null;
	}

	/** Idles until the update check reached the server and its answer was handled. */
	static void waitForCheck(int before) {
		// Callers read the count just before building the activity, so only a check made after
		// that point satisfies this.
		assertTrue(TestUtil.waitFor(() -> StubServer.received(CHECK).size() > before, 10000));
		// A condition that never holds just keeps idling the looper for about 800 ms, giving the
		// answer's handler time to run before a test asserts that no dialog appeared.
		TestUtil.waitFor(() -> false, 800);
	}

	@Test
	public void settingsScreen() {
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(a.getString(R.string.setting), text(a, R.id.title_text));
		// The version line is filled only after the background check; with the default versionCode
		// the stubbed answer reports a newer version.
		assertTrue(TestUtil.waitFor(() -> a.getString(R.string.have_new_version).equals(text(a, R.id.version_info)), 10000));

		ImageView logo = (ImageView) a.findViewById(R.id.msg_logo);
		// The switch starts on; each click flips both the stored flag read by ToolUtils and the
		// drawable.
		assertEquals(R.drawable.setting_on, shadowOf(logo.getDrawable()).getCreatedFromResId());
		logo.performClick();
		assertFalse(ToolUtils.getMsgOnOffStatus(app));
		assertEquals(R.drawable.setting_off, shadowOf(logo.getDrawable()).getCreatedFromResId());
		logo.performClick();
		assertTrue(ToolUtils.getMsgOnOffStatus(app));

		// Cleared so the next started service is the one the popup's update button starts.
		shadowOf(app).clearStartedServices();
		a.findViewById(R.id.version).performClick();
		PopupWindow pw = shadowOf(app).getLatestPopupWindow();
		assertTrue(pw.isShowing());
		// The popup shows the change log from the check answer.
		assertTrue(((TextView) pw.getContentView().findViewById(R.id.app_msg)).getText().toString().contains("Bug fixes"));
		pw.getContentView().findViewById(R.id.app_update).performClick();
		Intent svc = shadowOf(app).getNextStartedService();
		assertEquals(DownloadApkService.class.getName(), svc.getComponent().getClassName());
		assertEquals(APK_URL, svc.getStringExtra("url"));
		assertFalse(pw.isShowing());

		a.findViewById(R.id.feedback).performClick();
		assertEquals(FeedBackActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.about).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.title_left).performClick();
		assertTrue(a.isFinishing());
	}

	// the version line and button when up to date; none without a network
	@Test
	public void settingsVersionLine() throws Exception {
		// With versionCode 200 the installed app counts as current, so the line reads
		// already_new_version and a click only toasts app_new.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 200;
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertTrue(TestUtil.waitFor(() -> a.getString(R.string.already_new_version).equals(text(a, R.id.version_info)), 10000));
		a.findViewById(R.id.version).performClick();
		assertEquals(a.getString(R.string.app_new), ShadowToast.getTextOfLatestToast());

		// A null active network means no connection: the version line stays GONE and a click
		// toasts no_network instead of checking.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SettingActivity off = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals(View.GONE, off.findViewById(R.id.version_info).getVisibility());
		off.findViewById(R.id.version).performClick();
		assertEquals(off.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackChecksAndPosts() throws Exception {
		FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		EditText content = (EditText) a.findViewById(R.id.edit_content);
		EditText qq = (EditText) a.findViewById(R.id.edit_qq);
		View send = a.findViewById(R.id.send_btn);
		// The stub's log also holds earlier requests, so counts are compared with this starting
		// value.
		int before = StubServer.received("/app/api/feedBack").size();
		// 200 characters are accepted and 201 are rejected, so the length limit is 200 inclusive.
		char[] c200 = new char[200];
		Arrays.fill(c200, 'x');

		// Network is checked before the fields: valid content and contact still give no_network
		// when offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		content.setText("hi");
		qq.setText("12345");
		send.performClick();
		assertEquals(a.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
		TestUtil.setWifi(true);
		content.setText("");
		send.performClick();
		assertEquals(a.getString(R.string.feedback_content_not_empty), ShadowToast.getTextOfLatestToast());
		content.setText(new String(c200) + "x");
		send.performClick();
		assertEquals(a.getString(R.string.feedback_content_too_much_text), ShadowToast.getTextOfLatestToast());
		content.setText(new String(c200));
		qq.setText("");
		send.performClick();
		assertEquals(a.getString(R.string.feedback_contact_not_empty), ShadowToast.getTextOfLatestToast());
		// None of the rejected sends reached the server.
		assertEquals(before, StubServer.received("/app/api/feedBack").size());

		content.setText("好笑 jokes");
		qq.setText("12345");
		send.performClick();
		assertTrue(TestUtil.waitFor(() -> a.getString(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast()), 10000));
		List<String> got = StubServer.received("/app/api/feedBack");
		assertEquals(before + 1, got.size());
		// The body is form-encoded; decoding as UTF-8 lets the non-ASCII content be compared.
		String body = URLDecoder.decode(got.get(before), "UTF-8");
		assertTrue(body, body.contains("agent=Android"));
		// The sent content is prefixed with the app name in square brackets.
		assertTrue(body, body.contains("content=[" + a.getString(R.string.app_name) + "]好笑 jokes"));
		assertTrue(body, body.contains("qq=12345"));
		// Both fields are cleared after a successful send.
		assertEquals("", content.getText().toString());
		assertEquals("", qq.getText().toString());
	}

	@Test
	public void aboutShowsVersionName() throws Exception {
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, text(a, R.id.about_version));
		a.findViewById(R.id.title_left).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	@Config(shadows = NotifyLog.class)
	public void downloadServiceThenInstall() throws Exception {
		NotifyLog.posted.clear();
		// The service writes to external storage, which must be mounted.
		TestUtil.mountSdcard();
		Intent start = new Intent(app, DownloadApkService.class).putExtra("url", APK_URL);
		Robolectric.buildService(DownloadApkService.class, start).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 1222 is posted with the progress layout and later replaced by the
		// notification_view_sample2 layout, which marks the end of the download.
		assertTrue(TestUtil.waitFor(() -> shadowOf(nm).getNotification(1222) != null
				&& shadowOf(nm).getNotification(1222).contentView.getLayoutId() == R.layout.notification_view_sample2, 10000));

		// The last notification posted with the progress layout is the final progress update;
		// apply inflates its RemoteViews so the text and bar can be read.
		Notification progress = null;
		for (Notification n : NotifyLog.posted)
			if (n.contentView.getLayoutId() == R.layout.notification_view_sample)
				progress = n;
		View pv = progress.contentView.apply(app, null);
		assertEquals("100%", ((TextView) pv.findViewById(R.id.notificationPercent)).getText().toString());
		assertEquals(100, ((ProgressBar) pv.findViewById(R.id.notificationProgress)).getProgress());

		// The finished notification's PendingIntent opens InstallApk, passing the saved file path
		// in appurl.
		Intent open = shadowOf(shadowOf(nm).getNotification(1222).contentIntent).getSavedIntent();
		assertEquals(InstallApk.class.getName(), open.getComponent().getClassName());
		File apk = new File(open.getStringExtra("appurl"));
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), apk.getParent());
		assertTrue(Arrays.equals(served(), Files.readAllBytes(apk.toPath())));

		// Cleared so the next started activity is the one InstallApk launches.
		shadowOf(app).clearNextStartedActivities();
		InstallApk ia = Robolectric.buildActivity(InstallApk.class, open).setup().get();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		// InstallApk hands the file to the system installer and then finishes itself.
		assertTrue(ia.isFinishing());

		// a failed download says so and stops updating its progress
		Intent missing = new Intent(app, DownloadApkService.class).putExtra("url", APK_URL + ".missing");
		// A second start with start id 2 and a URL that fails to download.
		Robolectric.buildService(DownloadApkService.class, missing).create().startCommand(0, 2);
		assertTrue(TestUtil.waitFor(() -> app.getString(R.string.download_apk_failed).equals(ShadowToast.getTextOfLatestToast()), 10000));
		// On failure notification 1222 is removed, so no progress is left showing.
		assertEquals(null, shadowOf(nm).getNotification(1222));
	}

	@Test
	public void autoUpdateCheckDownloadsAndInstalls() throws Exception {
		TestUtil.mountSdcard();
		// With Wi-Fi and mounted storage, MainActivity checks on launch and the stubbed answer
		// brings up the update dialog.
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(TestUtil.waitFor(() -> updateDialog(a) != null, 10000));
		AlertDialog d = updateDialog(a);
		assertTrue(String.valueOf(shadowOf(d).getMessage()).contains("Bug fixes"));

		shadowOf(app).clearNextStartedActivities();
		// Accepting downloads the package and then starts the installer.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = waitForInstaller();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The whole path is the package file itself, not a directory holding it.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "baomihua/download").getAbsolutePath(), apk.getAbsolutePath());
		assertTrue(Arrays.equals(served(), Files.readAllBytes(apk.toPath())));

		// a whole package left as .temp by a run that ended before renaming it is installed
		File temp = new File(apk.getPath() + ".temp");
		// The renamed file plays the part of a complete download left with its .temp name.
		assertTrue(apk.renameTo(temp));
		// The downloader is started again with the .temp present; it is expected to start the
		// installer, leave matching bytes at the final path and remove the .temp.
		new ProgressbarDownloader(a).setCachePath(apk.getParent()).start(APK_URL);
		waitForInstaller();
		assertTrue(Arrays.equals(served(), Files.readAllBytes(apk.toPath())));
		assertFalse(temp.exists());
	}

	/** Waits for the installer's ACTION_VIEW among the started activities and hands it back. */
	private Intent waitForInstaller() {
		// One-element array so the lambda can store the match.
		final Intent[] install = new Intent[1];
		assertTrue(TestUtil.waitFor(() -> {
			// getNextStartedActivity consumes each intent, so intents other than ACTION_VIEW are
			// dropped while polling.
			Intent i = shadowOf(app).getNextStartedActivity();
			if (i != null && Intent.ACTION_VIEW.equals(i.getAction()))
				install[0] = i;
			// Once found, the match is kept even though later polls return other or no intents.
			return install[0] != null;
		}, 10000));
		return install[0];
	}

	// off Wi-Fi no prompt; none again within 24 h
	@Test
	public void autoUpdateCheckStaysQuiet() {
		// Off Wi-Fi the check request is still sent, but no dialog follows.
		TestUtil.setWifi(false);
		int before = StubServer.received(CHECK).size();
		MainActivity off = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForCheck(before);
		assertEquals(null, updateDialog(off));

		TestUtil.setWifi(true);
		// 23 × 3600 × 1000 = 82,800,000 ms ago is inside the 24 h window, so even on Wi-Fi the
		// answer raises no prompt.
		new DataSharedPreferences(app).putLong("last_time_mills", System.currentTimeMillis() - 23 * 3600 * 1000L);
		before = StubServer.received(CHECK).size();
		MainActivity recent = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForCheck(before);
		assertEquals(null, updateDialog(recent));
	}

	// a forced update asks even off Wi-Fi, and its cancel (exit) finishes the activity
	@Test
	public void forcedUpdateCancelFinishes() throws Exception {
		TestUtil.setWifi(false);
		Activity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
		VersionChecker checker = new VersionChecker(a, false, false, true);
		// handleLogic turns the JSON into a result and handleResult shows the dialog;
		// is_force_update 1 gives it a common_exit negative button and prompts even off Wi-Fi.
		checker.handleResult(checker.handleLogic(new JSONObject("{\"error\":0,\"data\":{\"download_url\":\"" + APK_URL
				+ "\",\"app_change_log\":\"log\",\"is_force_update\":1}}")));
		AlertDialog d = updateDialog(a);
		assertNotNull(d);
		assertEquals(a.getString(R.string.common_exit), d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Finishing may happen on a later looper turn, so the test polls for up to 2 s.
		assertTrue(TestUtil.waitFor(() -> a.isFinishing(), 2000));
	}
}
