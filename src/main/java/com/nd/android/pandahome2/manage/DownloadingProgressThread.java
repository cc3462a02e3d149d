/*
 * Posts an empty message to the activity's uiHandler once a second, driving
 * DownloadingProgressHandler's refresh, until the activity's running flag is cleared.
 */
package com.nd.android.pandahome2.manage;

class DownloadingProgressThread extends Thread
{
  final DownloadingActivity activity;

  DownloadingProgressThread(DownloadingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    while (true)
    {
      if (!this.activity.running)
        return;
      this.activity.uiHandler.sendEmptyMessage(0);
      try
      {
        // An interrupt only cuts this sleep short; the loop keeps going until running is false.
        Thread.sleep(1000L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
  }
}
