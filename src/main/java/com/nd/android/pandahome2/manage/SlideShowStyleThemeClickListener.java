/*
 * Click handler that opens SlideShow_themeChooser for this screen, passing widget 0 and the
 * activity's screen index as extras.
 */
package com.nd.android.pandahome2.manage;

import android.content.Intent;
import android.view.View;

class SlideShowStyleThemeClickListener
  implements View.OnClickListener
{
  final SlideShowStyleActivity activity;

  SlideShowStyleThemeClickListener(SlideShowStyleActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(this.activity, SlideShow_themeChooser.class);
    intent.putExtra("widget", 0);
    intent.putExtra("screen", this.activity.screenIndex);
    this.activity.startActivity(intent);
  }
}
