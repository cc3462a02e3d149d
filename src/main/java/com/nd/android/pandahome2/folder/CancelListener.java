/*
 * Dialog button handler that only dismisses the dialog it is attached to.
 */
package com.nd.android.pandahome2.folder;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener{
    CancelListener(){
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
