/*
 * Click handler that deletes an installed theme. It removes the theme and its icon cache through
 * ThemeManager, and if the deleted theme was the current one it sets the theme name to "0" and
 * posts a LaunchLauncherTask to the main handler. Finally it refreshes the activity's theme list.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;

import com.nd.android.pandahome2.ThemeCommand;
import com.nd.android.pandahome2.model.ThemeInfo;
import com.nd.android.pandahome2.theme.ThemeManager;

class ThemeItemClickListener implements View.OnClickListener {
    final ThemeUninstallClickListener owner;

    private final ThemeInfo theme;

    ThemeItemClickListener(ThemeUninstallClickListener owner, ThemeInfo theme) {
        this.owner = owner;
        this.theme = theme;
    }

    @Override
    public void onClick(View v) {

        ThemeManager.getInstance().removeTheme(theme.themeId);
        ThemeManager.getInstance().cleanIconCache(theme);
        if (owner.activity.isCurrentTheme(theme)) {
            // 如果当前的主题为删除主题。
            ThemeCommand.setThemeName("0");
            owner.activity.mainHandler.post(new LaunchLauncherTask(this));
        }
        owner.activity.refreshThemeList();
    }

}
