package com.nd.android.pandahome2.manage;

import android.view.View;

class ThemeChooserCloseListener
  implements View.OnClickListener
{
  final SlideShow_themeChooser activity;

  ThemeChooserCloseListener(SlideShow_themeChooser paramSlideShow_themeChooser)
  {
    this.activity = paramSlideShow_themeChooser;
  }

  @Override
  public void onClick(View paramView)
  {
    // Closes the chooser without writing any theme choice.
    this.activity.finish();
  }
}
