/*
 * Dialog click handler whose onClick is empty; it only keeps a reference to the
 * ThemeActionClickListener that created it.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
    final ThemeActionClickListener owner;

    EmptyDialogListener(ThemeActionClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
