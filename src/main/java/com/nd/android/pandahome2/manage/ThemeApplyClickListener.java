/*
 * Applies the theme chosen in SlideShow_themeChooser, and the chooser's widgetType picks the
 * target. Type 0 stores the theme id for one slideshow screen, clears frame_theme and broadcasts
 * nd.pandahome.slideshow. Type 1 stores the id in the status_widget preferences, clears isTheme
 * and broadcasts the status bar skin action. Any other type does nothing and leaves the chooser
 * open.
 */
package com.nd.android.pandahome2.manage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class ThemeApplyClickListener
  implements View.OnClickListener
{
  final SlideShow_themeChooser activity;

  ThemeApplyClickListener(SlideShow_themeChooser activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    switch (this.activity.widgetType)
    {
    case 0:
    {
      // This is the same per-screen file that FrameThemeCheckedListener writes. The two set
      // frame_theme and selectedTheme in opposite ways, so whichever runs last wins.
      SharedPreferences.Editor editor = this.activity.getSharedPreferences("screen" + this.activity.screenIndex, Context.MODE_PRIVATE).edit();
      editor.putBoolean("frame_theme", false);
      editor.putString("selectedTheme", this.activity.selectedThemeId);
      // The commit happens before the broadcast, so receivers read the new theme.
      editor.commit();
      Intent intent = new Intent("nd.pandahome.slideshow");
      intent.putExtra("screen", this.activity.screenIndex);
      this.activity.sendBroadcast(intent);
      this.activity.finish();
      break;
    }
    case 1:
    {
      SharedPreferences.Editor editor = this.activity.getSharedPreferences("status_widget", Context.MODE_PRIVATE).edit();
      editor.putBoolean("isTheme", false);
      editor.putString("themeId", this.activity.selectedThemeId);
      editor.commit();
      Intent intent = new Intent("com.nd.pandahome2.statusbar_skin");
      this.activity.sendBroadcast(intent);
      this.activity.finish();
      break;
    }
    default:
      break;
    }
  }
}
