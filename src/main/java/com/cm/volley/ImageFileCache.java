package com.cm.volley;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.cm.util.FileUtils;
import com.cm.util.ImageUtils;
import com.cm.util.StringUtils;

import pl.droidsonroids.gif.FileCache;

/**
 * Bitmaps kept on the sdcard under the config's path, one file per url named by its md5, the
 * folder kept within the config's disk size (least recently used out first).
 */
public class ImageFileCache {

  private ImageConfig mConfig = null;
  private FileCache mFileCache = new FileCache();

  public void setImageConfig(ImageConfig config) {
    mConfig = config;
    if (config.getDiskCacheSize() > 0) {
      mFileCache.setMaxCacheSize(config.getDiskCacheSize());
    }
  }

  /**
   * The cache folder, or null without an sdcard or a configured path.
   */
  private String getDirectory() {
    String sdcard = FileUtils.getSdcardPath();
    if (TextUtils.isEmpty(sdcard) || mConfig == null || TextUtils.isEmpty(mConfig.getImageCachePath())) {
      return null;
    }
    return sdcard + mConfig.getImageCachePath();
  }

  /**
   * The file for the url; "" when there is no cache folder.
   */
  public String getFilePath(String url) {
    String dir = getDirectory();
    return dir == null ? "" : dir + "/" + StringUtils.md5(url);
  }

  public Bitmap getBitmap(String url) {
    String path = getFilePath(url);
    if (!FileUtils.isFileExist(path)) {
      return null;
    }
    Bitmap bmp = BitmapFactory.decodeFile(path);
    if (bmp != null) {
      touch(path);
    }
    return bmp;
  }

  public void saveBitmap(Bitmap bmp, String url) {
    String dir = getDirectory();
    if (bmp == null || dir == null) {
      return;
    }
    String path = getFilePath(url);
    if (ImageUtils.saveImage(bmp, path, Bitmap.CompressFormat.PNG)) {
      touch(path);
    }
  }

  /**
   * Marks the file as used and keeps the folder within the disk size.
   */
  private void touch(String path) {
    mFileCache.setCachePath(getDirectory());
    mFileCache.updateFileTime(path);
  }
}
