package com.nd.android.pandahome2.manage;

import android.app.PendingIntent;

import com.nd.android.pandahome2.manage.shop.NotificationUtil;
import com.nd.android.pandahome2.manage.shop.ThemeDownloadBroadcaster;
import com.nd.android.pandahome2.manage.shop.ThemeDownloadHelper;
import com.nd.android.pandahomepro.R;

/**
 * Drains DownloadService.pendingUrls one url at a time. Each finished file goes to
 * ThemeInstallThread, and each failure gets a notification.
 */
class DownloadThread extends Thread
{
  final DownloadService service;

  public DownloadThread(DownloadService paramDownloadService)
  {
    this.service = paramDownloadService;
  }

  @Override
  public void run()
  {
    // While threadRunning is set, a second thread skips the queue entirely.
    if (!DownloadService.threadRunning)
    {
      DownloadService.threadRunning = true;
      String str1 = (String)DownloadService.pendingUrls.poll();
      while (str1 != null)
      {
        String str2 = this.service.getFileName(str1);
        if (str2 != null)
        {
          // Task entry as cast below: index 0 is an Integer, indexes 1 and 2 are Strings.
          Object[] arrayOfObject = (Object[])DownloadService.downloadingTasks.get(str1);
          // The start broadcast is skipped for any name containing ".apk", in any letter case.
          if (str2.toLowerCase().indexOf(".apk") == -1)
            ThemeDownloadBroadcaster.sendDownloadStart(this.service.context, (String)arrayOfObject[1]);
          String str3 = "/sdcard/PandaHome2/Packages/" + str2;
          PendingIntent localPendingIntent = this.service.getThemeDetailIntent((String)arrayOfObject[1]);
          String str4 = this.service.downloadFile(str1, str3, this.service.context, ((Integer)arrayOfObject[0]).intValue(), (String)arrayOfObject[2], this.service.context.getResources().getString(R.string.theme_downloading_tip), localPendingIntent);
          // A null result means the download failed.
          if (str4 != null)
          {
            // Re-key the stored entry from the url to the downloaded file
            if (ThemeDownloadHelper.downloadPaths.containsKey(str1))
            {
              ThemeDownloadHelper.downloadPaths.put(str4, (String)ThemeDownloadHelper.downloadPaths.get(str1));
              ThemeDownloadHelper.downloadPaths.remove(str1);
            }
            // The install thread gets both the downloaded file path and the original url.
            new ThemeInstallThread(this.service, str4, (String)arrayOfObject[1], str1).start();
          }
          else
          {
            NotificationUtil.showDownloadFailNotification(this.service.context, ((Integer)arrayOfObject[0]).intValue(), (String)arrayOfObject[2], localPendingIntent);
            // Only failed tasks are removed here; successful entries stay in downloadingTasks.
            if (DownloadService.downloadingTasks.containsKey(str1))
              DownloadService.downloadingTasks.remove(str1);
          }
        }
        str1 = (String)DownloadService.pendingUrls.poll();
      }
    }
    DownloadService.threadRunning = false;
  }
}
