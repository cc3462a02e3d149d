/*
 * Callback that receives the parent, item view, position and id of a pick.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.view.View;
import android.widget.AdapterView;

public interface ItemPickListener {
    public abstract void onItemPicked(AdapterView parent, View view, int position,
			long id);
}
