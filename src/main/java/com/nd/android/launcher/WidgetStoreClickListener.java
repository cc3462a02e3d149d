/*
 * On click, creates a WidgetListDialog for the launcher and stores it in launcher.widgetDialog. It
 * then shows that dialog and dismisses the menu dialog it was given.
 */
package com.nd.android.launcher;

import android.app.Dialog;
import android.view.View;

import com.nd.android.launcher.widgetdialog.WidgetListDialog;

class WidgetStoreClickListener implements android.view.View.OnClickListener {
    public void onClick(View view) {
        owner.launcher.widgetDialog = (new WidgetListDialog()).createDialog(owner.launcher);
        owner.launcher.widgetDialog.show();
        dialog.dismiss();
    }

    WidgetStoreClickListener(AddWidgetMenuDialog widgetDialog, Dialog dialog1) {
        super();
        owner = widgetDialog;
        dialog = dialog1;
    }

    final AddWidgetMenuDialog owner;
    private final Dialog dialog;
}
