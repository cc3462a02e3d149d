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

/**
 * Item maps hold Integer "type", "status" and "icon" plus String names. Type 1 is a widget app, 2
 * the clock chooser, 3 the widget list, and 4 a package that may need installing.
 */
class WidgetItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // "type" must be present; unboxing a missing value throws NullPointerException.
        if (((Integer) ((Map) items.get(i)).get("type")).intValue() == 1) {
            int j = ((Integer) ((Map) items.get(i)).get("status")).intValue();
            // Status 1 or 2 launches the component and status 3 offers a download. Any other
            // status only closes the dialog.
            if (j == 1 || j == 2) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName((String) ((Map) items.get(i)).get("pkgName"), (String) ((Map) items.get(i)).get("className")));
                intent.setAction("android.intent.action.VIEW");
                // Request code 10 is used for widget launches here and for type 4.
                owner.launcher.startActivityForResult(intent, 10);
            } else
            if (j == 3)
                showDownloadDialog(i);
        } else {
            if (((Integer) ((Map) items.get(i)).get("type")).intValue() == 2) {
                Intent intent1 = new Intent();
                intent1.setClass(owner.launcher, ClockWidgetsChoose.class);
                // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK.
                intent1.setFlags(0x10000000);
                owner.launcher.startActivity(intent1);
            } else
            if (((Integer) ((Map) items.get(i)).get("type")).intValue() == 3) {
                owner.launcher.widgetDialog = (new WidgetListDialog()).createDialog(owner.launcher);
                owner.launcher.widgetDialog.show();
            } else
            if (((Integer) ((Map) items.get(i)).get("type")).intValue() == 4) {
                String s = (String) ((Map) items.get(i)).get("name");
                String s1 = (String) ((Map) items.get(i)).get("pkgName");
                String s2 = (String) ((Map) items.get(i)).get("localPkgName");
                // Installation is checked against "pkgName", while the install offer uses
                // "localPkgName".
                if (com.nd.android.util.AppUtil.isPackageInstalled(owner.launcher.appContext, s1)) {
                    Intent intent2 = new Intent();
                    intent2.setComponent(new ComponentName((String) ((Map) items.get(i)).get("pkgName"), (String) ((Map) items.get(i)).get("className")));
                    intent2.setAction("android.intent.action.VIEW");
                    owner.launcher.startActivityForResult(intent2, 10);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(owner.launcher);
                    builder.setTitle(owner.launcher.getResources().getString(R.string.common_tip));
                    builder.setMessage((new StringBuilder(String.valueOf(owner.launcher.getResources().getString(R.string.pandahome_custom_widget_install_message)))).append(":").append(s).append("?").toString());
                    builder.setPositiveButton(owner.launcher.getResources().getString(R.string.common_button_confirm), new InstallApkClickListener(this, s2));
                    builder.setNegativeButton(owner.launcher.getResources().getString(R.string.common_button_cancell), new DismissDialogListener(this));
                    builder.show();
                }
            }
        }
        // The list dialog closes on every click, whether or not something was launched. Alert
        // dialogs shown above stay open.
        dialog.dismiss();
    }

    private void showDownloadDialog(int i) {
        String s = (String) ((Map) items.get(i)).get("name");
        // The query is filled with the platform SDK level and the item's "pkgName".
        String s1 = String.format("http://store.example/soft.ashx/SoftUrl?mt=4&redirect=1&fwv=%s&packagename=%s", new Object[] {
            (new StringBuilder()).append(Build.VERSION.SDK_INT).toString(), (String) ((Map) items.get(i)).get("pkgName")
        });
        int j = ((Integer) ((Map) items.get(i)).get("icon")).intValue();
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.launcher);
        builder.setIcon(null);
        // "{1}" in the message is replaced by the widget name.
        builder.setMessage(owner.launcher.getText(R.string.pandahome_custom_widget_download_message).toString().replace("{1}", s));
        builder.setPositiveButton(owner.launcher.getResources().getString(R.string.common_button_confirm), new DownloadWidgetClickListener(this, s, s1, j));
        builder.setNegativeButton(owner.launcher.getResources().getString(R.string.common_button_cancell), new NoOpDialogListener(this));
        builder.show();
    }

    WidgetItemClickListener(AddWidgetMenuDialog widgetDialog, List list, Dialog dialog1) {
        super();
        owner = widgetDialog;
        items = list;
        dialog = dialog1;
    }

    final AddWidgetMenuDialog owner;
    private final List items;
    private final Dialog dialog;
}
