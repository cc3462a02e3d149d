/*
 * Callback receiving the parent, the long-pressed view, its position and item id.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import android.view.View;
import android.widget.AdapterView;

public interface ItemLongClickListener {

	void onItemLongClick(AdapterView<?> parent, View view, int position, long id);

}
