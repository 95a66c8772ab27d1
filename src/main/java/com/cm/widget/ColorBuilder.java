/*
 * Collects a text and its coloured ranges in the order they are appended. Each range is a
 * ColorCell with start, end and color, and AlignTextView reads both the text and the ranges to
 * recolour spans of the text.
 */
package com.cm.widget;

import java.util.ArrayList;
import java.util.List;

public class ColorBuilder {

  private CharSequence mText;
  private List<ColorCell> mCells;

  public ColorBuilder( CharSequence text ) {
    super();
    ColorBuilder.this.mText = text;
    ColorBuilder.this.mCells = new ArrayList<ColorCell>();
  }

  public void append( ColorCell cell ) {
    ColorBuilder.this.mCells.add( cell );
  }

  public void append( int start, int end, int color ) {
    ColorBuilder.this.mCells.add( new ColorCell( start, end, color ) );
  }

  public List<ColorCell> getCells() {
    return ColorBuilder.this.mCells;
  }

  public CharSequence getText() {
    return ColorBuilder.this.mText;
  }

  /**
   * True when there is no range or no text, so a caller can fall back to drawing in one colour.
   */
  public boolean isEmpty() {
    return ColorBuilder.this.mCells == null || ColorBuilder.this.mCells.size() == 0
            || ColorBuilder.this.mText == null;
  }

}
