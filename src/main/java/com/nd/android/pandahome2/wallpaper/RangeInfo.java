/*
 * Describes one slot of a MyConverFlow with public geometry, scale, alpha and image fields, and
 * orders slots only by their private index.
 */
package com.nd.android.pandahome2.wallpaper;

import android.graphics.drawable.Drawable;

public class RangeInfo
  implements Comparable
{
  private int index;
  public int width;
  public int height;
  public int x;
  public int y;
  public int spacing;
  public int scale;
  public int alpha;
  public int centerX;
  public int centerY;
  public Drawable image;
  final MyConverFlow flow;

  public RangeInfo(MyConverFlow flow, int index)
  {
    this.flow = flow;
    this.index = index;
  }

  public int compareIndex(RangeInfo another)
  {
    // Returns 0, 1 or -1 by comparing indexes rather than subtracting them, so indexes of opposite
    // sign cannot overflow the result.
    return this.index == another.index ? 0 : this.index > another.index ? 1 : -1;
  }

  public int compareTo(Object another)
  {
    return compareIndex((RangeInfo)another);
  }

  public String toString()
  {
    return "RangeInfo [index=" + this.index + ", height=" + this.height + ", width=" + this.width + ", x=" + this.x + ", y=" + this.y + "]";
  }
}
