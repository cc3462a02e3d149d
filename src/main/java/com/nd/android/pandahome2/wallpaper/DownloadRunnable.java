/*
 * Background job for the online detail screen. It downloads the image URL into folder/fileName and
 * stores the result in saveRequested. It then points the wallpaper's cache URI at that path,
 * decodes the file into currentBitmap and sends message 0 to the activity's handler.
 */
package com.nd.android.pandahome2.wallpaper;

import android.graphics.BitmapFactory;
import android.net.Uri;

import java.net.URL;

class DownloadRunnable
  implements Runnable
{
  final WallPaperDetailOnlineActvitiy activity;
  private final URL imageUrl;
  private final String fileName;
  private final String folder;

  DownloadRunnable(WallPaperDetailOnlineActvitiy activity, URL imageUrl, String fileName, String folder)
  {
    this.activity = activity;
    this.imageUrl = imageUrl;
    this.fileName = fileName;
    this.folder = folder;
  }

  public void run()
  {
    activity.saveRequested = WallPaperUtils.downloadWallpaper(this.imageUrl, this.fileName, this.folder);

    // The cache path is set and decoded even when the download reports failure; the handler later
    // decides what to show from saveRequested.
    activity.currentWallPaper.setCacheUri(Uri.parse(new StringBuilder(String.valueOf(this.folder)).append("/").append(this.fileName).toString()));
    activity.currentBitmap = BitmapFactory.decodeFile(activity.currentWallPaper.getCacheUri().toString());

    activity.handler.sendEmptyMessage(0);
  }
}
