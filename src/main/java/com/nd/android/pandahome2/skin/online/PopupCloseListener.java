/*
 * Close-button handler for the category popup built in CategoryButtonListener; a click dismisses
 * that PopupWindow.
 */
package com.nd.android.pandahome2.skin.online;

import android.view.View;
import android.widget.PopupWindow;

class PopupCloseListener implements View.OnClickListener {
    final CategoryButtonListener parent;
    private final PopupWindow popup;

    PopupCloseListener(CategoryButtonListener parent, PopupWindow popup) {
        this.parent = parent;
        this.popup = popup;
    }

    public void onClick(View v) {
        this.popup.dismiss();
    }
}
