/*
 * Callback for a click on an adapter item, giving its view, position and id.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickListener {
   void onItemClick(AdapterView parent, View view, int position, long id);
}
