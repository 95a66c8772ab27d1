/*
 * Robolectric tests of util helpers. They check that App's crash handler writes a crash file and
 * then hands the exception to the handler it replaced, and that FileUtils gives the storage path
 * only when mounted and copies into folders it creates. They also check that md5 gives lowercase
 * hex, that GsonUtils gives null for empty or non-JSON text, and that the network checks follow
 * the active connection.
 */
package com.cm.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.telrivio.baomi.App;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {
	/**
	 * volatile because the crashing thread writes it and the test thread reads it.
	 */
	static volatile Throwable handedOn;

	// The handler App.onCreate's CrashHandler replaces (installed before the App is built).
	@BeforeClass
	public static void installPreviousHandler() {
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				handedOn = e;
				// Only the expected boom-30 crash stays quiet; any other is printed and not
				// rethrown.
				if (!"boom-30".equals(e.getMessage())) {
					e.printStackTrace(); // later tests' crashes still show
				}
			}
		});
	}

	// an uncaught exception is written to the crash file, then handed on
	@Test
	public void crashLogWrittenThenHandedOn() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		// The application has been built by now, so its handler sits on top of the one set above.
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		final RuntimeException boom = new IllegalStateException("boom-30");
		Thread t = new Thread(new Runnable() {
			public void run() {
				throw boom;
			}
		}, "crasher");
		t.start();
		// join waits up to five seconds. The dying thread runs the default handler, which writes
		// the file and then passes boom on.
		t.join(5000);
		assertSame(boom, handedOn);
		File[] logs = new File(app.getFilesDir(), "crash").listFiles();
		assertNotNull(logs);
		String log = "";
		for (File f : logs) {
			log += new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		}
		assertTrue(log, log.contains("IllegalStateException: boom-30"));
		// The file holds the stack trace, so frames from this test class appear in it.
		assertTrue(log, log.contains("at com.cm.util.UtilRulesTest"));
	}

	@Test
	public void sdcardPathOnlyWhenMountedAndCopyGoesToFirstArgument() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// Not mounted gives null.
		assertNull(FileUtils.getSdcardPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String sd = FileUtils.getSdcardPath();
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), sd);

		File from = new File(sd, "from.gif");
		Files.write(from.toPath(), "GIF89a".getBytes(StandardCharsets.UTF_8));
		String to = sd + "/baomihua/bmimage/x.gif"; // folders not made yet
		// The target comes first and the source second.
		assertTrue(FileUtils.copyFile(to, from.getPath()));
		assertEquals("GIF89a", new String(Files.readAllBytes(new File(to).toPath()), StandardCharsets.UTF_8));
		// A missing source gives false and leaves no target file behind.
		assertFalse(FileUtils.copyFile(sd + "/y.gif", sd + "/missing.gif"));
		assertFalse(new File(sd, "y.gif").exists());
	}

	@Test
	public void md5IsLowerHexAndGsonGivesNullForNoJson() {
		// The expected digests are 32 lowercase hex chars.
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", StringUtils.md5(""));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtils.md5("abc"));
		assertNull(GsonUtils.getObj(null, Object.class));
		assertNull(GsonUtils.getObj("", Object.class));
		// A non-JSON body such as an error page gives null rather than an exception.
		assertNull(GsonUtils.getObj("<html>502</html>", com.telrivio.baomi.entity.ReportBean.class));
	}

	@Test
	public void wifiOnlyWhenActiveNetworkIsConnectedWifi() {
		Context ctx = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(Common.isWifiAvailable(ctx));
		// Per these asserts, getNetworkType gives 1 for wifi, 2 for mobile and 0 for no network.
		assertEquals(1, DeviceUtils.getNetworkType(ctx));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertFalse(Common.isWifiAvailable(ctx));
		assertEquals(2, DeviceUtils.getNetworkType(ctx));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(Common.isWifiAvailable(ctx));
		assertEquals(0, DeviceUtils.getNetworkType(ctx));
	}
}
