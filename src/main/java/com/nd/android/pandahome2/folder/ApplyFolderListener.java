package com.nd.android.pandahome2.folder;

import android.content.DialogInterface;

import java.util.HashMap;

/**
 * Applies the folder edit using the same checked-app map that the item listener fills.
 */
class ApplyFolderListener implements DialogInterface.OnClickListener{

    final UserFolderHelper helper;
    private final HashMap mCheckedApps;
    
    ApplyFolderListener(UserFolderHelper helper, HashMap apps){
        this.helper = helper;
        mCheckedApps = apps;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Items are removed through the helper first; the checked apps are then passed to the
        // folder's addItems.
        helper.removeItems();
        helper.folder.addItems(mCheckedApps);
    }
}
