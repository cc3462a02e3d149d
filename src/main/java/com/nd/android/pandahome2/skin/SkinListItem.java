package com.nd.android.pandahome2.skin;

import com.nd.android.pandahome2.manage.pandawidget.base.model.WidgetInfo;

/**
 * The skin list item.
 * 
 */
class SkinListItem {

    /**
     * Pairs a widget with its local skin count, as built by SkinMainActivity.buildItems.
     */
    final SkinMainActivity activity;
    /**
     * The skin resource info.
     */
    WidgetInfo skin;
    /**
     * The number of local skins of the widget.
     */
    int status;

    SkinListItem(SkinMainActivity activity) {
        this.activity = activity;
    }

}
