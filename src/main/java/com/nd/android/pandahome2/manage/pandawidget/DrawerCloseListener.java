/*
 * Keeps the drawer handle's icon in step with the drawer's state. When the sliding drawer closes,
 * the handle shows the collapse-right icon again, which is the icon the skins screen sets at the
 * start.
 */
package com.nd.android.pandahome2.manage.pandawidget;

import android.widget.ImageView;
import android.widget.SlidingDrawer;

import com.nd.android.pandahome2.dockbar.DockBarIcons;

class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    final WidgetSkinsAssembleActivity activity;
    private final SlidingDrawer drawer;

    DrawerCloseListener(WidgetSkinsAssembleActivity widgetskinsassemble, SlidingDrawer slidingDrawer) {
        this.activity = widgetskinsassemble;
        this.drawer = slidingDrawer;
    }

    @Override
    public void onDrawerClosed() {
        ((ImageView) this.drawer.getHandle()).setImageDrawable(DockBarIcons.getCollapseRightDrawable(false));
    }
}
