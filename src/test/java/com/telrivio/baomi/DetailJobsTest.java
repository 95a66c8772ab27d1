/*
 * Drives the detail, web page and picture preview screens, plus the GIF view and its disk cache,
 * against a local stub server started by TestUtil. Native graphics mode makes decoded bitmaps
 * carry real sizes and pixels. Most tests start an activity from an intent, either one queued by
 * an earlier screen or one built by preview. They then poll with TestUtil.waitFor until network
 * results land, and compare StubServer.received counts taken before and after to tell which URL
 * was fetched. TestUtil.setWifi chooses between the full and plain picture and between automatic
 * and tap-to-load GIFs.
 */
package com.telrivio.baomi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cm.util.FileUtils;
import com.cm.util.GsonUtils;
import com.cm.util.StringUtils;
import com.cm.widget.DragImageView;
import com.telrivio.baomi.activity.ImagePreviewActivity;
import com.telrivio.baomi.activity.JokeDetailActivity;
import com.telrivio.baomi.activity.MainActivity;
import com.telrivio.baomi.activity.WebViewActivity;
import com.telrivio.baomi.entity.JokeBean;
import com.telrivio.baomi.entity.MessageCenterBean;
import com.telrivio.baomi.fragment.OnlineListFragment;
import com.telrivio.baomi.utils.DataHelper;
import com.telrivio.baomi.widget.GifLayout;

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

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import pl.droidsonroids.gif.FileCache;
import pl.droidsonroids.gif.GifConfig;
import pl.droidsonroids.gif.GifError;
import pl.droidsonroids.gif.GifImageView;
import stubserver.StubServer;

