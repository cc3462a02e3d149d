/*
 * OK-button handler for the import dialog. It loads the in-progress text from resources and passes
 * it to a new ClickProgressDialog together with a ThemeImportClickListener; owner.owner reaches
 * the download activity through the handler that built this listener.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.DialogInterface;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.ClickProgressDialog;

class ImportThemeDialogListener implements DialogInterface.OnClickListener {
    final ImportExistDialogHandler owner;

    ImportThemeDialogListener(ImportExistDialogHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text = owner.owner.context.getText(
                R.string.import_exist_theme_dialog_ing).toString();
        new ClickProgressDialog(
                owner.owner.context, text, new ThemeImportClickListener(this));
    }

}
