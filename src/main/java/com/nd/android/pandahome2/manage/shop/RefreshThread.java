/*
 * Thread that calls the download activity's refreshThemeList once, away from the thread that
 * starts it.
 */
package com.nd.android.pandahome2.manage.shop;

class RefreshThread extends Thread {
    final ThemeShopDownloadActivity owner;

    RefreshThread(ThemeShopDownloadActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshThemeList();
    }
}
