/*
 * Background task that calls ThemeProtocol.fetchDiggs for a path and then records that path with
 * insertDigLog, through a DatabaseManager opened on the owner's context.
 */
package com.nd.android.pandahome2.manage.shop;

import com.nd.android.pandahome2.database.DatabaseManager;

class CacheWriteRunnable implements Runnable {
    final ThemeShopThemeDetailActivity owner;

    private final String path;

    CacheWriteRunnable(ThemeShopThemeDetailActivity owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void run() {
        DatabaseManager manager = null;
        try {
            manager = new DatabaseManager(owner.context);

            ThemeProtocol.fetchDiggs(path);
            manager.insertDigLog(path);
        } finally {
            if (manager != null) {
                manager.close();
            }
        }
    }
}
