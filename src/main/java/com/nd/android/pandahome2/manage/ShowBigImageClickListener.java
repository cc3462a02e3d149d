/*
 * Click handler for ShowBigImageActivity. Only the view with id common_back reacts, and it
 * finishes the activity; clicks on any other view do nothing.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;

import com.nd.android.pandahomepro.R;

class ShowBigImageClickListener
  implements View.OnClickListener
{
  final ShowBigImageActivity activity;

  ShowBigImageClickListener(ShowBigImageActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.common_back:
      this.activity.finish();
      break;
    default:
      break;
    }
  }
}
