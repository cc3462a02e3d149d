/*
 * Negative-button handler for the skin delete confirmation dialog; its body is empty, so pressing
 * cancel only closes the dialog.
 */
package com.nd.android.pandahome2.skin;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final LocalSkinDeleteClickListener owner;

    DeleteCancelListener(LocalSkinDeleteClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
    }

}
