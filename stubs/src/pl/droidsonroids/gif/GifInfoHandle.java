// Stand-in for android-gif-drawable's GifInfoHandle, whose native GIF decoder can't run here: it
// decodes with the JDK's ImageIO GIF reader and renders the composited frames into the Bitmap.
// Only the members GifImageView calls.
package pl.droidsonroids.gif;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;

/**
 * One decoded GIF. renderFrame draws the next frame onto the logical screen (honouring each frame's
 * position, transparency and disposal) and answers (delay in ms << 1) | 1 when that frame ends a
 * loop; once the GIF's own loop count is used up it answers -1 and draws nothing.
 */
final class GifInfoHandle {

	private static final int DISPOSE_BACKGROUND = 2;
	private static final int DISPOSE_PREVIOUS = 3;
	private static final int MIN_DELAY = 20;
	private static final int DEFAULT_DELAY = 100;

	final int width;
	final int height;
	final int imageCount;

	private final List<Frame> mFrames;
	private final int mLoopCount;
	private final String mComment;
	private int[] mCanvas;
	private int[] mSaved;
	private int mIndex = -1;
	private int mLoopsDone = 0;
	private long mLastRender = 0;
	private int mRemainder = -1;
	private int mSavedRemainder = -1;
	private boolean mRecycled = false;

	private static final class Frame {
		int[] pixels;
		int left, top, w, h, delay, disposal;
	}

	// justDecodeMetaData: GifImageView always asks for the frames too, so it is not used.
	static GifInfoHandle openFile(String filePath, boolean justDecodeMetaData) throws IOException {
		return new GifInfoHandle(Files.readAllBytes(new File(filePath).toPath()));
	}

	static GifInfoHandle openByteArray(byte[] bytes, boolean justDecodeMetaData) throws IOException {
		return new GifInfoHandle(bytes);
	}

	static GifInfoHandle openDirectByteBuffer(ByteBuffer buffer, boolean justDecodeMetaData) throws IOException {
		ByteBuffer b = buffer.duplicate();
		b.clear();
		byte[] bytes = new byte[b.remaining()];
		b.get(bytes);
		return new GifInfoHandle(bytes);
	}

	static GifInfoHandle openMarkableInputStream(InputStream is, boolean justDecodeMetaData) throws IOException {
		return new GifInfoHandle(readAll(is));
	}

	static GifInfoHandle openAssetFileDescriptor(AssetFileDescriptor afd, boolean justDecodeMetaData) throws IOException {
		InputStream is = afd.createInputStream();
		try {
			return new GifInfoHandle(readAll(is));
		} finally {
			is.close();
		}
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int len;
		while ((len = is.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		return out.toByteArray();
	}

	private GifInfoHandle(byte[] bytes) throws IOException {
		Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("gif");
		if (!readers.hasNext()) {
			throw new IOException("no GIF reader");
		}
		ImageReader reader = readers.next();
		ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bytes));
		if (in == null) {
			throw new IOException("unreadable input");
		}
		try {
			reader.setInput(in, false);
			int count = reader.getNumImages(true);
			if (count < 1) {
				throw new IOException("no frames");
			}
			Node screen = child(reader.getStreamMetadata().getAsTree("javax_imageio_gif_stream_1.0"),
					"LogicalScreenDescriptor");
			int w = attrInt(screen, "logicalScreenWidth", 0);
			int h = attrInt(screen, "logicalScreenHeight", 0);
			mFrames = new ArrayList<Frame>(count);
			int loops = 0;
			String comment = null;
			for (int i = 0; i < count; i++) {
				BufferedImage img = reader.read(i);
				Node tree = reader.getImageMetadata(i).getAsTree("javax_imageio_gif_image_1.0");
				Node desc = child(tree, "ImageDescriptor");
				Node gce = child(tree, "GraphicControlExtension");
				Frame f = new Frame();
				f.left = attrInt(desc, "imageLeftPosition", 0);
				f.top = attrInt(desc, "imageTopPosition", 0);
				f.w = img.getWidth();
				f.h = img.getHeight();
				f.pixels = img.getRGB(0, 0, f.w, f.h, null, 0, f.w);
				// delayTime is in hundredths of a second; tiny delays play at the usual 100 ms.
				int delay = attrInt(gce, "delayTime", 0) * 10;
				f.delay = delay < MIN_DELAY ? DEFAULT_DELAY : delay;
				String disposal = gce == null ? null : attr(gce, "disposalMethod");
				f.disposal = "restoreToBackgroundColor".equals(disposal) ? DISPOSE_BACKGROUND
						: "restoreToPrevious".equals(disposal) ? DISPOSE_PREVIOUS : 0;
				w = Math.max(w, f.left + f.w);
				h = Math.max(h, f.top + f.h);
				mFrames.add(f);
				loops = Math.max(loops, netscapeLoops(tree));
				if (comment == null) {
					comment = comment(tree);
				}
			}
			width = w;
			height = h;
			imageCount = count;
			mLoopCount = loops;
			mComment = comment;
			mCanvas = new int[w * h];
		} catch (RuntimeException e) {
			// the JDK's reader throws these on broken data
			throw new IOException("not a readable GIF", e);
		} finally {
			reader.dispose();
			in.close();
		}
	}

