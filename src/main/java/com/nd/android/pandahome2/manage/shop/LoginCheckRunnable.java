/*
 * Task that tries to restore the saved user account. On success it calls shareToWeibo on the
 * owner; otherwise it sends empty message code 6 to the main handler.
 */
package com.nd.android.pandahome2.manage.shop;

import com.nd.android.pandahome2.weibo.account.AccountManager;

class LoginCheckRunnable implements Runnable {
    final ThemeShopThemeDetailActivity owner;

    LoginCheckRunnable(ThemeShopThemeDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (AccountManager.restoreCurrentUser(owner)) {
            owner.shareToWeibo();
        } else {
            owner.mainHandler.sendEmptyMessage(6);
        }
    }
}
