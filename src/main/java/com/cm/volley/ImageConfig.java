/*
 * Holds image cache settings: a cache path, a disk cache size and a memory cache size. Each setter
 * returns the same object so calls can be chained, and null or zero means unset.
 */
package com.cm.volley;

public class ImageConfig {

  private String mCachePath = null;
  private int mDiskCacheSize = 0;
  private int mMemCacheSize = 0;

  public ImageConfig setImageCachePath( String path ) {
    mCachePath = path;
    return this;
  }

  public String getImageCachePath() {
    return mCachePath;
  }

  public ImageConfig setDiskCacheSize( int size ) {
    mDiskCacheSize = size;
    return this;
  }

  public int getDiskCacheSize() {
    return mDiskCacheSize;
  }

  public ImageConfig setMemoryCacheSize( int size ) {
    mMemCacheSize = size;
    return this;
  }

  public int getMemoryCacheSize() {
    return mMemCacheSize;
  }

}
