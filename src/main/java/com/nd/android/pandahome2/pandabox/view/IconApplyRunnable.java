/*
 * Runs on the adapter's handler thread and applies the icon and label that IconLoaderTask loaded
 * to that task's text view.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.graphics.drawable.Drawable;

import com.nd.android.pandahome2.theme.ThemeConfigManager;

class IconApplyRunnable implements Runnable {
    final IconLoaderTask adapter;
    private final Drawable drawable;
    private final String text;

    IconApplyRunnable(IconLoaderTask outer, Drawable drawable, String label) {
        this.adapter = outer;
        this.drawable = drawable;
        this.text = label;
    }

    @Override
	public void run() {
        this.adapter.textView.setCompoundDrawablesWithIntrinsicBounds(null, this.drawable, null, null);
        // When the selected line spacing is zero, the text is cleared and the item's label is
        // stored under the fixed tag key only if that key is still empty. Otherwise the label
        // passed to the constructor is shown.
        if (ThemeConfigManager.getInstance().getConfig().selectedLineSpacing == 0) {
            Object savedLabel = this.adapter.textView.getTag(-1895563264);
            if (savedLabel == null) {
                this.adapter.textView.setTag(-1895563264, this.adapter.item.getLabel());
            }
            this.adapter.textView.setText(null);
            return;
        }
        this.adapter.textView.setText(this.text);
    }
}
