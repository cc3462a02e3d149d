/*
 * A RelativeLayout app drawer that the launcher opens and closes. It has a header of five
 * checkable tabs, a tools bar with home, software-manager and quick-search buttons, and five
 * content views that are inflated lazily from ViewStubs. onFinishInflate wires the buttons and
 * tabs using the shared skin and text-style singletons. setLauncher and setDragLayer must be
 * called before open, showMenu or any animation end, because those paths use the launcher. open
 * and close go through animateOpen, which records a slide offset and then either animates or calls
 * onAnimationEnd at once; onAnimationEnd snaps the offset, hides or refreshes content, and reports
 * to the launcher.
 */
package com.nd.android.pandahome2.pandabox;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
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
import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxDrawables;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxTextStyle;
import com.nd.android.pandahome2.pandabox.view.AllAppsView;
import com.nd.android.pandahome2.pandabox.view.AllPandaWidgetView;
import com.nd.android.pandahome2.pandabox.view.CategoryView;
import com.nd.android.pandahome2.pandabox.view.RecentOpenView;
import com.nd.android.pandahome2.pandabox.view.RunningView;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.media.SoundPoolManager;
import com.nd.android.pandahome2.theme.media.SoundSettings;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.DisplayUtil;
import com.nd.android.util.StringUtils;

public class PandaBoxDrawer extends RelativeLayout {
	/**
	 * Set through setLauncher. It is used to start activities, to inflate and anchor the menu
	 * popup, and to receive offset changes in onAnimationEnd.
	 */
	Launcher launcher;
	DragLayer dragLayer;
	public static Object lock = new Object();
	
	Context context;
	
	/**
	 * close() resets all four of these static flags to true, and they are shared by every drawer
	 * instance.
	 */
	public static boolean menuFlagOne = true;
	public static boolean menuFlagTwo = true;
	public static boolean menuFlagThree = true;
	public static boolean menuFlagFour = true;
	
	private ViewGroup tabHeader;
	CheckedTextView allAppsTab;
	CheckedTextView categoryTab;
	CheckedTextView allWidgetTab;
	CheckedTextView recentOpenTab;
	CheckedTextView runningTab;
	private ImageButton quickSearchButton;
	private ViewGroup toolsLayout;
	private ImageButton homeButton;
	private ImageButton softwareManagerButton;
	
	/**
	 * skin and textStyle are loaded in onFinishInflate before bindViews reads them, and are
	 * replaced with fresh instances in applyTheme.
	 */
	private PandaBoxDrawables skin;
	private PandaBoxTextStyle textStyle;
	
	/**
	 * Each content view stays null until its ViewStub is inflated, and every method here skips
	 * views that are still null. A ViewStub can be inflated only once, which is why the inflate
	 * calls are guarded by the null checks.
	 */
	AllAppsView allAppsView;
	ViewStub allAppsStub;
	AllPandaWidgetView allWidgetView;
	ViewStub allWidgetStub;
	CategoryView categoryView;
	ViewStub categoryStub;
	RecentOpenView recentOpenView;
	ViewStub recentOpenStub;
	RunningView runningView;
	ViewStub runningStub;
	
	/**
	 * One listener serves all five tabs. It is created at field initialisation so it already
	 * exists when bindViews attaches it.
	 */
	private View.OnClickListener tabClickListener = new DrawerTabClickListener(this);
	
	/**
	 * Static, so the values are shared by all drawers. applyTheme sets allAppsEnabled back to
	 * true.
	 */
	private static boolean allAppsEnabled = true;
	private static boolean widgetEnabled = true;
	
	/**
	 * Built on the first showMenu call and reused afterwards. close and the menu item listeners
	 * dismiss it while it is showing.
	 */
	PopupWindow menuPopup;
	
