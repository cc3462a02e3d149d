/*
 * Provides an in-place editor for a launcher folder that renames it, picks a header icon from a
 * paged grid, and chooses one of three sort orders. init must run before the view is attached,
 * because onAttachedToWindow reads the launcher and folder info to find child views and fill the
 * icon grid and sort list. show places the editor in the folder's parent and hides the folder, and
 * dismiss reverses that. The three listeners write selectedPosition and sortType back into this
 * view, and save turns them into database, icon and in-memory changes.
 */
package com.nd.android.pandahome2.folder;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.nd.android.launcher.BubbleTextView;
import com.nd.android.launcher.CellLayout;
import com.nd.android.launcher.FolderInfo;
import com.nd.android.launcher.IconUtilities;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherFavorites;
import com.nd.android.launcher.LauncherModel;
import com.nd.android.launcher.UserFolder;
import com.nd.android.launcher.Workspace;
import com.nd.android.pandahome2.dao.AppCatalogDao;
import com.nd.android.pandahome2.model2.AppOrder;
import com.nd.android.pandahome2.pandabox.activity.AddOrRenameCategoryActivity;
import com.nd.android.pandahome2.pandabox.view.AppsLightbar;
import com.nd.android.pandahome2.pandabox.view.SlidingView;
import com.nd.android.pandahome2.pandabox.view.folder.CategoryFolderInfo;
import com.nd.android.pandahome2.theme.CustomIconManager;
import com.nd.android.util.StringUtils;
import com.nd.android.pandahomepro.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UserFolderEditView extends LinearLayout {

	Button cancelButton;
	Button okButton;
	TextView closeView;
	private ListView sortList;
	private EditText titleEdit;
	private SlidingView folderContent;
	Launcher launcher;
	BaseAdapter iconAdapter;
	/**
	 * Index of the chosen cell in the icon grid, or -1 when no icon is chosen; toggled by
	 * IconSelectListener.
	 */
	int selectedPosition = -1;
	private SimpleAdapter sortAdapter;
	/**
	 * Sort row index: 0 is the default newest-package-first order, 1 is AppOrderComparator and 2
	 * is by title; save maps it back to a comparator.
	 */
	int sortType = 0;
	private FolderInfo folderInfo;
	private UserFolder folder;
	private BubbleTextView titleView;
	private List icons;

	public UserFolderEditView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * Swaps the img resource in the row's own map and notifies the adapter, so SimpleAdapter
	 * rebinds the radio image from the changed map; position must be 0 to 2.
	 */
	final void setSortChecked(int position, boolean b) {
		HashMap map = (HashMap) sortAdapter.getItem(position);
		if (b) {
			map.put("img", R.drawable.ic_panda_folder_editor_sort_selected);
		} else {
			map.put("img", R.drawable.ic_panda_folder_editor_sort_unselected);
		}
		sortAdapter.notifyDataSetChanged();
	}

	/**
	 * The page indicator is optional: when present it gets its inactive and active drawables and
	 * is linked to the icon grid.
	 */
	private void initViews() {
		closeView = (TextView) findViewById(R.id.editor_close);
		sortList = (ListView) findViewById(R.id.list_folder_sort);
		okButton = (Button) findViewById(R.id.bt_ok);
		cancelButton = (Button) findViewById(R.id.bt_cancel);
		titleEdit = (EditText) findViewById(R.id.et_folder_title);
		folderContent = (SlidingView) findViewById(R.id.folder_content);
		AppsLightbar lightbar = (AppsLightbar) findViewById(R.id.all_apps_lighter);
		if (lightbar != null) {
			Drawable dknormal = launcher.getResources().getDrawable(
					R.drawable.style2_default);
			Drawable dkcheck = launcher.getResources().getDrawable(
					R.drawable.style2_num);
			lightbar.setInactiveDrawable(dknormal);
			lightbar.setActiveDrawable(dkcheck);
			folderContent.setLightbar(lightbar);
		}
		folderContent.setGrid(5, 2);
	}

	private void initData() {
		// Only icon names that resolve to a drawable id are added, each passed through
		// IconUtilities.normalizeDrawable first.
		icons = new ArrayList();
		for (int i = 0, n = AddOrRenameCategoryActivity.headerIconNames.length; i < n; i++) {
			int resId = launcher.getResources().getIdentifier(
					AddOrRenameCategoryActivity.headerIconNames[i],
					"drawable", launcher.getPackageName());
			if (resId != 0) {
				Drawable d = launcher.getResources().getDrawable(resId);
				Drawable db = IconUtilities.normalizeDrawable(d, launcher);
				icons.add(new WeakReference(db).get());
			}
		}
		iconAdapter = new FolderIconAdapter(this, launcher, icons);
		folderContent.bindAdapter(iconAdapter);
		folderContent.setOnItemClickListener(new IconSelectListener(this));
		titleEdit.setText(folderInfo.title);
		initSortList();
		sortList.setOnItemClickListener(new SortItemClickListener(this));
		// set the current check state of sort list
		Comparator c = folderInfo.comparator;
		// Any other comparator leaves sortType at its current value, which is 0 unless it was
		// changed earlier.
		if (c instanceof DefaultSortComparator) {
			sortType = 0;
		} else if (c instanceof AppOrderComparator) {
			sortType = 1;
		} else if (c instanceof TitleComparator) {
			sortType = 2;
		}

		// initSortList marks row 0 as selected, so it is cleared first; for a TitleComparator row
		// 0 ends unchecked and row 2 checked.
		setSortChecked(0, false);
		setSortChecked(sortType, true);

		EditViewClickListener listener = new EditViewClickListener(this);
		closeView.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);
		okButton.setOnClickListener(listener);

		Workspace wp = launcher.getWorkspace();
		// A stored screen outside 0 to childCount-1 is replaced by the current screen, e.g. screen
		// 7 with five screens becomes the current one.
		if (folderInfo.screen < 0
				|| folderInfo.screen >= wp.getChildCount()) {
			folderInfo.screen = wp.getCurrentScreen();
		}
	}

	private void initSortList() {

		List items = new ArrayList();
		// The row order here fixes the meaning of sortType and of setSortChecked positions:
		// default, by frequency, by name.
		final String[] titles = new String[] {
				launcher.getResources().getString(
						R.string.app_sort_default),
				launcher.getResources().getString(
						R.string.app_sort_by_frequency),
				launcher.getResources().getString(R.string.app_sort_name), };
		HashMap map = new HashMap();
		HashMap map2 = new HashMap();
		HashMap map3 = new HashMap();

		map.put("sortTitle", titles[0]);
		map.put("img", R.drawable.ic_panda_folder_editor_sort_selected);

		map2.put("sortTitle", titles[1]);
		map2.put("img", R.drawable.ic_panda_folder_editor_sort_unselected);

		map3.put("sortTitle", titles[2]);
		map3.put("img", R.drawable.ic_panda_folder_editor_sort_unselected);

		items.add(map);
		items.add(map2);
		items.add(map3);
		sortAdapter = new SimpleAdapter(launcher,// context
				items, R.layout.panda_sort_item_view, // item layout
				new String[] { "sortTitle", "img" }, // keys of the map
				new int[] { R.id.tv_sortTitle, R.id.list_radioImg });

		sortList.setAdapter(sortAdapter);

	}

	public void save() {
		// The editor is removed first, so the folder is visible again while the changes below are
		// applied.
		dismiss();
		String title = titleEdit.getText().toString();
		LauncherModel model = launcher.getModel();
		Comparator comparator = null;
		switch (sortType) {
		case 0:
			comparator = new DefaultSortComparator();
			break;
		case 1:
			comparator = new AppOrderComparator(this);
			break;
		case 2:
			comparator = new TitleComparator();
			break;
		}
		String iconName = null;
		Drawable db = null;
		// The chosen grid position indexes headerIconNames directly, and its drawable is loaded by
		// resource name from this package.
		if (selectedPosition != -1) {
			iconName = AddOrRenameCategoryActivity.headerIconNames[selectedPosition];
			int resId = getResources().getIdentifier(iconName, "drawable",
					getContext().getPackageName());
			Drawable d = getResources().getDrawable(resId);
			db = d;
		}
		// Item type 12000 marks a category folder, whose label and icon name live in an AppOrder
		// record saved through AppCatalogDao instead of the favorites table; an empty title or no
		// chosen icon keeps the stored value.
		if (folderInfo.itemType == 12000) {
			AppOrder order = model.getCategory(launcher,
					((CategoryFolderInfo) folderInfo).uri);
			if (!StringUtils.isEmpty(title)) {
				order.setLabel(title);
			}
			if (!StringUtils.isEmpty(iconName)) {
				order.setPackageName(iconName);
			}
			AppCatalogDao.updateCatalog(launcher, order);
		} else {
			// The new title is written into the favorites row for this folder id through the
			// content resolver.
			if (!StringUtils.isEmpty(title)) {
				ContentValues values2 = new ContentValues();
				ContentResolver cres = launcher.getContentResolver();
				folderInfo.title = title;
				folderInfo.writeToValues(values2);
				cres.update(LauncherFavorites.getFavoriteUri(folderInfo.id,
						false), values2, null, null);
			}
			// The icon bitmap is stored under the folder's class-and-id key, updating an existing
			// entry or inserting a new one; the drawable must be a BitmapDrawable for the cast.
			if (db != null) {
				CustomIconManager iconManager = CustomIconManager.getInstance();
				String iconKey = UserFolderHelper.getFolderKey(folderInfo);

				boolean exit = iconManager.hasIcon(iconKey);
				Bitmap bitmap = ((BitmapDrawable) db).getBitmap();
				if (exit) {
					iconManager.saveIcon(iconKey, bitmap, 0);
				} else {
					iconManager.insertIcon(iconKey, bitmap, 2);
				}
			}

		}

		// The in-memory title and the on-screen label change for both kinds of folder.
		if (!StringUtils.isEmpty(title)) {
			folderInfo.title = title;
			titleView.setText(title);
		}

		if (db != null) {
			// The masked icon replaces the folder icon on screen and is also stored as its closed
			// and open icon.
			Drawable iconmask = IconUtilities.applyIconMask(db, getContext());
			folderInfo.folderIcon.setCompoundDrawablesWithIntrinsicBounds(null,
					iconmask, null, null);
			folderInfo.folderIcon.closedIcon = iconmask;
			folderInfo.folderIcon.openIcon = iconmask;
		}
		// The comparator is stored before sortContents so the folder reorders by the newly chosen
		// order.
		folderInfo.comparator = comparator;
		folder.sortContents();
	}

	/**
	 * Only stores references; must be called before show and before the view is attached.
	 */
	public void init(Launcher launcher2, UserFolder folder,
			BubbleTextView titleView, FolderInfo folderInfo) {
		launcher = launcher2;
		this.folder = folder;
		this.titleView = titleView;
		this.folderInfo = folderInfo;

	}

	/**
	 * Adds the editor to the folder's parent at 4 cells wide by 4 cells plus 10 pixels high, e.g.
	 * 80 by 100 cells give 320 by 410; if the folder has no parent, nothing is added and the
	 * folder stays visible.
	 */
	public void show() {
		Workspace wp = launcher.getWorkspace();
		CellLayout current = (CellLayout) wp.getChildAt(wp
				.getCurrentScreen());
		ViewGroup parent = (ViewGroup) folder.getParent();
		if (parent != null) {
			folder.setVisibility(View.INVISIBLE);
			int cellWidth = current.getCellWidth();
			int cellHeight = current.getCellHeight();
			int width = cellWidth * 4;
			int yPadding = 10;
			int height = yPadding + cellHeight * 4;
			parent.addView(this, width, height);
		}

	}

	/**
	 * Has no effect unless attached, so a second call does nothing; otherwise it restores the
	 * folder, drops the icon drawables' callbacks, empties the icon list and clears
	 * folder.editView.
	 */
	public void dismiss() {
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			parent.removeView(this);
			folder.setVisibility(View.VISIBLE);
			// recycle the icon to avoid memory leak
			if (icons != null) {
				Iterator it = icons.iterator();
				while (it.hasNext()) {
					Drawable db = (Drawable) it.next();
					db.setCallback(null);
				}
				icons.clear();
				icons = null;
			}
			folder.editView = null;

		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		initViews();
		initData();
	}

	@Override
	protected void onDetachedFromWindow() {

		super.onDetachedFromWindow();

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
}
