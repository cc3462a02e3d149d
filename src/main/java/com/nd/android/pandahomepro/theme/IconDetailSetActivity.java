/*
 * Edits the icon and display name that one app uses within one theme. onCreate reads the theme id,
 * app id and system name from the intent extras. It fills the name box with the theme's custom
 * name when one exists, and shows the theme's icon, falling back to the default icon that
 * IconSetActivity left in its static selectedIcon before starting this screen. onFileSelected is
 * the file-picker callback that swaps in a chosen icon and records its path. IconSetActivity reads
 * the public static fields when this screen returns RESULT_OK.
 */
package com.nd.android.pandahomepro.theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.launcher.IconUtil;
import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.fileselector.FileSelectorCallback;
import com.nd.android.pandahomepro.icon.ThemeIconLoader;

public class IconDetailSetActivity extends Activity implements FileSelectorCallback {

	// 对外共享的变量
	// 选中应用的图标Drawable
	public static Drawable selectedIcon = null;
	// 出参：自定义名称
	public static String customName = null;

	String appId;
	String appName;
	String iconPath;
	Context context;
	Resources resources;
	Theme themeData;
	ThemeResources iconMapping;

	ImageView appIconView;
	ImageView defaultIconView;

	private View.OnClickListener confirmListener = new ConfirmClickListener(this);
	private View.OnClickListener cancelListener = new CancelClickListener(this);

	/**
	 * 图标选择回调方法
	 * 
	 * @param view
	 * @param iconFile
	 */
	@Override
	public final Object onFileSelected(final View view, final Object iconFile) {
		// The selector hands back the chosen path as an Object, so it must be a String or this
		// cast throws.
		String file = (String) iconFile;
		Drawable iconDrawable = ThemeIconLoader.loadDrawable(context, file);
		// When the file cannot be loaded, the shown icon and iconPath keep their previous values.
		if (null != iconDrawable) {
			iconDrawable = IconUtil.createThumbnail(iconDrawable, context);
			appIconView.setImageDrawable(iconDrawable);

			iconPath = file;

		}
		return null;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_set_layout);

		context = getApplicationContext();
		resources = context.getResources();

		// All three values come from the launching intent's extras; with no extras at all,
		// getExtras() returns null and this line throws.
		String themeId = getIntent().getExtras().getString("themeId");
		appName = getIntent().getExtras().getString("sName");
		appId = getIntent().getExtras().getString("appId");

		themeData = new Theme(context, themeId, (byte) 0);
		iconMapping = themeData.getThemeResources();

		// Starts as the theme's mapped path and is replaced only by a successfully loaded pick in
		// onFileSelected.
		iconPath = iconMapping.getIconPath(appId);

		TextView appNameView = (TextView) findViewById(R.id.defaultSet_displayText_appName);
		appNameView.setText(appName);

		// 当主题设置中已经定义了图标名称，则显示该名称作为初始名称
		EditText editTextAppName = (EditText) findViewById(R.id.defaultSet_editText_appName);
		String customAppName = themeData.getCustomAppName(appId);
		if (null != customAppName) {
			editTextAppName.setText(customAppName);
		} else {
			editTextAppName.setText(appName);
		}

		appIconView = (ImageView) findViewById(R.id.defaultSet_imageView_appIcon);
		defaultIconView = (ImageView) findViewById(R.id.defaultSet_imageView_defaultIcon);

		// 为第一个图标ImageView添加事件处理
		appIconView.setOnClickListener(new IconPickClickListener(this, 0));

		// Both icon views use one listener class and differ only by its index argument: 0 for the
		// app icon and 1 here.
		defaultIconView.setOnClickListener(new IconPickClickListener(this, 1));

		// 设置默认图标
		defaultIconView.setImageDrawable(IconSetActivity.selectedIcon);

		// 设置初始显示图标
		if (null != iconMapping.getIcon(appId)) {
			// A theme-defined icon takes precedence; the system default is shown only when the
			// theme maps no icon for this app.
			appIconView.setImageDrawable(iconMapping.getIcon(appId));
		} else {
			appIconView.setImageDrawable(IconSetActivity.selectedIcon);
		}

		// 设置图标按钮背景
		appIconView.setBackgroundResource(android.R.drawable.btn_default);
		defaultIconView.setBackgroundResource(android.R.drawable.btn_default);

		// 为确认按钮添加事件处理程序
		findViewById(R.id.defaultSet_button_confirm).setOnClickListener(confirmListener);

		// 取消按钮
		findViewById(R.id.defaultSet_button_cancel).setOnClickListener(cancelListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