	/**
	 * Starts GONE, so the drawer stays hidden until animateOpen makes it visible.
	 */
	public PandaBoxDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(View.GONE);
	}

	public PandaBoxDrawer(final Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	public static void setAllAppsEnabled(boolean enabled) {
		allAppsEnabled = enabled;
	}
	
	public static void setWidgetEnabled(boolean enabled) {
		widgetEnabled = enabled;
	}
	
	public static boolean isAllAppsEnabled() {
		return allAppsEnabled;
	}
	
	public static boolean isWidgetEnabled() {
		return widgetEnabled;
	}
	
	/**
	 * Finds the stubs, tabs and bars, then styles every tab from skin and textStyle, so both must
	 * be loaded before this runs. Ends with resetTabs, which leaves every tab unchecked.
	 */
	private void bindViews() {
		tabHeader = (ViewGroup) findViewById(R.id.panda_box_tab_header);
		allAppsStub = (ViewStub) findViewById(R.id.stub_panda_box_all_apps);
		categoryStub = (ViewStub) findViewById(R.id.stub_panda_box_category);
		allWidgetStub = (ViewStub) findViewById(R.id.stub_panda_box_all_pandawidget);
		recentOpenStub = (ViewStub) findViewById(R.id.stub_panda_box_recent_open);
		runningStub = (ViewStub) findViewById(R.id.stub_panda_box_running);
		
		allAppsTab = (CheckedTextView)findViewById(R.id.all_apps_tab);
		categoryTab = (CheckedTextView)findViewById(R.id.category_tab);
		allWidgetTab = (CheckedTextView)findViewById(R.id.all_widget_tab);
		recentOpenTab = (CheckedTextView)findViewById(R.id.recent_open_tab);
		runningTab = (CheckedTextView) findViewById(R.id.running_tab);
		
		// The recent-open tab is hidden but still gets a listener and full styling, so resetTabs,
		// clearDrawableCallbacks and applyTheme can treat all five tabs alike.
		recentOpenTab.setVisibility(View.GONE);
		
		toolsLayout = (ViewGroup) findViewById(R.id.panda_box_tools_layout);
		
		allAppsTab.setOnClickListener(tabClickListener);
		categoryTab.setOnClickListener(tabClickListener);
		allWidgetTab.setOnClickListener(tabClickListener);
		recentOpenTab.setOnClickListener(tabClickListener);
		runningTab.setOnClickListener(tabClickListener);
		
		allAppsTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textStyle.tabTextSize());
		categoryTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textStyle.tabTextSize());
		allWidgetTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textStyle.tabTextSize());
		recentOpenTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textStyle.tabTextSize());
		runningTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textStyle.tabTextSize());
		
		allAppsTab.setBackgroundDrawable(skin.tabPressedStates());
		categoryTab.setBackgroundDrawable(skin.tabPressedStates());
		allWidgetTab.setBackgroundDrawable(skin.tabPressedStates());
		recentOpenTab.setBackgroundDrawable(skin.tabPressedStates());
		runningTab.setBackgroundDrawable(skin.tabPressedStates());
		
		allAppsTab.setCompoundDrawablesWithIntrinsicBounds(null, skin.allAppsTabStates(), null, null);
		categoryTab.setCompoundDrawablesWithIntrinsicBounds(null, skin.categoryTabStates(), null, null);
		allWidgetTab.setCompoundDrawablesWithIntrinsicBounds(null, skin.getWidgetTabIcon(), null, null);
		// The recent-open tab reuses the same widget tab icon as allWidgetTab.
		recentOpenTab.setCompoundDrawablesWithIntrinsicBounds(null, skin.getWidgetTabIcon(), null, null);
		runningTab.setCompoundDrawablesWithIntrinsicBounds(null, skin.runningTabStates(), null, null);
		
		allAppsTab.setPadding(0, DisplayUtil.dipToPx(context,3.0f),0,0); 
		categoryTab.setPadding(0, DisplayUtil.dipToPx(context,3.0f),0,0); 
		allWidgetTab.setPadding(0, DisplayUtil.dipToPx(context,3.0f),0,0); 
		recentOpenTab.setPadding(0, DisplayUtil.dipToPx(context,3.0f),0,0); 
		runningTab.setPadding(0, DisplayUtil.dipToPx(context,3.0f),0,0); 
		
		tabHeader.setBackgroundDrawable(skin.tabBarDrawable());
		toolsLayout.setBackgroundDrawable(skin.toolsBarDrawable());
		
		// Every tab starts unchecked here; showAllApps later checks the all-apps tab on the first
		// open.
		resetTabs();
	}
	
	/**
	 * Unchecks all tabs, hides every content view that has been inflated, and reapplies the tab
	 * text colours and shadows. Afterwards no tab is checked and no content is visible, so the
	 * caller must check and show one itself.
	 */
	final void resetTabs() {
		allAppsTab.setChecked(false);
		categoryTab.setChecked(false);
		allWidgetTab.setChecked(false);
		recentOpenTab.setChecked(false);
		runningTab.setChecked(false);
		
		if (allAppsView != null) {
			allAppsView.setVisibility(GONE);
		}
		
		if (categoryView != null) {
			categoryView.setVisibility(GONE);
		}
		
		if (allWidgetView != null) {
			allWidgetView.setVisibility(GONE);
		}
		
		if (recentOpenView != null) {
			recentOpenView.setVisibility(GONE);
		}
		
		if (runningView != null) {
			runningView.setVisibility(GONE);
		}
		
		allAppsTab.setTextColor(textStyle.tabTextColorStates());
		// The shadow colour comes from the text colour list for the not-pressed state, or WHITE if
		// the list has no match, passed with 200 to StringUtils.alphaColor. The shadow has radius
		// 1 and is offset 1 px right and 1 px down.
		allAppsTab.setShadowLayer(1.0f, 1.0f, 1.0f, StringUtils.alphaColor(200, (textStyle.tabTextColorStates().getColorForState(new int[]{-android.R.attr.state_pressed}, Color.WHITE))));
		categoryTab.setTextColor(textStyle.tabTextColorStates());
		categoryTab.setShadowLayer(1.0f, 1.0f, 1.0f, StringUtils.alphaColor(200, (textStyle.tabTextColorStates().getColorForState(new int[]{-android.R.attr.state_pressed}, Color.WHITE))));
		allWidgetTab.setTextColor(textStyle.tabTextColorStates());
		allWidgetTab.setShadowLayer(1.0f, 1.0f, 1.0f, StringUtils.alphaColor(200, (textStyle.tabTextColorStates().getColorForState(new int[]{-android.R.attr.state_pressed}, Color.WHITE))));
		recentOpenTab.setTextColor(textStyle.tabTextColorStates());
		recentOpenTab.setShadowLayer(1.0f, 1.0f, 1.0f, StringUtils.alphaColor(200, (textStyle.tabTextColorStates().getColorForState(new int[]{-android.R.attr.state_pressed}, Color.WHITE))));
		runningTab.setTextColor(textStyle.tabTextColorStates());
		runningTab.setShadowLayer(1.0f, 1.0f, 1.0f, StringUtils.alphaColor(200, (textStyle.tabTextColorStates().getColorForState(new int[]{-android.R.attr.state_pressed}, Color.WHITE))));
	}
	
	/**
	 * Detaches the callbacks of the drawables that are about to be replaced, so the old drawables
	 * stop pointing back at these views. It reads homeButton and the other tool buttons, so
	 * onFinishInflate must already have assigned them.
	 */
	private void clearDrawableCallbacks() {
		if (null != allAppsTab.getBackground()) {
			allAppsTab.getBackground().setCallback(null);	
		}
		
		if (null != categoryTab.getBackground()) {
			categoryTab.getBackground().setCallback(null);	
		}
		
		if (null != allWidgetTab.getBackground()) {
			allWidgetTab.getBackground().setCallback(null);
		}
		
		if (null != recentOpenTab.getBackground()) {
			recentOpenTab.getBackground().setCallback(null);
		}
		
		if (null != runningTab.getBackground()) {
			runningTab.getBackground().setCallback(null);
		}
		
		// getCompoundDrawables returns left, top, right, bottom, so index 1 is the top icon that
		// bindViews and applyTheme set.
		if (null != allAppsTab.getCompoundDrawables()[1]) {
			allAppsTab.getCompoundDrawables()[1].setCallback(null);	
		}
		
		if (null != categoryTab.getCompoundDrawables()[1]) {
			categoryTab.getCompoundDrawables()[1].setCallback(null);	
		}
		
		if (null != allWidgetTab.getCompoundDrawables()[1]) {
			allWidgetTab.getCompoundDrawables()[1].setCallback(null);
		}
		
		if (null != recentOpenTab.getCompoundDrawables()[1]) {
			recentOpenTab.getCompoundDrawables()[1].setCallback(null);
		}
		
		if (null != runningTab.getCompoundDrawables()[1]) {
			runningTab.getCompoundDrawables()[1].setCallback(null);
		}
		
		if (null != tabHeader.getBackground()) {
			tabHeader.getBackground().setCallback(null);
		}
		
		if (null != toolsLayout.getBackground()) {
			toolsLayout.getBackground().setCallback(null);
		}
		
		if (null != homeButton.getDrawable()) {
			homeButton.getDrawable().setCallback(null);
		}
		
		if (null != softwareManagerButton.getDrawable()) {
			softwareManagerButton.getDrawable().setCallback(null);
		}
		
		if (null != quickSearchButton.getDrawable()) {
			quickSearchButton.getDrawable().setCallback(null);
		}
	}
	
	/**
	 * Does work only on the first call. It inflates the all-apps stub, checks its tab, gives the
	 * view the launcher and drag layer, and shows it. Later calls do nothing, even if the view has
	 * since been hidden.
	 */
	public void showAllApps() {
		if (allAppsView == null) {
			allAppsTab.setChecked(true);
			allAppsView = (AllAppsView)allAppsStub.inflate().findViewById(R.id.all_apps_layout);
			allAppsView.setLauncher(launcher);
			allAppsView.setDragController(dragLayer);
						
			allAppsView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Drawer position, where 1.0 is open and 0.0 is closed. animateOpen stores the requested
	 * value, and onAnimationEnd snaps it to exactly 0 or 1.
	 */
	private float slideOffset;
	/**
	 * Set to true by open when opening is not blocked. No code in this class clears it.
	 */
	private boolean openRequested;
	/**
	 * An offset above 0.001 takes the show path. That path brings the drawer to the front, makes
	 * it VISIBLE and reports stat event 5001. Any other offset takes the hide path, which keeps
	 * the drawer visible during the exit animation. onAnimationEnd then sets it to GONE. That call
	 * happens immediately when animation is false, otherwise when the view's animation finishes.
	 */
	public void animateOpen(float offset, boolean animation, int runType) {
		// Cancels any pending long-press on this view so it cannot fire while the drawer toggles.
		cancelLongPress();
		slideOffset = offset;
		if(hasVisibleOffset()){
			getParent().bringChildToFront(this);
			setVisibility(View.VISIBLE);
			if(animation){
				Animation anim_in = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_enter);
				// runType 2 selects the popup animation. Any other value, such as the 1 used by
				// openAndCollect and closeAndCollect, selects the zoom animation.
				startAnimation(runType == 2 ? AnimationUtils.loadAnimation(getContext(), R.anim.popup_enter) : anim_in);
			}else{
				onAnimationEnd();
			}
			
			StatReporter.getInstance(context).reportEvent(5001);
			
		}else{
			if(animation){
				Animation anim_in = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_exit);
				startAnimation(runType == 2 ? AnimationUtils.loadAnimation(getContext(), R.anim.popup_exit) : anim_in);
			}else{
				onAnimationEnd();
			}
		}		
	}
	
	public void setDragLayer(DragLayer dl) {
		dragLayer = dl;
	}
	
	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
	}
	
	/**
	 * If DisplayUtil.isOpenBlocked returns true, this only shows a toast and changes no state.
	 * Otherwise it makes sure the all-apps view exists before animating, so the first open always
	 * has content. It then clears Launcher.pendingBoxReset, animates to offset 1 and plays the
	 * drawer-toggle theme sound using SoundSettings' drawer-toggle flag.
	 */
	public void open(boolean animation, int runType) {
		if(DisplayUtil.isOpenBlocked(context)){
			Toast.makeText(context, R.string.box_can_not_open_tip, Toast.LENGTH_LONG).show();
		}else{
			openRequested = true;
			if (allAppsView == null) {
				showAllApps();
			}
			Launcher.pendingBoxReset = false;
			animateOpen(1.0f, animation, runType);
			SoundPoolManager.getInstance().playSound(context, ThemeManager.getInstance().getCurrentTheme().getThemeResources().getThemeSoundId("sound_drawer_toggle"), SoundSettings.getInstance().isDrawerToggle());
		}
	}
	
	/**
	 * Inflates the widget view once and gives it the launcher and drag layer. Unlike showAllApps,
	 * it leaves the view GONE and its tab unchecked, so something else has to make it visible.
	 */
	public void showAllWidgets() {
		if(allWidgetView == null){
			allWidgetView = (AllPandaWidgetView)allWidgetStub.inflate().findViewById(R.id.all_widget_layout);
			allWidgetView.attachLauncher(launcher);
			allWidgetView.setDragLayer(dragLayer);
			
			allWidgetView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Resets the menu flags and dismisses the category dialogs, the running-view popup and the
	 * menu, so none of them outlive the drawer. Then it animates to offset 0 and plays the toggle
	 * sound. It does not check whether the drawer is already closed.
	 */
	public void close(boolean animation, int runType) {
		menuFlagOne = true;
		menuFlagTwo = true;
		menuFlagThree = true;
		menuFlagFour = true;
		if (categoryView != null) {
			categoryView.dismissDialogs();
		}
		
		if (runningView != null) {
			runningView.dismissPopup();
		}
		
		if (menuPopup != null && menuPopup.isShowing()) {
			menuPopup.dismiss();
		}
		
		animateOpen(0.0f, animation, runType);
		SoundPoolManager.getInstance().playSound(context, ThemeManager.getInstance().getCurrentTheme().getThemeResources().getThemeSoundId("sound_drawer_toggle"), SoundSettings.getInstance().isDrawerToggle());
	}
	
	/**
	 * Reflects slideOffset, so it turns true as soon as animateOpen(1) starts and false as soon as
	 * a close starts, not when the animation ends.
	 */
	public boolean isDrawerOpen() {
		return hasVisibleOffset();
	}
	
	/**
	 * Requests a garbage collection before opening with runType 1, which uses the zoom animation;
	 * closeAndCollect requests one after closing.
	 */
	public void openAndCollect() {
		System.gc();
		open(true, 1);
	}
	
	public boolean isOpenRequested() {
		return this.openRequested;
	}
	
	public void closeAndCollect() {
		close(true, 1);
		System.gc();
	}
	
	/**
	 * The 0.001 threshold treats near-zero offsets as closed. For example, 0.0005 counts as hidden
	 * and 0.5 counts as visible.
	 */
	public boolean hasVisibleOffset() {
		return slideOffset > 0.001f;
	}
	
	public CategoryView getCategoryView(){
		return categoryView;
	}
	
	public RunningView getRunningView() {
		return runningView;
	}
	
	/**
	 * Reports the drawer as opaque only when the offset is above 0.999, which in practice means
	 * fully open.
	 */
	@Override
	public boolean isOpaque() {
		return slideOffset > 0.999f;
	}
	
	/**
	 * Works as a toggle. The first call builds the popup from panda_box_menu with three rows: hide
	 * apps, transition effect and theme shop. On each call, a hidden popup gets its backgrounds
	 * reset, is shown at the bottom centre of the launcher's drag layer and plays the menu-open
	 * sound. A popup that is already showing is dismissed.
	 */
	public void showMenu() {
		// The two arrays are index-aligned, so index i picks both a row's layout and its label,
		// and the switch attaches the matching listener.
		int[] layoutRes = new int[]{R.id.layout_item_1, R.id.layout_item_2, R.id.layout_item_3};
		int[] textRes = new int[]{R.id.menu_item_text_1, R.id.menu_item_text_2, R.id.menu_item_text_3};
		if (menuPopup == null) {
			View menuLayout = View.inflate(launcher, R.layout.panda_box_menu, null);
			menuPopup = new PopupWindow(menuLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			TextView tv;
			LinearLayout layout;
			for (int i = 0;i < 3;i++) {
				tv = (TextView)menuLayout.findViewById(textRes[i]);
				layout = (LinearLayout)menuLayout.findViewById(layoutRes[i]);
				switch (i) {
				case 0:
					tv.setText(R.string.box_menu_apps_hide);
					layout.setOnClickListener(new HideIconsClickListener(this));
					break;
				case 1:
					tv.setText(R.string.box_menu_transition_effect);
					layout.setOnClickListener(new TransitionEffectClickListener(this));
					break;
				case 2:
					tv.setText(R.string.box_menu_theme_shop);
					layout.setOnClickListener(new ThemeShopClickListener(this));
					break;
				default:
					break;
				}
				
				layout.setOnKeyListener(new DrawerDismissKeyListener(this));
			}
			
			// The content view must be focusable, including in touch mode, for
			// DrawerMenuKeyListener to receive key events while the popup holds focus.
			menuLayout.setFocusable(true);
			menuLayout.setFocusableInTouchMode(true);
			menuLayout.setOnKeyListener(new DrawerMenuKeyListener(this, menuLayout));
		}
		
		if (!menuPopup.isShowing()) {
			((LinearLayout)menuPopup.getContentView().findViewById(R.id.panda_box_menu)).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.alpha_white_drawable));
			// PopupWindow needs a background drawable for setOutsideTouchable to dismiss the popup
			// on outside touches.
			menuPopup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.alpha_white_drawable));
			menuPopup.setFocusable(true);
			menuPopup.setOutsideTouchable(true);
			menuPopup.setAnimationStyle(R.style.PopupAnimation);
			menuPopup.showAtLocation((View) launcher.findViewById(R.id.drag_layer), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			menuPopup.update();
			SoundPoolManager.getInstance().playSound(launcher, ThemeManager.getInstance().getCurrentTheme().getThemeResources().getThemeSoundId("sound_launcher_menu_open"), SoundSettings.getInstance().isLauncherMenuOpen());
		} else {
			menuPopup.dismiss();
		}
	}
	
	/**
	 * Resets both style singletons before fetching them again, so the new instances reflect the
	 * current theme. Callbacks are cleared from the old drawables before they are replaced. Then
	 * it reapplies the tab, bar and tool-button styling and passes the new skin to every inflated
	 * content view. Tab checked states are left as they are.
	 */
	public void applyTheme() {
		PandaBoxTextStyle.reset();
		textStyle = PandaBoxTextStyle.getInstance(context);
		PandaBoxDrawables.reset();
		skin = PandaBoxDrawables.getInstance(context);
		
		clearDrawableCallbacks();
		// Applying a theme always re-enables all-apps.
		allAppsEnabled = true;
		
		allAppsTab.setBackgroundDrawable(skin.tabPressedStates());
		categoryTab.setBackgroundDrawable(skin.tabPressedStates());
		allWidgetTab.setBackgroundDrawable(skin.tabPressedStates());
		recentOpenTab.setBackgroundDrawable(skin.tabPressedStates());
		runningTab.setBackgroundDrawable(skin.tabPressedStates());
		allAppsTab.setCompoundDrawablesWithIntrinsicBounds(null, skin.allAppsTabStates(), null, null);
		categoryTab.setCompoundDrawablesWithIntrinsicBounds(null, skin.categoryTabStates(), null, null);
		allWidgetTab.setCompoundDrawablesWithIntrinsicBounds(null, skin.getWidgetTabIcon(), null, null);
		recentOpenTab.setCompoundDrawablesWithIntrinsicBounds(null, skin.getWidgetTabIcon(), null, null);
		runningTab.setCompoundDrawablesWithIntrinsicBounds(null, skin.runningTabStates(), null, null);
		
		allAppsTab.setPadding(0, DisplayUtil.dipToPx(context,3.0f),0,0); 
		categoryTab.setPadding(0, DisplayUtil.dipToPx(context,3.0f),0,0); 
		allWidgetTab.setPadding(0, DisplayUtil.dipToPx(context,3.0f),0,0); 
		recentOpenTab.setPadding(0, DisplayUtil.dipToPx(context,3.0f),0,0); 
		runningTab.setPadding(0, DisplayUtil.dipToPx(context,3.0f),0,0); 
		
		allAppsTab.setTextColor(textStyle.tabTextColorStates());
		allAppsTab.setShadowLayer(1.0f, 1.0f, 1.0f, StringUtils.alphaColor(200, (textStyle.tabTextColorStates().getColorForState(new int[]{-android.R.attr.state_pressed}, Color.WHITE))));
		categoryTab.setTextColor(textStyle.tabTextColorStates());
		categoryTab.setShadowLayer(1.0f, 1.0f, 1.0f, StringUtils.alphaColor(200, (textStyle.tabTextColorStates().getColorForState(new int[]{-android.R.attr.state_pressed}, Color.WHITE))));
		allWidgetTab.setTextColor(textStyle.tabTextColorStates());
		allWidgetTab.setShadowLayer(1.0f, 1.0f, 1.0f, StringUtils.alphaColor(200, (textStyle.tabTextColorStates().getColorForState(new int[]{-android.R.attr.state_pressed}, Color.WHITE))));
		recentOpenTab.setTextColor(textStyle.tabTextColorStates());
		recentOpenTab.setShadowLayer(1.0f, 1.0f, 1.0f, StringUtils.alphaColor(200, (textStyle.tabTextColorStates().getColorForState(new int[]{-android.R.attr.state_pressed}, Color.WHITE))));
		runningTab.setTextColor(textStyle.tabTextColorStates());
		runningTab.setShadowLayer(1.0f, 1.0f, 1.0f, StringUtils.alphaColor(200, (textStyle.tabTextColorStates().getColorForState(new int[]{-android.R.attr.state_pressed}, Color.WHITE))));
		
		
		tabHeader.setBackgroundDrawable(skin.tabBarDrawable());
		toolsLayout.setBackgroundDrawable(skin.toolsBarDrawable());
		
		homeButton.setImageDrawable(skin.homeStates()); 
		softwareManagerButton.setImageDrawable(skin.softwareManagerStates());
		quickSearchButton.setImageDrawable(skin.quickSearchStates());
		
		if (allAppsView != null) {
			allAppsView.applyTheme(skin, textStyle);
		}
		
		if (categoryView != null) {
			categoryView.applyTheme(skin, textStyle);
		}
		
		if (allWidgetView != null) {
			allWidgetView.setPandaBoxData(skin, textStyle);
		}
		
		if (recentOpenView != null) {
			recentOpenView.setTheme(skin);
		}
		
		if (runningView != null) {
			runningView.applyTheme(skin, textStyle);
		}
	}
	
	public AllAppsView getAllAppsView() {
		return allAppsView;
	}
	
	public AllPandaWidgetView getAllWidgetView() {
		return allWidgetView;
	}
	
	/**
	 * Runs when an enter or exit animation ends, or directly from animateOpen when there is no
	 * animation. The launcher sees the offset before it is snapped. For example, animateOpen(0.5f,
	 * false, 1) reports 0.5 and then stores 1.0. When open, only the first visible content view is
	 * refreshed, checked in the order all apps, category, widgets, recent, running.
	 */
	@Override
	protected void onAnimationEnd() {
		launcher.onBoxOffsetChanged(slideOffset);
		if(!hasVisibleOffset()){
			setVisibility(View.GONE);
			slideOffset = 0.0f;
		}else{
			slideOffset = 1.0f;
			if (allAppsView != null && allAppsView.isShown()) {
				allAppsView.refreshApps();
			} else if (categoryView != null && categoryView.isShown()) {
				categoryView.refresh(true);
			} else if (allWidgetView != null && allWidgetView.isShown()) {
				allWidgetView.onRefresh();
			} else if (recentOpenView != null && recentOpenView.isShown()) {
				recentOpenView.reload();
			} else if (runningView != null && runningView.isShown()) {
				runningView.refresh();
			}
		}
	}

	/**
	 * A static volatile counter shared across threads and instances. It is reset to 0 on inflate,
	 * and QuickSearchClickListener refuses to open search while it is nonzero.
	 */
	public static volatile int persistTaskCount = 0;
	@Override
	protected void onFinishInflate() {
		context = getContext();
		persistTaskCount = 0;
		
		skin = PandaBoxDrawables.getInstance(context);
		textStyle = PandaBoxTextStyle.getInstance(context);
		
		homeButton = (ImageButton)findViewById(R.id.panda_box_home);
		homeButton.setImageDrawable(skin.homeStates());
		homeButton.setOnClickListener(new HomeClickListener(this));
		
		softwareManagerButton = (ImageButton)findViewById(R.id.panda_box_software_manager);
		softwareManagerButton.setImageDrawable(skin.softwareManagerStates());
		softwareManagerButton.setOnClickListener(new SoftwareManagerClickListener(this));
		
		quickSearchButton = (ImageButton)findViewById(R.id.panda_box_quick_search);
		quickSearchButton.setImageDrawable(skin.quickSearchStates());
		quickSearchButton.setOnClickListener(new QuickSearchClickListener(this));
		
		bindViews();
	}
	
	/**
	 * Calls each inflated content view's clear method and refreshes the widget view instead. Views
	 * that have not been inflated are skipped.
	 */
	public void resumeViews() {
		if (allAppsView != null) {
			allAppsView.clearApps();
		}
		
		if (allWidgetView != null) {
			allWidgetView.onRefresh();
		}
		
		if (recentOpenView != null) {
			recentOpenView.clearItems();
		}
		
		if (runningView != null) {
			runningView.clear();
		}
		
		if (categoryView != null) {
			categoryView.clearAllItems();
		}

	}
	
	/**
	 * Intercepts null backgrounds and replaces them with a dark colour. If
	 * super.setBackgroundColor calls back into this override, the drawable it passes is non-null
	 * and goes to the else branch, so there is no loop.
	 */
	@Override
	public void setBackgroundDrawable(Drawable background){
		if(background == null){
			// No drawable: use a dark color with the theme's alpha, or a default alpha
			int alpha = StringUtils.parseInt(ThemeManager.getCurrentTheme().getText("_boxed_alpha"));
			// A value of -1 from StringUtils.parseInt selects the default alpha 0xeb, which is 235
			// out of 255.
			if(alpha == -1){
				alpha = 0xeb;
			}
			super.setBackgroundColor(StringUtils.colorWithAlpha(alpha, 0xff191919));
		}else{
			super.setBackgroundDrawable(background);
		}
	}
	
	/**
	 * focusSearch returns null for every direction except FOCUS_UP, so directional focus can leave
	 * this button only upward.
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
}
