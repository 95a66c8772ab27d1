package pl.droidsonroids.gif;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cm.download.FileLoader;
import com.cm.util.FileUtils;
import com.cm.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Animated GIF view backed by native decoding. Frames are rendered on a background
 * executor into a bitmap that is shown via {@link android.widget.ImageView#setImageBitmap(Bitmap)}.
 *
 * GifImageView can be created from various sources using corresponding setGifImageXXX method.
 */
public class GifImageView extends ImageView {

    //在设置GIF后，保存相关信息
    private String mKey = null;
    /**
     * Status moves from INIT after recyle to LOADING during download, then to FINISH or ERROR.
     */
    public final static int STATUS_INIT = 0;
    public final static int STATUS_LOADING = 1;
    public final static int STATUS_FINISH = 2;
    public final static int STATUS_ERROR = 3;
    private GifInfoHandle mNativeInfoHandle;
    private Bitmap mBuffer;
    /**
     * Volatile because it is written from the caller's thread and read on the render executor.
     */
    private volatile boolean mIsRunning = false;
    /**
     * The render task's next scheduled run, written only on the render executor.
     */
    private ScheduledFuture<?> mRenderTaskSchedule = null;
    private boolean mPausedByDetach = false;
    private FileLoader mImageFileLoader = null;
    private boolean mScaleByWidth = false;
    private long mSize = 0;
    private int mDefaultRes = 0;
    private boolean mLoop = true;
    private int mStatus = STATUS_INIT;
    static final String ANDROID_NS="http://schemas.android.com/apk/res/android";

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trySetGifDrawable(attrs, getResources());
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        trySetGifDrawable(attrs, getResources());
    }

    void trySetGifDrawable(AttributeSet attrs, Resources res){
        // Skipped in the layout editor. Only android:src and android:background resources of type
        // drawable are applied, and -1 marks an absent attribute.
        if (attrs != null && res != null && !isInEditMode()) {
            int resId = attrs.getAttributeResourceValue(ANDROID_NS, "src", -1);
            if(resId > 0){
                if("drawable".equals(res.getResourceTypeName(resId))) {
                    setImageResource(resId);
                    // The XML src becomes the placeholder restored while loading or after a reset.
                    mDefaultRes = resId;
                }
            }

            resId = attrs.getAttributeResourceValue(ANDROID_NS, "background", -1);
            if(resId > 0){
                if("drawable".equals(res.getResourceTypeName(resId))) {
                    setBackgroundResource(resId);
                }
            }
        }
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    public int getStatus() {
        return mStatus;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Every resource set here becomes the placeholder shown when a GIF is cleared or still
        // loading.
        mDefaultRes = resId;
    }

    /**
     * Sets GIF image from given Android resource. Uses {@link ContentResolver#openAssetFileDescriptor(Uri, String)}
     *
     * @param contentResolver resolver used for retrieving resource
     * @param uri     uri pointing to resource
     * @throws IOException when opening failed
     */
    public void setGifImage(ContentResolver contentResolver, Uri uri) throws IOException {
        setGifImage(contentResolver.openAssetFileDescriptor(uri, "r"), null);
    }

    public void setGifImage(ByteBuffer buffer) throws IOException {
        try {
            initGifInfoHandle(GifInfoHandle.openDirectByteBuffer(buffer,false),buffer.capacity(),null);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Sets GIF image from given byte array.
     *
     * @param gifImage byte array with GIF image
     */
    public void setGifImage(byte[] gifImage) throws IOException {
        try {

            initGifInfoHandle(GifInfoHandle.openByteArray(gifImage,false),gifImage.length,null);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Sets GIF image from given InputStream.
     *
     * @param is input stream pointing at GIF Image
     */
    public void setGifImage(InputStream is) throws IOException {
        try {
            // A stream has no known length, so -1 is recorded as the size.
            initGifInfoHandle(GifInfoHandle.openMarkableInputStream(is,false),-1,null);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Sets GIF image from given asset.
     *
     * @param assetManager asset manager
     * @param assetName    name of gif asset
     * @throws IOException when opening failed
     */
    public void setGifImage(AssetManager assetManager, String assetName) throws IOException {
        setGifImage(assetManager.openFd(assetName), assetName);
    }

    /**
     * Sets GIF image from given file descriptor.
     *
     * @param afd open AssetFileDescriptor pointing at GIF file
     */
    public void setGifImage(AssetFileDescriptor afd) {
        setGifImage(afd, null);
    }


    private void setGifImage(AssetFileDescriptor afd, String key) {
        try {
            initGifInfoHandle(GifInfoHandle.openAssetFileDescriptor(afd,false),afd.getLength(),key);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets GIF image from given Android Raw resource.
     *
     * @param resourceId id of a resource pointing to GIF file
     */
    public void setGifImageResource(int resourceId) {
        setGifImage(getResources().openRawResourceFd(resourceId), String.valueOf(resourceId));
    }

    /**
     * Sets GIF image from given file in local storage. The file is deleted if it cannot be opened.
     *
     * @param filePath local file path
     */
    public void setGifImagePath(String filePath) {
        // The placeholder is shown first, so it remains visible if opening fails.
        setImageResource(mDefaultRes);
        try {
            initGifInfoHandle(GifInfoHandle.openFile(filePath,false),new File(filePath).length(),filePath);
        } catch (IOException e) {
            e.printStackTrace();
            // An unopenable file is deleted. The next setGifImageUrl then finds no cached copy and
            // downloads it again.
            new File(filePath).delete();
        }
    }


    /**
     * Returns the cached local path for the given url, or null if it is not cached.
     *
     * @param url  gif url
     */
    public String getGifLocalPath(String url){
        String localPath = getMd5Path(url);
        if(!FileUtils.isFileExist(localPath)) {
            localPath = null;
        }
        return localPath;
    }

    public boolean isGifExist(String url) {
        String localPath = getMd5Path(url);
        return FileUtils.isFileExist(localPath);
    }
    /**
     * Sets GIF image from given url.
     *
     * @param url  gif url
     */
    public void setGifImageUrl(String url) {
        // Any current GIF is released first. An empty URL only restores the placeholder.
        recyle();
        if (TextUtils.isEmpty(url)) {
            setImageResource(mDefaultRes);
            return;
        }
        String localPath = getMd5Path(url);
        // mKey holds the expected local path. onDownloadFinished compares against it to discard
        // downloads for a URL this view no longer shows.
        mKey = localPath;
        if(FileUtils.isFileExist(localPath)) {
            setGifImagePath(localPath);
            mStatus = STATUS_FINISH;
            if(mGifListener != null) {
                mGifListener.onSuccess(GifImageView.this);
            }
        }
        else {
            setImageResource(mDefaultRes);
            loadImage(url);
        }
    }

    public void recyle() {
        // Frees the native handle and clears playback state. Pending render tasks then see
        // isRecycled() and do nothing.
        if (mNativeInfoHandle != null) {
            mNativeInfoHandle.recycle();
            mNativeInfoHandle = null;
        }

        mBuffer = null;
        mIsRunning = false;
        mSize = 0;
        mStatus = STATUS_INIT;
    }

    private void initGifInfoHandle(GifInfoHandle gifInfoHandle, long inputSourceLength,String key) {
        // Any previous handle is released before the new one is adopted, and the status returns to
        // INIT.
        recyle();
        mNativeInfoHandle = gifInfoHandle;
        mSize = inputSourceLength;
        mKey = key;
        // The frame buffer matches the GIF size at 4 bytes per pixel. For example, 100x50 needs
        // 20000 bytes.
        mBuffer = Bitmap.createBitmap(mNativeInfoHandle.width, mNativeInfoHandle.height, Bitmap.Config.ARGB_8888);
        startPlay();
    }

    private void startPlay() {
        // The flag must be set before submitting, because SafeRunnable skips work while it is
        // false.
        mIsRunning = true;
        GifRenderingExecutor.getInstance().execute(mRenderTask);
    }

    /**
     * Starts rendering loop
     */
    public void play() {
        // Set before submitting so the guard in SafeRunnable lets the task through. The saved
        // remainder is restored before rendering resumes.
        mIsRunning = true;
        GifRenderingExecutor.getInstance().execute(new SafeRunnable() {
            @Override
            public void doWork() {
                GifInfoHandle handle = mNativeInfoHandle; // recyle() may clear the field meanwhile
                if (handle != null) {
                    handle.restoreRemainder();
                }
                mRenderTask.run();
            }
        });
    }

    /**
     * Pauses rendering loop. Work can be resumed by calling play() method
     */
    public void pause() {
        stop();
    }

    /**
     * Stops rendering loop.
     */
    public void stop() {
        mIsRunning = false;
        GifRenderingExecutor.getInstance().execute(new SafeRunnable() {
            @Override
            public void doWork() {
                mNativeInfoHandle.saveRemainder();
            }
        });
    }

    public void reset() {
        // Runs on the render executor. Like all SafeRunnable work, it is skipped unless playback
        // is running and the handle is live.
        GifRenderingExecutor.getInstance().execute(new SafeRunnable() {
            @Override
            public void doWork() {
                GifInfoHandle handle = mNativeInfoHandle; // recyle() may clear the field meanwhile
                if (handle != null) {
                    handle.reset();
                }
            }
        });
    }

    /**
     * Checks if rendering loop is running. Note that is can be only approximate result.
     *
     * @return true if is animation running, otherwise false
     */
    public boolean isRunning() {
        return mIsRunning;
    }

    /**
     * Returns the comment embedded in the GIF, or null if nothing is loaded.
     */
    public String getComment() {
        return mNativeInfoHandle == null ? null : mNativeInfoHandle.getComment();
    }

    /**
     * Returns number of frame that is currently drawn. Note that it is approximate result.
     *
     * @return value between 0 and Number Of Frames - 1
     * @see #getNumberOfFrames()
     */
    public int getCurrentFrameIndex() {
        // Returns -1 when no GIF is loaded.
        return mNativeInfoHandle == null ? -1 : mNativeInfoHandle.getCurrentFrameIndex();
    }

    public int getLoopCount() {
        return mNativeInfoHandle == null ? 0 : mNativeInfoHandle.getLoopCount();
    }

    /**
     * Returns number of frames in Gif Image.
     *
     * @return number of frames in image, or 0 if nothing is loaded.
     */
    public int getNumberOfFrames() {
        return mNativeInfoHandle == null ? 0 : mNativeInfoHandle.imageCount;
    }

    /**
     * Returns UNKNOWN when nothing is loaded, as after a failed load.
     */
    public GifError getError() {
        return mNativeInfoHandle == null ? GifError.UNKNOWN : GifError.fromCode(mNativeInfoHandle.getNativeErrorCode());
    }

    private void loadImage(String url){
        if(mImageFileLoader != null) {
            // A view keeps at most one active download. A previous one is cancelled before the new
            // loader replaces it.
            mImageFileLoader.cancel();
        }
        mImageFileLoader = new FileLoader(getContext());

        try {
            mImageFileLoader.setCachePath(GifConfig.getInstance().getDiskPath());
            // The file is saved under the md5 of the URL, the same name getMd5Path builds, so
            // later lookups find it in the cache.
            mImageFileLoader.setSaveFileName(StringUtils.md5(url));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        mImageFileLoader.setFinishedListener(new FileLoader.OnDownloadListener(){

            @Override
            public void onDownloadProgress(int downloaded, int length) {
                mStatus = STATUS_LOADING;
                if(mGifListener != null) {
                    // Progress is a whole percentage. For example, 512 of 2048 bytes reports 25.
                    mGifListener.onProgress(GifImageView.this, downloaded * 100/ length);
                }
            }

            @Override
            public void onDownloadFinished(String filePath) {
                GifConfig.getInstance().getFileCache().updateFileTime(filePath);

                // The view may have been bound to another URL while this download ran, which
                // changes mKey. Only a matching path is shown, but the listener is notified either
                // way. The status is set after showing it, which resets it.
                if(filePath.equals(mKey)) {
                    setGifImagePath(filePath);
                }
                mStatus = STATUS_FINISH;
                if(mGifListener != null) {
                    mGifListener.onSuccess(GifImageView.this);
                }
            }

            @Override
            public void onDownloadFailed() {
                mStatus = STATUS_ERROR;
                if(mGifListener != null) {
                    mGifListener.onFail(GifImageView.this);
                }
            }

        });
        mStatus = STATUS_LOADING;
        mImageFileLoader.execute(url);
    }

    private String getMd5Path(String url) {
        String name = "";
        try {
            // If hashing throws, the name stays empty and the path ends in a bare slash.
            name = StringUtils.md5(url);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return new StringBuilder(String.valueOf(GifConfig.getInstance().getDiskPath())).append("/").append(name).toString();
    }

    public String getKey() {
        return mKey;
    }

    public boolean isRecycled(){
        // A missing handle counts as recycled.
        return mNativeInfoHandle == null ? true : mNativeInfoHandle.isRecycled();
    }
    private Runnable mRenderTask = new SafeRunnable() {
        @Override
        protected void doWork() {
            // recyle() on the UI thread may clear both fields after the guard passed
            GifInfoHandle handle = mNativeInfoHandle;
            Bitmap buffer = mBuffer;
            if (handle == null || buffer == null) {
                return;
            }
            long renderTimeStamp = handle.renderFrame(buffer);
            // renderFrame packs two values into one long: the bits above the lowest hold the delay
            // in milliseconds before the next frame, and the lowest bit is a flag. For example,
            // 201 gives timeLeft 100 with the flag set. The shift keeps the sign, so a negative
            // result stops scheduling.
            int timeLeft = (int) (renderTimeStamp >> 1);
            final boolean renderResult = ((int) (renderTimeStamp & 1L)) == 1;

            // With the flag set and looping off, the loop ends and the last rendered frame is
            // posted. Otherwise a non-negative delay reschedules this same task and posts the
            // frame just drawn. A run that is still pending belongs to an older chain (a new GIF
            // or play() started this one) and is cancelled, so only one chain renders.
            if (mRenderTaskSchedule != null) {
                mRenderTaskSchedule.cancel(false);
            }
            if (renderResult && !mLoop) {
                mIsRunning = false;
                mHandler.sendEmptyMessage(1);
            } else if (timeLeft >= 0 ) {
                mRenderTaskSchedule = GifRenderingExecutor.getInstance().schedule(this, timeLeft, TimeUnit.MILLISECONDS);
                mHandler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * Built with the constructing thread's Looper, so bitmaps reach the view on that thread, not
     * on the render executor. The view is invalidated for every message.
     */
    private Handler mHandler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (mBuffer != null && !mBuffer.isRecycled() ){
                    setImageBitmap(mBuffer);
                }
            }
            invalidate();
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (mScaleByWidth && mBuffer != null) {

            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height follows the buffer's aspect ratio. For example, width 300 with a 200x100
            // buffer gives 150.
            int height = (width * mBuffer.getHeight()) / mBuffer.getWidth();
            setMeasuredDimension(width, height);
        } else {

            int width = MeasureSpec.getSize(widthMeasureSpec);
            Drawable drawable = getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bm = ((BitmapDrawable)drawable).getBitmap();
                // The same aspect-ratio rule applied to the current drawable, which is cast to
                // BitmapDrawable.
                int height = (width * bm.getHeight()) / bm.getWidth();
                setMeasuredDimension(width, height);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A GIF that was playing when the view left its window plays again when it comes back.
        if (mPausedByDetach && !isRecycled()) {
            startPlay();
        }
        mPausedByDetach = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The render loop ends at its next frame instead of running on for a view nobody sees.
        mPausedByDetach = mIsRunning;
        mIsRunning = false;
        super.onDetachedFromWindow();
    }

    private OnGifListener mGifListener = null;
    public void setOnGifListener(OnGifListener l) {
        mGifListener = l;
    }
    public interface OnGifListener {
        void onSuccess(GifImageView gifView);
        void onFail(GifImageView gifView);
        void onProgress(GifImageView gifView, int progress);
    }
    private abstract class SafeRunnable implements Runnable {
        @Override
        public final void run() {
            try {
                // Queued work is dropped once the view stops running or its handle is recycled or
                // cleared. Tasks already on the executor therefore become no-ops after stop() or
                // recyle().
                if (mIsRunning && !isRecycled()) {
                    doWork();
                }
            } catch (final Throwable throwable) {
                // The failure goes to the default uncaught handler and is then printed. It is
                // never propagated out of run().
                final Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                if (uncaughtExceptionHandler != null) {
                    uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), throwable);
                }
                try {
                    throw throwable;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Do useful work in this method, avoid overriding run()
         */
        protected abstract void doWork();
    }
}
