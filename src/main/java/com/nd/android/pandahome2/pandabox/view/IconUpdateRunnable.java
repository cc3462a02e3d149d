package com.nd.android.pandahome2.pandabox.view;

import android.graphics.drawable.Drawable;

import com.nd.android.pandahome2.theme.ThemeConfigManager;

class IconUpdateRunnable implements Runnable {
    final IconLoadRunnable owner;
    private final Drawable icon;
    private final String label;

    IconUpdateRunnable(IconLoadRunnable iconLoadRunnable, Drawable drawable, String s) {
        this.owner = iconLoadRunnable;
        this.icon = drawable;
        this.label = s;
    }

    @Override
    public void run() {
        // Same label rule as BadgedAppIconAdapter: with selectedLineSpacing 0, the text is cleared and
        // the label is kept in a tag that is set only once.
        owner.textView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        if (ThemeConfigManager.getInstance().getConfig().selectedLineSpacing == 0) {
            if (owner.textView.getTag(-1895563264) == null)
                owner.textView.setTag(-1895563264, owner.app.getLabel());
            owner.textView.setText(null);
        }
        else {
            owner.textView.setText(label);
        }
    }
}
