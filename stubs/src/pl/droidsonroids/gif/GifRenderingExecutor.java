// Stand-in for android-gif-drawable's GifRenderingExecutor: the thread GifImageView renders
// frames on (execute, schedule); only what GifImageView calls.
package pl.droidsonroids.gif;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

/**
 * One shared daemon thread that renders the frames of every GifImageView.
 */
final class GifRenderingExecutor extends ScheduledThreadPoolExecutor {

	private static GifRenderingExecutor sInstance = null;

	static synchronized GifRenderingExecutor getInstance() {
		if (sInstance == null) {
			sInstance = new GifRenderingExecutor();
		}
		return sInstance;
	}

	private GifRenderingExecutor() {
		super(1, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "GifRenderingExecutor");
				t.setDaemon(true);
				return t;
			}
		}, new DiscardPolicy());
	}
}
