/*
 * Fetches theme comments and posts them to the detail handler as message 2, with an Object array
 * holding the list and a show-all flag. A refresh fetches 5 and replaces themeManager with
 * ThemeProtocol.pageInfo. A non-refresh run reads themeManager.pageSize, so it needs an earlier
 * refresh to have set it.
 */
package com.nd.android.pandahome2.manage.shop;

import android.os.Message;

import java.util.List;

class ThemeDetailCommentsLoader implements Runnable {
    private final ThemeShopThemeDetailActivity activity;
    private final boolean refresh;

    ThemeDetailCommentsLoader(ThemeShopThemeDetailActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        List themeComments;
        boolean showViewAllComment = false;// 默认不显示查看所有评论
        if (refresh) {
            themeComments = ThemeProtocol.fetchComments(activity.currentTheme.getSize(), 5);
            activity.themeManager = ThemeProtocol.pageInfo;
            // The view-all link shows only when pageSize exceeds the 5 fetched: pageSize 12 gives
            // true, while 5 gives false.
            showViewAllComment = (activity.themeManager.pageSize > 5);
        } else {
            // A non-refresh run fetches up to 50 when pageSize is over 5, and exactly pageSize
            // otherwise; either way the flag stays false.
            if (activity.themeManager.pageSize > 5) {
                themeComments = ThemeProtocol.fetchComments(activity.currentTheme.getSize(), 50);
                // 加载所有评论时不显示查看所有评论
                showViewAllComment = false;
            } else {
                themeComments = ThemeProtocol.fetchComments(activity.currentTheme.getSize(), activity.themeManager.pageSize);
                showViewAllComment = false;
            }

        }
        final Message message = activity.mainHandler.obtainMessage(2, new Object[] { themeComments, showViewAllComment });
        activity.mainHandler.sendMessage(message);
    }
}
