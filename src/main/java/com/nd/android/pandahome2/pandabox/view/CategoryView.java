/*
 * Builds and runs a scrollable list of app-category rows for the launcher's box panel, with a sort
 * bar and an add-category button above the rows. onFinishInflate finds the child views, styles
 * them from the shared drawables and text style, and appends one CategoryItemView per category
 * from the launcher model. setLauncher and setDragController then pass the launcher and the drag
 * controller down to every row. Results of the category and add-apps activities reach the public
 * onActivityResult, which inserts, renames or reloads rows. A newly added row is scrolled into
 * view on the next onScroll call through the pendingScroll and addedItem pair.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.launcher.CellInfo;
import com.nd.android.launcher.DragLayer;
import com.nd.android.launcher.FolderItemInfo;
import com.nd.android.launcher.ItemInfo;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherModel;
import com.nd.android.launcher.LauncherUtils;
import com.nd.android.launcher.Workspace;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.dao.AppCatalogDao;
import com.nd.android.pandahome2.model2.AppOrder;
import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahome2.pandabox.activity.AddAppsActivity;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxDrawables;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxTextStyle;
import com.nd.android.pandahome2.pandabox.util.PandaBoxUtils;
import com.nd.android.pandahome2.pandabox.view.folder.CategoryFolderInfo;
import com.nd.android.pandahome2.pandabox.view.folder.PandaBoxCategoryFolderIcon;
import com.nd.android.pandahome2.pandabox.view.helper.CategoryDragController;
import com.nd.android.pandahome2.pandabox.view.helper.DragHandler;
import com.nd.android.pandahome2.pandabox.view.helper.DragListener;
import com.nd.android.pandahome2.theme.ThemeStyles;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.DisplayUtil;
import com.nd.android.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CategoryView extends LinearLayout implements CategoryScrollCallback, OnItemSelectedListener {

	/**
	 * Obtained in onFinishInflate; getOrCreateItem inflates rows with it, so no row can be created
	 * before inflation finishes.
	 */
	LayoutInflater inflater;

	private CategoryScrollView scrollView;
	CheckedTextView firstSortButton, secondSortButton;
	LinearLayout itemsContainer;
	/**
	 * selectedCategory is the row an edit result is applied to; addedItem is the row just created
	 * and waiting to be scrolled to.
	 */
	CategoryItemView selectedCategory, addedItem, defaultItem;
	LauncherModel launcherModel;
	Context context;
	CategoryMenuAdapter menuAdapter;
	ListView menuList;
	AlertDialog menuDialog;
	AlertDialog deleteDialog;
	private ViewGroup sortBar;
	/**
	 * categoryItems holds the rows in display order. itemMap caches each row by its category position, so
	 * a position is inflated only once.
	 */
	List categoryItems = new ArrayList();
	Map itemMap = new HashMap();
	private TextView addCategoryButton;
	LinearLayout tipItem;
	PandaBoxDrawables drawables;
	CategoryDragController dragController;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult branches on them, and
	 * MODIFY and ADD_APPS share one branch.
	 */
	private static final int REQUEST_CODE_MODIFY_CATEGORY = 14410504;
	private static final int REQUEST_CODE_ADD_APPS = 50950504;
	private static final int REQUEST_CODE_ADD_CATEGORY = 14430504;
	private static final int REQUEST_CODE_EDIT_CATEGORY = 75910504;
	PandaSettings settings;
	private PandaBoxTextStyle textStyle;
	/**
	 * Working copies of the two ids read from an add-apps result; -1 means none, and both go back
	 * to -1 once the rows are matched.
	 */
	private int categoryId = -1;
	private int targetCategoryId = -1;
	Launcher launcher;
	/**
	 * Set when a row is added so that the next onScroll jumps to it; onScroll clears it whether or
	 * not it scrolled.
	 */
	boolean pendingScroll = false;
	boolean expanded = false;
	private Handler handler = new Handler();

	private OnClickListener clickListener = new CategoryItemClickListener(this);

	private OnLongClickListener longClickListener = new CategoryLongClickListener(this);

	AdapterView.OnItemClickListener menuItemListener = new CategoryMenuItemClickListener(this);

	private OnClickListener filterClickListener = new CategoryFilterClickListener(this);

	public CategoryView(Context context) {
		super(context);
		this.context = context;
	}

	public CategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Returns the cached row for positionId, or inflates a new one, sets its position, type, title
	 * and icon, hooks its header to the shared click and long-click listeners, sets up its app
	 * grid with the hotseat comparator and this view as selection listener, and caches it. A
	 * cached row is returned as it is, so order, title and resName are then ignored. Example: two
	 * calls with position 7 inflate once and return the same view, and the second call's title has
	 * no effect.
	 */
	private CategoryItemView getOrCreateItem(int positionId, int order, String title, String resName) {
		CategoryItemView item;
		if (itemMap.get(positionId) != null) {
			item = (CategoryItemView) itemMap.get(positionId);
		} else {
			item = (CategoryItemView) inflater.inflate(R.layout.panda_box_category_item,
					null);
			item.setPosition(positionId);
			item.setCategoryType(order);
			item.setHeaderTitle(title);
			ThemeStyles.applyTextColorShadow(item.getHeaderTitleView());
			item.setIconName(resName);

			item.getHeaderLayout().setOnClickListener(clickListener);
			item.getHeaderLayout().setOnLongClickListener(longClickListener);
			item.getAppsSlidingView().setGrid(4, 3);
			item.getAppsSlidingView().setComparator(LauncherModel.getHotseatSortComparator());
			item.getAppsSlidingView().setItemSelectedListener(this);
			itemMap.put(positionId, item);
		}
		return item;
	}

	/**
	 * Appends rows in the order of the given list. The row whose app id is 0 becomes defaultItem.
	 * Called once, from onFinishInflate, while categoryItems is still empty.
	 */
	private void addItems(List apps) {
		for (Iterator iterator = apps.iterator(); iterator.hasNext();) {
			AppOrder app = (AppOrder) iterator.next();
			CategoryItemView item = getOrCreateItem(app.getAppId(), app.getPriority(), app.getLabel(), app
					.getPackageName());
			categoryItems.add(item);
			itemsContainer.addView(item);
			if (app.getAppId() == 0)
				defaultItem = item;
		}
	}

	/**
	 * Colors both sort buttons, then checks one of them from the saved arrange type: 1 and any
	 * unlisted value check the first with the up icon, 3 checks the second with up, 5 the first
	 * with down, and 7 the second with down. The unchecked button keeps its default icon, up for
	 * the first and down for the second.
	 */
	private void applySortStyle() {
		PandaSettings settings = PandaSettings.getInstance();
		firstSortButton.setTextColor(textStyle.sortTextColorStates());
		// The shadow takes the color the state list gives for a not-pressed state, or -1 if
		// nothing matches, passed to applyAlpha with 200.
		firstSortButton.setShadowLayer(1.0F, 1.0F, 1.0F, StringUtils.applyAlpha(200, textStyle
				.sortTextColorStates().getColorForState(new int[] { -android.R.attr.state_pressed }, -1)));
		secondSortButton.setTextColor(textStyle.sortTextColorStates());
		secondSortButton.setShadowLayer(1.0F, 1.0F, 1.0F, StringUtils.applyAlpha(200, textStyle
				.sortTextColorStates().getColorForState(new int[] { -android.R.attr.state_pressed }, -1)));

		firstSortButton.setCompoundDrawablesWithIntrinsicBounds(drawables.upButtonStates(), null, null, null);
		secondSortButton.setCompoundDrawablesWithIntrinsicBounds(drawables.downButtonStates(), null, null, null);
		firstSortButton.setChecked(false);
		secondSortButton.setChecked(false);
		switch (settings.getCategoryArrangeType()) {
		case 1:
			firstSortButton.setCompoundDrawablesWithIntrinsicBounds(drawables.upButtonStates(), null, null, null);
			firstSortButton.setChecked(true);
			break;
		case 3:
			secondSortButton.setCompoundDrawablesWithIntrinsicBounds(drawables.upButtonStates(), null, null, null);
			secondSortButton.setChecked(true);
			break;
		case 5:
			firstSortButton.setCompoundDrawablesWithIntrinsicBounds(drawables.downButtonStates(), null, null, null);
			firstSortButton.setChecked(true);
			break;
		case 7:
			secondSortButton.setCompoundDrawablesWithIntrinsicBounds(drawables.downButtonStates(), null, null, null);
			secondSortButton.setChecked(true);
			break;
		default:
			firstSortButton.setCompoundDrawablesWithIntrinsicBounds(drawables.upButtonStates(), null, null, null);
			firstSortButton.setChecked(true);
			break;
		}
	}

	/**
	 * Detaches the callbacks of the sort bar background, both buttons' left compound drawables and
	 * the add button background, so the old drawables stop referring to these views. applyTheme
	 * calls it before installing new ones.
	 */
	private void releaseDrawables() {
		if (sortBar.getBackground() != null)
			sortBar.getBackground().setCallback(null);
		if (firstSortButton.getCompoundDrawables()[0] != null)
			firstSortButton.getCompoundDrawables()[0].setCallback(null);
		if (secondSortButton.getCompoundDrawables()[0] != null)
			secondSortButton.getCompoundDrawables()[0].setCallback(null);
		if (addCategoryButton.getBackground() != null)
			addCategoryButton.getBackground().setCallback(null);
	}

	public CategoryDragController getDragController() {
		return dragController;
	}

	/**
	 * Creates a category folder on the launcher workspace at the given screen and cell. A null,
	 * blank or whitespace-only title becomes the default folder string, and the category id is
	 * stored in the folder's uri. The record is saved through LauncherModel.addItem, passed to the
	 * model's addItemToList and putItem, and a folder icon is built and placed in a 1x1 span.
	 * Shows a toast and returns the new info. It also writes the screen into cell.rank, which
	 * changes the caller's CellInfo.
	 */
	public static CategoryFolderInfo addCategoryFolder(boolean fromTheme, String title, int categoryId, int type,
			int screen, CellInfo cell, Launcher launcher) {
		Workspace workspace = (Workspace) ((DragLayer) launcher.findViewById(R.id.drag_layer))
				.findViewById(R.id.workspace);

		CategoryFolderInfo folderInfo = new CategoryFolderInfo();

		if (title == null || title.trim().length() == 0)
			title = launcher.getResources().getString(R.string.panda_folder);
		folderInfo.title = title;
		folderInfo.uri = categoryId;
		folderInfo.itemType = type;
		cell.rank = screen;

		LauncherModel launcherModel = launcher.getModel();
		LauncherModel.addItem(launcher, folderInfo, -100L, screen, cell.cellX, cell.cellY, false);
		launcherModel.addItemToList((ItemInfo) folderInfo);
		launcherModel.putItem((FolderItemInfo) folderInfo);

		View view = PandaBoxCategoryFolderIcon.create(R.layout.panda_box_category_folder_icon,
				launcher, (ViewGroup) workspace.getChildAt(screen), folderInfo);

		workspace.placeViewOnScreen(view, screen, cell.cellX, cell.cellY, 1, 1, fromTheme);

		Toast.makeText(launcher, launcher.getResources().getString(R.string.category_add_to_desktop_sucess),
				Toast.LENGTH_LONG).show();

		return folderInfo;
	}

	/**
	 * Dispatches on requestCode. Unknown codes, non-OK results and a null data intent leave the
	 * rows unchanged, with one exception: an ADD_APPS result always resets every row's header
	 * background, whatever its result code.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_ADD_CATEGORY: {
			switch (resultCode) {
			case Activity.RESULT_OK: {
				if (data != null) {
					String iconName = data.getStringExtra("categoryHeaderIconName");
					String title = data.getStringExtra("categoryTitle");
					// A missing icon name or title ends this case without creating anything; the
					// break leaves only the inner switch.
					if (StringUtils.isEmpty(iconName) || StringUtils.isEmpty(title))
						break;
					AppOrder app = new AppOrder();
					app.setLabel(title);
					app.setPackageName(iconName);
					// The model supplies the next id as the sort order; insertCatalog returns the
					// new row's position, or -1 on failure.
					app.setSortOrder(launcherModel.getNextCategoryId(context));
					int position = AppCatalogDao.insertCatalog(context, app);
					if (position == -1) {
						Log.e("PandaHomeBox", "Create category failed!!!");
						break;
					}
					// The new row is cached under the position the database returned, so a later
					// lookup by that category id finds it.
					CategoryItemView item = getOrCreateItem(position, 1000, title, iconName);
					item.setLauncher(launcher);
					// If no controller is set yet, setDragController registers this row later
					// along with the rest of categoryItems.
					if (dragController != null) {
						item.getAppsSlidingView().setItemActionListener(dragController);
						dragController.addItem((DragHandler) item);
					}
					addedItem = item;
					pendingScroll = true;
					categoryItems.add(item);
					itemsContainer.addView(item);
					for (int i = 0; i < categoryItems.size(); i++)
						((CategoryItemView) categoryItems.get(i)).resetHeaderBackground();

					// Opens the add-apps screen for the new category immediately. Its result comes
					// back as REQUEST_CODE_MODIFY_CATEGORY and reloads this row. refreshOnResume
					// is cleared on the launcher before the screen is started.
					Intent addAppsIntent = new Intent();
					addAppsIntent.setClass(launcher, AddAppsActivity.class);
					addAppsIntent.putExtra("categoryId", position);
					launcher.refreshOnResume = false;
					launcher.startActivityForResult(addAppsIntent, REQUEST_CODE_MODIFY_CATEGORY);
				}

			}
				break;
			}
			break;
		}
		case REQUEST_CODE_EDIT_CATEGORY: {
			switch (resultCode) {
			case Activity.RESULT_OK: {
				if (data != null) {
					String iconName = data.getStringExtra("categoryHeaderIconName");
					String title = data.getStringExtra("categoryTitle");
					if (StringUtils.isEmpty(iconName) || StringUtils.isEmpty(title))
						break;
					// selectedCategory must already point at the row being edited; it is not checked for
					// null here.
					AppOrder app = launcherModel.getCategory(context, selectedCategory.getPosition());
					app.setLabel(title);
					app.setPackageName(iconName);
					AppCatalogDao.updateCatalog(context, app);
					selectedCategory.setIconName(iconName);
					selectedCategory.setHeaderTitle(title);
					// Passes the edited position to the workspace so that the category's desktop
					// folder can take the new title.
					launcher.getWorkspace().updateCategoryFolderTitle(selectedCategory.getPosition());
				}
			}
				break;
			}
			break;
		}
		case REQUEST_CODE_MODIFY_CATEGORY:
		case REQUEST_CODE_ADD_APPS: {
			switch (resultCode) {
			case Activity.RESULT_OK: {
				if (data != null) {
					categoryId = data.getIntExtra("categoryId", -1);
					targetCategoryId = data.getIntExtra("targetCategoryId", -1);
					// Reloads the rows whose position equals the categoryId or targetCategoryId
					// extra. ADD_APPS reloads a matching row only while its app grid is shown,
					// while MODIFY always reloads it. Example: ids 3 and 5 reload rows 3 and 5;
					// without a target extra, only row 3 reloads.
					for (int i = 0; i < categoryItems.size(); i++) {
						CategoryItemView item = (CategoryItemView) categoryItems.get(i);
						if (item.getPosition() == categoryId || item.getPosition() == targetCategoryId) {
							if (requestCode == REQUEST_CODE_ADD_APPS && item.getAppsSlidingView().isShown()) {
								AppOrder app = launcherModel.getCategory(context, item.getPosition());
								item.getAppsSlidingView().setItems(launcherModel.getAppsOfCategory(context, app));
							} else if (requestCode == REQUEST_CODE_MODIFY_CATEGORY) {
								AppOrder app = launcherModel.getCategory(context, item.getPosition());
								item.getAppsSlidingView().setItems(launcherModel.getAppsOfCategory(context, app));
							}
						}
					}
					categoryId = targetCategoryId = -1;
				}

			}
				break;
			}
			if (requestCode == REQUEST_CODE_ADD_APPS) {
				for (int i = 0; i < categoryItems.size(); i++)
					((CategoryItemView) categoryItems.get(i)).resetHeaderBackground();
			}
			break;
		}
		}
	}

	/**
	 * Stores the launcher and hands it to every row already in categoryItems; rows added later get
	 * it in onActivityResult.
	 */
	public void setLauncher(Launcher launcher) {
		this.launcher = launcher;
		for (int i = 0; i < categoryItems.size(); i++) {
			CategoryItemView item = (CategoryItemView) categoryItems.get(i);
			item.setLauncher(launcher);
		}

	}

	/**
	 * Replaces the drawables and text style, then restyles the sort bar, buttons, add button and
	 * every row. The first sort button shows the down icon only for arrange type 5, and the second
	 * shows up only for type 3. Unlike applySortStyle, it leaves the checked states as they were.
	 * It reads the settings field set in onFinishInflate, so it must run after inflation.
	 */
	public void applyTheme(PandaBoxDrawables theme, PandaBoxTextStyle style) {
		textStyle = style;
		drawables = theme;

		releaseDrawables();

		sortBar.setBackgroundDrawable(theme.sortBarDrawable());
		if (settings.getCategoryArrangeType() == 5)
			firstSortButton.setCompoundDrawablesWithIntrinsicBounds(drawables.downButtonStates(), null, null, null);
		else
			firstSortButton.setCompoundDrawablesWithIntrinsicBounds(drawables.upButtonStates(), null, null, null);
		if (settings.getCategoryArrangeType() == 3)
			secondSortButton.setCompoundDrawablesWithIntrinsicBounds(drawables.upButtonStates(), null, null, null);
		else
			secondSortButton.setCompoundDrawablesWithIntrinsicBounds(drawables.downButtonStates(), null, null, null);

		// Chinese locales get a separate add-button background. Padding is set again afterwards,
		// 12dp left and right, because setting a background can change it.
		if (PandaBoxUtils.isChineseLocale(context)) {
			addCategoryButton.setBackgroundDrawable(theme.addCategoryBackgroundZhStates());
		} else {
			addCategoryButton.setBackgroundDrawable(theme.addCategoryBackgroundStates());
		}
		addCategoryButton.setPadding(DisplayUtil.dipToPx(context, 12.0F), 0, DisplayUtil.dipToPx(
				context, 12.0F), 0);

		firstSortButton.setTextColor(style.sortTextColorStates());
		firstSortButton.setShadowLayer(1.0F, 1.0F, 1.0F, StringUtils.applyAlpha(200, style
				.sortTextColorStates().getColorForState(new int[] { -android.R.attr.state_pressed }, -1)));
		secondSortButton.setTextColor(style.sortTextColorStates());
		secondSortButton.setShadowLayer(1.0F, 1.0F, 1.0F, StringUtils.applyAlpha(200, style
				.sortTextColorStates().getColorForState(new int[] { -android.R.attr.state_pressed }, -1)));

		// Color.parseColor throws IllegalArgumentException if the style's color string can't be
		// parsed.
		addCategoryButton.setTextColor(Color.parseColor(style.addCategoryTextColor()));
		addCategoryButton.setShadowLayer(1.0F, 1.0F, 1.0F, StringUtils.applyAlpha(200,
				Color.parseColor(style.addCategoryTextColor())));

		for (Iterator iterator = categoryItems.iterator(); iterator.hasNext();) {
			CategoryItemView item = (CategoryItemView) iterator.next();
			item.applyTheme(theme);
		}

	}

	/**
	 * Called by the scroll view, which was given this view through setLayoutListener. After an add
	 * it scrolls once to the new row's left and top, then clears the flag and the row so that
	 * later calls do nothing.
	 */
	@Override
	public void onScroll(CategoryScrollView view) {
		if (pendingScroll && addedItem != null)
			view.scrollTo(addedItem.getLeft(), addedItem.getTop());
		pendingScroll = false;
		addedItem = null;
	}

	/**
	 * Wires the controller to the scroll view as parent, drag listener and touch interceptor. It
	 * then gives the controller every existing row as a drag handler and makes it each row grid's
	 * item action listener. Needs scrollView, so it must follow onFinishInflate.
	 */
	public void setDragController(CategoryDragController controller) {
		dragController = controller;
		dragController.setParentView((View) scrollView);
		dragController.setDragListener((DragListener) scrollView);
		scrollView.setInterceptListener(controller);
		if (controller != null) {
			for (int i = 0; i < categoryItems.size(); i++) {
				CategoryItemView item = (CategoryItemView) categoryItems.get(i);
				item.getAppsSlidingView().setItemActionListener(controller);
				controller.addItem((DragHandler) item);
			}

		}
	}

	/**
	 * Passes the current window token to the drag controller, reloads every row's apps only when
	 * fullUpdate is true, and sends a StatReporter event in both cases.
	 */
	public void refresh(boolean fullUpdate) {
		dragController.setWindowToken(getWindowToken());
		if (fullUpdate) {
			for (Iterator iterator = categoryItems.iterator(); iterator.hasNext();) {
				CategoryItemView item = (CategoryItemView) iterator.next();
				item.loadApps();
			}

		}
		StatReporter.getInstance(context).reportEvent(5003);
	}

	/**
	 * Either menuDialog may never have been created. The drag popup is dismissed only while it is
	 * showing.
	 */
	public void dismissDialogs() {
		if (menuDialog != null)
			menuDialog.cancel();
		if (deleteDialog != null)
			deleteDialog.cancel();
		if (dragController != null && dragController.isPopupShowing()) {
			dragController.dismissPopup();
		}
	}

	/**
	 * Empties each row's apps, but the rows stay in categoryItems, itemMap and the layout.
	 */
	public void clearAllItems() {
		for (Iterator iterator = categoryItems.iterator(); iterator.hasNext();) {
			CategoryItemView item = (CategoryItemView) iterator.next();
			item.clearApps();
		}

	}

	/**
	 * Runs once the XML children exist. It loads the shared drawables, text style and settings,
	 * finds and styles the sort bar, buttons and add button, and hooks their listeners. The tip
	 * row's close button gets a listener unless the tip is set to be ignored; in that case the tip
	 * row is hidden. The rows are built last because addItems needs inflater and itemsContainer,
	 * both set above.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		drawables = PandaBoxDrawables.getInstance(context);
		textStyle = PandaBoxTextStyle.getInstance(context);
		settings = PandaSettings.getInstance();
		sortBar = (ViewGroup) findViewById(R.id.panda_box_category_sort_bar);
		sortBar.setBackgroundDrawable(drawables.sortBarDrawable());
		firstSortButton = (CheckedTextView) findViewById(R.id.category_sort_title);
		secondSortButton = (CheckedTextView) findViewById(R.id.category_sort_used_times);
		applySortStyle();
		firstSortButton.setOnClickListener(filterClickListener);
		secondSortButton.setOnClickListener(filterClickListener);
		itemsContainer = (LinearLayout) findViewById(R.id.category_items_view);
		scrollView = (CategoryScrollView) findViewById(R.id.category_scroll_view);
		scrollView.setLayoutListener(this);
		launcherModel = LauncherUtils.getAppLoader(context);
		inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		addCategoryButton = (TextView) findViewById(R.id.add_category_btn);
		addCategoryButton.setTextColor(Color.parseColor(textStyle.addCategoryTextColor()));
		addCategoryButton.setShadowLayer(1.0F, 1.0F, 1.0F, StringUtils.applyAlpha(200, Color
				.parseColor(textStyle.addCategoryTextColor())));
		if (PandaBoxUtils.isChineseLocale(context)) {
			addCategoryButton.setBackgroundDrawable(drawables.addCategoryBackgroundZhStates());
		} else {
			addCategoryButton.setBackgroundDrawable(drawables.addCategoryBackgroundStates());
		}
		addCategoryButton.setPadding(DisplayUtil.dipToPx(context, 12.0F), 0, DisplayUtil.dipToPx(
				context, 12.0F), 0);
		addCategoryButton.setOnClickListener(new CategoryAddClickListener(this));
		tipItem = (LinearLayout) findViewById(R.id.category_tip_item);
		if (!PandaSettings.getInstance().isIgnoreCategoryTip())
			((ImageView) findViewById(R.id.category_tip_item_btn))
					.setOnClickListener(new CategoryHideClickListener(this));
		else
			tipItem.setVisibility(View.GONE);
		addItems(launcherModel.getCategories(context));
	}

	/**
	 * All touch interception and handling go to the drag controller, so setDragController must run
	 * before this view receives touches.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return dragController.handleDragTouch(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return dragController.handleDragEvent(event);
	}

	/**
	 * Called by a row's app grid with that row's category id. Opens the add-apps screen for that
	 * category with the same request code used after creating a category, so the result reloads
	 * that row. An id of -1 is logged and ignored.
	 */
	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id,
			int categoryId) {
		if (categoryId == -1) {
			Log.e("PandaHomeBox", "CategoryView OnAddItemClick() categoryId == -1!!!");
			return;
		}
		Intent i = new Intent();
		i.setClass(launcher, AddAppsActivity.class);
		i.putExtra("categoryId", categoryId);
		launcher.refreshOnResume = false;
		launcher.startActivityForResult(i, REQUEST_CODE_MODIFY_CATEGORY);
	}

}
