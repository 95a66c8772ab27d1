package com.cm.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	/**
	 * Writes the bitmap to path (PNG for a ".png" name, JPEG otherwise), making its folders.
	 */
	public static boolean saveImage(Bitmap bitmap, String path) {
		return saveImage(bitmap, path, path != null && path.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
	}

	/**
	 * Writes the bitmap to path in the given format, making its folders; true on success.
	 */
	public static boolean saveImage(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
		if (bitmap == null || TextUtils.isEmpty(path)) {
			return false;
		}
		FileUtils.makeFolders(path);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			boolean ok = bitmap.compress(format, 100, out);
			out.flush();
			return ok;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
