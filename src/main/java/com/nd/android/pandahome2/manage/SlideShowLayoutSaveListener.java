/*
 * Click handler that saves the dragged layout's position and size to the given preferences. It
 * then broadcasts nd.pandahome.slideshow with the screen index and closes the activity.
 */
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

  SlideShowLayoutSaveListener(SlideShowLayoutActivity activity, SharedPreferences preferences, SlideShowDragLayout view)
  {
    this.activity = activity;
    this.preferences = preferences;
    this.view = view;
  }

  @Override
  public void onClick(View v)
  {
    SharedPreferences.Editor editor = this.preferences.edit();
    // Each int cast drops any fraction.
    editor.putInt("x", (int)this.view.left);
    editor.putInt("y", (int)this.view.top);
    editor.putInt("width", (int)this.view.width);
    editor.putInt("height", (int)this.view.height);
    // The commit happens before the broadcast, so receivers read the new bounds.
    editor.commit();
    Intent intent = new Intent("nd.pandahome.slideshow");
    intent.putExtra("screen", this.activity.screenIndex);
    this.activity.sendBroadcast(intent);
    this.activity.finish();
  }
}
