/*
 * Callback for selecting an adapter item. It passes an extra index after the position and id.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemSelectedListener {
   void onItemSelected(AdapterView parent, View view, int position, long id, int index);
}
