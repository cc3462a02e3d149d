/*
 * Adapts ActionCallback so that each trigger asks SysSwitches to flip mobile data, which is
 * refused while Wi-Fi is on.
 */
package com.nd.android.pandahome2.widget.sysswitch;

import android.content.Context;

import com.nd.android.pandahome2.widget.action.ActionCallback;

public class ToggleDataItem implements ActionCallback { 
	private Context context;
    public ToggleDataItem(Context context) {
    	this.context = context;
    }

    @Override
    public void trigger() {
    	SysSwitches.toggleDataConnection(context);
    }
}
