/*
 * Hosts the recent-apps panel, wiring a sort bar, an AppsLightbar page indicator and a
 * RecentAppsSlidingView after inflation and skinning them from PandaBoxDrawables. reload applies
 * the drawer orientation from PandaSettings and starts LoadRecentAppsTask on a new thread.
 * loadRecentApps builds the app list from the system's recent tasks. onFinishInflate has to run
 * before setLauncher, setTheme, reload or clearItems, which all use the views it looks up.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherUtils;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxDrawables;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.List;

public class RecentOpenView extends RelativeLayout {
    private AppsLightbar lightbar;
    private ActivityManager activityManager;
    private PackageManager packageManager;
    private Launcher launcher;
    private PandaBoxDrawables theme;
    private PandaSettings dataSource;
    RecentAppsSlidingView slidingView;
    Context context;
    /**
     * Reused by every loadRecentApps call and returned directly, so callers all get this same
     * list, cleared at each load.
     */
    private List recentItems = new ArrayList();
    private ViewGroup sortBar;
    Handler handler = new Handler();

    public RecentOpenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RecentOpenView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Looks up the lightbar and gives it the shared theme's inactive and active badge drawables;
     * runs in onFinishInflate before the lightbar is passed to the sliding view.
     */
    private void applyTheme(Context context) {
        this.lightbar = (AppsLightbar) findViewById(R.id.recent_open_apps_lighter);
        Drawable inactive = PandaBoxDrawables.getInstance(context).badgeDefaultIndexedDrawable();
        Drawable active = PandaBoxDrawables.getInstance(context).badgeNumberIndexedDrawable();
        this.lightbar.setInactiveDrawable(inactive);
        this.lightbar.setActiveDrawable(active);
    }

    /**
     * Asks for up to 48 recent tasks and keeps, in the order returned, those whose base intent
     * resolves to an activity and maps to a non-null AppInfo. A SecurityException is logged, and
     * whatever was collected up to that point is returned.
     */
    final List loadRecentApps() {
        this.recentItems.clear();
        try {
            List<ActivityManager.RecentTaskInfo> recentInfos = this.activityManager.getRecentTasks(48, 0);
            for (ActivityManager.RecentTaskInfo recentTaskInfo : recentInfos) {
                Intent baseIntent = recentTaskInfo.baseIntent;
                if (this.packageManager.resolveActivity(baseIntent, 0) != null) {
                    AppInfo info = LauncherUtils.getAppLoader(this.context).getAppInfo(this.context, baseIntent);
                    if (info != null) {
                        this.recentItems.add(info);
                    }
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return this.recentItems;
    }

    /**
     * Detaches the current sort bar and lightbar drawables before setTheme replaces them, so the
     * old drawables no longer call back into this view tree.
     */
    private void clearCallbacks() {
        if (this.sortBar.getBackground() != null) {
            this.sortBar.getBackground().setCallback(null);
        }
        if (this.lightbar.getInactiveDrawable() != null) {
            this.lightbar.getInactiveDrawable().setCallback(null);
        }
        if (this.lightbar.getActiveDrawable() != null) {
            this.lightbar.getActiveDrawable().setCallback(null);
        }
    }

    public void reload() {
        boolean isVertical = this.dataSource.isDrawerVertical();
        this.slidingView.setVertical(isVertical);
        // Clears three drawer menu flags held as statics on PandaBoxDrawer.
        PandaBoxDrawer.menuFlagOne = false;
        PandaBoxDrawer.menuFlagTwo = false;
        PandaBoxDrawer.menuFlagFour = false;
        // Loading runs off the calling thread, so this method returns before the list is ready.
        new Thread(new LoadRecentAppsTask(this)).start();
        StatReporter stat = StatReporter.getInstance(this.context);
        stat.reportEvent(5004);
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        this.slidingView.setLauncher(launcher);
    }

    /**
     * Stores the theme, swaps in its sort bar background and lightbar badges, then has the
     * lightbar redraw its images.
     */
    public void setTheme(PandaBoxDrawables theme) {
        this.theme = theme;
        clearCallbacks();
        this.sortBar.setBackgroundDrawable(theme.sortBarDrawable());
        this.lightbar.setInactiveDrawable(theme.badgeDefaultIndexedDrawable());
        this.lightbar.setActiveDrawable(theme.badgeNumberIndexedDrawable());
        this.lightbar.refreshImages();
    }

    /**
     * Empties the sliding view's items and holder list, then removes all its child views without
     * another layout request.
     */
    public void clearItems() {
        this.slidingView.updateCurrentPanel();
        this.slidingView.removeAllViewsInLayout();
    }

    @Override // android.view.View
    protected void onFinishInflate() {
        super.onFinishInflate();
        // "activity" is the ActivityManager system service name.
        this.activityManager = (ActivityManager) this.context.getSystemService("activity");
        this.packageManager = this.context.getPackageManager();
        this.theme = PandaBoxDrawables.getInstance(this.context);
        this.dataSource = PandaSettings.getInstance();
        this.sortBar = (ViewGroup) findViewById(R.id.panda_box_recent_sort_bar);
        this.sortBar.setBackgroundDrawable(this.theme.sortBarDrawable());
        this.slidingView = (RecentAppsSlidingView) findViewById(R.id.recent_open_apps_view);
        applyTheme(this.context);
        this.slidingView.setLightbar(this.lightbar);
        // Starts horizontal; reload later applies the orientation saved in settings.
        this.slidingView.setVertical(false);
    }
}
