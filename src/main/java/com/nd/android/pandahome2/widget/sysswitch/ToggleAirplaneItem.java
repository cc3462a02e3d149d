/*
 * Adapts ActionCallback so that each trigger flips airplane mode through SysSwitches, using the
 * context stored when the item was built.
 */
package com.nd.android.pandahome2.widget.sysswitch;

import android.content.Context;

import com.nd.android.pandahome2.widget.action.ActionCallback;

public class ToggleAirplaneItem implements ActionCallback{
    private Context context;
    public ToggleAirplaneItem(Context context) {
        this.context = context;
    }

    @Override
    public void trigger() {
        SysSwitches.toggleAirplaneMode(context);
    }
}
