/*
 * Draws a full background ring, then a progress arc or sector starting at the top, then optionally
 * the percentage text, with one shared Paint reconfigured before each shape. Sizes and colours
 * come from XML attributes read once in the constructor, with dp-based defaults; setProgress is
 * the only way the shown value changes.
 */
package com.cm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telrivio.baomi.R;

/**
 * A ring that fills clockwise from the top with the progress, the percent written in its middle.
 * Style STROKE draws an arc along the ring, FILL a pie sector.
 */
public class RoundProgressBar extends View {

  public static final int STROKE = 0;
  public static final int FILL = 1;

  private Paint mPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
  private RectF mOval = new RectF();
  private int mRoundColor;
  private int mRoundProgressColor;
  private float mRoundWidth;
  private int mTextColor;
  private float mTextSize;
  private int mMax;
  private boolean mTextIsDisplayable;
  private int mStyle;
  private int mProgress = 0;

  public RoundProgressBar( Context context ) {
    this( context, null );
  }

  public RoundProgressBar( Context context, AttributeSet attrs ) {
    this( context, attrs, 0 );
  }

  public RoundProgressBar( Context context, AttributeSet attrs, int defStyle ) {
    super( context, attrs, defStyle );
    float density = getResources().getDisplayMetrics().density;
    TypedArray a = context.obtainStyledAttributes( attrs, R.styleable.RoundProgressBar );
    mRoundColor = a.getColor( R.styleable.RoundProgressBar_roundColor, Color.LTGRAY );
    mRoundProgressColor = a.getColor( R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN );
    mRoundWidth = a.getDimension( R.styleable.RoundProgressBar_roundWidth, 4 * density );
    mTextColor = a.getColor( R.styleable.RoundProgressBar_txtColor, Color.WHITE );
    mTextSize = a.getDimension( R.styleable.RoundProgressBar_txtSize, 12 * density );
    mMax = a.getInteger( R.styleable.RoundProgressBar_max, 100 );
    mTextIsDisplayable = a.getBoolean( R.styleable.RoundProgressBar_textIsDisplayable, true );
    mStyle = a.getInt( R.styleable.RoundProgressBar_style, STROKE );
    a.recycle();
  }

  /**
   * Clamped to 0..max; redraws the ring.
   */
  public void setProgress( int progress ) {
    // Values outside the range are pulled in: -5 becomes 0, and 150 with max 100 becomes 100.
    // postInvalidate lets this be called from a non-UI thread.
    mProgress = Math.max( 0, Math.min( progress, mMax ) );
    postInvalidate();
  }

  @Override
  protected void onDraw( Canvas canvas ) {
    super.onDraw( canvas );
    float cx = getWidth() / 2f;
    float cy = getHeight() / 2f;
    // Half the stroke width is taken off so the stroke fits inside the view: in 100x80 with an 8
    // px ring, the radius is 36 and the outer edge meets the top and bottom.
    float radius = Math.min( cx, cy ) - mRoundWidth / 2;
    if ( radius <= 0 ) {
      return;
    }
    // The style is set again on each draw because the text step below leaves the shared paint in
    // FILL with no stroke width.
    mPaint.setStyle( Paint.Style.STROKE );
    mPaint.setStrokeWidth( mRoundWidth );
    mPaint.setColor( mRoundColor );
    canvas.drawCircle( cx, cy, radius, mPaint );

    mPaint.setColor( mRoundProgressColor );
    mOval.set( cx - radius, cy - radius, cx + radius, cy + radius );
    // Start angle -90 is twelve o'clock and the sweep runs clockwise: 25 of 100 gives 90 degrees,
    // a quarter ring.
    float sweep = 360f * mProgress / mMax;
    if ( mStyle == FILL ) {
      mPaint.setStyle( Paint.Style.FILL_AND_STROKE );
      canvas.drawArc( mOval, -90, sweep, true, mPaint );
    } else {
      canvas.drawArc( mOval, -90, sweep, false, mPaint );
    }

    if ( mTextIsDisplayable ) {
      // Integer division truncates, e.g. 1 of 3 shows 33%.
      String text = ( mProgress * 100 / mMax ) + "%";
      mPaint.setStrokeWidth( 0 );
      mPaint.setStyle( Paint.Style.FILL );
      mPaint.setColor( mTextColor );
      mPaint.setTextSize( mTextSize );
      float textWidth = mPaint.measureText( text );
      // The x start centres the text on cx; the baseline is lowered by half the text size less
      // half the descent, so the glyphs sit around cy.
      canvas.drawText( text, cx - textWidth / 2, cy + mTextSize / 2 - mPaint.descent() / 2, mPaint );
    }
  }
}
