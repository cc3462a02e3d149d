/*
 * Dialog callback that deletes a theme entry. It removes the item from the activity's list and
 * refreshes the adapter, so the row vanishes at once. It then shows a progress dialog whose click
 * listener is given this listener and the same theme item.
 */
package com.nd.android.pandahome2.theme;

import android.content.DialogInterface;

import com.nd.android.pandahome2.model.ThemeData;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.ClickProgressDialog;

class ThemeDeleteListener implements DialogInterface.OnClickListener {
    final MyThemeActivity activity;
    private final ThemeData themeItem;

    ThemeDeleteListener(MyThemeActivity activity, ThemeData themeItem) {
        this.activity = activity;
        this.themeItem = themeItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.themes.remove(this.themeItem);
        this.activity.adapter.notifyDataSetChanged();
        new ClickProgressDialog(this.activity, this.activity.resources.getString(R.string.main_controller_theme_delete),
            this.activity.resources.getString(R.string.main_controller_theme_delete_waitting),
            new ThemeShareClickListener(this, this.themeItem)).show();
    }
}
