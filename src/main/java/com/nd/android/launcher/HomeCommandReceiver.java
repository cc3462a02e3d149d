/*
 * Handles launcher command broadcasts. It acts only when the "home" extra names this app's own
 * package. Type 1 closes the open menu and widget dialogs and passes the intent to the launcher.
 * Type 3 reports a removed package. Type 2, a missing type and any other value do nothing.
 */
package com.nd.android.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomeCommandReceiver extends BroadcastReceiver
{
    final Launcher launcher;

    HomeCommandReceiver(Launcher launcher1)
    {
        super();
        launcher = launcher1;
    }

    public void onReceive(Context context, Intent intent)
    {

        if(intent != null)
        {
            String homePackage = intent.getStringExtra("home");
            // A missing "home" extra, or one naming another package, ignores the broadcast.
            if(homePackage != null && context.getPackageName().equals(homePackage))
            {
                // A missing type gives -1, which falls into the default no-op branch.
                int type = intent.getIntExtra("type", -1);
                String packageName = intent.getStringExtra("packageName");
                switch(type)
                {
                    case 1:
                        // Closes an open menu dialog and the More widgets list the widget was picked
                        // from before the launcher handles the intent.
                        if(launcher.menuDialog != null && launcher.menuDialog.isShowing())
                            launcher.menuDialog.dismiss();
                        if(launcher.widgetDialog != null && launcher.widgetDialog.isShowing())
                            launcher.widgetDialog.dismiss();
                        launcher.handleIntent(intent);
                        break;

                    case 2:
                    default:
                        break;

                    case 3:
                        // packageName is passed on as it is, and is null if the extra is absent.
                        launcher.onPackageRemoved(packageName);
                        break;
                }
            }
        }
    }
}
