/*
 * Loads one local wallpaper into the image switcher off the UI thread. doInBackground passes the
 * list index to loadDrawable, which asks the activity for a scaled drawable. onPostExecute hands
 * the result to showDrawable, which sets the image and clears the activity's loadTask. cancelLoad
 * stops both the decode request and the task.
 */
package com.nd.android.pandahome2.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

class ImageLoadTask extends AsyncTask
{
  final StaticWallpaperActivity activity;

  /**
   * cancelLoad sets this object's mCancel flag, which showDrawable checks before touching the
   * view.
   */
  BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

  ImageLoadTask(StaticWallpaperActivity activity) {
    this.activity = activity;
    this.decodeOptions.inDither = false;
    this.decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
  }

  protected Drawable loadDrawable(Integer... params) {
    Drawable drawable = null;

    if (isCancelled()) {
      return null;
    }
    // Exceptions and OutOfMemoryError are printed and leave a null result, which showDrawable
    // ignores.
    try
    {
      Uri imageUri = ((WallpaperLocationVO)this.activity.wallpapers.get(params[0].intValue())).getLocationUri();

      try
      {
        drawable = this.activity.loadScaledBitmap(imageUri, activity.hostContext);
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    } catch (OutOfMemoryError err) {
      err.printStackTrace();
    }

    return drawable;
  }

  void cancelLoad()
  {
    this.decodeOptions.requestCancelDecode();
    super.cancel(true);
  }

  protected void showDrawable(Drawable result)
  {
    if ((result == null) || (isCancelled()) || (this.decodeOptions.mCancel))
    {
      return;
    }
    View currentView = this.activity.imageSwitcher.getCurrentView();

    if ((currentView instanceof ImageView))
    {
      Drawable oldDrawable = ((ImageView)currentView).getDrawable();

      // Callbacks on the outgoing drawable and background are cleared so they no longer point at
      // the view once the switcher takes the new image.
      if (oldDrawable != null) {
        oldDrawable.setCallback(null);
      }
      Drawable oldBackground = ((ImageView)currentView).getBackground();

      if (oldBackground != null) {
        oldBackground.setCallback(null);
      }
    }
    this.activity.imageSwitcher.setImageDrawable(result);
    this.activity.loadTask = null;
  }

  protected Object doInBackground(Object[] params) {
    return loadDrawable((Integer) params[0]);
  }

  protected void onPostExecute(Object result) {
    showDrawable((Drawable)result);
  }
}
