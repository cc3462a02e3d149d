/*
 * Adapts ActionCallback so that each trigger moves the ringer through normal, vibrate and silent
 * via SysSwitches, using the stored context.
 */
package com.nd.android.pandahome2.widget.sysswitch;

import android.content.Context;

import com.nd.android.pandahome2.widget.action.ActionCallback;

public class ToggleRingerItem implements ActionCallback {
    private Context context;
    public ToggleRingerItem(Context context) {
        this.context = context;
    }

    @Override
    public void trigger() {
        SysSwitches.toggleRingerMode(context);
    }
}//ToggleRingerItem
