/*
 * Updates the static wallpaper screen after its list reloads. It first dismisses any showing
 * loading dialog. Message 0 refreshes the adapter and indicator, while message 1 also selects the
 * first gallery item and starts an ImageLoadTask for index 0. An empty list clears the switcher
 * and shows the no-wallpaper hint in both cases.
 */
package com.nd.android.pandahome2.wallpaper;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LoadHandler extends Handler
{
  final StaticWallpaperActivity activity;

  LoadHandler(StaticWallpaperActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);

    if ((this.activity.loadingDialog != null) && (this.activity.loadingDialog.isShowing())) {
      this.activity.loadingDialog.dismiss();
    }

    switch (msg.what) {
    case 0:
      this.activity.adapter.notifyDataSetChanged();

      if (this.activity.wallpapers.size() > 0) {
        this.activity.indicatorText.setText("1/" + this.activity.wallpapers.size());
      } else {
        this.activity.imageSwitcher.setImageDrawable(null);
        this.activity.noWallpaperHint.setVisibility(View.VISIBLE);
      }
      break;
    case 1:
      this.activity.adapter.notifyDataSetChanged();

      if (this.activity.wallpapers.size() > 0) {
        this.activity.indicatorText.setText("1/" + this.activity.wallpapers.size());
        this.activity.gallery.setSelection(0);

        // Keeping the task in loadTask lets it be cancelled; ImageLoadTask clears the field once
        // it shows its image.
        this.activity.loadTask = ((ImageLoadTask)new ImageLoadTask(this.activity).execute(new Integer[] { Integer.valueOf(0) }));
      }
      else {
        this.activity.imageSwitcher.setImageDrawable(null);
        this.activity.noWallpaperHint.setVisibility(View.VISIBLE);
      }
      break;
    }
  }
}
