/*
 * Lets horizontal drags reach child views by not intercepting a move whose summed sideways travel
 * since the last down exceeds its vertical travel. When scrolling reaches the bottom, it reports
 * this to an optional callback.
 */
package com.cm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * <h1>对itemView中有横向滚动组件的支持</h1> 避免当尝试横向滚动时，bounce指向ScrollView附带的问题
 */
public class CustomScrollView extends ScrollView {

  /**
   * The distances hold travel summed since ACTION_DOWN; flag counts move events and is only ever
   * incremented.
   */
  private float xDistance, yDistance, xLast, yLast;
  private int flag = 0;

  public interface AutoLoadCallBack {
    void onScrollBottom();
  };
  
  private AutoLoadCallBack mCallback = null;

  public CustomScrollView( Context context , AttributeSet attrs ) {
    super( context, attrs );
  }
  
  public void setScrollBottomListener( AutoLoadCallBack callback ) {
    mCallback = callback;
  }

  @Override
  public boolean onInterceptTouchEvent( MotionEvent ev ) {
    boolean res = true;
    switch ( ev.getAction() ) {
      case MotionEvent.ACTION_DOWN:
        xDistance = yDistance = 0;
        xLast = ev.getX();
        yLast = ev.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        final float curX = ev.getX();
        final float curY = ev.getY();

        xDistance += Math.abs( curX - xLast );
        yDistance += Math.abs( curY - yLast );
        xLast = curX;
        yLast = curY;

        flag++;
        // let horizontal scrolling reach the child views
        if ( xDistance > yDistance ) {
          return false;
        }
        // falls through: a vertical move also checks for the bottom
      case MotionEvent.ACTION_UP:
        if ( mCallback != null && flag > 0 ) {
          // Bottom test example: with a scroll range of 2000, a height of 800 and scrollY 1200,
          // 1200 + 800 >= 2000, so the callback fires.
          if ( getScrollY() + getHeight() >= computeVerticalScrollRange() ) {
            mCallback.onScrollBottom();
          }
        }
      default:
        break;
    }

    // Down, up and vertical moves all end here, so ScrollView's normal interception still decides
    // the result.
    res = super.onInterceptTouchEvent( ev );
    return res;
  }

}