/** Jobs 8-11: joke detail, web page, picture preview and save, GIFs, against the stub back end. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailJobsTest {
	/**
	 * The stub serves these from stubs/data/files/pic; the tests read the same files directly to
	 * compare widths, frames and bytes.
	 */
	private static final String GIF = "http://img.joke.example/pic/g1.gif";
	private static final String PIC = "http://img.joke.example/pic/p1.jpg";

	@Before
	public void setUp() {
		TestUtil.startServer();
		TestUtil.mountSdcard();
		// Clears the static DataHelper instance so jokes and ids held from an earlier test's
		// application do not carry into this one.
		ReflectionHelpers.setStaticField(DataHelper.class, "mDataHelper", null);
		// App set the GIF cache from the sdcard path at start, before the test mounted the card
		GifConfig.getInstance().setDiskPath(FileUtils.getSdcardPath() + "/baomihua/gif");
	}

	/**
	 * Tapping the nav child selects page i before its fragment's view is read; the cast expects
	 * every page used here to be an OnlineListFragment.
	 */
	private static ListView page(MainActivity main, int i) {
		((ViewGroup) main.findViewById(R.id.main_nav)).getChildAt(i).performClick();
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_viewpager);
		OnlineListFragment f = (OnlineListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
		return (ListView) f.getView().findViewById(R.id.product_listview);
	}

	/** The list position of a joke, -1 while it is not there. */
	private static int position(ListView list, int jokeId) {
		// Walks every adapter position; the instanceof check skips any non-joke items, such as the
		// header or footer.
		for (int p = 0; p < list.getCount(); p++) {
			Object o = list.getItemAtPosition(p);
			if (o instanceof JokeBean && ((JokeBean) o).getJoke_id() == jokeId) {
				return p;
			}
		}
		return -1;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Bitmap shown(ImageView v) {
		// Null when the view shows no drawable or a non-bitmap one, so polling lambdas can test
		// for null before reading the size.
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static ImagePreviewActivity preview(String pic) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class);
		// The joke id is a fixed 7; the preview tests only check how the picture is loaded, shown
		// and saved.
		return start(ImagePreviewActivity.class, intent.putExtra("pic", pic).putExtra("jokeid", 7));
	}

	/**
	 * Clicks every Button directly under preview_layout; the tests expect this to be the save
	 * button and read the toast it raises.
	 */
	private static void save(ImagePreviewActivity p) {
		ViewGroup root = (ViewGroup) p.findViewById(R.id.preview_layout);
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof Button) {
				root.getChildAt(i).performClick();
			}
		}
	}

	/** A tap in the preview's top left corner; it closes the preview. */
	private static void tap(ImagePreviewActivity p) {
		// Down and up at (5, 5), 50 ms apart, form a single tap; idling then runs the posted work
		// that finishes the activity.
		View root = p.findViewById(R.id.preview_layout);
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(p.isFinishing());
	}

	@Test
	public void jokeDetailFromRow() throws Exception {
		TestUtil.setWifi(false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = page(main, 0);
		// Joke 1026 comes from the stub's first tab; the wait allows 10 s for the server batch to
		// join the list.
		assertTrue(TestUtil.waitFor(() -> position(list, 1026) >= 0, 10000));
		int p = position(list, 1026);
		JokeBean joke = (JokeBean) list.getItemAtPosition(p);
		// Taken before the click so the detail screen's own fetch shows as exactly one more
		// request for the plain picture.
		int pictures = StubServer.received("/pic/p1.jpg").size();
		list.performItemClick(null, p, p);

		// The row click only records the intent in the shadow activity; start launches it by hand.
		Intent intent = shadowOf(main).getNextStartedActivity();
		final JokeDetailActivity detail = start(JokeDetailActivity.class, intent);
		// The detail title bar shows the first tab's name, read here from the bundled tab JSON.
		String tab = new JSONArray(main.getString(R.string.json_tab_list)).getJSONObject(0).getString("tabname");
		assertEquals(tab, text(detail, R.id.title_text));
		assertEquals(joke.getTitle(), text(detail, R.id.title));
		assertEquals(joke.getContent(), text(detail, R.id.content));
		// the full picture (not the list's small one), off Wi-Fi as it is
		final ImageView pic = (ImageView) detail.findViewById(R.id.gif_view);
		// A shown bitmap with the same width as the stub file separates the full picture from any
		// smaller one.
		final int width = ImageIO.read(new File("stubs/data/files/pic/p1.jpg")).getWidth();
		// ImageLoader hands its pictures on 100 ms later (looper time)
		assertTrue(TestUtil.waitFor(() -> {
			// Each poll advances the looper 50 ms, so a hand-off delayed by 100 ms lands within
			// two polls.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return shown(pic) != null && shown(pic).getWidth() == width;
		}, 10000));
		// Off Wi-Fi the detail fetches the plain picture path once, not the ".src.jpg" one the
		// preview uses on Wi-Fi.
		assertEquals(pictures + 1, StubServer.received("/pic/p1.jpg").size());
		// Volley's picture cache keeps it on the sdcard, named by md5
		String[] cached = new File(FileUtils.getSdcardPath() + "/baomihua/volley").list();
		assertTrue(cached.length > 0 && cached[0].matches("[0-9a-f]{32}"));

		// Tapping the picture area queues the preview, carrying the picture URL and this joke's id
		// as extras.
		detail.findViewById(R.id.detail_giflayout).performClick();
		Intent big = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImagePreviewActivity.class.getName(), big.getComponent().getClassName());
		assertEquals(PIC, big.getStringExtra("pic"));
		assertEquals(1026, big.getIntExtra("jokeid", 0));

		detail.findViewById(R.id.title_right).performClick();
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(joke.getContent()));
		// The share text ends with the share URL when the joke has one, and with its plain URL
		// otherwise.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(joke.getShareUrl() != null ? joke.getShareUrl() : joke.getUrl()));

		// next: the joke after it in the tab, from the server's getDetail
		final JokeBean next = (JokeBean) list.getItemAtPosition(position(list, joke.getNext_id()));
		detail.findViewById(R.id.joke_next).performClick();
		assertTrue(TestUtil.waitFor(() -> text(detail, R.id.content).equals(next.getContent()), 10000));
		// The assertion expects the next joke to show without the picture layout.
		assertEquals(View.GONE, detail.findViewById(R.id.detail_giflayout).getVisibility());

		// votes on it: +1 and the icon lit, then the server's "already voted" popup
		final int up = Integer.parseInt(text(detail, R.id.text_up));
		detail.findViewById(R.id.layout_up).performClick();
		assertTrue(TestUtil.waitFor(() -> text(detail, R.id.text_up).equals("" + (up + 1)), 10000));
		ImageView icon = (ImageView) detail.findViewById(R.id.image_up);
		assertEquals(R.drawable.home_up_focus, shadowOf(icon.getDrawable()).getCreatedFromResId());
		// A down vote after the up vote gets the server's already-voted reply as a popup window,
		// and neither count shown changes.
		detail.findViewById(R.id.layout_down).performClick();
		assertTrue(TestUtil.waitFor(
				() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 10000));
		assertEquals(up + 1, Integer.parseInt(text(detail, R.id.text_up)));
		assertEquals("" + next.getDown(), text(detail, R.id.text_down));
	}

	@Test
	public void funRowOpensWebPage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Page 2 is the fun tab; more than three rows make position 2 a joke row.
		final ListView list = page(main, 2);
		assertTrue(TestUtil.waitFor(() -> list.getCount() > 3, 10000));
		JokeBean bean = (JokeBean) list.getItemAtPosition(2);
		list.performItemClick(null, 2, 2);
		WebViewActivity web = start(WebViewActivity.class, shadowOf(main).getNextStartedActivity());
		assertEquals(bean.getUrl(), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		// The title bar's left button finishes the web page.
		web.findViewById(R.id.title_left).performClick();
		assertTrue(web.isFinishing());

		// a type 3 push message opens its own url
		MessageCenterBean msg = GsonUtils.getObj("{\"type\":3,\"url\":\"http://joke.app.example/page/3001\"}",
				MessageCenterBean.class);
		// A pushed message of type 3 carried in the msgbean extra makes the web page load that
		// message's own URL.
		web = start(WebViewActivity.class, new Intent(main, WebViewActivity.class).putExtra("msgbean", msg));
		assertEquals(msg.getUrl(), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void previewFitsWidthSavesAndTapCloses() throws Exception {
		TestUtil.setWifi(true);
		// On Wi-Fi the preview asks for the ".src.jpg" variant of the picture; counting its
		// requests before and after shows exactly one fetch.
		int src = StubServer.received("/pic/p1.jpg.src.jpg").size();
		final ImagePreviewActivity p = preview(PIC);
		final DragImageView img = (DragImageView) p.findViewById(R.id.img_scale);
		assertTrue(TestUtil.waitFor(() -> img.getBitmap() != null, 10000));
		assertEquals(src + 1, StubServer.received("/pic/p1.jpg.src.jpg").size());
		// Mapping the bitmap's bounds through the image matrix gives its on-screen box; a width
		// equal to the screen width within half a pixel means the picture is scaled to fit the
		// width.
		RectF box = new RectF(0, 0, img.getBitmap().getWidth(), img.getBitmap().getHeight());
		img.getImageMatrix().mapRect(box);
		assertEquals(App.getInstance().getScreenWidth(), box.width(), 0.5f);

		save(p);
		// The saved copy sits under bmimage, named after the last segment of the picture URL.
		File saved = new File(FileUtils.getSdcardPath() + "/baomihua/bmimage/p1.jpg");
		assertTrue(saved.length() > 0);
		assertEquals(p.getString(R.string.note_save_image_success, saved.getPath()), ShadowToast.getTextOfLatestToast());

		tap(p);
	}

	@Test
	public void previewOffWifiTakesThePlainPicture() {
		TestUtil.setWifi(false);
		int src = StubServer.received("/pic/p1.jpg.src.jpg").size();
		int plain = StubServer.received("/pic/p1.jpg").size();
		final DragImageView img = (DragImageView) preview(PIC).findViewById(R.id.img_scale);
		assertTrue(TestUtil.waitFor(() -> img.getBitmap() != null, 10000));
		// Off Wi-Fi the preview makes one request for the plain path and none for ".src.jpg".
		assertEquals(plain + 1, StubServer.received("/pic/p1.jpg").size());
		assertEquals(src, StubServer.received("/pic/p1.jpg.src.jpg").size());
	}

	@Test
	public void gifOnWifiDownloadsWithRingThenPlaysAndSaves() throws Exception {
		TestUtil.setWifi(true);
		ImagePreviewActivity p = preview(GIF);
		GifLayout layout = (GifLayout) p.findViewById(R.id.preview_giflayout);
		final GifImageView gif = layout.getGifView();
		final View ring = layout.findViewById(R.id.gif_progress);
		// The GIF cache names each file by the md5 of its full URL inside GifConfig's disk path.
		final File cached = new File(GifConfig.getInstance().getDiskPath(), StringUtils.md5(GIF));
		// Both must hold: the file is written and the progress ring is hidden.
		assertTrue(TestUtil.waitFor(() -> cached.isFile() && ring.getVisibility() == View.GONE, 10000));
		// Reads the ring's private mProgress by reflection; 100 means the download ran to the end.
		int progress = ReflectionHelpers.getField(ring, "mProgress");
		assertEquals(100, progress);
		assertEquals(GifImageView.STATUS_FINISH, gif.getStatus());
		assertEquals(cached.getPath(), gif.getGifLocalPath(GIF));

		// the frames drawn are the GIF's own: the middle pixel takes each frame's colour in turn
		ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
		reader.setInput(ImageIO.createImageInputStream(cached));
		final Set<Integer> colours = new HashSet<Integer>();
		for (int i = 0; i < reader.getNumImages(true); i++) {
			BufferedImage frame = reader.read(i);
			colours.add(frame.getRGB(frame.getWidth() / 2, frame.getHeight() / 2));
		}
		assertTrue(colours.size() > 1);
		// Only bitmaps as wide as frame 0 are counted, so a placeholder drawable cannot add a
		// colour.
		final int width = reader.getWidth(0);
		final Set<Integer> seen = new HashSet<Integer>();
		// Polls until every frame's centre colour has appeared in the shown bitmap, so the view
		// has cycled through all frames.
		assertTrue(TestUtil.waitFor(() -> {
			Bitmap b = shown(gif);
			if (b != null && b.getWidth() == width && colours.contains(b.getPixel(b.getWidth() / 2, b.getHeight() / 2))) {
				seen.add(b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
			}
			return seen.size() == colours.size();
		}, 10000));

		save(p);
		File saved = new File(FileUtils.getSdcardPath() + "/baomihua/bmimage/g1.gif");
		// The saved GIF must match the stub file byte for byte, so saving copies the file rather
		// than re-encoding it.
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/pic/g1.gif").toPath()), Files.readAllBytes(saved.toPath()));
		assertEquals(p.getString(R.string.note_save_image_success, saved.getPath()), ShadowToast.getTextOfLatestToast());
		tap(p);
		gif.recyle();
	}

	@Test
	public void gifOffWifiWaitsForTapUnlessCached() {
		TestUtil.setWifi(false);
		GifLayout layout = (GifLayout) preview(GIF).findViewById(R.id.preview_giflayout);
		View start = layout.findViewById(R.id.gif_startloading);
		final File cached = new File(GifConfig.getInstance().getDiskPath(), StringUtils.md5(GIF));
		// Off Wi-Fi the start button shows, and 500 ms with no cache file means nothing downloads
		// before a tap.
		assertEquals(View.VISIBLE, start.getVisibility());
		assertFalse(TestUtil.waitFor(() -> cached.exists(), 500));

		start.performClick();
		final GifImageView gif = layout.getGifView();
		// The stub GIF has three frames; the view reports them once the file is cached.
		assertTrue(TestUtil.waitFor(() -> cached.isFile() && gif.getNumberOfFrames() == 3, 10000));
		gif.recyle();

		// cached now: shown without a tap
		layout = (GifLayout) preview(GIF).findViewById(R.id.preview_giflayout);
		// The second preview finds the cached file, so the start button stays hidden and the
		// frames are there at once.
		assertEquals(View.GONE, layout.findViewById(R.id.gif_startloading).getVisibility());
		assertEquals(3, layout.getGifView().getNumberOfFrames());
		layout.getGifView().recyle();
	}

	/** Idles the main looper after a pause, so the frames rendered meanwhile are shown. */
	private static void after(long ms) throws InterruptedException {
		// Sleep lets real time pass, unlike idleFor, so anything timed by the wall clock can
		// advance; idle then runs what it posted to the main looper.
		Thread.sleep(ms);
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the GIF view: one render loop, which stops while the view is out of its window; status and error
	@Test
	public void gifViewRendersOneLoopWhileAttached() throws Exception {
		// Copying the stub GIF into the cache under the URL's md5 name lets setGifImageUrl load it
		// with no network.
		File cached = new File(GifConfig.getInstance().getDiskPath(), StringUtils.md5(GIF));
		cached.getParentFile().mkdirs();
		Files.copy(new File("stubs/data/files/pic/g1.gif").toPath(), cached.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final int[] frames = { 0 };
		// The subclass counts setImageBitmap calls, one for each frame the render loop hands to
		// the view.
		GifImageView gif = new GifImageView(a) {
			@Override
			public void setImageBitmap(Bitmap bm) {
				frames[0]++;
				super.setImageBitmap(bm);
			}
		};
		assertEquals(GifError.UNKNOWN, gif.getError());
		gif.setImageDrawable(new ColorDrawable(Color.RED));
		// An exact width of 100 with only a ColorDrawable set must measure to 100 wide.
		gif.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
		assertEquals(100, gif.getMeasuredWidth());

		ViewGroup root = (ViewGroup) a.findViewById(android.R.id.content);
		root.addView(gif);
		gif.setGifImageUrl(GIF); // cached, with no listener
		assertEquals(GifImageView.STATUS_FINISH, gif.getStatus());
		after(2000); // a frame each 400 ms
		int alone = frames[0];
		// At 400 ms a frame, 2000 ms gives about five frames; at least three leaves slack for
		// start-up.
		assertTrue(alone >= 3);
		frames[0] = 0;
		gif.play(); // while playing: still one loop
		after(2000);
		// A second render loop would roughly double the count; alone + 1 allows one frame of
		// timing slack.
		assertTrue(frames[0] + " frames after play(), " + alone + " before", frames[0] <= alone + 1);

		root.removeView(gif);
		// 500 ms lets any frame already in flight land before the baseline; the next 1200 ms,
		// three frame periods, must add none.
		after(500);
		int detached = frames[0];
		after(1200);
		assertEquals(detached, frames[0]);
		// Attaching again must restart rendering: the count grows within 1200 ms.
		root.addView(gif);
		after(1200);
		assertTrue(frames[0] > detached);
		gif.recyle();
	}

	@Test
	public void nextOnThePushedLastJokeToastsTheServersMessage() {
		// tab 4's oldest joke: no next one
		MessageCenterBean msg = GsonUtils.getObj("{\"type\":4,\"title\":\"Pushed\",\"tabid\":4,"
				+ "\"joke\":{\"joke_id\":4001,\"content\":\"Again!\",\"next_id\":0}}", MessageCenterBean.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JokeDetailActivity.class);
		JokeDetailActivity detail = start(JokeDetailActivity.class, intent.putExtra("msgbean", msg));
		assertEquals("Pushed", text(detail, R.id.title_text));
		detail.findViewById(R.id.joke_next).performClick();
		assertTrue(TestUtil.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
		assertEquals("This joke is gone", ShadowToast.getTextOfLatestToast());
		assertEquals("Again!", text(detail, R.id.content));
	}

	@Test
	public void fileCacheDropsOldestFilesPastItsSize() throws Exception {
		File dir = new File(FileUtils.getSdcardPath(), "cache");
		dir.mkdirs();
		File[] f = new File[4];
		for (int i = 0; i < f.length; i++) {
			f[i] = new File(dir, "f" + i);
			// Four files of 100 bytes each, with modification times 1,000,000 ms apart, so f0 is
			// the oldest and f3 the newest.
			Files.write(f[i].toPath(), new byte[100]);
			f[i].setLastModified(1000000L * (i + 1));
		}
		FileCache cache = new FileCache();
		cache.setCachePath(dir.getPath());
		// With a 250-byte limit only two of the 100-byte files fit.
		cache.setMaxCacheSize(250);
		// Touching f0 makes it the newest; trimming then drops the oldest, f1 and f2, leaving f0
		// and f3 at 200 bytes.
		cache.updateFileTime(f[0].getPath()); // the oldest becomes the newest
		assertTrue(f[0].exists() && f[3].exists());
		assertFalse(f[1].exists() || f[2].exists());
	}
}
