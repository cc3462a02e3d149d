/*
 * Confirms deletion of the local wallpaper at a fixed gallery position. It deletes the file, drops
 * the item from the gallery adapter, then chooses the image the switcher shows and updates the
 * position indicator from the adapter's new count.
 */
package com.nd.android.pandahome2.wallpaper;

import android.content.DialogInterface;
import android.view.View;

import com.nd.android.util.FileUtil;

class DeleteClickListener
  implements DialogInterface.OnClickListener
{
  final StaticWallpaperActivity activity;
  private final int position;

  DeleteClickListener(StaticWallpaperActivity activity, int position)
  {
    this.activity = activity;
    this.position = position;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    FileUtil.deleteFile(((WallpaperLocationVO)this.activity.wallpapers.get(this.position)).getLocationUri().toString());


    ((StaticWallpaperAdapter)this.activity.gallery.getAdapter()).removeItem(this.position);

    ((StaticWallpaperAdapter)this.activity.gallery.getAdapter()).notifyDataSetChanged();

    int count = this.activity.gallery.getAdapter().getCount();

    // When the removed item was the last one (position equals the new count), the previous entry
    // is shown, or nothing if the count is zero; otherwise the entry read at the same position is
    // shown. Example: deleting index 4 of 5 leaves count 4 and shows index 3.
    if (this.position == count)
      if (count == 0) {
        this.activity.imageSwitcher.setImageDrawable(null);
        this.activity.noWallpaperHint.setVisibility(View.VISIBLE);
      } else {
        this.activity.imageSwitcher.setImageDrawable(this.activity.loadScaledBitmap(((WallpaperLocationVO)this.activity.wallpapers.get(this.position - 1)).getLocationUri(), this.activity.hostContext));
      }
    else {
      this.activity.imageSwitcher.setImageDrawable(this.activity.loadScaledBitmap(((WallpaperLocationVO)this.activity.wallpapers.get(this.position)).getLocationUri(), this.activity.hostContext));
    }

    if (this.activity.gallery.getAdapter().getCount() > 0) {
      // The indicator is one-based and clamped to the count: deleting index 1 of 3 leaves count 2,
      // so min(2, 2) shows 2, followed by the size of the wallpaper list.
      this.activity.indicatorText.setText(new StringBuilder(String.valueOf(Math.min(this.position + 1, count))).append("/").append(this.activity.wallpapers.size()).toString());
    }
    else {
      this.activity.indicatorText.setText("");
      this.activity.imageSwitcher.setImageDrawable(null);
      this.activity.noWallpaperHint.setVisibility(View.VISIBLE);
    }
  }
}
