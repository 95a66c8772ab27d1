package com.cm.infoc;

import android.content.Context;

import com.telrivio.baomi.App;

import java.io.File;

/**
 * Loads one native library from a file copy: the app's own copy in its files folder first, then
 * the copy installed with the package.
 */
public class LibLoadUtils {

	private final String mLibName;
	private File mLoadedFile = null;
	private long mLoadedLength = 0;
	private long mLoadedTime = 0;

	/**
	 * @param lib the library name without "lib" and ".so"
	 */
	public LibLoadUtils(String lib) {
		mLibName = lib;
	}

	private String fileName() {
		return "lib" + mLibName + ".so";
	}

	public String GetOwnCopySoPath() {
		Context context = App.getInstance();
		return new File(FileUtils.getFilesDir(context), fileName()).getAbsolutePath();
	}

	public String GetSystemCopySoPath() {
		Context context = App.getInstance();
		return new File(context.getApplicationInfo().nativeLibraryDir, fileName()).getAbsolutePath();
	}

	/**
	 * Loads the first copy that exists and loads; false when none does.
	 */
	public boolean load() {
		String[] paths = { GetOwnCopySoPath(), GetSystemCopySoPath() };
		for (String path : paths) {
			File file = new File(path);
			if (!file.isFile()) {
				continue;
			}
			try {
				System.load(file.getAbsolutePath());
			} catch (UnsatisfiedLinkError e) {
				continue;
			}
			mLoadedFile = file;
			mLoadedLength = file.length();
			mLoadedTime = file.lastModified();
			return true;
		}
		return false;
	}

	/**
	 * True while the loaded copy is still in place, unchanged.
	 */
	public boolean isLibraryOk() {
		return mLoadedFile != null && mLoadedFile.isFile()
				&& mLoadedFile.length() == mLoadedLength && mLoadedFile.lastModified() == mLoadedTime;
	}

	/**
	 * Nothing stays open after load(); kept for LibLoader's call.
	 */
	public void close() {
	}
}
