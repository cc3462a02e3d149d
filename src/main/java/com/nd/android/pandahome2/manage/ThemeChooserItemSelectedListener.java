package com.nd.android.pandahome2.manage;

import android.view.View;
import android.widget.AdapterView;

class ThemeChooserItemSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final SlideShow_themeChooser activity;

  ThemeChooserItemSelectedListener(SlideShow_themeChooser paramSlideShow_themeChooser)
  {
    this.activity = paramSlideShow_themeChooser;
  }

  @Override
  public void onItemSelected(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Forwards a selection as an item click, so the click listener handles both selecting and
    // tapping.
    paramAdapterView.performItemClick(paramView, paramInt, paramLong);
  }

  @Override
  public void onNothingSelected(AdapterView paramAdapterView)
  {
  }
}
