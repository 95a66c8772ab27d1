/*
 * Installs a process-wide crash handler that writes each uncaught throwable to a file before
 * passing it on. getInstance gives the single instance, and init must run first: it stores the
 * context and the previous default handler, and saveCrashInfo writes nothing while mContext is
 * null. uncaughtException writes the report, including details from DeviceUtils, then delegates to
 * the saved handler or prints the trace.
 */
package com.cm.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The default uncaught-exception handler: writes the crash's stack trace to
 * getFilesDir()/crash/crash-<time>.log, then hands the crash on to the handler it replaced.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String CRASH_DIR = "crash";

	private static CrashHandler INSTANCE = null;

	private Context mContext = null;
	private Thread.UncaughtExceptionHandler mDefaultHandler = null;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CrashHandler();
		}
		return INSTANCE;
	}

	public void init(Context context) {
		// Keeps the application context when there is one, so the handler does not hold on to an
		// activity passed in.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// a second init keeps the handler replaced the first time, never itself
		if (current != this) {
			mDefaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		saveCrashInfo(thread, ex);
		// Handing on to the previous handler lets the platform's usual crash handling go ahead
		// after the file is written.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			ex.printStackTrace();
		}
	}

	private File saveCrashInfo(Thread thread, Throwable ex) {
		if (mContext == null || ex == null) {
			return null;
		}
		PrintWriter pw = null;
		try {
			File dir = new File(mContext.getFilesDir(), CRASH_DIR);
			dir.mkdirs();
			// The millisecond part keeps crashes that happen within the same second in separate
			// files.
			String time = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date());
			File file = new File(dir, "crash-" + time + ".log");
			pw = new PrintWriter(new FileWriter(file));
			pw.println("time: " + time);
			pw.println("version: " + DeviceUtils.getAndroidVersion(mContext) + " ("
					+ DeviceUtils.getAndroidVersionCode(mContext) + ")");
			pw.println("device: " + DeviceUtils.getAndroidBrand() + " " + DeviceUtils.getAndroidModel() + ", sdk "
					+ DeviceUtils.getAndroidSDKLevel());
			pw.println("thread: " + (thread == null ? "" : thread.getName()));
			ex.printStackTrace(pw);
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (pw != null) {
				// Closing here also flushes the report; the file is returned before this runs, but
				// its contents are written by the close.
				pw.close();
			}
		}
	}
}
