/*
 * Connects FileLoader to a horizontal ProgressDialog. Each start call creates a new FileLoader
 * with the stored path and name and registers this object as its listener. Progress updates resize
 * and show the dialog. When the download finishes, the dialog closes and the file is opened as an
 * Android package install. On failure the dialog closes and a short toast appears.
 */
package com.cm.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cm.util.ToastUtils;
import com.telrivio.baomi.R;

import java.io.File;

public class ProgressbarDownloader implements FileLoader.OnDownloadListener {

	private ProgressDialog mProgress = null;
	private String mCachePath = null;
	private String mFileName = null;

	private Context mContext = null;

	public ProgressbarDownloader(Context context) {
		mContext = context;
		mProgress = new ProgressDialog(context);
		mProgress.setCancelable(true);
		mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgress.setIndeterminate(false);
		// This placeholder maximum is replaced by the byte total on the first progress update.
		mProgress.setMax(100);
	}

	public ProgressbarDownloader setTitle(String title) {
		if (mProgress != null) {
			mProgress.setTitle(title);
		}
		return this;
	}

	public ProgressbarDownloader setMessage(String msg) {
		if (mProgress != null) {
			mProgress.setMessage(msg);
		}
		return this;
	}

	/**
	 * 下载的文件要保存的路径，如"/mnt/sdcard/images"等等<br/>
	 * 
	 * @param path
	 * @return
	 */
	public ProgressbarDownloader setCachePath(String path) {
		mCachePath = path;
		return this;
	}

	/**
	 * 保存到本地文件的名称，包括扩展名<br/>
	 * 未设置时使用默认文件名<br/>
	 * 
	 * @param filename
	 *            文件名
	 */
	public ProgressbarDownloader setSavedFileName(String filename) {
		mFileName = filename;
		return this;
	}

	/**
	 * 开始下载
	 * 
	 * @param url
	 */
	public void start(String url) {
		FileLoader downloader = new FileLoader(mContext);
		// If the path or name was never set, FileLoader falls back to the app cache directory and
		// the name "download".
		downloader.setCachePath(mCachePath).setSaveFileName(mFileName).setFinishedListener(this).execute(url);
	}

	@Override
	public void onDownloadFinished(String filePath) {
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
		// The NEW_TASK flag lets the install screen start even when the context is not an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	@Override
	public void onDownloadFailed() {
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
		ToastUtils.toastShort(mContext, R.string.download_apk_failed);
	}

	@Override
	public void onDownloadProgress(int current, int max) {
		// For example, 512 of 2048 bytes sets the bar to 512 and the secondary bar to 25; the long
		// cast keeps current*100 from overflowing an int on large files. The first update, with
		// current 0, is the one that shows the dialog.
		mProgress.setMax(max);
		int percent = (int) ((long) current * 100 / max);// 百分比
		mProgress.setProgress(current);
		mProgress.setSecondaryProgress(percent);
		mProgress.show();
	}

}
