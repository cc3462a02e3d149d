/*
 * Adapts ActionCallback so that each trigger toggles Wi-Fi through SysSwitches, ignoring the new
 * state that the toggle returns.
 */
package com.nd.android.pandahome2.widget.sysswitch;

import android.content.Context;

import com.nd.android.pandahome2.widget.action.ActionCallback;

public class ToggleWifiItem implements ActionCallback {
    private Context context;
    public ToggleWifiItem(Context context) {
        this.context = context;
    }

    @Override
    public void trigger() {
        SysSwitches.toggleWifi(context);
    }
}
