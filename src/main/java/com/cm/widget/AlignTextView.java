package com.cm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.telrivio.baomi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws text one char at a time. Wrapped lines stretch their gaps to fill the width. Optional
 * color runs come from a ColorBuilder.
 */
public class AlignTextView extends View {

  private final float LINE_SPACE_MULTIPLIER_DEFAULT = 1.5f;
  private final int LINE_SPACE_EXTRA_DEFAULT = 1;
  private final int BORDER_DEFAULT = 5;
  private final int TEXT_SIZE_DEFAULT = 52;
  private final int TEXT_COLOR_DEFAULT = Color.BLACK;

  private float mTextSize = TEXT_SIZE_DEFAULT;
  private int mTextColor = TEXT_COLOR_DEFAULT;
  private Paint mPaint = new Paint();

  private int mLineSpacingExtra = 0;
  private float mLineSpacingMultiplier = LINE_SPACE_MULTIPLIER_DEFAULT;
  private float mLineSpace = 0;
  private float mLineSpacePadding = 0;

  private CharSequence mText;
  private List<LineData> mLineList = null;
  private int mSplitWidth = 0;

  private int mBorder = 0;

  private List<ColorPos> mListColorPos = null;
  private int mColorPosListIndex = 0;

  class LineData {
    /**
     * A line holds at most 128 chars, because all three arrays share this length.
     */
    private final int LINE_MAX_LEN = 128; // 一行按最多128计算

    boolean averageSpace = true;

    char[] text = new char[LINE_MAX_LEN];
    float[] width = new float[LINE_MAX_LEN];
    /**
     * Index of each char in the full text, so color switch points, which use text indexes, can be
     * matched while drawing.
     */
    int[] srcPos = new int[LINE_MAX_LEN];

    float allWidth = 0;
    int length = 0;

    public LineData() {
      averageSpace = true;
    }
  }

  class ColorPos {
    int pos = 0;
    int color = 0;

    public ColorPos( int position, int color ) {
      ColorPos.this.pos = position;
      ColorPos.this.color = color;
    }
  }

  public AlignTextView( Context context ) {
    super( context );
    init();
  }

