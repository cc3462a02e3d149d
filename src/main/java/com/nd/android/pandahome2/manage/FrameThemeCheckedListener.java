/*
 * Reacts to the frame theme checkbox. When it is checked, the handler saves frame_theme as true
 * and clears selectedTheme in the screen's preference file, clears the activity's selectedTheme,
 * refreshes the frame list and broadcasts nd.pandahome.slideshow with the screen index. When it is
 * unchecked, only the activity's frameTheme field changes and nothing is written.
 */
package com.nd.android.pandahome2.manage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class FrameThemeCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final SlideShowStyleActivity activity;

  FrameThemeCheckedListener(SlideShowStyleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    if (isChecked)
    {
      // The file name is "screen" plus the index, for example "screen2". ThemeApplyClickListener
      // writes the same file.
      SharedPreferences prefs = this.activity.getSharedPreferences("screen" + this.activity.screenIndex, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean("frame_theme", isChecked);
      editor.putString("selectedTheme", null);
      this.activity.selectedTheme = null;
      // The commit happens before the broadcast, so receivers read the updated values.
      editor.commit();
      this.activity.frameAdapter.notifyDataSetChanged();
      Intent intent = new Intent("nd.pandahome.slideshow");
      intent.putExtra("screen", this.activity.screenIndex);
      this.activity.sendBroadcast(intent);
    }
    this.activity.frameTheme = isChecked;
  }
}
