/*
 * Handles a choice in a theme item's option dialog: index 0 opens the import guide screen for that
 * theme, index 1 shows the delete confirmation dialog, and any other index does nothing.
 */
package com.nd.android.pandahome2.theme;

import android.content.DialogInterface;
import android.content.Intent;

import com.nd.android.pandahome2.model.ThemeData;

class ThemeItemDialogListener implements DialogInterface.OnClickListener {
    private final ThemeData themeItem;
    final MyThemeActivity activity;

    ThemeItemDialogListener(MyThemeActivity activity, ThemeData themeItem) {
        this.activity = activity;
        this.themeItem = themeItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                Intent i = new Intent(this.activity, ImportThemeGuideActivity.class);
                // The icon URL travels under the "myThemeName" key and the preview URL under
                // "fileName", so both getters must hold what the guide screen expects under those
                // keys.
                i.putExtra("myThemeName", this.themeItem.getIconUrl());
                i.putExtra("fileName", this.themeItem.getPreviewUrl());
                this.activity.startActivityForResult(i, 0);

                break;
            case 1:
                this.activity.createDeleteDialog(this.themeItem).show();
        }
    }
}
