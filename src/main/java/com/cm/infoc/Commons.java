/*
 * Static helpers for the reporting code. They cover random numbers, device and package queries
 * through Settings and PackageManager, values kept in the ServiceConfigManager singleton (the CMID
 * and the campaign tracking time), closing resources while ignoring null and errors, and reading
 * the first line of an asset. Most helpers catch failures and return an empty, null, zero or
 * negative result instead of throwing.
 */
package com.cm.infoc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.telrivio.baomi.App;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.zip.ZipFile;

public class Commons {

	// 本类提供一些通用的工具方法 
	
	public static final int ANDROID_VERSION_44 = 19;

	/**
	 * Seeded once from the clock; random() locks on it so concurrent callers, getCMIDString
	 * included, share one sequence.
	 */
	private static Random mRandObj = new Random( System.currentTimeMillis() );
	public static double random(){
		synchronized(mRandObj){
			return mRandObj.nextDouble();
		}
	};

	/**
	 * Created lazily by the first call to either int overload, then reused.
	 */
	static Random randomG = null;

	public static int random(int max) {
		if (randomG == null) {
			randomG = new Random(System.currentTimeMillis());
		}
		return randomG.nextInt(max);
	}

	public static int random(int min, int max) {
		if (randomG == null) {
			randomG = new Random(System.currentTimeMillis());
		}
		// Result lies in [min, max): random(5, 10) yields 5 to 9. max must exceed min or nextInt
		// throws.
		return randomG.nextInt(max - min) + min;
	}

	// 得到AndroidID
	public static String GetAndroidID(){
		String ret = "";
		try{
			// If the lookup throws, the initial empty string is returned.
			ret = Settings.System.getString( App.getInstance().getContentResolver(), "android_id" );
		}catch( Exception e ){
			
		}
		return ret;
	}
	// Android SDK版本
	public static int GetSDKLevel(){
		return Build.VERSION.SDK_INT;
	}
	
	// 获取活动追踪时间（秒）
	public static int getCampaignTrackingTimeSeconds(){
		long tracktime = ServiceConfigManager.getInstanse( App.getInstance().getApplicationContext() ).getCampaignTrackingTime();
		int ret = 0;
		
		// -1 passes through unchanged. Other values are milliseconds truncated to whole seconds,
		// with negatives reported as -2 and oversize values clamped. E.g. 90500 gives 90 and -1500
		// gives -2, but -500 truncates to 0.
		if( -1 == tracktime ){
			ret = -1;
		}
		else{
			tracktime /= 1000; // 得到的是毫秒，转化为秒
			if( tracktime < 0 ){
				ret = -2; // 错误的数据
			}
			else if( tracktime > Integer.MAX_VALUE ){
				ret = Integer.MAX_VALUE; 
			}
			else{
				ret = (int)tracktime;
			}			
		}
		return ret;
	}
	
	public static void closeSilently(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
			}
		}
	}
	
	public static void closeSilently(ZipFile zipFile) {
		if (zipFile != null) {
			try {
				zipFile.close();
			} catch (Exception e) {
			}
		}
	}
	
	public static void closeSilently(Cursor cursor) {
		if(cursor != null) {
			try {
				cursor.close();
			} catch (Exception e) {
			}
		}
	}

	public static boolean beInstalledInSystem(Context context) {
		// True only when the app's public APK path lies under /system/app/; an empty path from
		// getSourceDir gives false.
		String sourceDir = getSourceDir(context, context.getPackageName());
		if(TextUtils.isEmpty(sourceDir)){
			return false;
		}
		return sourceDir.startsWith("/system/app/") ? true : false;
	}

	public static String getSourceDir(Context context, String packageName) {
		String sourceDir = "";
		if (TextUtils.isEmpty(packageName)) {
			return sourceDir;
		}

		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo app = pm.getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
			sourceDir = app.publicSourceDir;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return sourceDir;
	}
	
    public static int getCompeteProductMask(Context ctx) {
        return 0;
    }
    
    public static int getDataVersionInt() {
        return 0;
    }
	
	// CMID 
	public static synchronized String getCMIDString(){
		ServiceConfigManager cm = ServiceConfigManager.getInstanse( App.getInstance().getApplicationContext() );
		int cmid = cm.getCMID();
		// Zero or below means no CMID yet, so a positive one is drawn and saved with setCMID, and
		// every later call returns it. Synchronization stops two threads from each saving a
		// different id.
		if ( cmid <= 0 ) {
			// 生成新的cmid
			while( true ) {
				// random() is in [0,1), so the cast gives 0 to Integer.MAX_VALUE - 1; the loop
				// rejects 0.
				cmid = (int)(random() * Integer.MAX_VALUE);
				if( cmid != 0 )
					break;
			}
			cm.setCMID( cmid );
		}
		return Integer.toString(cmid);
	}
	
	public static boolean isGPAvailable(Context c) {
		boolean isglayvailable = false;
		// True only when the Play Store package is installed and com.google.android.gsf is present
		// as a system app.
		if (isHasPackage(c, "com.android.vending")) {
			PackageInfo pinfo = getPackageInfo(c, "com.google.android.gsf");
			if (pinfo != null) {
				if ((pinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
					isglayvailable = true;
				}
			}
		}
		return isglayvailable;
	}
	

	public static boolean isHasPackage(Context c, String packageName) {
		return null != getPackageInfo(c, packageName);
	}

	public static PackageInfo getPackageInfo(Context c, String packageName) {

		PackageInfo pi = null;
		try {
			if (null == c || null == packageName) {

				return null;
			} else {

				// Any exception, a missing package included, leaves pi null, which isHasPackage
				// reads as not installed.
				pi = c.getPackageManager().getPackageInfo(packageName,
						PackageManager.GET_GIDS);
			}

		} catch (Exception e) {

		}
		return pi;
	}
    
    /**
     * 读取assets目录某个文件的第一行
     * @param pathAndFileName assets下的相对路径
     * @return
     */
    private static String readAssetsFileLineString(String pathAndFileName) {
        Context context = App.getInstance();
        if (null == context)
            return null;
        AssetManager assertManager = context.getAssets();
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        String ret = null;
        
        // Yields the trimmed first line, or null if there is no context, the asset can't be opened
        // or read, or it is empty.
        try {
            is = assertManager.open(pathAndFileName);
            if (null != is) {
                isr = new InputStreamReader(is);
                br = new BufferedReader(isr);
                ret = br.readLine();
                if (null != ret) {
                    ret = ret.trim();
                }
            }
        } catch (IOException e) {
            System.err.println("Commons.readAssetsFileLineString :"+pathAndFileName+"错误");
        } finally {
            // Each close ignores null and errors, so closing the inner streams after the reader is
            // harmless.
            closeSilently(br);
            closeSilently(isr);
            closeSilently(is);
        }
        return ret;
    }
}
