package com.cm.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * The external storage path, or null when it is not mounted.
	 */
	public static String getSdcardPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return null;
	}

	public static boolean isFileExist(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return false;
		}
		return new File(filePath).isFile();
	}

	/**
	 * Makes the parent folders of filePath; true when they exist afterwards.
	 */
	public static boolean makeFolders(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return false;
		}
		File parent = new File(filePath).getAbsoluteFile().getParentFile();
		if (parent == null) {
			return false;
		}
		return parent.isDirectory() || parent.mkdirs();
	}

	/** The asset's text (UTF-8), or null when it can't be read. */
	public static String readAssetsFileToString(Context context, String fileName) {
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
			return StringUtils.Inputstream2String(is, null);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			closeQuietly(is);
		}
	}

	/** The url's last path segment, without query or fragment. */
	public static String getFileName(String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		int end = url.length();
		int q = url.indexOf('?');
		if (q >= 0) {
			end = q;
		}
		int h = url.indexOf('#');
		if (h >= 0 && h < end) {
			end = h;
		}
		String path = url.substring(0, end);
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Copies fromPath to toPath (the destination comes first), making toPath's folders.
	 */
	public static boolean copyFile(String toPath, String fromPath) {
		if (!isFileExist(fromPath) || TextUtils.isEmpty(toPath)) {
			return false;
		}
		makeFolders(toPath);
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(fromPath);
			out = new FileOutputStream(toPath);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
