package com.cm.widget;

/**
 * One colour range of a ColorBuilder: chars from start (inclusive) to end (exclusive) in color.
 */
public class ColorCell {

  public int start;
  public int end;
  public int color;

  public ColorCell( int start, int end, int color ) {
    this.start = start;
    this.end = end;
    this.color = color;
  }

}
