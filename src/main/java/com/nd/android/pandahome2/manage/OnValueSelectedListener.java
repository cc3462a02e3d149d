/*
 * Callback that receives a chosen int value, such as the color that ColorPickerCallback stores.
 */
package com.nd.android.pandahome2.manage;

public abstract interface OnValueSelectedListener
{
  public abstract void onValueSelected(int value);
}
