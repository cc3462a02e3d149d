/*
 * Drawer panel for the launcher that stays hidden until open() and collapses again through close()
 * or closeWithAnimation(). Both directions go through animateTo, which records a target expansion
 * of 1 or 0 and then either plays a zoom animation or calls onAnimationEnd directly.
 * onAnimationEnd then notifies the launcher, snaps the value, and either hides the panel or
 * schedules the open-finished callback. The all-apps page is inflated from its ViewStub on the
 * first open, and the other pages also sit in stubs, so every page reference may be null until it
 * is inflated. The static flags are shared by every instance in the process, and setLauncher must
 * run before the panel is opened or its menu is shown.
 */
package com.nd.android.pandahomepro.pandabox;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.launcher.DragLayer;
import com.nd.android.launcher.Launcher;
import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.pandabox.skin.PandaBoxConfig;
import com.nd.android.pandahomepro.pandabox.skin.PandaBoxStyle;
import com.nd.android.pandahomepro.pandabox.view.AllAppsView;
import com.nd.android.pandahomepro.pandabox.view.CategoryView;
import com.nd.android.pandahomepro.pandabox.view.RecentOpenView;
import com.nd.android.pandahomepro.pandabox.view.RunningView;
import com.nd.android.pandahomepro.theme.ThemeManager;
import com.nd.android.pandahomepro.theme.media.MediaManager;
import com.nd.android.pandahomepro.theme.media.SoundPoolManager;
import com.nd.android.util.DeviceUtil;
import com.nd.android.util.DisplayUtil;

public class PandaBoxDrawer extends RelativeLayout {

    public static Object lock = new Object();
    /**
     * Shared by every drawer instance; all four are set back to true by resetRefreshFlags and by
     * each closeWithAnimation call.
     */
    public static boolean refreshApps = true;
    public static boolean refreshCategory = true;
    public static boolean refreshRecent = true;
    public static boolean refreshRunning = true;

    private PandaBoxConfig resources;
    private PandaBoxStyle style;

    private ViewGroup tabHeader;
    private ViewGroup toolsLayout;

    /**
     * Starts true, and only clearHint turns it off, so once cleared it stays false for the rest of
     * the process.
     */
    private static boolean hintPending = true;
    /**
     * Process-wide switch that is stored and returned only through the static accessors below.
     */
    private static boolean animationEnabled = true;

    PopupWindow menuPopup;

    Context context;
    /**
     * Private flag that is set only in open(), once the block check passes; nothing in this class
     * clears it.
     */
    private boolean opened;

    ViewStub allAppsStub;
    ViewStub categoryStub;
    ViewStub recentOpenStub;
    ViewStub runningStub;

    Launcher launcher;
    DragLayer dragLayer;

    AllAppsView allAppsView;
    CategoryView categoryView;
    RecentOpenView recentOpenView;
    RunningView runningView;

    CheckedTextView allAppsTab;
    CheckedTextView categoryTab;
    CheckedTextView recentOpenTab;
    CheckedTextView runningTab;

    /**
     * Target state, 0 for closed and 1 for open; animateTo writes it before any animation runs,
     * and onAnimationEnd snaps it to exactly 0 or 1.
     */
    private float expansion;

