/*
 * Shows every launcher app in a grid with the icon and name the chosen theme gives it, and opens a
 * detail editor for the tapped app. onCreate loads the shared button background and starts a
 * BackgroundTask running IconLoadTask behind a loading message; loadIcons builds the sorted entry
 * list and buildItemView renders one entry. onItemClick stores the app's default icon in the
 * static selectedIcon, which IconDetailSetActivity reads, and starts that screen with request code
 * 0. onActivityResult copies that screen's static selectedIcon and customName into the matching
 * entry and refreshes the grid.
 */
package com.nd.android.pandahomepro.theme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.nd.android.launcher.IconUtil;
import com.nd.android.pandahomepro.AppBootstrap;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.BackgroundTask;
import com.nd.android.util.DeviceUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IconSetActivity extends Activity implements AdapterView.OnItemClickListener {
	// 对外部共享的变量
	// 选中应用的图标Drawable
	public static Drawable selectedIcon = null;

	String themeId;
	Context context;

	GridView gridView;
	private final int viewMode = 0;

	/**
	 * Raw list of IconEntry objects; it stays null until assigned, which onDestroy checks before
	 * clearing.
	 */
	List iconItems = null;
	/**
	 * One drawable serves as the background of every grid cell, so clearIcons detaches its
	 * callback only once.
	 */
	Drawable buttonBackground = null;

	Handler updateHandler = new IconSetHandler(this);

	/**
	 * 按图标条目设置网格中的文本控件
	 */
	static View buildItemView(IconSetActivity activity, TextView view, IconEntry entry) {
		// The tag carries the package id, which onItemClick reads back to name the app for the
		// detail screen.
		view.setTag(entry.appId);
		view.setBackgroundDrawable(activity.buttonBackground);
		view.setCompoundDrawablesWithIntrinsicBounds(null, entry.icon, null, null);
		view.setText(entry.title);
		view.setSingleLine();
		view.setGravity(Gravity.CENTER);
		view.setTextColor(activity.context.getResources().getColor(R.color.common_charColor));
		// TextView.setWidth takes pixels, so each cell is 70 pixels wide whatever the screen
		// density.
		view.setWidth(70);
		return view;
	}

	/**
	 * 加载所有图标
	 */
	final List loadIcons(final String _themeId) {
		List entries = new ArrayList();

		Theme theme = new Theme(context, _themeId, (byte) 0);

		// 查询所有启动器应用
		PackageManager pm = context.getPackageManager();

		// ACTION_MAIN with CATEGORY_LAUNCHER matches the activities an app drawer lists, so an app
		// with several launcher activities yields several entries.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> apps = pm.queryIntentActivities(mainIntent, 0);

		for (ResolveInfo app : apps) {
			IconEntry ie = new IconEntry(this);

			String packageName = DeviceUtil.getAppId(app);
			try {
				// 获取系统内置默认图标
				ie.defaultIcon = app.loadIcon(pm);

			} catch (OutOfMemoryError e) {
				// Running out of memory on one icon leaves defaultIcon null instead of aborting
				// the whole load.
				Log.e("IconSetActivity", e.getMessage());
			}

			Drawable icon = null;
			try {
				// 获取主题中的自定义Icon
				icon = theme.getThemeResources().getIcon(packageName);
			} catch (OutOfMemoryError e) {
				icon = null;
				Log.e("IconSetActivity", e.getMessage());
			}

			if (null == icon) {
				icon = ie.defaultIcon;
			}

			// Apps with neither a theme icon nor a loadable default icon are left out of the grid.
			if (icon != null) {
				// 获得图标Drawable，并制作用于显示的缩略图
				icon = IconUtil.createThumbnail(icon, context);
				String appName = theme.getCustomAppName(packageName);
				// An empty or missing theme name falls back to the system label, which is also
				// kept separately as systemTitle for the detail screen.
				if (DeviceUtil.isEmpty(appName)) {
					appName = app.loadLabel(pm).toString();
				}

				// 组装ListEntry对象
				ie.appId = packageName;
				ie.icon = icon; // 缩略图，用于显示

				// 自定义图标名称
				ie.title = appName;
				// 系统默认图标名称
				ie.systemTitle = app.loadLabel(pm).toString();

				entries.add(ie);
			}
		}

		// The collator follows the default locale, so names sort by that language's rules rather
		// than by raw character codes.
		Collator collator = Collator.getInstance();

		Collections.sort(entries, new IconLabelComparator(this, collator));
		return entries;
	}

	/**
	 * 清空图标列表
	 */
	final void clearIcons() {
		Drawable ablum;

		// Detaching callbacks stops the drawables from keeping grid views referenced after the
		// list is cleared; iconItems must be non-null here.
		for (IconEntry ie : (List<IconEntry>) iconItems) {
			ablum = ie.defaultIcon;
			if (ablum != null) {
				ablum.setCallback(null);
			}

			ablum = ie.icon;
			if (ablum != null) {
				ablum.setCallback(null);
			}
		}

		if (buttonBackground != null) {
			buttonBackground.setCallback(null);
		}

		iconItems.clear();
		System.gc();
	}

	/**
	 * 从图标详细编辑画面返回后，返回更新内容
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Request code 0 matches the startActivityForResult call in onItemClick; a cancel or a
		// missing intent leaves the grid untouched.
		super.onActivityResult(requestCode, resultCode, data);

		// 用户确认操作
		if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			// 设置想要改变的APP的标识符
			String appId = data.getExtras().getString("appId");

			IconEntry ie = null;
			// 获取当前想要改变的Entry对象
			for (Object _ie : iconItems) {
				// Linear search by package id; entries built by loadIcons always carry an appId,
				// and when no entry matches, nothing changes.
				if (((IconEntry) _ie).appId.equals(appId)) {
					ie = (IconEntry) _ie;
					break;
				}
			}

			if (null != ie) {
				// 设置选中的Icon图标
				ie.icon = IconDetailSetActivity.selectedIcon;
				// 设置自定义应用
				ie.title = IconDetailSetActivity.customName;

				// 更新图标列表中图标的显示
				((IconGridAdapter) gridView.getAdapter()).notifyDataSetChanged();
			}

			return;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_list_layout);

		context = AppBootstrap.getContext();
		themeId = getIntent().getExtras().getString("themeId");

		// 获取图标控件默认的背景图片
		buttonBackground = context.getResources().getDrawable(
				R.drawable.common_bg_button);

		gridView = (GridView) findViewById(R.id.defaultList_gridView_main);
		gridView.setOnItemClickListener(this);

		String loadingIcon = context.getString(R.string.loading_icon);
		new BackgroundTask(this, loadingIcon, new IconLoadTask(this), (byte) 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Left before the background load has filled iconItems, there is nothing to clear.
		if (iconItems != null)
			clearIcons();
	}

	@Override
	public void onItemClick(final AdapterView parent, final View v,
			final int position, final long id) {

		// 获取Item对应的View对象
		if (null != v) {
			// 创建新的Activity,进行图标，名称的设置确认
			Intent detailSetAppView = new Intent(context,
					IconDetailSetActivity.class);

			// 内参：应用标识符
			detailSetAppView.putExtra("appId", (String) v.getTag());
			// 内参：主题标识符
			detailSetAppView.putExtra("themeId", themeId);

			// 获取当前选中的entry对象
			IconEntry ie = (IconEntry) parent.getItemAtPosition(position);
			// 内参：系统显示名称
			detailSetAppView.putExtra("sName", ie.systemTitle);
			// 对外变量：获取应用的默认图标Drawable
			selectedIcon = ie.defaultIcon;

			// 设置完成后返回信息
			startActivityForResult(detailSetAppView, 0);
		}
	}
}
