/*
 * Lists the widget providers installed on the device. onCreate only caches the package manager and
 * widget manager and wires the list. Each onResume starts a BackgroundTask with a loading message
 * and LocaleLoadingCallback, so the list is rebuilt whenever the screen returns to the front.
 * collectProviders turns each installed AppWidgetProviderInfo into a WidgetInfo carrying its
 * label, icon, package and class names, version and APK modification time. Packages that
 * ActivityHelper reports as built in get status 3. The static getArchiveInfo and clearFirstLoad
 * let helper classes reach private or shared state.
 */
package com.nd.android.pandahomepro.manage.pandawidget.base;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.ActivityHelper;
import com.nd.android.util.BackgroundTask;

import java.io.File;
import java.util.List;

public class WidgetLocaleActivity extends Activity {
	Context context;

    PackageManager packageManager;

    private AppWidgetManager appWidgetManager;

    ListView listView;
    List items = null;

    WidgetListAdapter adapter = null;
    
    boolean firstLoad = true;
    
    Handler handler = new Handler();
    Handler loadHandler = new LocaleLoadHandler(this);

    private AdapterView.OnItemClickListener itemClickListener = new LocaleItemClickListener(this);

    /**
     * Static bridge that lets helper classes read an APK's package info through this activity's
     * package manager.
     */
    static PackageInfo getArchiveInfo(WidgetLocaleActivity activity, File file) {
        return activity.readPackageInfo(file);
    }

    /**
     * Returns null when the archive can't be parsed, and also when getPackageArchiveInfo throws,
     * because every exception is swallowed.
     */
    private PackageInfo readPackageInfo(File file) {
        PackageInfo info = null;
        String path = file.getAbsolutePath();

        try {
            info = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        }
        catch (Exception e) {

        }

        return info;
    }

    /**
     * firstLoad starts true and is only cleared through this helper.
     */
    static void clearFirstLoad(WidgetLocaleActivity activity) {
        activity.firstLoad = false;
    }

    /**
     * Appends to the caller's list without clearing it, so passing in a list that already has
     * items adds duplicates.
     */
    final void collectProviders(List allItems) {
        List<AppWidgetProviderInfo> local = appWidgetManager.getInstalledProviders();
        if (local != null) {
            String name;
            int size = local.size();
            for (int i = 0; i < size; i++) {
                AppWidgetProviderInfo writeWidget = local.get(i);
                Drawable drawable = null;
                name = writeWidget.label;

                // An icon id of 0 means the provider declares no icon, so drawable stays null and
                // no lookup is tried.
                if (writeWidget.icon != 0) {
                    drawable = packageManager.getDrawable(writeWidget.provider.getPackageName(), writeWidget.icon, null);

                    if (drawable == null) {
                        Log.w("", "Can't load icon drawable 0x" + Integer.toHexString(writeWidget.icon) + " for provider: "
                                + writeWidget.provider);
                    }
                }

                WidgetInfo item = new WidgetInfo(name, drawable);

                item.packageName = writeWidget.provider.getPackageName();
                item.className = writeWidget.provider.getClassName();

                // Status 3 marks a built-in package. WidgetLocalePickerActivity omits Uninstall
                // for that status.
                if (ActivityHelper.isBuiltIn(this, item.packageName)) {
                    item.status = 3;
                }

                // Any failure here, such as a removed package or a missing source dir, sets
                // lastModified to 0. versionName and versionCode keep whatever was assigned before
                // the failure.
                try {
                    PackageManager pm = this.packageManager;
                    PackageInfo info = pm.getPackageInfo(item.packageName, 0);
                    item.versionName = info.versionName;
                    item.versionCode = info.versionCode;

                    String sourceDir = info.applicationInfo.sourceDir;
                    File apkFile = new File(sourceDir);
                    long lastModify = apkFile.lastModified();
                    item.lastModified = lastModify;
                } catch (Exception e) {
                    item.lastModified = 0;
                }

                allItems.add(item);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.widget_base_local_list);

        context = this;

        packageManager = this.getPackageManager();

        appWidgetManager = AppWidgetManager.getInstance(this);

        listView = (ListView)findViewById(R.id.widgetlist);
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The task object is not kept. Running this on every resume means that returning from an
        // install, an uninstall or the picker reloads the provider list.
        new BackgroundTask(context, ActivityHelper.getString(R.string.txt_loading),
                new LocaleLoadingCallback(this), (byte) 0);
    }
}
