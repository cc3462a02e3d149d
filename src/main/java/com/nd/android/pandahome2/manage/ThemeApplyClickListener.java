package com.nd.android.pandahome2.manage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class ThemeApplyClickListener
  implements View.OnClickListener
{
  final SlideShow_themeChooser activity;

  ThemeApplyClickListener(SlideShow_themeChooser paramSlideShow_themeChooser)
  {
    this.activity = paramSlideShow_themeChooser;
  }

  @Override
  public void onClick(View paramView)
  {
    // 0 writes the per-screen slideshow prefs, and 1 writes the status_widget prefs. Any other
    // type changes nothing and leaves the chooser open.
    switch (this.activity.widgetType)
    {
    case 0:
    {
      SharedPreferences.Editor localEditor2 = this.activity.getSharedPreferences("screen" + this.activity.screenIndex, 0).edit();
      // Choosing a theme turns frame_theme off, the reverse of FrameThemeCheckedListener, so the
      // two stay exclusive.
      localEditor2.putBoolean("frame_theme", false);
      localEditor2.putString("selectedTheme", this.activity.selectedThemeId);
      // commit finishes before the broadcast, so receivers read the new theme.
      localEditor2.commit();
      Intent localIntent = new Intent("nd.pandahome.slideshow");
      localIntent.putExtra("screen", this.activity.screenIndex);
      this.activity.sendBroadcast(localIntent);
      this.activity.finish();
      break;
    }
    case 1:
    {
      SharedPreferences.Editor localEditor1 = this.activity.getSharedPreferences("status_widget", 0).edit();
      localEditor1.putBoolean("isTheme", false);
      localEditor1.putString("themeId", this.activity.selectedThemeId);
      localEditor1.commit();
      Intent localIntent = new Intent("com.nd.pandahome2.statusbar_skin");
      this.activity.sendBroadcast(localIntent);
      this.activity.finish();
      break;
    }
    default:
      break;
    }
  }
}
