/*
 * Handler that, for any message, shows a confirmation dialog asking whether to import existing
 * themes. OK passes control to ImportThemeDialogListener, and Cancel has a null listener, so it
 * only closes the dialog.
 */
package com.nd.android.pandahome2.manage.shop;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.nd.android.pandahomepro.R;

class ImportExistDialogHandler extends Handler {
    final ThemeShopDownloadActivity owner;

    ImportExistDialogHandler(ThemeShopDownloadActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        new AlertDialog.Builder(
                owner.context).setTitle(R.string.impor_exist_theme_dialog_title)
                .setMessage(R.string.import_exist_theme_dialog)
                .setPositiveButton(android.R.string.ok,
                        new ImportThemeDialogListener(this))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

}
