/*
 * Maps the spinner position onto the drawer setting in the activity's screenSettings. Position 0
 * passes false to setDrawerVertical and position 1 passes true. Any other position, and clearing
 * the selection, leave the setting unchanged.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;
import android.widget.AdapterView;

class FaceStyleSpinnerListener
  implements AdapterView.OnItemSelectedListener
{
  final FaceStyleSettingActivity activity;

  FaceStyleSpinnerListener(FaceStyleSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView parent, View view, int position, long id)
  {
    switch (position)
    {
    case 0:
      this.activity.screenSettings.setDrawerVertical(false);
      break;
    case 1:
      this.activity.screenSettings.setDrawerVertical(true);
      break;
    default:
      break;
    }
  }

  @Override
  public void onNothingSelected(AdapterView parent)
  {
  }
}
