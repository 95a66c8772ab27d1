package pl.droidsonroids.gif;

import android.text.TextUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A folder of cached files kept within a size. A file's last-modified time marks its last use,
 * and the least recently used files go first when the folder grows past the size.
 */
public class FileCache {

	private static final int DEFAULT_MAX_CACHE_SIZE = 50 * 1024 * 1024;

	private String mCachePath = null;
	private int mMaxCacheSize = DEFAULT_MAX_CACHE_SIZE;

	public void setMaxCacheSize(int size) {
		mMaxCacheSize = size;
	}

	public void setCachePath(String path) {
		mCachePath = path;
	}

	public String getCachePath() {
		return mCachePath;
	}

	/**
	 * Marks the file as just used, then deletes the oldest other files until the folder fits.
	 */
	public void updateFileTime(String path) {
		if (TextUtils.isEmpty(path) || TextUtils.isEmpty(mCachePath)) {
			return;
		}
		File used = new File(path);
		used.setLastModified(System.currentTimeMillis());
		File[] files = new File(mCachePath).listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (int i = 0; i < files.length && total > mMaxCacheSize; i++) {
			if (files[i].isFile() && !files[i].equals(used)) {
				long len = files[i].length();
				if (files[i].delete()) {
					total -= len;
				}
			}
		}
	}
}
