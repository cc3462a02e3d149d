/*
 * Adapts ActionCallback so that each trigger toggles Bluetooth through SysSwitches; the boolean
 * result of that toggle is discarded.
 */
package com.nd.android.pandahome2.widget.sysswitch;

import android.content.Context;

import com.nd.android.pandahome2.widget.action.ActionCallback;

public class ToggleBluetoothItem implements ActionCallback { 
	private Context context;
    public ToggleBluetoothItem(Context context) {
    	this.context = context;
    }

    @Override
    public void trigger() {
    	SysSwitches.toggleBluetooth(context);
    }
}
