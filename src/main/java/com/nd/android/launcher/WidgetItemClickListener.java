/*
 * Handles taps in the add-widget menu list. Each item is a Map whose Integer "type" chooses the
 * action. Type 1 opens a widget activity or offers a download, depending on "status". Type 2 opens
 * the clock widget chooser, and type 3 opens the widget list dialog. Type 4 opens an installed
 * package's activity or asks to install it. The menu dialog is dismissed after every tap.
 */
package com.nd.android.launcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.nd.android.launcher.widgetdialog.WidgetListDialog;
import com.nd.android.pandahome2.custom.widget.activity.ClockWidgetsChoose;
import com.nd.android.pandahomepro.R;

import java.util.List;
import java.util.Map;

class WidgetItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Every item must hold an Integer under "type", or unboxing fails. Status 1 or 2 starts
        // the item's pkgName/className component with the VIEW action and waits for a result under
        // REQUEST_PANDA_WIDGET. Status 3 asks to download, and any other status opens nothing.
        if (((Integer) ((Map) items.get(position)).get("type")).intValue() == 1) {
            int status = ((Integer) ((Map) items.get(position)).get("status")).intValue();
            if (status == 1 || status == 2) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName((String) ((Map) items.get(position)).get("pkgName"), (String) ((Map) items.get(position)).get("className")));
                intent.setAction("android.intent.action.VIEW");
                owner.launcher.startActivityForResult(intent, Launcher.REQUEST_PANDA_WIDGET);
            } else
            if (status == 3)
                showDownloadDialog(position);
        } else {
            if (((Integer) ((Map) items.get(position)).get("type")).intValue() == 2) {
                Intent intent = new Intent();
                intent.setClass(owner.launcher, ClockWidgetsChoose.class);
                // Unlike types 1 and 4, the chooser is started without waiting for a result, and
                // it is flagged to open in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.launcher.startActivity(intent);
            } else
            if (((Integer) ((Map) items.get(position)).get("type")).intValue() == 3) {
                // The new dialog is stored in launcher.widgetDialog, replacing any earlier one,
                // before it is shown.
                owner.launcher.widgetDialog = (new WidgetListDialog()).createDialog(owner.launcher);
                owner.launcher.widgetDialog.show();
            } else
            if (((Integer) ((Map) items.get(position)).get("type")).intValue() == 4) {
                String name = (String) ((Map) items.get(position)).get("name");
                String pkgName = (String) ((Map) items.get(position)).get("pkgName");
                String localPkgName = (String) ((Map) items.get(position)).get("localPkgName");
                // The install check uses pkgName, but the install button gets localPkgName. The
                // message is the install string, a colon, the item name and a question mark, for
                // example "...:Weather?".
                if (com.nd.android.util.AppUtil.isPackageInstalled(owner.launcher.appContext, pkgName)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName((String) ((Map) items.get(position)).get("pkgName"), (String) ((Map) items.get(position)).get("className")));
                    intent.setAction("android.intent.action.VIEW");
                    owner.launcher.startActivityForResult(intent, Launcher.REQUEST_PANDA_WIDGET);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(owner.launcher);
                    builder.setTitle(owner.launcher.getResources().getString(R.string.common_tip));
                    builder.setMessage((new StringBuilder(String.valueOf(owner.launcher.getResources().getString(R.string.pandahome_custom_widget_install_message)))).append(":").append(name).append("?").toString());
                    builder.setPositiveButton(owner.launcher.getResources().getString(R.string.common_button_confirm), new InstallApkClickListener(this, localPkgName));
                    builder.setNegativeButton(owner.launcher.getResources().getString(R.string.common_button_cancell), new DismissDialogListener(this));
                    builder.show();
                }
            }
        }
        // Runs for every type, including ones that match no branch, so the menu always closes. Any
        // AlertDialog opened above stays on screen.
        dialog.dismiss();
    }

    /**
     * Builds a store address from the device SDK level and the item's pkgName, and puts the item
     * name in place of the {1} placeholder in the download message. It passes the name, address
     * and the item's Integer icon to DownloadWidgetClickListener. Cancel uses NoOpDialogListener.
     */
    private void showDownloadDialog(int position) {
        String name = (String) ((Map) items.get(position)).get("name");
        String url = String.format("http://store.example/soft.ashx/SoftUrl?mt=4&redirect=1&fwv=%s&packagename=%s", new Object[] {
            (new StringBuilder()).append(Build.VERSION.SDK_INT).toString(), (String) ((Map) items.get(position)).get("pkgName")
        });
        int icon = ((Integer) ((Map) items.get(position)).get("icon")).intValue();
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.launcher);
        builder.setIcon(null);
        builder.setMessage(owner.launcher.getText(R.string.pandahome_custom_widget_download_message).toString().replace("{1}", name));
        builder.setPositiveButton(owner.launcher.getResources().getString(R.string.common_button_confirm), new DownloadWidgetClickListener(this, name, url, icon));
        builder.setNegativeButton(owner.launcher.getResources().getString(R.string.common_button_cancell), new NoOpDialogListener(this));
        builder.show();
    }

    WidgetItemClickListener(AddWidgetMenuDialog widgetDialog, List list, Dialog dialog1) {
        super();
        owner = widgetDialog;
        items = list;
        dialog = dialog1;
    }

    /**
     * owner gives the launcher, items is read at the tapped position, and dialog is the menu that
     * closes after each tap.
     */
    final AddWidgetMenuDialog owner;
    private final List items;
    private final Dialog dialog;
}
