/*
 * Dialog button handler that reads a folder name, creates the folder through the launcher and then
 * fills it with the checked apps on a background thread.
 */
package com.nd.android.pandahome2.folder;

import android.content.DialogInterface;
import android.widget.EditText;

import com.nd.android.launcher.FolderInfo;
import com.nd.android.launcher.FolderItemInfo;
import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.weibo.account.ToastHelper;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.StringUtils;

import java.util.HashMap;

class RenameFolderListener implements DialogInterface.OnClickListener {
    private final EditText mNameInput;
    private final HashMap mCheckedApps;
    private final boolean mAdd;
    private final Launcher mLauncher;

    RenameFolderListener(EditText nameInput, Launcher launcher,
            boolean newFolder, HashMap checkedApps) {
        mNameInput = nameInput;
        mLauncher = launcher;
        mAdd = newFolder;
        mCheckedApps = checkedApps;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FolderInfo f = new FolderInfo();
        f.title = mNameInput.getText().toString();

        // An empty name shows a toast built from two string resources and returns without creating
        // anything.
        if (StringUtils.isEmpty(f.title)) {
            ToastHelper.showToast(mLauncher, mLauncher
                    .getString(R.string.rename_folder_label)
                    + mLauncher.getString(R.string.common_not_empty));
            return;
        }

        FolderItemInfo folderItem = mLauncher.addFolder(mAdd, f);
        // Only a non-null folder with a positive id counts as created; otherwise no apps are added
        // and no toast is shown.
        if (folderItem != null && folderItem.id > 0) {
            // Adding the apps runs on a new thread through ApplyFolderRunnable, so the
            // confirmation toast below appears without waiting for it to finish.
            Thread thread = new Thread(new ApplyFolderRunnable(this, mLauncher,
                    mCheckedApps, folderItem));
            thread.start();
            String info = mLauncher.getString(R.string.toast_theme_setup_add);
            ToastHelper.showToast(mLauncher, info);
        }

    }

}
