// The start: the host's part of running the app under Robolectric (see the class comment and README).
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cm.util.DeviceUtils;
import com.telrivio.baomi.R;
import com.telrivio.baomi.activity.MainActivity;
import com.telrivio.baomi.entity.JokeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the host's part of running the app. Starts the stub back end, lets Robolectric build
 * App, builds the services App started as Android would, resumes MainActivity, waits for the first
 * tab's jokes from the server, prints what the screen shows and saves a screenshot.
 * Run with: mvn -B test -Dtest=AppStart -Dquiet=false [-Dstart.seconds=N to stay up for pushes]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent started;
		while ((started = shadowOf(app).getNextStartedService()) != null) {
			Class<? extends Service> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
			Robolectric.buildService(cls, started).create().startCommand(0, 1);
			System.out.println("service started: " + cls.getSimpleName());
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
		ListView list = null;
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			list = findList(pager);
			if (list != null && list.getAdapter() != null && !StubServer.received("/appapi.php").isEmpty()
					&& main.findViewById(R.id.main_nav) != null && hasServerRows(list.getAdapter())) {
				break;
			}
			Thread.sleep(50);
		}
		// Let the pictures arrive: Volley's ImageLoader hands them over after a short delay.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(50);
		}
		StringBuilder tabs = new StringBuilder();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			tabs.append(i == pager.getCurrentItem() ? "[" + pager.getAdapter().getPageTitle(i) + "]"
					: " " + pager.getAdapter().getPageTitle(i) + " ");
		}
		System.out.println("tabs: " + tabs);
		if (list != null && list.getAdapter() != null) {
			ListAdapter adapter = list.getAdapter();
			for (int i = 0; i < adapter.getCount() && i < 12; i++) {
				Object item = adapter.getItem(i);
				if (item instanceof JokeBean) {
					JokeBean joke = (JokeBean) item;
					String text = joke.getPicurl_cut() != null && joke.getPicurl_cut().length > 0
							? "[picture] " + joke.getTitle() : joke.getModifyContent();
					System.out.println("  #" + joke.getJoke_id() + " " + text + "  (up " + joke.getUp() + ", down "
							+ joke.getDown() + ")");
				}
			}
		}
		View decor = main.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bmp));
		File shot = new File("target/start-screenshot.png").getAbsoluteFile();
		shot.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(shot)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + shot);

		long stay = Long.getLong("start.seconds", 0L) * 1000;
		if (stay > 0) {
			System.out.println("push key: popcorn_" + DeviceUtils.getDid(app) + " (queue with: curl -d '{json}' "
					+ "'http://127.0.0.1/push/queue?key=popcorn_" + DeviceUtils.getDid(app) + "')");
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// the manager's list is not in posting order: each notification is printed when it first appears
			java.util.Set<Notification> shown = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
			end = System.currentTimeMillis() + stay;
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				for (Notification n : shadowOf(nm).getAllNotifications()) {
					if (shown.add(n)) {
						System.out.println("notification: " + n.tickerText);
					}
				}
				Thread.sleep(100);
			}
		}
		StubServer.stop();
	}

	private static ListView findList(View v) {
		if (v instanceof ListView && v.isShown()) {
			return (ListView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				ListView found = findList(g.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The bundled jokes carry ids 1-5; the server's are above them. */
	private static boolean hasServerRows(ListAdapter adapter) {
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof JokeBean && ((JokeBean) item).getJoke_id() > 5) {
				return true;
			}
		}
		return false;
	}
}
