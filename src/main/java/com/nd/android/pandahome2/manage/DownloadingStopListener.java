package com.nd.android.pandahome2.manage;

import android.content.Intent;
import android.view.View;

class DownloadingStopListener
  implements View.OnClickListener
{
  final DownloadingActivity activity;

  DownloadingStopListener(DownloadingActivity paramDownloadingActivity)
  {
    this.activity = paramDownloadingActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    this.activity.running = false;
    Intent localIntent = new Intent(this.activity.context, DownloadService.class);
    // Unlike the cancel button, stop also sends type 1 to DownloadService.
    localIntent.putExtra("type", 1);
    this.activity.startService(localIntent);
    this.activity.finish();
  }
}
