package com.nd.android.pandahome2.manage;

import android.view.View;

class SlideShowLayoutCloseListener
  implements View.OnClickListener
{
  final SlideShowLayoutActivity activity;

  SlideShowLayoutCloseListener(SlideShowLayoutActivity paramSlideShowLayoutActivity)
  {
    this.activity = paramSlideShowLayoutActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    // Closes the layout screen without saving or broadcasting.
    this.activity.finish();
  }
}
