/*
 * Receiver that keeps a Launcher reference and ignores every broadcast it gets.
 */
package com.nd.android.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PlaceholderReceiver extends BroadcastReceiver
{
    final Launcher launcher;

    PlaceholderReceiver(Launcher launcher)
    {
        super();
        this.launcher = launcher;
    }

    public void onReceive(Context context, Intent intent)
    {
    }
}
