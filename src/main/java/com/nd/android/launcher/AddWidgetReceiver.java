/*
 * When a broadcast carries a true add_widget extra, passes its add_widget_intent_data Intent to
 * the launcher's onActivityResult as request 9 with result code -1 (Activity.RESULT_OK). Any other
 * broadcast does nothing.
 */
package com.nd.android.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AddWidgetReceiver extends BroadcastReceiver
{

    public void onReceive(Context context, Intent intent)
    {
        if(intent.getBooleanExtra("add_widget", false))
        {
            Intent data = (Intent)intent.getParcelableExtra("add_widget_intent_data");
            launcher.onActivityResult(9, -1, data);
        }
    }

    AddWidgetReceiver(Launcher launcher)
    {
        super();
        this.launcher = launcher;
    }

    final Launcher launcher;
}
