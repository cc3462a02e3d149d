package com.nd.android.pandahome2.shortcut;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the icon and label views of a list item.
 */
class ShortcutItemHolder {

    /**
     * The instance of the SettingsAdapter.
     */
    final SettingsAdapter owner;

    /**
     * The icon and label views of one list row, kept for reuse.
     */
    ImageView icon;
    TextView label;

    /**
     * Constructor of the ShortcutItemHolder.
     * 
     * @param owner The instance of the SettingsAdapter.
     */
    ShortcutItemHolder(SettingsAdapter owner) {
        this.owner = owner;
    }
}
