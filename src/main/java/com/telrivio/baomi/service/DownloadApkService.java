/*
 * Downloads a file from the start intent's "url" extra to the external storage root, shows
 * progress in a custom notification, then opens the package installer on the result. A worker
 * thread wraps down_file with sendMsg(1) and sendMsg(100), or sends sendMsg(0) on any exception.
 * On the main thread, handler starts runnable on 1; runnable redraws the percent each second from
 * the shared fileSize and downLoadFileSize counters. On 100 it stops runnable, swaps in a
 * tap-to-install notification and starts the installer; on 0 it stops runnable, cancels the
 * notification and shows a toast.
 */
package com.telrivio.baomi.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.cm.util.ToastUtils;
import com.telrivio.baomi.R;
import com.telrivio.baomi.activity.InstallApk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.client.ClientProtocolException;

public class DownloadApkService extends Service {

	private static final int NOTICE_ID = 1222;
	private String urlAddress;
	private String SDPATH;
	private String filename;
	private String appdata;
	String app_name;
	/**
	 * Starts at 1 so that runnable's division has a divisor before down_file stores the real
	 * content length.
	 */
	private int fileSize = 1;
	/**
	 * Byte count written so far; the worker thread adds to it and runnable reads it on the main
	 * thread.
	 */
	private int downLoadFileSize = 0;
	private RemoteViews contentView;
	private PendingIntent pendingIntent;
	private NotificationManager manager;
	private Notification notification;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (intent != null) {

			app_name = getResources().getString(R.string.app_name);
			filename = app_name + "正在下载";

			// getExtras() must be non-null here; a missing "url" extra only leads to the failure
			// toast.
			urlAddress = intent.getExtras().getString("url");
			if (urlAddress != null) {
				System.out.println("onStart----------------url==" + urlAddress);
				SDPATH = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/";
				new Thread() {
					public void run() {
						try {
							sendMsg(1);
							down_file(urlAddress, SDPATH);
							sendMsg(100);
						} catch (ClientProtocolException e) {
							e.printStackTrace();
							sendMsg(0);
						} catch (Exception e) {
							e.printStackTrace();
							sendMsg(0);
						}
					};
				}.start();

				// Runs after the thread starts but is still in time: handler cannot process the
				// what-1 message until this method returns to the main looper, so contentView and
				// manager exist before runnable's first tick.
				notifMe();

			} else {
				ToastUtils.toastLong(getApplicationContext(), "抱歉，更新失败");

			}

		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void notifMe() {
		int icon = R.drawable.ic_launcher;

		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		notification = new Notification(icon, "", System.currentTimeMillis());

		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				new Intent(), 0);

		notification.setLatestEventInfo(this, "文件下载中....", filename,
				pendingIntent);

		contentView = new RemoteViews(getPackageName(),
				R.layout.notification_view_sample);

		// 设置contentView标题
		contentView.setTextViewText(R.id.notificationTitle, filename);

		// 设置contentView百分比
		contentView.setTextViewText(R.id.notificationPercent, "0%");

		// 设置contentView进度条
		contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);

		// 指定contentView
		notification.contentView = contentView;

		// 指定PendingIntent
		notification.contentIntent = pendingIntent;

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {

				if (msg.what == 100) {
					contentView.setTextViewText(R.id.notificationTitle,
							filename);
					contentView.setTextViewText(R.id.notificationPercent,
							"100%");
					contentView.setProgressBar(R.id.notificationProgress, 100,
							100, false);
					manager.notify(NOTICE_ID, notification);
					// Stops the periodic refresh, so it cannot redraw the progress view after
					// notifStopMe replaces the notification under NOTICE_ID.
					handler.removeCallbacks(runnable);

					notifStopMe();

					goInstallApk();

				}
			}

			// Starts the refresh loop; runnable reposts itself until the 100 or 0 branch removes
			// it.
			if (msg.what == 1)
				handler.post(runnable);

