/*
 * Dismisses the dialog whichever button is pressed; neither the which value nor the stored export
 * listener is used.
 */
package com.nd.android.pandahome2.theme;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final ExportThemeClickListener dialog;

    DismissClickListener(ExportThemeClickListener listener) {
        this.dialog = listener;
    }

    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
