/*
 * Worker thread that fetches the themes returned by fetchSameThemes for the given credentials and
 * puts the owner's current theme at the front. It then caches each theme's source file and sends
 * that theme to the main handler as message code 3, one message per theme, in list order.
 */
package com.nd.android.pandahome2.manage.shop;

import com.nd.android.pandahome2.model.ThemeBase;

import java.util.List;

class CommentLoadThread extends Thread {
    final ThemeShopThemeDetailActivity owner;

    private final String password;

    private final String userName;

    CommentLoadThread(ThemeShopThemeDetailActivity owner, String userName, String password) {
        super();
        this.owner = owner;
        this.userName = userName;
        this.password = password;
    }

    @SuppressWarnings("unchecked")
    @Override
    public synchronized void run() {
        List<ThemeBase> sameThemes = ThemeProtocol.fetchSameThemes(userName, password).getThemes();
        // Inserting at index 0 makes the current theme the first one cached and sent; the returned
        // list must support add.
        sameThemes.add(0, owner.currentTheme);
        for (ThemeBase last : sameThemes) {
            ThemeProtocol.cacheFile(last.getSourceUrl());
            owner.mainHandler.obtainMessage(3, last).sendToTarget();
        }

    }

}