			if (msg.what == 0) { // the download failed
				handler.removeCallbacks(runnable);
				manager.cancel(NOTICE_ID);
				ToastUtils.toastLong(getApplicationContext(), R.string.download_apk_failed);
			}

			super.handleMessage(msg);
		}
	};

	/** Runnable 用来设置contentView显示进度 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {

			// Widening to long keeps downLoadFileSize * 100 from overflowing int once the file
			// passes about 21 MB. For example, 512000 of 1024000 bytes gives 51200000 / 1024000 =
			// 50.
			int result = (int) ((long) downLoadFileSize * 100 / fileSize);
			contentView.setTextViewText(R.id.notificationPercent, result + "%");
			contentView.setProgressBar(R.id.notificationProgress, 100, result,
					false);
			manager.notify(NOTICE_ID, notification); // 显示Notification
			handler.postDelayed(runnable, 1000); // 1秒后再次刷新进度
		}
	};

	private void notifStopMe() {
		int icon = R.drawable.ic_launcher;

		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		notification = new Notification(icon, "", System.currentTimeMillis());

		Bundle bundle = new Bundle();
		bundle.putString("appurl", appdata);

		Intent it = new Intent();
		it.putExtras(bundle);
		it.setClass(this, InstallApk.class);
		pendingIntent = PendingIntent.getActivity(this, 0, it, 0);

		notification.setLatestEventInfo(this, app_name + "已下载", app_name
				+ "已下载", pendingIntent);

		contentView = new RemoteViews(getPackageName(),
				R.layout.notification_view_sample2);

		// 设置contentView标题
		contentView.setTextViewText(R.id.notificationTitle, app_name + "已下载");

		// 设置contentView百分比
		contentView.setTextViewText(R.id.notificationPercent, "点击安装");

		notification.contentView = contentView;
		notification.contentIntent = pendingIntent;
		// Auto-cancel makes the notification disappear when tapped. The ongoing flag keeps it from
		// being swiped away first.
		notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
		manager.notify(NOTICE_ID, notification); // 显示Notification
	}


	/** 下载文件 */
	public void down_file(String url, String path) throws Exception {
		if (!TextUtils.isEmpty(url)) {

			// The name is rebuilt so that appdata, the full path later given to InstallApk and
			// goInstallApk, matches the file written below.
			filename = app_name + "正在下载";
			appdata = path + filename;

			URL myURL = new URL(url);
			URLConnection conn = myURL.openConnection();
			conn.connect();

			InputStream is = conn.getInputStream();// 获取输入流

			// getContentLength gives -1 when the server sends no length. That case and a zero
			// length are rejected below, and the worker turns the exception into what 0.
			fileSize = conn.getContentLength();// 根据响应获取文件大小

			Log.d("setting", "文件大小：" + fileSize);

			if (fileSize <= 0) {
				is.close();
				throw new RuntimeException("无法获知文件大小 ");
			}

			if (is == null)// 获取失败，抛出异常
				throw new RuntimeException("stream is null");

			FileOutputStream fos = new FileOutputStream(path + filename);// 把数据存入路径+文件名

			byte buf[] = new byte[1024];
			// Reset so that a second download on the same service instance counts its percentage
			// from zero.
			downLoadFileSize = 0;
			try {
				while (true) {
					int numread = is.read(buf);
					if (numread == -1) {
						break;
					}

					fos.write(buf, 0, numread);
					downLoadFileSize += numread;
				}
			} finally {
				// Close errors are swallowed, so an exception thrown from the read loop still
				// reaches the worker and becomes what 0.
				try {
					fos.close();
					is.close();
				} catch (Exception ex) {
				}
			}

		}

	}

	/**
	 * Called from the worker thread; handler runs each flag on the main looper.
	 */
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}

	private void goInstallApk() {
		// appdata is set only in down_file, so this path exists only after a completed download.
		Uri uri = Uri.fromFile(new File(appdata));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// An activity started from a Service context needs NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

}
