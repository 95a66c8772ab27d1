/*
 * Reads the app's display metrics once at class load and derives screen width, height and diagonal
 * size.
 */
package com.cm.infoc;

import android.util.DisplayMetrics;

import com.telrivio.baomi.App;

public class DimenUtils {	
	
	private static DisplayMetrics mMetrics = App.getInstance().getResources().getDisplayMetrics();	
	
	public static double getDiagonalInch() {
		int pixelHeight = mMetrics.heightPixels;
		int pixelWidth = mMetrics.widthPixels;
		
		int dpi = mMetrics.densityDpi;
		
		// E.g. 1080x1920 at 480 dpi gives about 2203 / 480, roughly 4.59 inches.
		return Math.sqrt( Math.pow(pixelWidth, 2) + Math.pow(pixelHeight, 2) ) / dpi;
	}
	
	public static int getWindowWidth() {
		return mMetrics.widthPixels;
	}
	
	public static int getWindowHeight() {
		return mMetrics.heightPixels;
	}

}