	private static Node child(Node node, String name) {
		for (Node c = node == null ? null : node.getFirstChild(); c != null; c = c.getNextSibling()) {
			if (name.equals(c.getNodeName())) {
				return c;
			}
		}
		return null;
	}

	private static String attr(Node node, String name) {
		NamedNodeMap attrs = node.getAttributes();
		Node a = attrs == null ? null : attrs.getNamedItem(name);
		return a == null ? null : a.getNodeValue();
	}

	private static int attrInt(Node node, String name, int def) {
		String v = node == null ? null : attr(node, name);
		return v == null ? def : Integer.parseInt(v);
	}

	/** The NETSCAPE2.0 loop count (0 = forever) carried in a frame's application extensions. */
	private static int netscapeLoops(Node tree) {
		Node exts = child(tree, "ApplicationExtensions");
		for (Node c = exts == null ? null : exts.getFirstChild(); c != null; c = c.getNextSibling()) {
			if ("NETSCAPE".equals(attr(c, "applicationID")) && c instanceof IIOMetadataNode) {
				Object data = ((IIOMetadataNode) c).getUserObject();
				if (data instanceof byte[] && ((byte[]) data).length >= 3 && ((byte[]) data)[0] == 1) {
					byte[] b = (byte[]) data;
					return (b[1] & 0xff) | ((b[2] & 0xff) << 8);
				}
			}
		}
		return 0;
	}

	private static String comment(Node tree) {
		Node c = child(child(tree, "CommentExtensions"), "CommentExtension");
		return c == null ? null : attr(c, "value");
	}

	synchronized long renderFrame(Bitmap bitmap) {
		if (mRecycled || finished()) {
			return -1;
		}
		if (mRemainder >= 0) {
			// Resumed after a pause: the current frame stays for the rest of its time.
			long left = mRemainder;
			mRemainder = -1;
			draw(bitmap);
			return left << 1;
		}
		if (mIndex >= 0) {
			dispose(mFrames.get(mIndex));
		}
		mIndex = (mIndex + 1) % imageCount;
		if (mIndex == 0) {
			Arrays.fill(mCanvas, 0);
		}
		Frame f = mFrames.get(mIndex);
		if (f.disposal == DISPOSE_PREVIOUS) {
			mSaved = mCanvas.clone();
		}
		for (int y = 0; y < f.h; y++) {
			int row = (f.top + y) * width + f.left;
			for (int x = 0; x < f.w; x++) {
				int p = f.pixels[y * f.w + x];
				if ((p >>> 24) != 0) {
					mCanvas[row + x] = p;
				}
			}
		}
		draw(bitmap);
		mLastRender = System.currentTimeMillis();
		boolean loopEnd = mIndex == imageCount - 1;
		if (loopEnd) {
			mLoopsDone++;
		}
		return ((long) f.delay << 1) | (loopEnd ? 1 : 0);
	}

	/** A one-frame GIF is done once shown; others when their own loop count is used up. */
	private boolean finished() {
		return mLoopsDone > 0 && (imageCount == 1 || (mLoopCount > 0 && mLoopsDone >= mLoopCount));
	}

	private void dispose(Frame f) {
		if (f.disposal == DISPOSE_BACKGROUND) {
			for (int y = 0; y < f.h; y++) {
				Arrays.fill(mCanvas, (f.top + y) * width + f.left, (f.top + y) * width + f.left + f.w, 0);
			}
		} else if (f.disposal == DISPOSE_PREVIOUS && mSaved != null) {
			mCanvas = mSaved;
			mSaved = null;
		}
	}

	private void draw(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.setPixels(mCanvas, 0, width, 0, 0, width, height);
		}
	}

	synchronized void saveRemainder() {
		if (mIndex >= 0) {
			long shown = System.currentTimeMillis() - mLastRender;
			mSavedRemainder = (int) Math.max(0, mFrames.get(mIndex).delay - shown);
		}
	}

	/** The next renderFrame keeps the current frame for the time saved at the pause. */
	synchronized void restoreRemainder() {
		mRemainder = mSavedRemainder;
		mSavedRemainder = -1;
	}

	synchronized void reset() {
		mIndex = -1;
		mLoopsDone = 0;
		mRemainder = -1;
		mSavedRemainder = -1;
		mSaved = null;
	}

	synchronized void recycle() {
		mRecycled = true;
		mFrames.clear();
		mCanvas = null;
		mSaved = null;
	}

	synchronized boolean isRecycled() {
		return mRecycled;
	}

	String getComment() {
		return mComment;
	}

	synchronized int getCurrentFrameIndex() {
		return Math.max(mIndex, 0);
	}

	int getLoopCount() {
		return mLoopCount;
	}

	int getNativeErrorCode() {
		// This stub always answers NO_ERROR, because a handle whose data fails to decode is never
		// created. The library instead reports the last error code of its native decoder here.
		return GifError.NO_ERROR.errorCode;
	}
}
