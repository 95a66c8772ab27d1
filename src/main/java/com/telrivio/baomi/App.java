/*
 * Keeps the one application object in a static field, measures screen size lazily, and on startup
 * sets up crash handling, the Volley network layer and the GIF disk cache directory. It then
 * starts the report and push services and installs the two analytics singletons. Activities reach
 * it through getInstance for shared values such as the screen size.
 */
package com.telrivio.baomi;

import android.app.Application;
import android.content.Intent;

import com.cm.CMConfig;
import com.cm.infoc.CMInfocCommon;
import com.cm.infoc.CMInfocServerController;
import com.cm.kinfoc.base.InfocCommonBase;
import com.cm.kinfoc.base.InfocServerControllerBase;
import com.cm.util.CrashHandler;
import com.cm.util.DeviceUtils;
import com.cm.util.FileUtils;
import com.cm.volley.VolleyManager;
import com.telrivio.baomi.service.AppReportService;
import com.telrivio.baomi.service.PushMsgService;

import pl.droidsonroids.gif.GifConfig;

public class App extends Application {
	/**
	 * Assigned in onCreate, so getInstance returns null until the application has been created.
	 */
	private static App THEAPP = null;

	public static App getInstance() {
		return THEAPP;
	}

	private int mScreenW = 0;
	private int mSceenH = 0;

	public int getScreenWidth() {
		// Zero means not yet measured; the first call stores the DeviceUtils value, and later
		// calls return it unchanged.
		if (mScreenW == 0)
			mScreenW = DeviceUtils.getScreenWidth(this);

		return mScreenW;
	}

	public int getScreenHeight() {
		if (mSceenH == 0)
			mSceenH = DeviceUtils.getScreenHeight(this);

		return mSceenH;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before init runs, so code started from init that calls getInstance gets this object.
		THEAPP = this;
		init();

		InfocCommonBase.setInstance(new CMInfocCommon());
		InfocServerControllerBase.setInfocServerControllerInstance(new CMInfocServerController());

		CMConfig.openLog(false);
	}

	private void init() {
		CrashHandler.getInstance().init(this);
		VolleyManager.init(this);

		final String BASE_DIR = "/baomihua";
		// The cache path is the sdcard root, then the fixed base folder, then "/gif".
		String gifDir = FileUtils.getSdcardPath() + BASE_DIR + "/gif";
		GifConfig.getInstance().setDiskPath(gifDir);
		// 启动上报服务
		startService(new Intent(this, AppReportService.class));
		startService(new Intent(this, PushMsgService.class));
	}
}
