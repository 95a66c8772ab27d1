/*
 * Holds one shared FileCache behind a lazily created singleton; the setters pass the disk cache
 * size and path on to that cache and return the same instance, so calls can be chained.
 */
package pl.droidsonroids.gif;

public class GifConfig {

    /**
     * Volatile so that a thread which sees a non-null instance in the unlocked check also sees its
     * fully built cache.
     */
    private static volatile GifConfig mInstance = null;
    private FileCache mFileCache = null;
    private GifConfig() {
        mFileCache = new FileCache();
    }

    public static GifConfig getInstance() {
        if(mInstance == null) {
            synchronized (GifConfig.class) {
                // Checked again under the lock because another thread may have created the
                // instance after the first check.
                if(mInstance == null) {
                    mInstance = new GifConfig();
                }
            }
        }
        return mInstance;
    }

    public FileCache getFileCache() {
        return mFileCache;
    }
    public GifConfig setDiskCacheSize(int size) {
        mFileCache.setMaxCacheSize(size);
        return this;
    }
    public GifConfig setDiskPath(String path) {
        mFileCache.setCachePath(path);
        return this;
    }

    public String getDiskPath() {
        return mFileCache.getCachePath();
    }
}
