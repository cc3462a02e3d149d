/*
 * Handler-thread step that puts the icon and label loaded by AppLabelLoader onto that loader's
 * label view.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.graphics.drawable.Drawable;

import com.nd.android.pandahome2.theme.ThemeConfigManager;

class IconDisplayRunnable implements Runnable {
    final AppLabelLoader owner;
    private final Drawable drawable;
    private final String text;

    IconDisplayRunnable(AppLabelLoader outer, Drawable drawable, String label) {
        this.owner = outer;
        this.drawable = drawable;
        this.text = label;
    }

    @Override
    public void run() {
        this.owner.labelView.setCompoundDrawablesWithIntrinsicBounds(null, this.drawable, null, null);
        // With zero selected line spacing the visible text is cleared, and the app's current label
        // is kept under the fixed tag key only if nothing is stored there yet. Otherwise the label
        // passed in is shown.
        if (ThemeConfigManager.getInstance().getConfig().selectedLineSpacing == 0) {
            Object savedLabel = this.owner.labelView.getTag(-1895563264);
            if (savedLabel == null) {
                this.owner.labelView.setTag(-1895563264, this.owner.appInfo.getLabel());
            }
            this.owner.labelView.setText(null);
            return;
        }
        this.owner.labelView.setText(this.text);
    }
}
