/*
 * Adapts ActionCallback so that each trigger runs the GPS toggle in SysSwitches, which may fall
 * back to location settings.
 */
package com.nd.android.pandahome2.widget.sysswitch;

import android.content.Context;

import com.nd.android.pandahome2.widget.action.ActionCallback;

public class ToggleGpsItem implements ActionCallback {
    private Context context;
    public ToggleGpsItem(Context context) {
        this.context = context;
    }

    @Override
    public void trigger() {
        SysSwitches.toggleGps(context);
    }
}
