package com.nd.android.pandahome2.manage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

class FrameThemeCheckedListener
  implements CompoundButton.OnCheckedChangeListener
{
  final SlideShowStyleActivity activity;

  FrameThemeCheckedListener(SlideShowStyleActivity paramSlideShowStyleActivity)
  {
    this.activity = paramSlideShowStyleActivity;
  }

  @Override
  public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // Only checking the box writes prefs. The frame theme and a selected theme exclude each other,
    // so the selection is cleared.
    if (paramBoolean)
    {
      SharedPreferences localSharedPreferences = this.activity.getSharedPreferences("screen" + this.activity.screenIndex, 0);
      SharedPreferences.Editor localEditor = localSharedPreferences.edit();
      localEditor.putBoolean("frame_theme", paramBoolean);
      // A null string removes the key from the prefs.
      localEditor.putString("selectedTheme", null);
      this.activity.selectedTheme = null;
      localEditor.commit();
      this.activity.frameAdapter.notifyDataSetChanged();
      Intent localIntent = new Intent("nd.pandahome.slideshow");
      localIntent.putExtra("screen", this.activity.screenIndex);
      this.activity.sendBroadcast(localIntent);
    }
    // The field follows both states, though unchecking writes nothing to the prefs.
    this.activity.frameTheme = paramBoolean;
  }
}
