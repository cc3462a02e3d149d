/*
 * Runnable that starts BeautyUpgradeService, using the activity of the given
 * SlideshowIntervalListener both as the Intent's context and as the caller.
 */
package com.nd.android.pandahome2.manage;

import android.content.Intent;

import com.nd.android.pandahome2.upgradehint.BeautyUpgradeService;

class BeautyUpgradeStarter
  implements Runnable
{
  final SlideshowIntervalListener owner;

  BeautyUpgradeStarter(SlideshowIntervalListener owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.activity.startService(new Intent(this.owner.activity, BeautyUpgradeService.class));
  }
}
