/*
 * Receives a picked color, stores it on the preference, runs the preference's dialog-closed
 * handling as a positive result, and then dismisses its dialog.
 */
package com.nd.android.pandahome2.manage;

class ColorPickerCallback
  implements OnValueSelectedListener
{
  final ColorPickerPreference preference;

  ColorPickerCallback(ColorPickerPreference preference)
  {
    this.preference = preference;
  }

  @Override
  public void onValueSelected(int color)
  {
    // The color is stored before onDialogClosed(true) runs, so that call can read the new value.
    this.preference.color = color;
    this.preference.onDialogClosed(true);
    this.preference.getDialog().dismiss();
  }
}
