/*
 * Reloads the local wallpaper list into the activity on the calling thread. It then sends the
 * stored position as the message code to the activity's reloadHandler, so the position picks the
 * handler's branch.
 */
package com.nd.android.pandahome2.wallpaper;

class LoadListRunnable
  implements Runnable
{
  final StaticWallpaperActivity activity;
  private final int position;

  LoadListRunnable(StaticWallpaperActivity activity, int position)
  {
    this.activity = activity;
    this.position = position;
  }

  public void run() {
    this.activity.wallpapers = WallPaperUtils.loadLocalWallpapers(this.activity.hostContext);
    this.activity.reloadHandler.sendEmptyMessage(this.position);
  }
}
