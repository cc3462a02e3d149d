/*
 * Builds the rename dialog for the launcher's editingFolder and applies the typed name when it is
 * confirmed. createDialog must run before saveName, because it sets the nameInput field that
 * saveName reads. For a category folder, the catalog label is updated and the workspace title
 * refreshed. For any other folder, the title is set, persisted through LauncherModel, and shown
 * either by editing the folder icon's text or by a full reload. Every save ends in
 * dismissRenameDialog, which clears the renaming flag and editingFolder, so editingFolder must be
 * set before the dialog is shown.
 */
package com.nd.android.launcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.nd.android.pandahome2.model2.AppOrder;
import com.nd.android.pandahome2.pandabox.view.folder.CategoryFolderInfo;
import com.nd.android.pandahome2.dao.AppCatalogDao;
import com.nd.android.pandahome2.dockbar.DockBarController;
import com.nd.android.pandahomepro.R;

class FolderRenameDialog {

    FolderRenameDialog(Launcher launcher) {
        this.launcher = launcher;
    }

    final void saveName() {
        String name = nameInput.getText().toString();

        if (launcher.editingFolder instanceof CategoryFolderInfo) {

            // An empty name leaves the category unchanged; the dialog is still dismissed below.
            if (!TextUtils.isEmpty(name)) {
                AppOrder appOrder = LauncherUtils.getAppLoader(launcher.appContext)
                        .getCategory(launcher.appContext,
                                ((CategoryFolderInfo) launcher.editingFolder).uri);
                appOrder.setLabel(name);
                AppCatalogDao.updateCatalog(launcher.appContext, appOrder);
                launcher.workspace.updateCategoryFolderTitle(((CategoryFolderInfo) launcher.editingFolder).uri);
            }

        } else {
            if (!TextUtils.isEmpty(name)) {
                // A nonzero flags value takes the dock bar path: the title is changed on the
                // existing object, and the dock bar is told which flags changed.
                if (launcher.editingFolder.flags != 0) {
                    launcher.editingFolder.title = name;
                    DockBarController.getInstance(launcher).notifyBarChanged(launcher.editingFolder.flags);
                } else {
                    // Otherwise the folder is reloaded from the model by id before renaming, so
                    // the update below writes the model's copy.
                    launcher.editingFolder = launcher.model.loadFolderById(launcher, launcher.editingFolder.id);
                    launcher.editingFolder.title = name;
                }

                LauncherModel.updateItem((Context) launcher, (ItemInfo) launcher.editingFolder);
                if (launcher.needsReload) {
                    launcher.model.startLoader(launcher, false, false, false);
                } else {
                    // When the workspace has no view for this folder, the code falls back to a
                    // full reload and sets needsReload first.
                    FolderIcon folderIcon = (FolderIcon) launcher.workspace
                            .getViewForTag(launcher.editingFolder);
                    if (folderIcon != null) {
                        folderIcon.setText(name);
                        launcher.getCurrentScreen().requestLayout();
                    } else {
                        launcher.needsReload = true;
                        launcher.model.startLoader(launcher, false, false, false);
                    }
                }
            }
        }
        dismissRenameDialog();
    }

    /**
     * Clears editingFolder, so any code that needs the folder must read it before this call.
     */
    final void dismissRenameDialog() {
        launcher.workspace.unlockInput();
        launcher.dismissDialog(2);
        launcher.renaming = false;
        launcher.editingFolder = null;
    }

    Dialog createDialog() {
        // renaming stays true until dismissRenameDialog lowers it.
        launcher.renaming = true;
        View renameFolder = View.inflate(launcher, R.layout.rename_folder, null);
        nameInput = (EditText) renameFolder.findViewById(R.id.folder_name);

        AlertDialog.Builder builder = new AlertDialog.Builder(launcher);
        builder.setIcon(0);
        builder.setTitle(launcher.getString(R.string.rename_folder_title));
        builder.setCancelable(true);
        builder.setOnCancelListener(new FolderDialogCancelListener(this));
        builder.setNegativeButton(launcher.getString(R.string.cancel_action),
                new FolderDialogNegativeListener(this));
        builder.setPositiveButton(launcher.getString(R.string.rename_action),
                new FolderDialogOkListener(this));
        builder.setView(renameFolder);
        return builder.create();
    }

    private EditText nameInput;
    final Launcher launcher;
}
