/*
 * Click handler that closes SlideShow_themeChooser without applying any theme.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;

class ThemeChooserCloseListener
  implements View.OnClickListener
{
  final SlideShow_themeChooser activity;

  ThemeChooserCloseListener(SlideShow_themeChooser activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
