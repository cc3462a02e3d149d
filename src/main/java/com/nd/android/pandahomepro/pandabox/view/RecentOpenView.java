/*
 * Shows recently opened apps in a horizontal sliding view with a themed lightbar indicator.
 * onFinishInflate looks up system services, the sort bar and the themed lightbar bitmaps.
 * getRecentApps builds the list from up to 48 recent tasks, keeping only those whose base intent
 * resolves to an activity and maps to a known app entry. loadRecentApps applies the stored
 * selected keys, clears the drawer's refresh flags and starts a RecentAppsLoader on a new thread.
 */
package com.nd.android.pandahomepro.pandabox.view;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nd.android.launcher.AppComparators;
import com.nd.android.launcher.AppInfoCache;
import com.nd.android.launcher.Launcher;
import com.nd.android.pandahomepro.LauncherSettings;
import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.data.model.AppEntry;
import com.nd.android.pandahomepro.pandabox.PandaBoxDrawer;
import com.nd.android.pandahomepro.pandabox.config.PandaBoxConfig;

import java.util.ArrayList;
import java.util.List;

public class RecentOpenView extends RelativeLayout
{
    private PandaBoxConfig theme;
    Context context;
    private ActivityManager activityManager;
    private PackageManager packageManager;
    private ViewGroup sortBar;
    private Launcher launcher;
    private AppsLightbar lightbar;
    AppsSlidingView appsView;
    Handler handler;
    private LauncherSettings settings;
    /**
     * One list reused by every getRecentApps call; it is cleared and refilled each time and the
     * same instance is returned.
     */
    private List recentApps = new ArrayList();

    public RecentOpenView(Context context1, AttributeSet attributeset)
    {
        super(context1,  attributeset);
        handler = new Handler();
        context = context1;
    }

    @Override
    protected void onFinishInflate()
    {

        super.onFinishInflate();
        activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        packageManager = context.getPackageManager();
        theme = PandaBoxConfig.getInstance(context);
        settings = LauncherSettings.getInstance();
        sortBar = (ViewGroup)findViewById(R.id.panda_box_recent_sort_bar);
        sortBar.setBackgroundDrawable(theme.getSortBarBackground());
        appsView = (AppsSlidingView)findViewById(R.id.recent_open_apps_view);
        Context context2 = context;
        lightbar = (AppsLightbar)findViewById(R.id.recent_open_apps_lighter);
        Drawable drawable = PandaBoxConfig.getInstance(context2).getLightbarNormal();
        Drawable drawable1 = PandaBoxConfig.getInstance(context2).getLightbarSelected();
        // Both lightbar drawables must be BitmapDrawable instances for these casts.
        lightbar.setNormalBitmap(((BitmapDrawable)drawable).getBitmap());
        lightbar.setSelectedBitmap(((BitmapDrawable)drawable1).getBitmap());
        appsView.setLightbar(lightbar);
        appsView.setVertical(false);
    }

    final List getRecentApps()
    {
        recentApps.clear();
        try
        {
            // Asks for at most 48 recent tasks; a task is kept only if its intent resolves and the
            // app cache has an entry for it.
            for (ActivityManager.RecentTaskInfo info : activityManager.getRecentTasks(48, 0))
            {
                Intent intent = info.baseIntent;
                ResolveInfo resolveinfo = packageManager.resolveActivity(intent, 0);
                if (resolveinfo != null)
                {
                    AppComparators appModel = AppInfoCache.getInstance(context);
                    AppEntry appentry1 = appModel.getAppEntry(intent);
                    if (appentry1 != null)
                    {
                        recentApps.add(appentry1);
                    }
                }
            }

            return recentApps;
        }
        catch (SecurityException securityException)
        {
            // On a SecurityException, the entries collected before it are still returned.
            securityException.printStackTrace();
        }
        return recentApps;
    }

    public final void loadRecentApps()
    {
        // Selected keys from settings are applied before loading starts.
        appsView.setSelectedKeys(settings.getSelectedKeys());
        PandaBoxDrawer.refreshApps = false;
        PandaBoxDrawer.refreshCategory = false;
        PandaBoxDrawer.refreshRunning = false;

        // Loading runs off the calling thread through RecentAppsLoader.
        new Thread(new RecentAppsLoader(this)).start();
    }

    public final void setLauncher(Launcher launcher1)
    {
        launcher = launcher1;
        // appsView comes from onFinishInflate, so this must be called after inflation.
        appsView.setLauncher(launcher1);
    }

}
