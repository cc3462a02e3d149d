/*
 * Dialog button handler that dismisses its dialog on click, holding a UserFolderHelper passed at
 * construction.
 */
package com.nd.android.pandahome2.folder;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener{
    final UserFolderHelper helper;
    
    DismissListener(UserFolderHelper helper){
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
