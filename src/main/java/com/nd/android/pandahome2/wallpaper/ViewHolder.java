/*
 * Holds the icon and label views for one row of WallPaperOnlineAdapter, plus a reference to that
 * adapter.
 */
package com.nd.android.pandahome2.wallpaper;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder
{
  public ImageView icon;
  public TextView label;
  final WallPaperOnlineAdapter owner;

  ViewHolder(WallPaperOnlineAdapter owner)
  {
    this.owner = owner;
  }
}
