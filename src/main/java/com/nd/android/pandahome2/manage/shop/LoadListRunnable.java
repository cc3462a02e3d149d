/*
 * Background task that calls ThemeProtocol.postComment with the given ThemeInfo and 50 as the
 * second argument. It then sends the returned list to the main handler as message code 2, in an
 * array paired with false.
 */
package com.nd.android.pandahome2.manage.shop;

import java.util.List;

class LoadListRunnable implements Runnable {
    final ThemeShopThemeDetailActivity owner;

    private final ThemeInfo comment;

    LoadListRunnable(ThemeShopThemeDetailActivity owner, ThemeInfo comment) {

        this.owner = owner;
        this.comment = comment;
    }

    @Override
    public void run() {
        List lists = ThemeProtocol.postComment(comment, 50);
        owner.mainHandler.obtainMessage(2,
                new Object[] { lists, false }).sendToTarget();
    }
}
