/*
 * Click handler that closes SlideShowLayoutActivity by finishing it, without saving anything.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;

class SlideShowLayoutCloseListener
  implements View.OnClickListener
{
  final SlideShowLayoutActivity activity;

  SlideShowLayoutCloseListener(SlideShowLayoutActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
