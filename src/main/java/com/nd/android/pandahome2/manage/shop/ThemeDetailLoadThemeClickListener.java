/*
 * Reloads a theme by id when tapped. getThemeById runs on the clicking thread, and its result,
 * which may be null, is posted as message 1 to the detail handler. The handler binds the theme or
 * returns early on null.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;

import com.nd.android.pandahome2.model.ThemeItem;

class ThemeDetailLoadThemeClickListener implements View.OnClickListener {
    private final ThemeShopThemeDetailActivity activity;
    private final String themeId;

    ThemeDetailLoadThemeClickListener(ThemeShopThemeDetailActivity activity, String themeId) {
        this.activity = activity;
        this.themeId = themeId;
    }

    @Override
    public void onClick(View view) {
        ThemeItem theme = activity.getThemeById(themeId);
        activity.mainHandler.obtainMessage(1, theme).sendToTarget();
    }
}
