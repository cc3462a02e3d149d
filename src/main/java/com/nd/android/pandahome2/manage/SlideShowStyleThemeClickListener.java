package com.nd.android.pandahome2.manage;

import android.content.Intent;
import android.view.View;

class SlideShowStyleThemeClickListener
  implements View.OnClickListener
{
  final SlideShowStyleActivity activity;

  SlideShowStyleThemeClickListener(SlideShowStyleActivity paramSlideShowStyleActivity)
  {
    this.activity = paramSlideShowStyleActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.activity, SlideShow_themeChooser.class);
    // Opens the theme chooser with widget 0 and this screen's index.
    localIntent.putExtra("widget", 0);
    localIntent.putExtra("screen", this.activity.screenIndex);
    this.activity.startActivity(localIntent);
  }
}
