/*
 * Downloads one URL on a background thread into a file named by the cache path plus the file name
 * plus ".temp", and reports progress and the result to an OnDownloadListener on the UI thread. The
 * setters must be called before execute, because download2 and onPostExecute each rebuild the
 * target path from the same mCachePath and mFileName fields. download2 resumes from the existing
 * temp file's length with an HTTP Range request. A failed or stopped run leaves the partial file
 * in place for the next run. On success onPostExecute renames the temp file to the final path.
 */
package com.cm.download;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cm.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;

/**
 * <p>
 * Description: 异步下载文件
 */
public class FileLoader extends AsyncTask<String, Integer, Boolean> {

	/**
	 * Size of each read, in bytes; every chunk written also publishes one progress update.
	 */
	private final int BUFFER_SIZE = 1024;
	/**
	 * The partial file keeps this suffix until the download completes; its length is the resume
	 * offset.
	 */
	private final String FILE_TEMP = ".temp";

	/**
	 * Checked once per chunk in the read loops and set by cancel() or onCancelled(); stopping
	 * leaves a short temp file that the next run resumes.
	 */
	private boolean mCancelled = false;// 标识下载线程是否已经停止

	private Context mContext = null;
	private OnDownloadListener mListener = null;

	/**
	 * When empty, buildCachedFilePath replaces it with the app cache directory and keeps that
	 * value.
	 */
	private String mCachePath = null;
	private String mFileName = null;

	/**
	 * 构造函数中传入需要的参数
	 * 
	 * @param context
	 */
	public FileLoader(Context context) {
		mContext = context;
	}

	public FileLoader setFinishedListener(OnDownloadListener listener) {
		mListener = listener;
		return this;
	}

	public FileLoader setCachePath(String path) {
		mCachePath = path;
		return this;
	}

	public FileLoader setSaveFileName(String filename) {
		mFileName = filename;
		return this;
	}

