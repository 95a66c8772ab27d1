/*
 * Keeps one process-wide Volley request queue and an image loader backed by VolleyCache, both
 * built by init. The other static methods only use these fields, so init must run first. Requests
 * can be tagged so they can be cancelled as a group, and images load straight into ImageViews.
 */
package com.cm.volley;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.cm.util.LogUtils;
import com.telrivio.baomi.R;

public class VolleyManager {

  /**
   * 10 * 1024 * 1024 = 10485760 bytes.
   */
  private static final int MAX_CACHE_SIZE = 10 * 1024 * 1024; // Disk Cache Max Size = 10M
  private static final String VOLLEY_CACHE_PATH = "/baomihua/volley";

  private static RequestQueue mRequestQueue = null;
  private static ImageLoader mImageLoader = null;

  private VolleyManager() {
    // no instances
  }

  /**
   * Calling this again replaces both the queue and the loader. With a 256 MB heap maximum, the
   * memory cache gets 32 MB.
   */
  public static void init( Context context ) {
    mRequestQueue = Volley.newRequestQueue( context );
    int maxMemory = ( int ) Runtime.getRuntime().maxMemory();
    int cacheSize = maxMemory >> 3; // 最大内存使用限制的1/8
    ImageConfig imgConfig = new ImageConfig();
    imgConfig.setDiskCacheSize( MAX_CACHE_SIZE )
             .setMemoryCacheSize( cacheSize )
             .setImageCachePath( VOLLEY_CACHE_PATH );
    mImageLoader = new ImageLoader( mRequestQueue, new VolleyCache( context, imgConfig ) );
  }

  public static RequestQueue getRequestQueue() {
    if ( mRequestQueue != null ) {
      return mRequestQueue;
    } else {
      throw new IllegalStateException( "RequestQueue not initialized" );
    }
  }

  /**
   * A null tag leaves any tag already on the request unchanged. cancelAll with the same tag
   * cancels every queued request that carries it.
   */
  public static void addRequest( Request<?> request, Object tag ) {
    if ( tag != null ) {
      request.setTag( tag );
    }
    LogUtils.v( "Request URL ____" + request.getUrl() );
    mRequestQueue.add( request );
  }

  public static void cancelAll( Object tag ) {
    mRequestQueue.cancelAll( tag );
  }

  public static ImageLoader getImageLoader() {
    if ( mImageLoader != null ) {
      return mImageLoader;
    } else {
      throw new IllegalStateException( "ImageLoader not initialized" );
    }
  }

  public static void displayImage( ImageView iv, String url, int defaultImageResId, int errorImageResId ) {
    ImageLoader.ImageListener listener = ImageLoader.getImageListener( iv, defaultImageResId,
            errorImageResId );
    mImageLoader.get( url, listener );
  }

  /**
   * Uses the stub drawable both while the image loads and when loading fails.
   */
  public static void displayImage( ImageView iv, String url ) {
    ImageLoader.ImageListener listener = ImageLoader.getImageListener( iv, R.drawable.ic_stub,
            R.drawable.ic_stub );
    mImageLoader.get( url, listener );
  }

}