    /**
     * Starts hidden; only an expanding animateTo makes the panel visible again.
     */
    public PandaBoxDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public PandaBoxDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    /**
     * The target is stored first, so isExpanded and isOpaque already report the end state while
     * the zoom is still playing. Expanding brings the panel to the front of its parent and shows
     * it before the enter animation starts. With animate false, onAnimationEnd runs at once, so
     * the launcher callback and the final visibility happen synchronously. cancelLongPress stops a
     * pending long press on this view from firing across the change.
     */
    private void animateTo(float expansion, boolean animate) {
        cancelLongPress();
        this.expansion = expansion;

        if (isExpanded()) {
            getParent().bringChildToFront(this);
            setVisibility(View.VISIBLE);
            if (animate) {
                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.zoom_enter));
            } else {
                onAnimationEnd();
            }
        } else {
            if (animate) {
                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.zoom_exit));
            } else {
                onAnimationEnd();
            }
        }
    }

    public static void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    public static boolean isAnimationEnabled() {
        return animationEnabled;
    }

    public static boolean isHintPending() {
        return hintPending;
    }

    public static void clearHint() {
        hintPending = false;
    }

    /**
     * Performs the same flag reset as closeWithAnimation, without closing anything.
     */
    public static void resetRefreshFlags() {
        refreshApps = true;
        refreshCategory = true;
        refreshRecent = true;
        refreshRunning = true;
    }

    /**
     * Puts the tab strip in a neutral state: no tab checked, every inflated page hidden and every
     * label in the default tab color. Pages still inside their ViewStub are null and are skipped.
     * The tab fields must already be bound, which onFinishInflate does before it calls this.
     */
    final void resetTabs() {

        allAppsTab.setChecked(false);
        categoryTab.setChecked(false);
        recentOpenTab.setChecked(false);
        runningTab.setChecked(false);

        if (allAppsView != null) allAppsView.setVisibility(View.GONE);
        if (categoryView != null) categoryView.setVisibility(View.GONE);
        if (recentOpenView != null) recentOpenView.setVisibility(View.GONE);
        if (runningView != null) runningView.setVisibility(View.GONE);

        allAppsTab.setTextColor(PandaBoxStyle.getTabTextColor());
        categoryTab.setTextColor(PandaBoxStyle.getTabTextColor());
        recentOpenTab.setTextColor(PandaBoxStyle.getTabTextColor());
        runningTab.setTextColor(PandaBoxStyle.getTabTextColor());
    }

    public final void setDragLayer(DragLayer draglayer) {
        dragLayer = draglayer;
    }

    public final void setLauncher(Launcher launcher2) {
        launcher = launcher2;
    }

    /**
     * Closes the dialogs of the category page, the popup of the running page and the drawer menu
     * before collapsing. The toggle sound plays whether or not animate is set, using the drawer
     * sound option.
     */
    public final void closeWithAnimation(boolean animate) {

        refreshApps = true;
        refreshCategory = true;
        refreshRecent = true;
        refreshRunning = true;

        if (categoryView != null) categoryView.dismissDialogs();
        if (runningView != null) runningView.dismissPopup();

        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }

        // The collapse comes after the popups are dismissed, so the launcher is told about the new
        // expansion only once nothing is left open over the panel.
        animateTo(0.0f, animate);
        SoundPoolManager.getInstance().playSound(
                context, ThemeManager.getInstance().getSoundTheme().getSound("sound_drawer_toggle"),
                MediaManager.getInstance().getDrawerSoundOption()
        );
    }

    /**
     * Follows the expansion value, so it turns false as soon as closing starts, not when the exit
     * animation ends.
     */
    public final boolean isOpen() {
        return isExpanded();
    }

    public final void requestOpen() {
        open();
    }

    /**
     * When DisplayUtil reports opening as blocked, only a toast is shown and no state changes.
     * Otherwise the all-apps page is created once, its tab is checked and it is wired to the
     * launcher and drag layer. Later opens reuse that page and leave the tab state untouched.
     */
    public final void open() {
        if (DisplayUtil.isOpenBlocked(context)) {
            Toast.makeText(context, R.string.box_can_not_open_tip, Toast.LENGTH_LONG).show();
        } else {
            opened = true;
            // The all-apps page is inflated lazily on the first open
            if (allAppsView == null) {
                allAppsTab.setChecked(true);
                // ViewStub.inflate replaces the stub and returns the inflated root, so a second
                // inflate cannot succeed; the null check above keeps this branch to a single run.
                allAppsView = (AllAppsView) allAppsStub.inflate().findViewById(
                        R.id.all_apps_layout
                );
                allAppsView.setLauncher(launcher);
                allAppsView.setSlidingListener(dragLayer);
                allAppsView.setVisibility(View.VISIBLE);
            }

            // Launcher.boxClosed is cleared before the enter animation starts.
            Launcher.boxClosed = false;
            animateTo(1.0f, true);
            SoundPoolManager.getInstance().playSound(
                    context, ThemeManager.getInstance().getSoundTheme().getSound("sound_drawer_toggle"),
                    MediaManager.getInstance().getDrawerSoundOption()
            );
        }
    }

    /**
     * Unlike isOpen, this does not follow the current expansion; it reports the private flag set
     * by open().
     */
    public final boolean isOpened() {
        return this.opened;
    }

    public final void close() {
        closeWithAnimation(true);
    }

    /**
     * Any value above 0.001 counts as expanded; because open and closeWithAnimation write exactly
     * 1 or 0, this amounts to expansion == 1.
     */
    public final boolean isExpanded() {
        return expansion > 0.001f;
    }

    public final CategoryView getCategoryView() {
        return categoryView;
    }

    public final RunningView getRunningView() {
        return runningView;
    }

    /**
     * Opaque only when fully expanded; since animateTo sets 1 before the enter animation starts,
     * this already holds while the panel zooms in.
     */
    @Override
    public boolean isOpaque() {
        return expansion > 0.999f;
    }

    /**
     * Runs when either zoom animation ends, or directly from animateTo when there is no animation.
     * The launcher is told the expansion first. A collapsed panel is then set to GONE, while an
     * expanded one posts OpenFinishedRunnable 100 ms later through the view's handler, which
     * exists only while the view is attached.
     */
    @Override
    protected void onAnimationEnd() {
        launcher.onBoxExpansionChanged(expansion);
        if (!isExpanded()) {
            setVisibility(View.GONE);
            expansion = 0.0f;
        } else {
            expansion = 1.0f;
            getHandler().postDelayed(new OpenFinishedRunnable(this), 100L);
        }
    }

    /**
     * Runs once the layout's children exist. It caches the context and the two skin singletons,
     * binds every child view by id, skins the three tool buttons, the tabs, the tab header and the
     * tools strip from PandaBoxConfig, and ends with resetTabs so that no tab starts checked.
     */
    @Override
    protected void onFinishInflate() {
        setBackgroundColor(Color.BLACK);

        context = getContext();
        resources = PandaBoxConfig.getInstance(context);
        style = PandaBoxStyle.getInstance(context);

        ImageButton homeButton = (ImageButton) findViewById(R.id.panda_box_home);
        homeButton.setImageDrawable(resources.getHomeIcon());
        homeButton.setOnClickListener(new HomeButtonClickListener(this));

        ImageButton softwareMgrButton = (ImageButton) findViewById(R.id.panda_box_software_manager);
        softwareMgrButton.setImageDrawable(resources.getSoftwareManagerIcon());
        softwareMgrButton.setOnClickListener(new SoftwareManagerClickListener(this));

        ImageButton searchButton = (ImageButton) findViewById(R.id.panda_box_quick_search);
        searchButton.setImageDrawable(resources.getQuickSearchIcon());
        searchButton.setOnClickListener(new QuickSearchClickListener(this));

        tabHeader = (ViewGroup) findViewById(R.id.panda_box_tab_header);

        allAppsStub = (ViewStub) findViewById(R.id.stub_panda_box_all_apps);
        categoryStub = (ViewStub) findViewById(R.id.stub_panda_box_category);
        recentOpenStub = (ViewStub) findViewById(R.id.stub_panda_box_recent_open);
        runningStub = (ViewStub) findViewById(R.id.stub_panda_box_running);

        allAppsTab = (CheckedTextView) findViewById(R.id.all_apps_tab);
        categoryTab = (CheckedTextView) findViewById(R.id.category_tab);
        recentOpenTab = (CheckedTextView) findViewById(R.id.recent_open_tab);
        runningTab = (CheckedTextView) findViewById(R.id.running_tab);

        toolsLayout = (ViewGroup) findViewById(R.id.panda_box_tools_layout);

        // tabClickListener is assigned by a field initializer during construction, so it is
        // already set when the inflater calls onFinishInflate.
        allAppsTab.setOnClickListener(tabClickListener);
        categoryTab.setOnClickListener(tabClickListener);
        recentOpenTab.setOnClickListener(tabClickListener);
        runningTab.setOnClickListener(tabClickListener);

        // The tab text size is in dp.
        allAppsTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, PandaBoxStyle.getTabTextSize());
        categoryTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, PandaBoxStyle.getTabTextSize());
        recentOpenTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, PandaBoxStyle.getTabTextSize());
        runningTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, PandaBoxStyle.getTabTextSize());

        allAppsTab.setBackgroundDrawable(resources.getTabBackground());
        categoryTab.setBackgroundDrawable(resources.getTabBackground());
        recentOpenTab.setBackgroundDrawable(resources.getTabBackground());
        runningTab.setBackgroundDrawable(resources.getTabBackground());

        allAppsTab.setCompoundDrawablesWithIntrinsicBounds(
                null, resources.getAllAppsTabIcon(), null, null
        );
        categoryTab.setCompoundDrawablesWithIntrinsicBounds(
                null, resources.getCategoryTabIcon(), null, null
        );
        recentOpenTab.setCompoundDrawablesWithIntrinsicBounds(
                null, resources.getRecentOpenTabIcon(), null, null
        );
        runningTab.setCompoundDrawablesWithIntrinsicBounds(
                null, resources.getRunningTabIcon(), null, null
        );

        // 3 dp of top padding is converted to pixels for the current display density; left, right
        // and bottom padding are set to 0.
        allAppsTab.setPadding(0, DisplayUtil.dipToPx(context, 3.0F), 0, 0);
        categoryTab.setPadding(0, DisplayUtil.dipToPx(context, 3.0F), 0, 0);
        recentOpenTab.setPadding(0, DisplayUtil.dipToPx(context, 3.0F), 0, 0);
        runningTab.setPadding(0, DisplayUtil.dipToPx(context, 3.0F), 0, 0);

        tabHeader.setBackgroundDrawable(resources.getTabHeaderBackground());

        toolsLayout.setBackgroundDrawable(resources.getToolsBackground());

        resetTabs();
    }

    private OnClickListener tabClickListener = new TabClickListener(this);

    /**
     * Image button that lets directional focus move only upward; for any other direction it
     * returns null, so no neighbour receives focus from it.
     */
    public static class HomeButton extends ImageButton {

        public HomeButton(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public View focusSearch(int direction) {
            if (direction == View.FOCUS_UP) {
                return super.focusSearch(direction);
            } else {
                return null;
            }
        }

    }

    /**
     * Non-null drawables pass straight to the superclass; only null is replaced with a solid
     * color.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        // A null drawable falls back to the themed translucent dark background
        if (background == null) {
            // The alpha for the dark gray 0x191919 comes from the theme's _boxed_alpha value; when
            // parseHex returns -1, the default 235 is used instead.
            String value = ThemeManager.getInstance().getValue("_boxed_alpha");
            int hex = DeviceUtil.parseHex(value);
            if (hex == -1) {
                hex = 235;
            }
            super.setBackgroundColor(
                    DeviceUtil.applyAlpha(Color.parseColor("#191919"), hex)
            );
        } else {
            super.setBackgroundDrawable(background);
        }
    }

    /**
     * Toggles the drawer menu: a call while the menu is showing dismisses it, otherwise it opens
     * at the bottom centre of the launcher's drag layer and the menu-open sound plays. The popup
     * and its item listeners are built on the first call only and reused afterwards. The launcher
     * must already be set, because it is both the inflation context and the view the anchor is
     * looked up in.
     */
    public void showMenu() {

        // The two id arrays are paired by index: entry i of each belongs to the same menu row, so
        // both must keep the same length.
        int[] menuItemLayouts = new int[]{
                R.id.layout_item_1, R.id.layout_item_2, R.id.layout_item_3
        };

        int[] menuItemTexts = new int[]{
                R.id.menu_item_text_1, R.id.menu_item_text_2, R.id.menu_item_text_3
        };

        if (menuPopup == null) {

            View v = View.inflate(launcher, R.layout.panda_box_menu, null);
            // Full width, height wrapped to content.
            menuPopup = new PopupWindow(v, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            for (int i = 0; i < menuItemTexts.length; i++) {

                TextView menuItemText = (TextView) v.findViewById(menuItemTexts[i]);
                LinearLayout menuItem = (LinearLayout) v.findViewById(menuItemLayouts[i]);

                // Indexes 0 and 1 get fixed entries, and any later index falls to default, so with
                // three rows the third row is the votes entry.
                switch (i) {
                    case 0:
                        menuItemText.setText(R.string.box_menu_apps_hide);
                        menuItem.setOnClickListener(new HideAppsMenuClickListener(this));
                        break;
                    case 1:
                        menuItemText.setText(R.string.box_menu_theme_shop);
                        menuItem.setOnClickListener(new ThemeShopMenuClickListener(this));
                        break;
                    default:
                        menuItemText.setText(R.string.box_menu_votes);
                        menuItem.setOnClickListener(new VotesMenuClickListener(this));
                        break;
                }
                menuItem.setOnKeyListener(new MenuItemKeyListener(this));
            }

            // The root view is made focusable, in touch mode too, so that MenuKeyListener can
            // receive key events on it.
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.setOnKeyListener(new MenuKeyListener(this, v));
        }

        // Backgrounds and popup flags are applied again on every show; setFocusable lets the popup
        // take key input, and setOutsideTouchable with a background set lets touches outside close
        // it.
        if (!menuPopup.isShowing()) {
            LinearLayout linear = (LinearLayout) menuPopup.getContentView().findViewById(
                    R.id.panda_box_menu
            );
            linear.setBackgroundDrawable(
                    context.getResources().getDrawable(R.drawable.alpha_white_drawable)
            );
            menuPopup.setBackgroundDrawable(
                    context.getResources().getDrawable(R.drawable.alpha_white_drawable)
            );
            menuPopup.setFocusable(true);
            menuPopup.setOutsideTouchable(true);
            menuPopup.setAnimationStyle(R.style.PopupAnimation);
            menuPopup.showAtLocation(
                    launcher.findViewById(R.id.drag_layer),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0
            );
            // update() applies the flags set above to the popup that is now showing.
            menuPopup.update();
            SoundPoolManager.getInstance().playSound(
                    launcher,
                    ThemeManager.getInstance().getSoundTheme().getSound("sound_launcher_menu_open"),
                    MediaManager.getInstance().getMenuSoundOption()
            );
        } else {
            menuPopup.dismiss();
        }
    }
}
