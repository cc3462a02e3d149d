/*
 * Runs receiver.installApt with the stored path and name on its own thread once start() is called;
 * calling run() directly would install on the caller's thread.
 */
package com.nd.android.pandahome2.theme;

class ThemeInstallThread extends Thread {
    String themePath;
    String themeName;
    final ThemeInstallReceiver receiver;

    public ThemeInstallThread(ThemeInstallReceiver receiver, String themePath, String themeName) {
        this.receiver = receiver;
        this.themePath = themePath;
        this.themeName = themeName;
    }

    public void run() {
        this.receiver.installApt(this.themePath, this.themeName);
    }
}
