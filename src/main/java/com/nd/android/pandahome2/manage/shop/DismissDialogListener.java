/*
 * Dialog button handler that dismisses the dialog delivering the click, ignoring which button was
 * pressed; owner is stored but not used.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ThemeShopThemeDetailActivity owner;

    DismissDialogListener(ThemeShopThemeDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
