/*
 * Dialog click listener that ignores every click, whatever button index it gets. It only keeps the
 * CloseAllClickListener that was passed in.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final CloseAllClickListener owner;

    NoOpDialogClickListener(CloseAllClickListener outer) {
        this.owner = outer;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
