/*
 * Background worker that drains the shared DownloadService.pendingUrls queue one URL at a time.
 * For each URL whose file name resolves, it looks up the task array in downloadingTasks and
 * downloads the file into the packages folder with a progress notification. On success it hands
 * the file to a ThemeInstallThread; on failure it shows a failure notification and drops the task.
 * A thread that finds threadRunning already set skips the loop.
 */
package com.nd.android.pandahome2.manage;

import android.app.PendingIntent;

import com.nd.android.pandahome2.manage.shop.NotificationUtil;
import com.nd.android.pandahome2.manage.shop.ThemeDownloadBroadcaster;
import com.nd.android.pandahome2.manage.shop.ThemeDownloadHelper;
import com.nd.android.pandahomepro.R;

class DownloadThread extends Thread
{
  final DownloadService service;

  public DownloadThread(DownloadService service)
  {
    this.service = service;
  }

  @Override
  public void run()
  {
    if (!DownloadService.threadRunning)
    {
      DownloadService.threadRunning = true;
      String url = (String)DownloadService.pendingUrls.poll();
      while (url != null)
      {
        String fileName = this.service.getFileName(url);
        if (fileName != null)
        {
          // The task array holds the notification id at index 0 as an Integer, the string passed
          // to the start broadcast, detail intent and install thread at index 1, and the text for
          // the notification calls at index 2.
          Object[] task = (Object[])DownloadService.downloadingTasks.get(url);
          // The match ignores case and looks anywhere in the name, so "theme.APK.zip" also skips
          // the start broadcast.
          if (fileName.toLowerCase().indexOf(".apk") == -1)
            ThemeDownloadBroadcaster.sendDownloadStart(this.service.context, (String)task[1]);
          String savePath = "/sdcard/PandaHome2/Packages/" + fileName;
          PendingIntent detailIntent = this.service.getThemeDetailIntent((String)task[1]);
          String downloadedPath = this.service.downloadFile(url, savePath, this.service.context, ((Integer)task[0]).intValue(), (String)task[2], this.service.context.getResources().getString(R.string.theme_downloading_tip), detailIntent);
          // downloadFile gives back the saved path on success; on failure the result is null.
          if (downloadedPath != null)
          {
            // Re-key the stored entry from the url to the downloaded file
            if (ThemeDownloadHelper.downloadPaths.containsKey(url))
            {
              ThemeDownloadHelper.downloadPaths.put(downloadedPath, (String)ThemeDownloadHelper.downloadPaths.get(url));
              ThemeDownloadHelper.downloadPaths.remove(url);
            }
            new ThemeInstallThread(this.service, downloadedPath, (String)task[1], url).start();
          }
          else
          {
            NotificationUtil.showDownloadFailNotification(this.service.context, ((Integer)task[0]).intValue(), (String)task[2], detailIntent);
            if (DownloadService.downloadingTasks.containsKey(url))
              DownloadService.downloadingTasks.remove(url);
          }
        }
        // Polling again after each item lets this same thread pick up URLs queued during a
        // download; the loop ends once the queue is empty.
        url = (String)DownloadService.pendingUrls.poll();
      }
    }
    DownloadService.threadRunning = false;
  }
}
