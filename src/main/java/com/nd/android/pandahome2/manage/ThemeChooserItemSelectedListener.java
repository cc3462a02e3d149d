/*
 * Turns a selection change into an item click on the same view and position, so selecting an item
 * runs the same handling as tapping it. Clearing the selection does nothing.
 */
package com.nd.android.pandahome2.manage;

import android.view.View;
import android.widget.AdapterView;

class ThemeChooserItemSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final SlideShow_themeChooser activity;

  ThemeChooserItemSelectedListener(SlideShow_themeChooser activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView parent, View view, int position, long id)
  {
    parent.performItemClick(view, position, id);
  }

  @Override
  public void onNothingSelected(AdapterView parent)
  {
  }
}
