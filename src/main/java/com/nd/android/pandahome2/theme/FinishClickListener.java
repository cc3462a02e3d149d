/*
 * Click handler that closes the theme preview activity it holds by calling finish on any click.
 */
package com.nd.android.pandahome2.theme;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
  
  final ThemePreviewActivity activity;
  
  FinishClickListener(ThemePreviewActivity activity) {
    this.activity = activity;
  }
  
  public void onClick(View v) {
    activity.finish();
  }

}
