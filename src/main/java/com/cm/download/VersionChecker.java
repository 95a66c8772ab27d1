/*
 * Checks a remote endpoint for a newer build and, on the UI thread, decides whether to prompt the
 * user to upgrade. check() sends the installed version code on a NetworkRequestAsyncTask, which
 * parses the JSON through handleLogic into an UpdateInfo. onPostExecute then passes that result to
 * handleResult, which dismisses the loading dialog and either shows an error or calls renderView.
 * Three flags choose between a user-started check and an automatic one. An automatic check with an
 * optional update prompts only on Wi-Fi and at most once per 24 hours. Accepting the prompt hands
 * the download URL to ProgressbarDownloader.
 */
package com.cm.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.cm.util.Common;
import com.cm.util.DataSharedPreferences;
import com.cm.util.DeviceUtils;
import com.cm.util.FileUtils;
import com.cm.util.StringUtils;
import com.cm.util.ToastUtils;
import com.telrivio.baomi.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionChecker {

	private Context mContext = null;
	/**
	 * Controls whether check() shows a loading dialog.
	 */
	private boolean mShowLoading = false;
	/**
	 * When true, the "no update needed" toast is shown and the Wi-Fi and 24-hour limits are
	 * skipped; false marks an automatic check.
	 */
	private boolean mShowNoversion = false;
	/**
	 * Controls whether a failed request produces the network-error toast.
	 */
	private boolean mHandleResult = false;
	private ProgressDialog mProgressDialog = null;

	/**
	 * Sets all three flags on, which is the behaviour of a user-started check.
	 */
	public VersionChecker(Context context) {
		mContext = context;
		mShowLoading = true;
		mShowNoversion = true;
		mHandleResult = true;
	}

	public VersionChecker(Context context, boolean showloading, boolean shownoversion, boolean handleResult) {
		mContext = context;
		mShowLoading = showloading;
		mShowNoversion = shownoversion;
		mHandleResult = handleResult;
	}

	public void check() {
		NetworkRequestAsyncTask task = new NetworkRequestAsyncTask();
		task.execute("http://api.shop.example/update/check_new_version.json?app_id=5&trunk_version="
				+ DeviceUtils.getAndroidVersionCode(mContext));
		if (mShowLoading) {
			mProgressDialog = new ProgressDialog(mContext);
			// Cancelling the dialog does not stop the request; its result is still handled when it
			// arrives.
			mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

				}
			});
			mProgressDialog.setCanceledOnTouchOutside(true);
			mProgressDialog.setMessage(mContext.getResources().getString(R.string.note_check_update));
			mProgressDialog.show();
		}
	}

	public void handleResult(final UpdateInfo result) {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

		// A null result means the request, the HTTP status or the JSON parsing failed.
		if (result == null) {
			if (mHandleResult) {
				ToastUtils.toastShort(mContext, R.string.cm_error_network);
			}
		} else {
			// Only optional updates in automatic mode are limited; forced updates always reach
			// renderView.
			if (result.updateType == 0 && !mShowNoversion) {

				if (!Common.isWifiAvailable(mContext.getApplicationContext())) {
					// 非wifi下自动提示升级.不做处理
					return;
				} else {
					// wifi下, 自动升级检测, 如果是24小时之内, 那么不再升级提示
					DataSharedPreferences shared = new DataSharedPreferences(mContext.getApplicationContext());
					// For example, a saved time of 10:00 and a current time of 20:00 give 10
					// hours, so no prompt appears. A zero or negative gap skips the limit and
					// stores a fresh timestamp.
					long lastMills = shared.getLong("last_time_mills");
					if (lastMills > 0) {
						long curMills = System.currentTimeMillis();
						long spaceMills = curMills - lastMills;
						if (spaceMills > 0 && spaceMills < 24 * 60 * 60 * 1000) {
							return;
						}
					}
					shared.putLong("last_time_mills", System.currentTimeMillis());
				}

			}
			renderView(result);
		}
	}

	private void renderView(UpdateInfo result) {
		boolean shouldUpdate = result.isUpdate;
		if (!shouldUpdate) {
			if (mShowNoversion) {
				ToastUtils.toastShort(mContext, R.string.no_need_update);
			}
		} else {
			String cancelBtn = mContext.getString(R.string.common_cancel);
			// A forced update turns the negative button into exit and adds a warning before the
			// change log.
			boolean forceUpgrade = (result.updateType == 1);// 标识是不是强制升级.
			String info = result.updateLog;
			if (forceUpgrade) {
				cancelBtn = mContext.getString(R.string.common_exit);
				info = mContext.getString(R.string.force_update_tip) + info;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle(R.string.update_version).setMessage(info)
					.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// With no SD card path the download is not started and only a long
							// toast is shown.
							if (FileUtils.getSdcardPath() == null) {
								ToastUtils.toastLong(mContext, R.string.update_no_sdcard);
							} else {
								String progressMessge = mContext.getResources().getString(R.string.updating);
								String title = mContext.getResources().getString(R.string.update_version);
								ProgressbarDownloader downloadTask = new ProgressbarDownloader(mContext);
								// No file name is set, so the file is saved under the default name
								// in a folder on the SD card.
								downloadTask.setTitle(title).setMessage(progressMessge)
										.setCachePath(FileUtils.getSdcardPath() + "/baomihua").start(result.url);
							}
						}
					})
					.setNegativeButton(cancelBtn, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();// 强制升级时取消即退出.
							if (forceUpgrade) {
								((Activity) mContext).finish();
							}
						}
					});
			AlertDialog alert = builder.create();
			// The dialog cannot be dismissed with Back, so the user must choose one of the two
			// buttons.
			alert.setCancelable(false);
			alert.show();
		}
	}

	/**
	 * An error value above 0 means no update. Otherwise the three fields under "data" are
	 * required, and a missing one makes the result null, which is then reported like a network
	 * error.
	 */
	public UpdateInfo handleLogic(JSONObject result) {
		UpdateInfo info = null;
		try {
			info = new UpdateInfo();
			int error = result.getInt("error");
			if (error > 0) {// 不需要更新
				info.isUpdate = false;
			} else {
				info.isUpdate = true;
				JSONObject data = result.getJSONObject("data");
				info.url = data.getString("download_url");
				info.updateLog = data.getString("app_change_log");
				info.updateType = data.getInt("is_force_update");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}

	class UpdateInfo {
		public boolean isUpdate = false;
		/**
		 * A value of 1 marks a forced update; any other value is treated as optional.
		 */
		public int updateType = 0;// 默认不更新

		public String url = null;
		public String updateLog = null;
	}

	class NetworkRequestAsyncTask extends AsyncTask<String, Void, UpdateInfo> {

		@Override
		protected UpdateInfo doInBackground(String... params) {
			UpdateInfo result = null;
			String urlStr = params[0];
			try {
				URL url = new URL(urlStr);
				HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
				// A timeout, any other exception or a non-200 status leaves the result null.
				urlConn.setConnectTimeout(20000);
				urlConn.setReadTimeout(20000);

				if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream is = urlConn.getInputStream();
					if (is != null) {
						String temp = StringUtils.Inputstream2String(Common.printInputStream(is), null);
						JSONObject json = new JSONObject(temp);
						result = handleLogic(json);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(UpdateInfo result) {
			// 结果为空时由handleResult关闭加载框并提示网络错误
			handleResult(result);
		}
	}

}
