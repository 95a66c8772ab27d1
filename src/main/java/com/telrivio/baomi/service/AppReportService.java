/*
 * On creation, when NetOperation reports a network, a worker thread builds a ReportParameter from
 * a fixed app flag, the device id and the Android version and passes it to
 * PublicData.getReportBean. When a bean comes back, the thread sends what 0 to mHandler, which
 * checks the errno on the main thread and stops the service on success. With a network, it also
 * adds a home-screen shortcut if DeviceUtils reports none. It reports service activity through
 * InfoC with or without a network.
 */
package com.telrivio.baomi.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.cm.infoc.InfoC;
import com.cm.util.DeviceUtils;
import com.telrivio.baomi.entity.ReportBean;
import com.telrivio.baomi.entity.ReportParameter;
import com.telrivio.baomi.net.NetOperation;
import com.telrivio.baomi.net.PublicData;

@SuppressLint("HandlerLeak")
public class AppReportService extends Service {

	public static final String TAG = "AppReportService";

	PublicData ps = PublicData.getInstance();
	/**
	 * Written by the worker thread in initAppReport and read by mHandler after the what-0 message,
	 * which is sent only when this is non-null.
	 */
	ReportBean reportBean;
	ReportParameter reportParameter;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate()");
		if (NetOperation.hasNetwork(this)) {
			initAppReport();
			// 生成快捷方式
			boolean isShortCut = DeviceUtils.isAddShortCut(this);
			if (!isShortCut)
				DeviceUtils.addShortCut(this);
		}

		// Sits outside the network check, so it runs on every creation, even when the report is
		// skipped.
		InfoC.getInstance().reportServiceActive((byte)0);
	}

	/**
	 * 服务上报逻辑
	 */
	private void initAppReport() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				reportParameter = new ReportParameter();

				String appflag = "popcorn";
				String did = DeviceUtils.getDid(AppReportService.this);
				String version = DeviceUtils.getAndroidVersion(AppReportService.this);

				reportParameter.setAppflag(appflag);
				reportParameter.setDid(did);
				reportParameter.setVersion(version);
				reportBean = ps.getReportBean(AppReportService.this,
						reportParameter, "http://push.example/rpc/report/a_device", mHandler);
				if (reportBean != null) {
					mHandler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * Built while the service is constructed, so its messages run on the main looper. Errno 0
	 * stops the service; any other errno only logs and leaves it running.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (reportBean.getErrno() == 0) {
					Log.d(TAG, "-------------------------上报成功");
					stopSelf();
				} else {
					Log.d(TAG, "-------------------------上报失败");
				}
				break;

			default:
				break;
			}
		}
	};
}
