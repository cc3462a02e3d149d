/*
 * Queries the favorite state of the current theme and posts it to the detail screen's handler as
 * message 7. The payload is a one-element Object array holding a Boolean, so the button text is
 * changed on the handler's thread.
 */
package com.nd.android.pandahome2.manage.shop;

import android.os.Message;

class ThemeDetailCollectionCheckTask implements Runnable {
    private final ThemeShopThemeDetailActivity activity;
    private final String themeId;

    ThemeDetailCollectionCheckTask (ThemeShopThemeDetailActivity activity, String themeId) {
        this.activity = activity;
        this.themeId = themeId;
    }

    @Override
    public void run() {
        // 查询收藏主题
        final int state = ThemeProtocol.getFavoriteState(themeId, activity.currentTheme.getId());
        // Any non-zero state counts as collected; only 0 means not collected.
        final boolean isCollected = (state == 0 ? false : true);
        // 异步回调
        final Message message = activity.mainHandler.obtainMessage(7, new Object[] { isCollected });
        activity.mainHandler.sendMessage(message);
    }
}
