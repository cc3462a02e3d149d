/*
 * Keeps the notification bar's battery indicator current from battery broadcasts. A
 * battery-changed intent updates the charging flag and level, and low or okay intents update the
 * low-battery flag. Every received intent then redraws the indicator. When charging, it shows the
 * charging drawable and starts its animation; otherwise it shows the plain battery drawable. The
 * label then shows the level as a percentage.
 */
package com.nd.android.pandahome2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;

/**
 * 电池电量接收器类.
 */
class BatteryLevelReceiver extends BroadcastReceiver {
  /** 主面板. */
  final PandaNotificationBar bar;

  /** 是否正在充电. */
  boolean charging = false;
  /** 是否电量快耗尽. */
  boolean lowBattery = false;
  /** 是否已经充满电. */
  boolean full = false;
  /** 电量. */
  int level;

  /**
   * 初始化电池接收器类.
   * 
   * @param bar
   *            主面板
   */
  BatteryLevelReceiver(PandaNotificationBar bar) {
    super();
    this.bar = bar;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
      // Missing extras default to 0. A status of 0 matches no case, so the flags keep their
      // values, and the level shows as 0%.
      int status = intent.getIntExtra("status", 0);
      level = intent.getIntExtra("level", 0);
      switch (status) {
      case BatteryManager.BATTERY_STATUS_CHARGING:
          charging = true;
        break;
      case BatteryManager.BATTERY_STATUS_DISCHARGING:
          charging = false;
        break;
      case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
          charging = false;
        break;
      // A FULL status leaves charging as it was, so the drawable chosen below follows the previous
      // status.
      case BatteryManager.BATTERY_STATUS_FULL:
          full = true;
        break;
      default:
        break;
      }
    } else if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW)) {
        // Low and okay intents carry no level extra here; level keeps the value from the last
        // battery-changed intent, and the redraw below still runs.
        lowBattery = true;
    } else if (intent.getAction().equals(Intent.ACTION_BATTERY_OKAY)) {
        lowBattery = false;
    }

    if (charging) {
      // Drawables are built on first use, so the bar's init methods must set chargingDrawable or
      // batteryDrawable before setLevel is reached.
      if (null == bar.chargingDrawable) {
            bar.initChargingDrawables();
      }
        // The level goes to the drawable, which may switch its current child; getCurrent below
        // reads that child after the switch.
        bar.chargingDrawable.setLevel(level);
        bar.batteryFlag.setCompoundDrawables(null,
                bar.chargingDrawable, null, null);
      // Only an AnimationDrawable child is started; any exception is printed, and the text update
      // below still runs.
      try {
          Drawable dd = bar.chargingDrawable.getCurrent();
        if (dd instanceof AnimationDrawable) {
            ((AnimationDrawable) dd).start();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      if (null == bar.batteryDrawable) {
            bar.initBatteryDrawables();
      }
        bar.batteryDrawable.setLevel(level);
        bar.batteryFlag.setCompoundDrawables(null,
                bar.batteryDrawable, null, null);
    }
    // For example, level 57 shows "57%" under the top compound drawable.
    bar.batteryFlag.setText(level + "%");
  }
}
