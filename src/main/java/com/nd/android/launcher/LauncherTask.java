/*
 * When run, makes the launcher perform its pending update.
 */
package com.nd.android.launcher;

class LauncherTask implements Runnable {

    LauncherTask(Launcher launcher)
    {
        this.launcher = launcher;
    }

    public void run()
    {
        launcher.performPendingUpdate();
    }

    final Launcher launcher;
}