	/**
	 * 后台工作线程，主要执行下载功能
	 */
	@Override
	protected Boolean doInBackground(String... params) {
		// With no URL the result is false, so onPostExecute reports onDownloadFailed.
		if (params.length < 1) {
			return false;
		}
		String url = params[0];
		// Every exception is logged and turned into false, so the listener always gets exactly one
		// finished or failed call.
		try {
			return download2(url);
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 通过这个方法通知异步线程停止
	 */
	public void cancel() {
		mCancelled = true;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		mCancelled = true;
	}

	public interface OnDownloadListener {

		public void onDownloadProgress(int current, int max);
		
		public void onDownloadFinished(String filePath);

		public void onDownloadFailed();

	}

	/**
	 * 执行后台线程，下载进度更新
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (mListener != null) {
			// Progress is always published as a pair, with index 0 holding bytes done and index 1
			// holding total bytes.
			mListener.onDownloadProgress(values[0], values[1]);
		}
		return;
	}

	/**
	 * 后台下载线程已经完成,将结果通过Listener发送出去
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// Gives the same path download2 wrote to, since the fields were fixed and defaulted there.
		String path = buildCachedFilePath();
		File tempFile = new File(path + FILE_TEMP);
		if (result) {
			tempFile.renameTo(new File(path));
			if (mListener != null) {
				mListener.onDownloadFinished(path);
			}
		} else {
			if (mListener != null) {
				mListener.onDownloadFailed();
			}
		}
		return;
	}

	/**
	 * The request and the temp-file size decide the result. For example, with 400 of 1000 bytes on
	 * disk it requests "bytes=400-" and appends at offset 400.
	 */
	private boolean download2(String keyUrl) throws IOException, Exception, InvalidAlgorithmParameterException {
		if (TextUtils.isEmpty(mFileName)) {
			mFileName = "download";
		}

		String savePath = buildCachedFilePath();

		FileUtils.makeFolders(savePath);// 创建文件夹
		File file = new File(savePath + FILE_TEMP);
		// Is 0 when no temp file exists yet, so the whole file is requested.
		long startPos = file.length();// 读取已经下载的文件的长度
		URL url = new URL(keyUrl);
		long maxSize = getFileSize(url);
		// A missing or unknown size gives false. A temp file that already matches the size gives
		// true without downloading again.
		if (maxSize <= 0 || startPos == maxSize) {// 如果流错误或下载完毕
			return maxSize > 0;
		}

		// 设置http连接属性
		HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();// 打开http连接
		urlConn.setAllowUserInteraction(true);
		// 设置断点续传的开始位置
		urlConn.setRequestProperty("Range", "bytes=" + startPos + "-");// 设置获取实体数据的范围

		// 得到http响应状态码，1XX表示服务器接收请求，2XX表示该请求成功接收
		if (urlConn.getResponseCode() / 100 != 2) {
			urlConn.disconnect();
			return false;
		}

		publishProgress(0, (int) maxSize);

		RandomAccessFile fos = new RandomAccessFile(file, "rw");
		BufferedInputStream bis = null;
		try {
			// New bytes are written after the part already on disk.
			fos.seek(startPos);// 从已下载的位置继续写入
			bis = new BufferedInputStream(urlConn.getInputStream());
			long finishedSize = startPos;
			byte[] buf = new byte[BUFFER_SIZE];
			int readSize = 0;
			while (!mCancelled) {
				readSize = bis.read(buf, 0, BUFFER_SIZE);
				if (readSize < 0) {
					break;
				}
				fos.write(buf, 0, readSize);
				finishedSize += readSize;
				publishProgress((int) finishedSize, (int) maxSize);
			}
		} finally {
			if (bis != null) {
				bis.close();
			}
			fos.close();
			urlConn.disconnect();
		}

		// A cancelled or truncated transfer leaves the file shorter than maxSize and returns
		// false.
		if (file.length() == maxSize) {// 判断文件是否下载完整
			return true;
		}
		return false;
	}

	/**
	 * Always downloads from byte 0 without a Range header, taking the total size from this same
	 * response.
	 */
	private boolean download(String urlStr) throws IOException, Exception, InvalidAlgorithmParameterException {
		if (TextUtils.isEmpty(mFileName)) {
			mFileName = "download";
		}

		URL url = new URL(urlStr);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// 设置这个解决Gzip问题
		conn.setRequestProperty("Accept-Encoding", "identity");
		// 连接
		int respCode = conn.getResponseCode();
		if (respCode / 100 != 2) {
			return false;
		}
		InputStream is = conn.getInputStream();
		long fileSize = conn.getContentLength();// 根据响应获取文件大小
		if (fileSize <= 0) {
			return false;
		}
		if (is == null) {
			return false;
		}

		publishProgress(0, (int) fileSize);

		String savePath = buildCachedFilePath();

		FileUtils.makeFolders(savePath);
		File tempFile = new File(savePath + FILE_TEMP);// 构建文件
		// The old partial file is removed so the size comparison below counts only this run's
		// bytes.
		if (tempFile.exists()) {// 如果文件已经存在确保是重新下载就删除原来的
			tempFile.delete();
		}

		FileOutputStream fos = new FileOutputStream(tempFile);// 构建文件流

		int finishedSize = 0;
		int readSize = 0;
		byte[] buf = new byte[BUFFER_SIZE];

		while (!mCancelled) {
			readSize = is.read(buf);// 将下载文件内容读取到缓冲区
			if (readSize <= 0) {
				break;
			}
			fos.write(buf, 0, readSize);// 将下载文件内容写到本地文件流
			finishedSize += readSize;
			publishProgress(finishedSize, (int) fileSize);
		}
		is.close();
		fos.close();

		long tempSize = tempFile.length();// 原来没下完这个变量是不一样的
		if (tempSize == fileSize) {
			return true;
		}
		return false;
	}

	/**
	 * Opens a separate connection only to read Content-Length, which is -1 when the server does
	 * not send it.
	 */
	public int getFileSize(URL url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// 设置这个解决Gzip问题
		conn.setRequestProperty("Accept-Encoding", "identity");
		int filesize = conn.getContentLength();
		conn.disconnect();
		return filesize;
	}

	/**
	 * For example, a cache path of "/data/cache" and the name "download" give
	 * "/data/cache/download"; a slash is added only when one is missing.
	 */
	private String buildCachedFilePath() {
		if (TextUtils.isEmpty(mCachePath)) {
			File cacheDir = mContext.getCacheDir();
			mCachePath = cacheDir.getAbsolutePath();
		}
		StringBuilder sbTmp = new StringBuilder();
		sbTmp.append(mCachePath);

		if (!mCachePath.endsWith("/")) {
			sbTmp.append("/");
		}
		sbTmp.append(mFileName);
		return sbTmp.toString();
	}

}
