package com.cm.infoc;

/**
 * Loads the reporting library "kcmutil" through LibLoader.
 */
public class KcmutilSoLoader {

	private static boolean mLoaded = false;

	/**
	 * @param load whether to try loading now; false only tells whether it is loaded
	 * @return whether the library is loaded; never throws
	 */
	public static synchronized boolean doLoad(boolean load) {
		if (!mLoaded && load) {
			try {
				LibLoader.getInstance().loadLibrary("kcmutil");
				mLoaded = true;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return mLoaded;
	}
}
