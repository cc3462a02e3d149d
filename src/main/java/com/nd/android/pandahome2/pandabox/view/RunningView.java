/*
 * Shows the apps that are currently running in a paged 4-by-3 grid, with sort buttons, a close-all
 * button and a popup menu for each app. onFinishInflate wires the child views, theme and helpers;
 * refresh updates the close-all text and starts a RunningListLoader thread, which works with
 * loadRunningApps to rebuild the shared runningApps list. Picking an item fills selection and
 * shows the popup, whose actions go to RunningActionClickListener; killApp and killApps stop
 * packages and then call refresh again. Theme drawables can be swapped later through applyTheme,
 * which first detaches the old drawables.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherModel;
import com.nd.android.launcher.LauncherUtils;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahome2.i.ProcessUtil;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxDrawables;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxTextStyle;
import com.nd.android.pandahome2.widget.memoryclean.SystemMemoryUtil;
import com.nd.android.util.DisplayUtil;
import com.nd.android.util.StringUtils;
import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RunningView extends RelativeLayout implements ItemPickListener {

    private ViewGroup sortBar;

    private Button closeAllButton;

    AlertDialog confirmDialog;

    RunningAppsSlidingView appsView;

    private AppsLightbar lightbar;

    private ActivityManager activityManager;

    private PackageManager packageManager;

    Context context;

    private ProcessUtil settingsHelper;

    /**
     * Shared result list: loadRunningApps clears and refills this same instance and returns it, so
     * callers hold a live reference rather than a snapshot.
     */
    List runningApps = new ArrayList();

    /**
     * Holds the AppInfo and grid cell from the last onItemPicked call, so the popup action
     * listener knows which app it acts on.
     */
    RunningItemHolder selection = new RunningItemHolder(this);

    Handler handler = new Handler();

    PopupWindow popupWindow;

    TextView closeItem, lockItem, unlockItem, gotoItem, infoItem;

    CheckedTextView sortTitleView, sortMemoryView;

    SystemMemoryUtil memoryCleanHelper;

    PandaBoxDrawables pandaBoxTheme;

    private PandaBoxTextStyle themeColors;

    private String totalText;

    private String unitText;

    private PandaSettings displaySettings;

    Launcher launcher;

    private View.OnClickListener closeAllListener = new CloseAllClickListener(this);

    private View.OnClickListener sortListener = new FilterToggleClickListener(this);

    private View.OnClickListener popupListener = new RunningActionClickListener(this);

    public RunningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RunningView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Returns null when the package manager cannot resolve the intent's component; loadRunningApps
     * uses that null to skip the process.
     */
    private ActivityInfo getActivityInfo(Intent in) {
        ActivityInfo aInfo = null;
        try {
            aInfo = packageManager.getActivityInfo(in.getComponent(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return aInfo;
    }

    private void initLightbar(Context context) {
        lightbar = (AppsLightbar) findViewById(R.id.running_apps_lighter);
        Drawable inactive = PandaBoxDrawables.getInstance(context).badgeDefaultIndexedDrawable();
        Drawable active = PandaBoxDrawables.getInstance(context).badgeNumberIndexedDrawable();
        lightbar.setInactiveDrawable(inactive);
        lightbar.setActiveDrawable(active);
    }

    /**
     * Picks the popup's arrow background and anchor from the item's column. With 12 cells per
     * page, index is (position % 12) % 4. For example, position 13 gives 1 % 4 = 1, the centre
     * arrow shifted left by half the popup width. Position 7 gives 7 % 4 = 3, the left-pointing
     * arrow. The popup's top is placed at the vertical middle of the picked cell. Negative
     * positions match no branch and show nothing.
     */
    private void showPopupAt(View toolTipView, int position) {
        int offset = 4;
        int index = (position - ((position / (3 * offset)) * (3 * offset))) % offset;

        if (index == 0) {
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.panda_box_popup_up_right_bg));
            popupWindow.showAtLocation(toolTipView, Gravity.NO_GRAVITY, toolTipView.getLeft(),
                    toolTipView.getTop() + (toolTipView.getHeight() / 2));
        } else if (index == 1) {
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.panda_box_popup_up_center_bg));
            popupWindow.showAtLocation(toolTipView, Gravity.NO_GRAVITY,
                    toolTipView.getLeft() - popupWindow.getWidth() / 2,
                    toolTipView.getTop() + (toolTipView.getHeight() / 2));
        } else if (index == 2) {
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.panda_box_popup_up_center_bg));
            popupWindow.showAtLocation(toolTipView, Gravity.NO_GRAVITY, toolTipView.getLeft(),
                    toolTipView.getTop() + (toolTipView.getHeight() / 2));
        } else if (index == 3) {
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.panda_box_popup_up_left_bg));
            popupWindow.showAtLocation(toolTipView, Gravity.NO_GRAVITY, toolTipView.getLeft(),
                    toolTipView.getTop() + (toolTipView.getHeight() / 2));
        }
    }

    /**
     * Stops one package, then also stops any task among the first 30 running tasks whose base
     * activity is in that package and which has no running activities. On SDK levels below Froyo
     * it uses restartPackage, and on newer ones killBackgroundProcesses. Ends with refresh so the
     * grid and free-memory text are reloaded.
     */
    void killApp(AppInfo item) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            activityManager.restartPackage(item.getPackageName());
        } else {
            activityManager.killBackgroundProcesses(item.getPackageName());
        }
        List taskList = activityManager.getRunningTasks(30);
        for (int i = 0, len = taskList.size(); i < len; i++) {
            ActivityManager.RunningTaskInfo task = (ActivityManager.RunningTaskInfo) taskList.get(i);
            if (task.numRunning == 0 && task.baseActivity.getPackageName().equals(item.getPackageName())) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                    activityManager.restartPackage(task.baseActivity.getPackageName());
                } else {
                    activityManager.killBackgroundProcesses(task.baseActivity.getPackageName());
                }
            }
        }
        refresh();
    }

    /**
     * Batch form of killApp. The task list is read once, before any package is stopped, and the
     * same snapshot is checked for every item. refresh runs once at the end rather than per app.
     */
    void killApps(List items) {
        List taskList = activityManager.getRunningTasks(30);
        for (Iterator i = items.iterator(); i.hasNext(); ) {
            AppInfo item = (AppInfo) i.next();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                activityManager.restartPackage(item.getPackageName());
            } else {
                activityManager.killBackgroundProcesses(item.getPackageName());
            }
            for (int j = 0, len = taskList.size(); j < len; j++) {
                ActivityManager.RunningTaskInfo task = (ActivityManager.RunningTaskInfo) taskList.get(j);
                if (task.numRunning == 0 && task.baseActivity.getPackageName().equals(item.getPackageName())) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
                        activityManager.restartPackage(task.baseActivity.getPackageName());
                    } else {
                        activityManager.killBackgroundProcesses(task.baseActivity.getPackageName());
                    }
                }
            }
        }
        refresh();
    }

    /**
     * Builds the popup once from its layout at a fixed 230 by 90 dp. All five action items share
     * popupListener, which must tell them apart by view. lock and unlock are both attached here;
     * onItemPicked hides one of them each time.
     */
    private void initPopup(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.panda_box_running_popup_launcher, null);
        popupWindow = new PopupWindow(layout);
        popupWindow.setAnimationStyle(R.style.PandaBoxPopupAnimation);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setWidth(DisplayUtil.dipToPx(context, 230.0F));
        popupWindow.setHeight(DisplayUtil.dipToPx(context, 90.0F));
        closeItem = (TextView) layout.findViewById(R.id.running_popup_close);
        lockItem = (TextView) layout.findViewById(R.id.running_popup_lock);
        unlockItem = (TextView) layout.findViewById(R.id.running_popup_unlock);
        gotoItem = (TextView) layout.findViewById(R.id.running_popup_goto);
        infoItem = (TextView) layout.findViewById(R.id.running_popup_info);
        closeItem.setOnClickListener(popupListener);
        lockItem.setOnClickListener(popupListener);
        unlockItem.setOnClickListener(popupListener);
        gotoItem.setOnClickListener(popupListener);
        infoItem.setOnClickListener(popupListener);
    }

    /**
     * First resets both buttons to their default arrows and unchecked state, then the switch
     * overrides only the active button. Any arrange type not listed falls back to title ascending,
     * so exactly one button ends up checked.
     */
    private void updateSortButtons() {
        PandaSettings settings = PandaSettings.getInstance();
        sortTitleView.setTextColor(themeColors.sortTextColorStates());
        sortTitleView.setShadowLayer(1.0F, 1.0F, 1.0F,
                StringUtils.applyAlpha(200, themeColors.sortTextColorStates()
                        .getColorForState(new int[]{-android.R.attr.state_pressed}, Color.WHITE)));
        sortMemoryView.setTextColor(themeColors.sortTextColorStates());
        sortMemoryView.setShadowLayer(1.0F, 1.0F, 1.0F,
                StringUtils.applyAlpha(200, themeColors.sortTextColorStates()
                        .getColorForState(new int[]{-android.R.attr.state_pressed}, Color.WHITE)));
        sortTitleView.setCompoundDrawablesWithIntrinsicBounds(pandaBoxTheme.upButtonStates(), null, null, null);
        sortMemoryView.setCompoundDrawablesWithIntrinsicBounds(pandaBoxTheme.downButtonStates(), null, null, null);
        sortTitleView.setChecked(false);
        sortMemoryView.setChecked(false);
        // 1/5: by title, 4/8: by used memory
        switch (settings.getRunningArrangeType()) {
            // Types 1 and 4 show the up arrow, types 5 and 8 the down arrow, on the title and
            // memory buttons respectively.
            case 1:
                sortTitleView.setCompoundDrawablesWithIntrinsicBounds(pandaBoxTheme.upButtonStates(), null, null, null);
                sortTitleView.setChecked(true);
                break;
            case 5:
                sortTitleView.setCompoundDrawablesWithIntrinsicBounds(pandaBoxTheme
                        .downButtonStates(), null, null, null);
                sortTitleView.setChecked(true);
                break;
            case 4:
                sortMemoryView.setCompoundDrawablesWithIntrinsicBounds(pandaBoxTheme.upButtonStates(), null, null, null);
                sortMemoryView.setChecked(true);
                break;
            case 8:
                sortMemoryView.setCompoundDrawablesWithIntrinsicBounds(pandaBoxTheme.downButtonStates(), null, null, null);
                sortMemoryView.setChecked(true);
                break;
            default:
                sortTitleView.setCompoundDrawablesWithIntrinsicBounds(pandaBoxTheme
                        .upButtonStates(), null, null, null);
                sortTitleView.setChecked(true);
        }
    }

    /**
     * Rebuilds runningApps from the running process list. It skips this launcher's own process,
     * processes with no launch intent for their process name, and those whose launch activity
     * cannot be resolved. Any exception stops the scan and keeps what was collected so far. The
     * result is sorted with the folder comparator. It is called from the RunningListLoader thread
     * started by refresh.
     */
    final List loadRunningApps() {
        PandaSettings settings = PandaSettings.getInstance();
        int arrangeType = settings.getRunningArrangeType();
        runningApps.clear();
        try {
            for (Iterator i = activityManager.getRunningAppProcesses().iterator(); i.hasNext(); ) {
                ActivityManager.RunningAppProcessInfo appInfo = (ActivityManager.RunningAppProcessInfo) i.next();
                // The process name is used as a package name, so processes whose name differs from
                // a launchable package, such as ":remote" style sub-processes, drop out at the
                // next null check.
                if (!appInfo.processName.equalsIgnoreCase(context.getPackageName())) {
                    Intent in = packageManager.getLaunchIntentForPackage(appInfo.processName);
                    if (in != null) {
                        in.setPackage(appInfo.processName);
                        AppInfo item = LauncherUtils.getAppLoader(context).getAppInfo(context, in);
                        ActivityInfo aInfo = getActivityInfo(in);
                        if (aInfo != null) {
                            // When the app loader has no entry, a fresh AppInfo is filled in. The
                            // label comes from the activity's loaded label, or from the activity
                            // class name if that is null.
                            if (item == null) {
                                item = new AppInfo();
                                if (StringUtils.isEmpty(item.getLabel())) {
                                    item.setLabel(aInfo.loadLabel(packageManager).toString());
                                }
                                if (item.getLabel() == null) {
                                    item.setLabel(aInfo.name);
                                }
                            }
                            // Package and class are filled from the launch component only when
                            // blank, so values supplied by the app loader are kept.
                            if (StringUtils.isBlank(item.getPackageName())) {
                                item.setPackageName(in.getComponent().getPackageName());
                            }
                            if (StringUtils.isBlank(item.getClassName())) {
                                item.setClassName(in.getComponent().getClassName());
                            }
                            // memory usage is only needed when sorting by memory
                            if (arrangeType == 4 || arrangeType == 8) {
                                // One pid per call, so memInfos[0] is that process.
                                // getTotalPrivateDirty is in kilobytes; dividing by 1000 gives a
                                // rough megabyte weight, for example 25600 KB becomes 25.6.
                                Debug.MemoryInfo[] memInfos = activityManager
                                        .getProcessMemoryInfo(new int[]{appInfo.pid});
                                float mBytes = memInfos[0].getTotalPrivateDirty();
                                item.setWeight(mBytes / 1000);
                            }
                            runningApps.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (runningApps != null && runningApps.size() > 0) {
            // The sort uses the launcher's folder comparator for every arrange type; the weight
            // set above is the only input that differs between title and memory modes.
            Collections.sort(runningApps, LauncherModel.getFolderSortComparator());
        }
        return runningApps;
    }

    /**
     * Formats the close-all label from the available-memory string and the string from
     * getTotalMemory. It depends on settingsHelper and unitText, which are set only at the end of
     * onFinishInflate, so it must not run before inflation finishes.
     */
    final void updateCloseAllText() {
        totalText = settingsHelper.getAvailableMemory();
        String text = String.format(getResources().getString(R.string.running_close_all),
                totalText, unitText);
        closeAllButton.setText(text);
    }

    /**
     * Detaches the callbacks of the drawables currently on the sort bar, both sort arrows, the
     * close-all button and the lightbar, so the old theme's drawables no longer point at these
     * views once replaced. Only compound drawable slot 0, the left one, is used by the sort
     * buttons.
     */
    private void releaseDrawables() {
        if (sortBar.getBackground() != null) {
            sortBar.getBackground().setCallback(null);
        }
        if (sortTitleView.getCompoundDrawables()[0] != null) {
            sortTitleView.getCompoundDrawables()[0].setCallback(null);
        }
        if (sortMemoryView.getCompoundDrawables()[0] != null) {
            sortMemoryView.getCompoundDrawables()[0].setCallback(null);
        }
        if (closeAllButton.getBackground() != null) {
            closeAllButton.getBackground().setCallback(null);
        }
        if (lightbar.getInactiveDrawable() != null) {
            lightbar.getInactiveDrawable().setCallback(null);
        }
        if (lightbar.getActiveDrawable() != null) {
            lightbar.getActiveDrawable().setCallback(null);
        }
    }

    /**
     * Safe to call before initPopup has run, because of the null check; it does nothing if the
     * popup is already hidden.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onItemPicked(AdapterView parent, View view, int position, long id) {
        // The item comes from the grid adapter at the picked position. The parent is cast to
        // RunningAppsSlidingView, so this listener is only meant for that view.
        AppInfo item = (AppInfo) appsView.getAdapter().getItem(position);
        selection.item = item;
        selection.view = view;
        RunningAppsSlidingView v = (RunningAppsSlidingView) parent;
        Set panel = v.updateCurrentPanel();
        // Locked apps are keyed as "package|class", for example "com.example|com.example.Main".
        // The key must match the format of the set returned by updateCurrentPanel.
        String activityItem = item.getPackageName() + "|" + item.getClassName();
        // Whether the app is in the locked set decides whether the popup offers lock or unlock.
        if (panel.contains(activityItem)) {
            lockItem.setVisibility(View.GONE);
            unlockItem.setVisibility(View.VISIBLE);
        } else {
            lockItem.setVisibility(View.VISIBLE);
            unlockItem.setVisibility(View.GONE);
        }
        showPopupAt(view, position);
    }

    /**
     * 设置Launcher对象
     */
    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    /**
     * Stores the new theme, then releases the old drawables before installing the new ones. The
     * title arrow points down only for arrange type 5, and the memory arrow points up only for
     * type 4. Unlike updateSortButtons, it does not change which button is checked. refreshImages
     * makes the lightbar redraw with its new drawables.
     */
    public void applyTheme(PandaBoxDrawables theme, PandaBoxTextStyle colors) {
        themeColors = colors;
        pandaBoxTheme = theme;
        releaseDrawables();
        sortBar.setBackgroundDrawable(theme.sortBarDrawable());
        if (displaySettings.getRunningArrangeType() == 5) {
            sortTitleView.setCompoundDrawablesWithIntrinsicBounds((theme
                    .downButtonStates()), null, null, null);
        } else {
            sortTitleView.setCompoundDrawablesWithIntrinsicBounds((theme
                    .upButtonStates()), null, null, null);
        }
        if (displaySettings.getRunningArrangeType() == 4) {
            sortMemoryView.setCompoundDrawablesWithIntrinsicBounds((theme
                    .upButtonStates()), null, null, null);
        } else {
            sortMemoryView.setCompoundDrawablesWithIntrinsicBounds((theme
                    .downButtonStates()), null, null, null);
        }
        closeAllButton.setBackgroundDrawable(theme.closeAllButtonStates());
        lightbar.setInactiveDrawable(theme.badgeDefaultIndexedDrawable());
        lightbar.setActiveDrawable(theme.badgeNumberIndexedDrawable());
        lightbar.refreshImages();
        closeAllButton.setTextColor(Color.parseColor(colors.runningCloseAllTextColor()));
        sortTitleView.setTextColor(colors.sortTextColorStates());
        sortMemoryView.setTextColor(colors.sortTextColorStates());
    }

    public boolean isPopupShowing() {
        return (popupWindow != null && popupWindow.isShowing());
    }

    /**
     * The list is loaded off the UI thread by RunningListLoader. The three PandaBoxDrawer menu
     * flags are reset to false each time, and a statistics event is reported on every refresh,
     * including the ones triggered by killApp and killApps.
     */
    public void refresh() {
        updateCloseAllText();
        appsView.setVertical(displaySettings.isDrawerVertical());
        PandaBoxDrawer.menuFlagOne = false;
        PandaBoxDrawer.menuFlagThree = false;
        PandaBoxDrawer.menuFlagFour = false;
        Thread thread = new Thread(new RunningListLoader(this));
        thread.start();
        StatReporter.getInstance(context).reportEvent(5005);
    }

    /**
     * Clears the selection before removing child views, so no selected state is left pointing at a
     * removed view.
     */
    public void clear() {
        appsView.clearSelection();
        appsView.removeAllViewsInLayout();
    }

    /**
     * Order matters here. The system services and theme singletons must exist before any view is
     * styled. The sort views must be found before updateSortButtons. initLightbar must run before
     * appsView.setLightbar. The grid is set to 4 columns by 3 rows, which showPopupAt's 12-cell
     * arithmetic assumes. Locked app keys are loaded into appsView once, here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        packageManager = context.getPackageManager();
        memoryCleanHelper = new SystemMemoryUtil(context);
        pandaBoxTheme = PandaBoxDrawables.getInstance(context);
        themeColors = PandaBoxTextStyle.getInstance(context);
        displaySettings = PandaSettings.getInstance();
        sortBar = (ViewGroup) findViewById(R.id.panda_box_running_sort_bar);
        sortBar.setBackgroundDrawable(pandaBoxTheme.sortBarDrawable());
        sortTitleView = (CheckedTextView) findViewById(R.id.running_apps_sort_title);
        sortMemoryView = (CheckedTextView) findViewById(R.id.running_apps_sort_used_memory);
        updateSortButtons();
        appsView = (RunningAppsSlidingView) findViewById(R.id.running_apps_view);
        initLightbar(context);
        appsView.setLightbar(lightbar);
        appsView.setGrid(4, 3);
        appsView.setVertical(false);
        appsView.setItemClickListener(this);
        appsView.setRunningKeys(memoryCleanHelper.getLockedApps(context, 1));
        closeAllButton = (Button) findViewById(R.id.running_close_all_btn);
        closeAllButton.setTextColor(Color.parseColor(themeColors.runningCloseAllTextColor()));
        closeAllButton.setBackgroundDrawable(pandaBoxTheme.closeAllButtonStates());
        closeAllButton.setOnClickListener(closeAllListener);
        sortTitleView.setOnClickListener(sortListener);
        sortMemoryView.setOnClickListener(sortListener);
        initPopup(context);
        settingsHelper = new ProcessUtil(context);
        // The total-memory string is read once and reused by every updateCloseAllText call; only
        // the available-memory part is re-read on each refresh.
        unitText = settingsHelper.getTotalMemory();
    }

}
