/*
 * Content observer that reloads the launcher workspace on every change notification. The Handler
 * is built on the constructing thread's looper, so callbacks run on that thread.
 */
package com.nd.android.launcher;

import android.database.ContentObserver;
import android.os.Handler;

class WorkspaceObserver extends ContentObserver
{
    final Launcher launcher;

    public WorkspaceObserver(Launcher launcher1)
    {
        super(new Handler());
        launcher = launcher1;
    }

    public void onChange(boolean selfChange)
    {
        launcher.reloadWorkspace();
    }
}
