package com.cm.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted to the screen width; a drag moves it within the screen (a picture taller
 * than the screen scrolls through), and a tap without a drag closes the activity.
 */
public class DragImageView extends ImageView {

  private Activity mActivity = null;
  private Bitmap mBitmap = null;
  private Matrix mMatrix = new Matrix();
  private int mScreenW = 0;
  private int mScreenH = 0;
  private float mImageW = 0;
  private float mImageH = 0;
  private float mTransX = 0;
  private float mTransY = 0;
  private float mDownX, mDownY, mLastX, mLastY;
  private boolean mDragged = false;
  private int mTouchSlop;

  public DragImageView( Context context ) {
    this( context, null );
  }

  public DragImageView( Context context, AttributeSet attrs ) {
    super( context, attrs );
    mTouchSlop = ViewConfiguration.get( context ).getScaledTouchSlop();
    setScaleType( ScaleType.MATRIX );
  }

  public void setActivity( Activity activity ) {
    mActivity = activity;
  }

  public void setScreen_W( int w ) {
    mScreenW = w;
    moveBy( 0, 0 );
  }

  public void setScreen_H( int h ) {
    mScreenH = h;
    moveBy( 0, 0 );
  }

  public Bitmap getBitmap() {
    return mBitmap;
  }

  /**
   * Scales the bitmap to width w, centred vertically in height h when it is shorter than h.
   */
  public void setImageBitmapByScale( Bitmap bmp, int w, int h ) {
    mBitmap = bmp;
    if ( bmp == null || bmp.getWidth() == 0 ) {
      setImageBitmap( bmp );
      return;
    }
    mScreenW = w;
    mScreenH = h;
    float scale = ( float ) w / bmp.getWidth();
    mImageW = w;
    mImageH = bmp.getHeight() * scale;
    mTransX = 0;
    mTransY = mImageH < h ? ( h - mImageH ) / 2 : 0;
    mMatrix.setScale( scale, scale );
    mMatrix.postTranslate( mTransX, mTransY );
    setImageMatrix( mMatrix );
    setImageBitmap( bmp );
  }

  @Override
  public boolean onTouchEvent( MotionEvent event ) {
    if ( mBitmap == null ) {
      // nothing shown: touches go on to the views below
      return super.onTouchEvent( event );
    }
    switch ( event.getAction() ) {
      case MotionEvent.ACTION_DOWN:
        mDownX = mLastX = event.getRawX();
        mDownY = mLastY = event.getRawY();
        mDragged = false;
        break;
      case MotionEvent.ACTION_MOVE:
        if ( Math.abs( event.getRawX() - mDownX ) > mTouchSlop || Math.abs( event.getRawY() - mDownY ) > mTouchSlop ) {
          mDragged = true;
        }
        moveBy( event.getRawX() - mLastX, event.getRawY() - mLastY );
        mLastX = event.getRawX();
        mLastY = event.getRawY();
        break;
      case MotionEvent.ACTION_UP:
        if ( !mDragged && mActivity != null ) {
          mActivity.finish();
        }
        break;
    }
    return true;
  }

  /**
   * Moves the picture, keeping it on screen: a side larger than the screen never shows a gap, a
   * smaller one never leaves it.
   */
  private void moveBy( float dx, float dy ) {
    if ( mBitmap == null || mImageW == 0 ) {
      return;
    }
    mTransX = clamp( mTransX + dx, mScreenW - mImageW );
    mTransY = clamp( mTransY + dy, mScreenH - mImageH );
    float scale = mImageW / mBitmap.getWidth();
    mMatrix.setScale( scale, scale );
    mMatrix.postTranslate( mTransX, mTransY );
    setImageMatrix( mMatrix );
  }

  private static float clamp( float t, float room ) {
    return Math.max( Math.min( 0, room ), Math.min( t, Math.max( 0, room ) ) );
  }

  public void destory() {
    setImageBitmap( null );
    if ( mBitmap != null && !mBitmap.isRecycled() ) {
      mBitmap.recycle();
    }
    mBitmap = null;
    mActivity = null;
  }
}
