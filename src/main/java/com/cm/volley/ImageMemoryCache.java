package com.cm.volley;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps kept in memory by url, least recently used first out, within a size in bytes.
 */
public class ImageMemoryCache {

  private LruCache<String, Bitmap> mCache = null;

  /**
   * Sized to an eighth of the app's memory class.
   */
  public ImageMemoryCache(Context context) {
    this(context, ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
        .getMemoryClass() * 1024 * 1024 / 8);
  }

  public ImageMemoryCache(Context context, int size) {
    mCache = new LruCache<String, Bitmap>(size) {
      @Override
      protected int sizeOf(String key, Bitmap bmp) {
        return bmp.getRowBytes() * bmp.getHeight();
      }
    };
  }

  public Bitmap getBitmapFromCache(String url) {
    return url == null ? null : mCache.get(url);
  }

  public void addBitmapToCache(String url, Bitmap bmp) {
    if (url != null && bmp != null) {
      mCache.put(url, bmp);
    }
  }
}
