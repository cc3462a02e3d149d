/*
 * Adapts ActionCallback so that each trigger flips the saved auto-lock choice and the keyguard
 * through SysSwitches, using the stored context.
 */
package com.nd.android.pandahome2.widget.sysswitch;

import android.content.Context;

import com.nd.android.pandahome2.widget.action.ActionCallback;

public class ToggleAutoLockItem implements ActionCallback {
    private Context context;
    public ToggleAutoLockItem(Context context) {
        this.context = context;
    }

    @Override
    public void trigger() {
        SysSwitches.toggleAutoLockScreen(context);
    }
}
