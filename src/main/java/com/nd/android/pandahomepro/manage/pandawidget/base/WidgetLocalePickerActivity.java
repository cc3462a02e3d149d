/*
 * Shows a dialog-style action list for one widget package, built from the "status" and
 * "package_name" extras. onCreate assembles the labels and hands them to the alert controller.
 * onClick matches the chosen label back to an action: install, update, add to desktop, open
 * settings, uninstall or cancel. Every choice except add to desktop finishes the activity right
 * away. Add to desktop allocates a widget id and opens the system widget picker with five extra
 * custom entries. onActivityResult then either brings the Launcher forward and broadcasts the
 * picker's result, or deletes the allocated id when the pick did not succeed.
 */
package com.nd.android.pandahomepro.manage.pandawidget.base;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.android.internal.app.AlertController;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherAppWidgetHost;
import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.manage.pandawidget.WidgetManagementSkinSetting;
import com.nd.android.util.ActivityHelper;
import com.nd.android.util.widget.AlertActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WidgetLocalePickerActivity extends AlertActivity implements DialogInterface.OnCancelListener,
        DialogInterface.OnClickListener {

    /**
     * Read from the "status" extra, default 1. 0 offers only Install. 2 adds Update. 3 removes
     * Uninstall. Every non-zero status offers "to desktop".
     */
    private int status;
    private Context context;
    private ArrayAdapter adapter;
    /**
     * The same extra is used as a URI for Update, as an APK file path for Install and as a package
     * name for Set and Uninstall.
     */
    private String packageName;
    /**
     * Holds the id allocated for a pending widget pick. It is INVALID_APPWIDGET_ID when no pick is
     * outstanding.
     */
    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * A comma-separated list of packages that get the Set option. onCreate appends a comma to both
     * sides before searching, so only whole list entries followed by a comma match. For example,
     * "com.nd.android.widget.alarmclock," is found, but "com.nd.android.widget.alarm," is not.
     */
    private String system_list = "com.nd.android.widget.information,com.nd.android.widget.theme,"
            + "com.nd.android.widget.alarmclock,com.nd.android.widget.scratchpad";


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 9 is the widget pick started from onClick. On success the picker's result
        // intent is forwarded unchanged inside the WIDGET_INSTALL broadcast.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9:
                    Intent intent = new Intent(this, Launcher.class);

                    intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    startActivity(intent);
                    sendBroadcast(new Intent("com.nd.android.pandahome.WIDGET_INSTALL")
                        .putExtra("add_widget",true).putExtra("add_widget_intent_data", data));
                    break;
            }
        } else if (requestCode == 9 && appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            new LauncherAppWidgetHost(this).deleteAppWidgetId(appWidgetId);
            appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        }
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        // Dismissing the dialog reports RESULT_CANCELED and closes the activity without taking an
        // action.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Choices are identified by their displayed text. This works because onCreate built the
        // list with the same getString calls.
        String name = (String) adapter.getItem(which);
        // b decides whether the activity finishes after the action. Only the desktop branch clears
        // it.
        Boolean b = true;

        if (name.equals(getString(R.string.common_button_update))) {
            Intent intent = new Intent();

            intent.setData(Uri.parse(packageName));
            ActivityHelper.startActivitySafely(this.context, intent);
        } else if (name.equals(getString(R.string.widget_base_locale_to_desktop))) {
            b = false;
            // The activity stays open here so it can receive the picker's result in
            // onActivityResult.
            appWidgetId = new LauncherAppWidgetHost(this).allocateAppWidgetId();

            Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);           
            pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            ArrayList<AppWidgetProviderInfo> customInfo = new ArrayList<AppWidgetProviderInfo>();

            ArrayList<Bundle> customExtras = new ArrayList<Bundle>();

            // 搜索
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            // Every custom entry shares this placeholder class name. The entries are told apart by
            // the "custom_widget" value in the extras bundle at the same index, so the two lists
            // must stay the same length and order.
            info.provider = new ComponentName(getPackageName(), "XXX.YYY");
            info.label = getString(R.string.group_search);
            info.icon = R.drawable.ic_search_widget;
            customInfo.add(info);

            Bundle b1 = new Bundle();
            b1.putString("custom_widget", "search_widget");
            customExtras.add(b1);

            // 时钟
            info = new AppWidgetProviderInfo();
            info.provider = new ComponentName(getPackageName(), "XXX.YYY");
            info.label = getString(R.string.add_clock);
            info.icon = R.drawable.ic_clock_widget;
            customInfo.add(info);
            b1 = new Bundle();
            b1.putString("custom_widget", "clock_widget");
            customExtras.add(b1);

            // toggle
            info = new AppWidgetProviderInfo();
            info.provider = new ComponentName(getPackageName(), "XXX.YYY");
            info.label = getString(R.string.toggle_lable);
            info.icon = R.drawable.toggle;
            customInfo.add(info);
            b1 = new Bundle();
            b1.putString("custom_widget", "toggle_widget");
            customExtras.add(b1);

            // 状态栏
            info = new AppWidgetProviderInfo();
            info.provider = new ComponentName(getPackageName(), "XXX.YYY");
            info.label = "bar";
            info.icon = R.drawable.state_widget;
            customInfo.add(info);
            b1 = new Bundle();
            b1.putString("custom_widget", "notifybar_widget");
            customExtras.add(b1);

            // dockbar
            info = new AppWidgetProviderInfo();
            info.provider = new ComponentName(getPackageName(), "XXX.YYY");
            info.label = getString(R.string.appdocbar_lable);
            info.icon = R.drawable.app_dockbar_icon;
            customInfo.add(info);
            b1 = new Bundle();
            b1.putString("custom_widget", "appdockbar_widget");
            customExtras.add(b1);

            pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo);
            pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);
            // The request code 9 is matched in onActivityResult.
            startActivityForResult(pickIntent, 9);

        } else if (name.equals(getString(R.string.common_button_set))) {
            Intent intent = new Intent(this.context, WidgetManagementSkinSetting.class);

            intent.putExtra("widgetLabel", context.getString(R.string.common_button_set));
            intent.putExtra("widgetPackageName", packageName);
            startActivity(intent);
        } else if (name.equals(getString(R.string.common_button_uninstall))) {
            ActivityHelper.uninstallPackage(this.context, this.packageName);
        } else if (name.equals(getString(R.string.common_button_install))) {
            ActivityHelper.installApk(this.context, new File(packageName));
        } else if (name.equals(getString(R.string.common_button_cancell))) {
            // Cancel only logs, then falls through to finish like the other non-desktop choices.
            Log.i("", "cancel");
        }

        if (b) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listeners and the adapter must be set on alertParams before setupAlert builds the
        // dialog from them.
        AlertController.AlertParams p = this.alertParams;

        p.mOnClickListener = this;
        p.mOnCancelListener = this;
        context = this;

        Intent intent = getIntent();

        // The title comes from the standard title extra when present; otherwise the activity's own
        // title is used.
        if (intent.hasExtra("android.intent.extra.TITLE")) {
            p.mTitle = intent.getStringExtra("android.intent.extra.TITLE");
        } else {
            p.mTitle = getTitle();
        }

        packageName = intent.getStringExtra("package_name");

        status = intent.getIntExtra("status", 1);

        List items = new ArrayList();

        // Examples: status 0 gives Install, Cancel. Status 2 with a package outside system_list
        // gives Update, to desktop, Uninstall, Cancel. Status 3 for "com.nd.android.widget.theme"
        // gives to desktop, Set, Cancel.
        if (status == 0) {
            items.add(getString(R.string.common_button_install));
        } else {
            if (status == 2) {
                items.add(getString(R.string.common_button_update));
            }

            items.add(getString(R.string.widget_base_locale_to_desktop));

            // 存在于系统列表，就加入
            int index = (system_list + ",").indexOf(packageName + ",");
            if (index >= 0) {
                items.add(getString(R.string.common_button_set));
            }

            if (status != 3) {
                items.add(getString(R.string.common_button_uninstall));
            }
        }

        // Cancel is added in every case and always comes last.
        items.add(getString(R.string.common_button_cancell));

        String[] choices = new String[items.size()];
        items.toArray(choices);

        adapter = new ArrayAdapter<String>(this, R.layout.widget_pick_item, choices);

        p.mAdapter = adapter;
        setupAlert();
    }
}
