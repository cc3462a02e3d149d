/*
 * Click handler bound to one theme name; any click asks the preview activity to apply that theme
 * through applyTheme.
 */
package com.nd.android.pandahome2.theme;

import android.view.View;

class ThemeClickListener implements View.OnClickListener {
  
  final ThemePreviewActivity activity;
  private final String themeName;
  
  ThemeClickListener(ThemePreviewActivity activity, String themeName) {
    this.activity = activity;
    this.themeName = themeName;
  }
  
  public void onClick(View v) {
    activity.applyTheme(themeName);
  }

}
