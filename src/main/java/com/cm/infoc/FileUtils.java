/*
 * Path helpers: fetch the app's files directory, falling back to the App singleton's context and
 * retrying, and ensure a path ends with the platform separator.
 */
package com.cm.infoc;

import android.content.Context;

import com.telrivio.baomi.App;

import java.io.File;

public class FileUtils {

	/**
	 * 
	 * 获取文件目录，最多尝试三次
	 * 
	 * @param context
	 * @return
	 */
	public static File getFilesDir(Context context) {
		if (context == null) {
			context = App.getInstance();
		}

		if (context == null) {
			return null;
		} else {
			File ret = null;

			int tryCount = 0;
			// Up to three attempts, sleeping 166 ms after each null result; returns null if all
			// fail, and restores the interrupt flag if a sleep is interrupted.
			while (tryCount < 3) {
				ret = context.getFilesDir();

				if (ret != null) {
					break;
				} else {
					try {
						Thread.sleep(666 / 4);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}

					tryCount++;
				}
			}

			return ret;
		}
	}

	/**
	 * 添加分隔符 / (路径名的尾部) windows: \
	 * 
	 * 
	 * @param path
	 * @return 返回带有路径分隔符的字符串，如果输入path==null, 则直接返回路径分隔符
	 */
	public static String addSlash(String path) {
		if (path == null || path.length() == 0) {
			path = File.separator;
		} else {
			char separatorChar = File.separatorChar;
			if (path.charAt(path.length() - 1) != separatorChar) {
				path += separatorChar;
			}
		}
		return path;
	}
	
	
}
