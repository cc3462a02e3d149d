package com.nd.android.pandahome2.manage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class SlideShowLayoutSaveListener
  implements View.OnClickListener
{
  final SlideShowLayoutActivity activity;
  private final SharedPreferences preferences;
  private final SlideShowDragLayout view;

  SlideShowLayoutSaveListener(SlideShowLayoutActivity paramSlideShowLayoutActivity, SharedPreferences paramSharedPreferences, SlideShowDragLayout paramSlideShowDragLayout)
  {
    this.activity = paramSlideShowLayoutActivity;
    this.preferences = paramSharedPreferences;
    this.view = paramSlideShowDragLayout;
  }

  @Override
  public void onClick(View paramView)
  {
    SharedPreferences.Editor localEditor = this.preferences.edit();
    // The float geometry is truncated to int before it is stored.
    localEditor.putInt("x", (int)this.view.left);
    localEditor.putInt("y", (int)this.view.top);
    localEditor.putInt("width", (int)this.view.width);
    localEditor.putInt("height", (int)this.view.height);
    // commit writes synchronously, so the values are stored before the broadcast below reaches
    // receivers.
    localEditor.commit();
    Intent localIntent = new Intent("nd.pandahome.slideshow");
    // Only the edited screen's index travels with the broadcast.
    localIntent.putExtra("screen", this.activity.screenIndex);
    this.activity.sendBroadcast(localIntent);
    this.activity.finish();
  }
}
