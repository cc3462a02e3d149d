/*
 * View click handler that dismisses the dialog it was constructed with, whichever view was
 * clicked; the owner field is stored but not used here.
 */
package com.nd.android.pandahome2.manage.shop;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final ThemeShopThemeDetailActivity owner;

    private final Dialog dialog;

    DialogDismissClickListener(ThemeShopThemeDetailActivity owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
