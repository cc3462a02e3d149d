package com.nd.android.pandahome2.manage;

class ColorPickerCallback
  implements OnValueSelectedListener
{
  final ColorPickerPreference preference;

  ColorPickerCallback(ColorPickerPreference paramColorPickerPreference)
  {
    this.preference = paramColorPickerPreference;
  }

  @Override
  public void onValueSelected(int paramInt)
  {
    // The color is stored before onDialogClosed(true), so the closing step sees the new value.
    this.preference.color = paramInt;
    this.preference.onDialogClosed(true);
    this.preference.getDialog().dismiss();
  }
}
