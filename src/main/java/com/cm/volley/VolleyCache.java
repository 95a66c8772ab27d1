/*
 * Serves Volley's ImageLoader with a two-level bitmap cache. Lookups try memory first and fall
 * back to disk. Stores write to memory, and also to disk when no file exists yet. Both
 * constructors go through init, which builds each cache only once.
 */
package com.cm.volley;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;

public class VolleyCache implements ImageLoader.ImageCache {

  private ImageMemoryCache mMemCache = null;
  private ImageFileCache mFileCache = null;

  public VolleyCache( Context context ) {
    init( context, null );
  }

  public VolleyCache( Context context, ImageConfig config ) {
    init( context, config );
  }

  /**
   * On a repeated call the existing memory cache is kept and only a non-null config reaches the
   * file cache, so a new memory size is ignored.
   */
  public void init( Context context, ImageConfig config ) {
    if ( mMemCache == null ) {
      if ( config == null ) {
        int maxMemory = ( int ) Runtime.getRuntime().maxMemory();
        int memCacheSize = maxMemory >> 3; // 最大内存使用限制的1/8
        mMemCache = new ImageMemoryCache( context, memCacheSize );
      } else if ( config.getMemoryCacheSize() > 0 ) {
        mMemCache = new ImageMemoryCache( context, config.getMemoryCacheSize() );
      } else {
        mMemCache = new ImageMemoryCache( context );
      }
    }

    if ( mFileCache == null ) {
      mFileCache = new ImageFileCache();
    }

    if ( config != null ) {
      mFileCache.setImageConfig( config );
    }
  }

  @Override
  public Bitmap getBitmap( String url ) {
    Bitmap bmp = mMemCache.getBitmapFromCache( url ); // get image from memory cache
    if ( bmp == null ) {
      // if doesn't exist at memory cache, get it from disk cache
      // or can't get, return null
      bmp = mFileCache.getBitmap( url );
    }
    return bmp;
  }

  @Override
  public void putBitmap( String url, Bitmap bitmap ) {
    // save image to mem cache
    mMemCache.addBitmapToCache( url, bitmap );
    // also save it to disk cache
    String fullPath = mFileCache.getFilePath( url );
    File file = new File( fullPath );
    // Skips the write when a regular file already sits at the computed path, so a cached image is
    // not written again.
    if ( !file.exists() || !file.isFile() ) {
      mFileCache.saveBitmap( bitmap, url );
    }
  }

}