  public AlignTextView( Context context, AttributeSet attrs ) {
    super( context, attrs );

    DisplayMetrics dm = this.getResources().getDisplayMetrics();
    // set default value
    mLineSpacingExtra = ( int ) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP,
            LINE_SPACE_EXTRA_DEFAULT, dm );
    mBorder = ( int ) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP,
            BORDER_DEFAULT, dm );

    TypedArray a = context.obtainStyledAttributes( attrs, R.styleable.AlignText );
    // get color
    mTextColor = a.getColor( R.styleable.AlignText_textColor, TEXT_COLOR_DEFAULT );
    // get text size
    mTextSize = a.getDimensionPixelSize( R.styleable.AlignText_textSize, TEXT_SIZE_DEFAULT );
    // get line spacing
    mLineSpacingExtra = a.getDimensionPixelSize( R.styleable.AlignText_spaceExtra, mLineSpacingExtra );
    // get line spacing multiplier
    mLineSpacingMultiplier = a.getFloat( R.styleable.AlignText_spaceMultiplier, LINE_SPACE_MULTIPLIER_DEFAULT );
    // get text
    mText = a.getText( R.styleable.AlignText_text );

    a.recycle();

    init();
  }

  private void init() {
    // For example, size 52 and multiplier 1.5 give a line height of 78 and a padding of 13 on each
    // side of the glyphs.
    mLineSpace = mTextSize * mLineSpacingMultiplier;
    mLineSpacePadding = ( mLineSpace - mTextSize ) / 2.0f;
    // set paint
    mPaint.setTextSize( mTextSize );
    mPaint.setColor( mTextColor );
    mPaint.setAntiAlias( true );
  }

  public void setText( ColorBuilder builder ) {
    mText = builder.getText();
    buildeCellPosition( builder );
    // An empty list makes onMeasure split the new text again.
    if ( mLineList != null ) {
      mLineList.clear();
    }
    requestLayout();
    invalidate();
  }

  public void setText( CharSequence text ) {
    mListColorPos = null;
    mText = text;
    if ( mLineList != null ) {
      mLineList.clear();
    }
    requestLayout();
    invalidate();
  }

  public void setTextColor( int color ) {
    mTextColor = color;
    init();
    invalidate();
  }

  public void setTextSize( float size ) {
    mTextSize = size;
    init();
    if ( mLineList != null ) {
      mLineList.clear();
    }
    requestLayout();
    invalidate();
  }

  private Handler mHandle = new Handler() {
    @Override
    public void handleMessage( Message msg ) {
      AlignTextView.this.requestLayout();
      AlignTextView.this.invalidate();
    }
  };

  /**
   * Builds color switch points. Point 0 starts the default color. Each cell adds a start point, or
   * recolors the last point if it sits at the same index, and then adds an end point back to the
   * default color. Cells (2,5,red),(5,8,blue) give 0 default, 2 red, 5 blue, 8 default. Only the
   * last point is compared, so cells should come in ascending order and not overlap.
   */
  private void buildeCellPosition( ColorBuilder builder ) {
    if ( builder == null || builder.isEmpty() ) {
      mListColorPos = null; // no points left from an earlier builder
      return;
    }

    if ( mListColorPos == null ) {
      mListColorPos = new ArrayList<ColorPos>();
    } else {
      mListColorPos.clear();
    }

    // 默认开始是普通颜色
    // 第0个元素总是对应[0,mTextColor]
    mListColorPos.add( new ColorPos( 0, mTextColor ) );

    for ( ColorCell cell : builder.getCells() ) {
      ColorPos item = mListColorPos.get( mListColorPos.size() - 1 );
      // find if has ColorPos as same as current ColorCell's start
      if ( cell.start == item.pos ) {
        item.color = cell.color; // change the color of this ColorPos
      } else {
        // create new color pos
        mListColorPos.add( new ColorPos( cell.start, cell.color ) );
      }
      // create new color pos
      mListColorPos.add( new ColorPos( cell.end, mTextColor ) );
    }
  }

  @Override
  protected void onDraw( Canvas canvas ) {
    if ( mText == null ) {
      return;
    }

    float paddingLeft = this.getPaddingLeft();
    float paddingRight = this.getPaddingRight();
    float paddingTop = this.getPaddingTop();
    float textShowWidth = this.getWidth() - paddingLeft - paddingRight;
    // Relies on onMeasure having filled mLineList.
    int lineCount = mLineList.size();

    if ( mListColorPos == null || mListColorPos.size() == 0 ) {
      mPaint.setColor( mTextColor );
      float lineSpace = 0;
      for ( int i = 0; i < lineCount; ++i ) {
        // get pos of current line
        lineSpace = ( i + 1 ) * mLineSpace - mLineSpacePadding + paddingTop;
        drawTextAlign( canvas, mLineList.get( i ), textShowWidth, paddingLeft, lineSpace, mPaint );
      }
    } else {
      // Reset on every draw so the walk starts again at point 0. The index is shared across lines,
      // so a color carries on into the next line.
      mColorPosListIndex = 0;
      ColorPos colorItem = null;
      int len = mListColorPos.size();

      float lineSpace = 0;
      for ( int i = 0; i < lineCount; ++i ) {
        if ( mColorPosListIndex < len ) {
          colorItem = mListColorPos.get( mColorPosListIndex );
        }
        // get pos of current line
        lineSpace = ( i + 1 ) * mLineSpace - mLineSpacePadding + paddingTop;
        drawTextAlignColorable( canvas, mLineList.get( i ), colorItem, textShowWidth,
                paddingLeft, lineSpace, mPaint );
      }
    }
  }

  private void drawTextAlignColorable( Canvas canvas, LineData line, ColorPos colorItem,
          float width, float sx, float sy, Paint paint ) {
    if ( colorItem == null ) {
      return; // prevent error
    }
    if ( line == null ) {
      return; // prevent error
    }
    // set start postion
    float x = sx;
    // calculate space between words
    float space = mLineSpacingExtra;
    // if need averagely space the words
    // calculate new space between words
    if ( line.averageSpace ) {
      // Spreads the leftover width over length-1 gaps. Width 300, text 260 and 5 chars give 10 px
      // per gap.
      space = ( width - line.allWidth ) / ( line.length - 1 );
    }
    // draw words one by one
    int len = mListColorPos.size();
    for ( int i = 0; i < line.length; ++i ) {
      // change color
      if ( colorItem.pos == line.srcPos[i] ) {
        paint.setColor( colorItem.color );
        mColorPosListIndex = mColorPosListIndex + 1;
        if ( mColorPosListIndex < len ) {
          colorItem = mListColorPos.get( mColorPosListIndex );
        }
      }
      canvas.drawText( line.text, i, 1, x, sy, mPaint );
      x += ( line.width[i] + space );
    }
  }

  private void drawTextAlign( Canvas canvas, LineData line, float width, float sx, float sy,
          Paint paint ) {
    // set start postion
    float x = sx;
    // calculate space between words
    float space = mLineSpacingExtra;
    // if need averagely space the words
    // calculate new space between words
    if ( line.averageSpace ) {
      space = ( width - line.allWidth ) / ( line.length - 1 );
    }
    // draw words one by one
    for ( int i = 0; i < line.length; ++i ) {
      canvas.drawText( line.text, i, 1, x, sy, mPaint );
      x += ( line.width[i] + space );
    }
  }

  @Override
  protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
    if ( mText == null ) {
      super.onMeasure( widthMeasureSpec, heightMeasureSpec );
    } else {
      // get the size by measure spec
      int width = MeasureSpec.getSize( widthMeasureSpec );
      // get real width of text showing
      int textShowWidth = width - this.getPaddingLeft() - this.getPaddingRight();
      // if data is empty or changed
      // need to calculate all data
      if ( mLineList == null || mLineList.size() == 0 || textShowWidth != mSplitWidth ) {
        // Splits again when the width changed or the list is empty; the setters clear it.
        mSplitWidth = textShowWidth;
        mLineList = autoSplit( mText.toString(), mPaint, textShowWidth, mLineSpacingExtra );
      }
      // set the view's height
      int height = ( int ) ( mLineList.size() * mLineSpace + this.getPaddingTop()
              + this.getPaddingBottom() + mBorder );
      setMeasuredDimension( width, height );
    }
  }

  private List<LineData> autoSplit( String content, Paint paint,
          float width, float lineSpaceExtra ) {
    List<LineData> helper = new ArrayList<LineData>();
    // current width which used
    float drawedWidth = 0;
    // current char pos
    int start = 0;
    // width of current char
    float temp = 0;
    // get each char, and measure the width of char

    char[] textC = content.toCharArray();

    LineData lineData = new LineData();
    int j = 0;
    for ( int i = 0; i < textC.length; ++i ) {

      temp = paint.measureText( textC, i, 1 );
      lineData.text[j] = textC[i];
      lineData.width[j] = temp;
      lineData.srcPos[j] = i;
      lineData.allWidth += temp;
      // Counting the extra spacing per char keeps room for a gap after every char in the overflow
      // check.
      temp += lineSpaceExtra;
      // new line if new line char '\n' found or overflow found
      if ( content.charAt( i ) == '\n' ) {
        drawedWidth = 0;
        lineData.length = i - start + 1;
        // A line closed by '\n', like the last line, keeps fixed gaps instead of being stretched
        // to full width.
        lineData.averageSpace = false; // turn off averagely space
        helper.add( lineData );
        // for next: the line starts with the char after '\n'
        start = i + 1;
        j = 0;
        lineData = new LineData();
        continue;
      } else {
        // new line if overflow: the char that does not fit starts the next line
        if ( j > 0 && ( width - drawedWidth ) < temp ) {
          drawedWidth = 0;
          lineData.length = j;
          lineData.allWidth -= lineData.width[j];
          helper.add( lineData );
          // for next
          start = i;
          j = 0;
          lineData = new LineData();
          lineData.text[j] = textC[i];
          lineData.width[j] = temp - lineSpaceExtra;
          lineData.allWidth = lineData.width[j];
          lineData.srcPos[j] = i;
        }
        // line doesn't overflow
        drawedWidth += temp;
      }
      ++j;
    }
    // add the last line
    if ( j > 0 ) {
      lineData.length = j;
      lineData.averageSpace = false;
      helper.add( lineData );
    }
    return helper;
  }

}
