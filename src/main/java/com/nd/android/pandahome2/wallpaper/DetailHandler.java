/*
 * Updates the online detail screen after a download attempt. A false saveRequested flag shows a
 * failure toast; otherwise the decoded bitmap goes into the preview and the text labels are filled
 * from the current wallpaper. The loading dialog is dismissed on both paths.
 */
package com.nd.android.pandahome2.wallpaper;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class DetailHandler extends Handler
{
  final WallPaperDetailOnlineActvitiy activity;

  DetailHandler(WallPaperDetailOnlineActvitiy activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    if (!activity.saveRequested)
    {
      Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.panda_wallpaper_download_failed), Toast.LENGTH_SHORT).show();
    }
    else
    {
      activity.previewImage.setImageBitmap(activity.currentBitmap);

      String authorLabel = activity.getString(R.string.panda_wallpaper_author);
      String downloadLabel = activity.getString(R.string.panda_wallpaper_download);
      String sizeLabel = activity.getString(R.string.panda_wallpaper_size);

      String displayName = activity.currentWallPaper.getName();

      // A null or blank name falls back to a placeholder string resource.
      if ((displayName == null) || (displayName.trim().length() == 0)) {
        displayName = activity.getString(R.string.panda_wallpaper_no_displayName);
      }

      activity.displayText.setText(displayName);

      // Each label is its resource text, a colon, then a field: the author label carries the
      // category, the download label the resolution, and the size label the description.
      activity.authorText.setText(new StringBuilder(String.valueOf(authorLabel)).append(":").append(activity.currentWallPaper.getCategory()).toString());
      activity.downloadText.setText(new StringBuilder(String.valueOf(downloadLabel)).append(":").append(activity.currentWallPaper.getResolution()).toString());
      activity.sizeText.setText(new StringBuilder(String.valueOf(sizeLabel)).append(":").append(activity.currentWallPaper.getDescription()).toString());
    }
    activity.loadingDialog.dismiss();
  }
}
