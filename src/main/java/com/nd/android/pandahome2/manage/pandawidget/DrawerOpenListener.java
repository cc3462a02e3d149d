/*
 * Swaps the drawer handle's icon to the expand-right icon when the theme drawer opens, and the
 * close listener sets it back. The handle must be an ImageView, or the cast throws.
 */
package com.nd.android.pandahome2.manage.pandawidget;

import android.widget.ImageView;
import android.widget.SlidingDrawer;

import com.nd.android.pandahome2.dockbar.DockBarIcons;

class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    final WidgetSkinsAssembleActivity activity;
    private final SlidingDrawer drawer;

    DrawerOpenListener(WidgetSkinsAssembleActivity widgetskinsassemble, SlidingDrawer slidingDrawer) {
        this.activity = widgetskinsassemble;
        this.drawer = slidingDrawer;
    }

    @Override
    public void onDrawerOpened() {
        ((ImageView) this.drawer.getHandle()).setImageDrawable(DockBarIcons.getExpandRightDrawable(false));
    }
}
