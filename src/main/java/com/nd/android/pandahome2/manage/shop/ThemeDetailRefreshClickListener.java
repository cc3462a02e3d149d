/*
 * Loads the comment page with refresh set to false, as opposed to the refresh load made after a
 * theme is bound.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;

class ThemeDetailRefreshClickListener implements View.OnClickListener {

    private final ThemeShopThemeDetailActivity activity;

    ThemeDetailRefreshClickListener(ThemeShopThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadCommentPage(false);
    }
}
