/*
 * Worker thread that runs the activity's exported-theme scan off the calling thread and prints any
 * exception instead of letting it escape.
 */
package com.nd.android.pandahome2.theme;

class ThemeScanThread extends Thread {
    final MyThemeActivity activity;

    ThemeScanThread(MyThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            this.activity.loadExportedThemes();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
