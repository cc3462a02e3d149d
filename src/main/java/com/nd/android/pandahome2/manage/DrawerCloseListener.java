/*
 * When the theme chooser's sliding drawer closes, it swaps the handle's image for DockBarIcons'
 * collapse-right drawable. The handle must be an ImageView, because the code casts it to one.
 */
package com.nd.android.pandahome2.manage;

import android.widget.ImageView;
import android.widget.SlidingDrawer;

import com.nd.android.pandahome2.dockbar.DockBarIcons;

class DrawerCloseListener
  implements SlidingDrawer.OnDrawerCloseListener
{
  final SlideShow_themeChooser activity;
  private final SlidingDrawer drawer;

  DrawerCloseListener(SlideShow_themeChooser activity, SlidingDrawer drawer)
  {
    this.activity = activity;
    this.drawer = drawer;
  }

  @Override
  public void onDrawerClosed()
  {
    ((ImageView)this.drawer.getHandle()).setImageDrawable(DockBarIcons.getCollapseRightDrawable(false));
  }
}
