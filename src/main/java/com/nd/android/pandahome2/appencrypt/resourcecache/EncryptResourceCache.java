/*
 * Fills each of the four static maps from the current theme, using bundled resources where the
 * theme has none. Each public getter calls its set's loader with a force flag that is true when
 * the current theme id differs from the one recorded for that set. A loader clears both of its
 * set's maps, records the theme id and refills them. Button backgrounds are StateListDrawables
 * that combine a normal and a pressed or focused image. Because the maps and theme ids are static,
 * every caller shares one copy, and the single instance keeps the context it was first created
 * with.
 */
package com.nd.android.pandahome2.appencrypt.resourcecache;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.weibo.account.ToastHelper;
import com.nd.android.pandahomepro.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Process-wide cache of theme-aware drawables and colour strings for the two password window
 * styles. The pop-window set and the graphic-grid set are each filled on the first lookup into
 * them, and again on the first lookup after the current theme changed.
 */
public class EncryptResourceCache {
	/**
	 * The context from the first getInstance call; contexts passed in later calls are ignored.
	 */
	private Context context;

	/**
	 * 密码设置弹出窗口相关的资源
	 */
	private static HashMap drawables = new HashMap();
	/**
	 * Maps a key to a colour string from the theme or to the built-in default.
	 */
	private static HashMap colors = new HashMap();

	/**
	 * 
	 * 图形密码相关的资源
	 */

	private static HashMap graphicDrawables = new HashMap();
	private static HashMap graphicColors = new HashMap();

	/**
	 * The themes the two sets were loaded from; another current theme forces a reload.
	 */
	private static String themeId;
	/**
	 * Both ids are null until their set is first loaded, and equals(null) is false, so the first
	 * lookup always forces a load.
	 */
	private static String graphicThemeId;

	private static EncryptResourceCache instance;

	/**
	 * Strong reference to the drawable last returned by loadDrawable or createStateDrawable, so it
	 * stays alive until the caller has called get() on the weak reference.
	 */
	private Drawable lastLoadedDrawable;

	/**
	 * Creates the instance lazily on the first call; later calls return it whatever context they
	 * pass.
	 */
	public static EncryptResourceCache getInstance(Context context) {
		if (instance == null) {
			instance = new EncryptResourceCache(context);
		}

		return instance;
	}

	private EncryptResourceCache(Context context) {
		this.context = context;
	}

	/**
	 * Used for colour keys; an empty theme value, as judged by ToastHelper.isEmpty, falls back to
	 * the given default.
	 */
	private String resolveString(String key, String defaultColor) {
		String value = ThemeManager.getCurrentTheme().getThemeResources().getStringValue(key);
		if (ToastHelper.isEmpty(value)) {
			return defaultColor;
		} else {
			return value;
		}
	}

	/**
	 * StateListDrawable uses the first entry whose states all match, so the order matters. Enabled
	 * and pressed, or enabled and focused, gives the focus image; enabled alone gives the default.
	 * Disabled but focused gives the focus image, and anything else falls through to the empty
	 * set, the default.
	 */
	private WeakReference createStateDrawable(Drawable defaultDrawable,
			Drawable focusDrawable) {
		StateListDrawable stateList = new StateListDrawable();

		stateList.addState(
				new int[] { android.R.attr.state_pressed,
						android.R.attr.state_enabled }, focusDrawable);
		stateList.addState(new int[] { android.R.attr.state_enabled,
				android.R.attr.state_focused }, focusDrawable);
		stateList.addState(new int[] { android.R.attr.state_enabled },
				defaultDrawable);
		stateList.addState(new int[] { android.R.attr.state_focused },
				focusDrawable);
		stateList.addState(new int[] {}, defaultDrawable);

		lastLoadedDrawable = stateList;
		return new WeakReference(stateList);
	}

	/**
	 * 优先使用主题中的图片，否则使用默认资源（-1表示没有默认资源）
	 */
	private WeakReference loadDrawable(String key, int defaultId) {
		Drawable defaultDrawable = null;
		if (defaultId != -1) {
			defaultDrawable = context.getResources().getDrawable(defaultId);
		}

		Drawable drawable = ThemeManager.getCurrentTheme().getThemeResources().getThemeDrawable(key);
		drawable = (drawable != null) ? drawable : defaultDrawable;
		lastLoadedDrawable = drawable;
		return new WeakReference(drawable);
	}

	private void loadPopWindowResources(boolean isForceReload) {
		// Without forcing, a non-empty drawables map means the set is already loaded.
		if (!isForceReload) {
			if (drawables.size() != 0) {
				return;
			}
		}

		// Both maps are cleared before refilling, so no entry from the previous theme is left
		// behind.
		drawables.clear();
		colors.clear();
		themeId = ThemeManager.getCurrentTheme().getThemeId();

		// 对话框背景
		Drawable windowBgDrawable = (Drawable) loadDrawable(
				"app_encrypt_pop_window_bg",
				R.drawable.app_encrypt_pop_window_bg).get();

		// 输入框
		Drawable popWinEditTextNormal = (Drawable) loadDrawable(
				"app_encrypt_pop_win_edit_text_normal",
				R.drawable.app_encrypt_edit_text_normal).get();
		Drawable popWinEditTextFocus = (Drawable) loadDrawable(
				"app_encrypt_pop_win_edit_text_focus",
				R.drawable.app_encrypt_edit_text_focus).get();
		// The normal and focused edit-text images are combined into one state drawable.
		Drawable popWinEditText = (Drawable) createStateDrawable(
				popWinEditTextNormal, popWinEditTextFocus).get();

		// 按钮的通用背景
		Drawable btnNormal = (Drawable) loadDrawable(
				"app_encrypt_pop_win_btn_bg_normal",
				R.drawable.app_encrypt_btn_bg_normal).get();
		Drawable btnPress = (Drawable) loadDrawable(
				"app_encrypt_pop_win_btn_bg_press",
				R.drawable.app_encrypt_btn_bg_press).get();

		// 确认按钮
		Drawable popWinConfirmBtn = (Drawable) createStateDrawable(btnNormal,
				btnPress).get();

		// 取消按钮
		Drawable popWinCancelBtn = (Drawable) createStateDrawable(btnNormal,
				btnPress).get();

		// Every one of these keys is stored, so later lookups by these names find an entry, even
		// if the drawable is null.
		drawables.put("app_encrypt_pop_window_bg", windowBgDrawable);
		drawables.put("app_encrypt_pop_win_edit_text", popWinEditText);
		drawables.put("app_encrypt_pop_win_btn_confirm_bg", popWinConfirmBtn);
		drawables.put("app_encrypt_pop_win_btn_cancel_bg", popWinCancelBtn);

		// 对话框上的按钮文字颜色
		String popWinBtnTextColor = resolveString(
				"app_encrypt_pop_win_btn_text_color", "#3798F7");
		// 标题的
		String popWinTitleTextColor = resolveString(
				"app_encrypt_pop_win_title_color", "#3798F7");
		// 密码输入框的
		String popWinEditTextColor = resolveString(
				"app_encrypt_pop_win_edit_text_color", "#3798F7");

		colors.put("app_encrypt_pop_win_btn_text_color", popWinBtnTextColor);
		colors.put("app_encrypt_pop_win_title_color", popWinTitleTextColor);
		colors.put("app_encrypt_pop_win_edit_text_color", popWinEditTextColor);
	}

	private void loadGraphicGridResources(boolean isForceReload) {
		// Same early return as the pop-window set: skip the load unless it is forced or the map is
		// empty.
		if (!isForceReload && (graphicDrawables.size() != 0)) {
			return;
		}

		graphicDrawables.clear();
		graphicColors.clear();
		graphicThemeId = ThemeManager.getCurrentTheme().getThemeId();

		// 图形解锁的背景
		Drawable gridBgDrawable = (Drawable) loadDrawable(
				"app_encrypt_graphic_grid_bg", -1).get();

		// 图形解锁的圆点
		Drawable gridPointDrawable = (Drawable) loadDrawable(
				"app_encrypt_graphic_grid_point_normal",
				R.drawable.app_encrypt_graphic_grid_point_normal).get();
		// 图形解锁的圆点
		Drawable gridPointSelected = (Drawable) loadDrawable(
				"app_encrypt_graphic_grid_point_press",
				R.drawable.app_encrypt_graphic_grid_point_press).get();
		// 图形解锁的圆点
		Drawable gridPointError = (Drawable) loadDrawable(
				"app_encrypt_graphic_grid_point_error",
				R.drawable.app_encrypt_graphic_grid_point_error).get();
		// 图形解锁的圆点
		Drawable gridPointArrowHeader = (Drawable) loadDrawable(
				"app_encrypt_graphic_grid_point_arrowheader",
				R.drawable.app_encrypt_graphic_grid_point_arrowheader).get();

		// 按钮的通用背景
		Drawable btnNormal = (Drawable) loadDrawable(
				"app_encrypt_graphic_grid_btn_bg_normal",
				R.drawable.app_encrypt_btn_bg_normal).get();
		Drawable btnPress = (Drawable) loadDrawable(
				"app_encrypt_graphic_grid_btn_bg_press",
				R.drawable.app_encrypt_btn_bg_press).get();

		// Four separate state drawables built from the same pair of images, one for each grid
		// button.
		Drawable graphicGridResetBtn = (Drawable) createStateDrawable(
				btnNormal, btnPress).get();
		Drawable graphicGridCompleteBtn = (Drawable) createStateDrawable(
				btnNormal, btnPress).get();
		Drawable graphicGridUnLockBtn = (Drawable) createStateDrawable(
				btnNormal, btnPress).get();
		Drawable graphicGridConfirmBtn = (Drawable) createStateDrawable(
				btnNormal, btnPress).get();

		graphicDrawables.put("app_encrypt_graphic_grid_bg", gridBgDrawable);
		graphicDrawables.put("app_encrypt_graphic_grid_point_normal",
				gridPointDrawable);
		graphicDrawables.put("app_encrypt_graphic_grid_point_press",
				gridPointSelected);
		graphicDrawables.put("app_encrypt_graphic_grid_point_error",
				gridPointError);
		graphicDrawables.put("app_encrypt_graphic_grid_point_arrowheader",
				gridPointArrowHeader);
		graphicDrawables.put("app_encrypt_graphic_grid_reset_btn_bg",
				graphicGridResetBtn);
		graphicDrawables.put("app_encrypt_graphic_grid_complete_btn_bg",
				graphicGridCompleteBtn);
		graphicDrawables.put("app_encrypt_graphic_grid_unlock_btn_bg",
				graphicGridUnLockBtn);
		graphicDrawables.put("app_encrypt_graphic_grid_confirm_btn_bg",
				graphicGridConfirmBtn);

		// 标题颜色
		String graphicGridTitleColor = resolveString(
				"app_encrypt_graphic_grid_title_color", "#3798F7");
		// 图形解锁card上按钮的文字颜色
		String graphicGridBtnTextColor = resolveString(
				"app_encrypt_graphic_grid_btn_text_color", "#3798F7");
		// 图形解锁的点划的线的颜色
		String graphicGridPointLineColor = resolveString(
				"app_encrypt_graphic_grid_point_line_color", "#0096ff");

		graphicColors.put("app_encrypt_graphic_grid_title_color",
				graphicGridTitleColor);
		graphicColors.put("app_encrypt_graphic_grid_btn_text_color",
				graphicGridBtnTextColor);
		graphicColors.put("app_encrypt_graphic_grid_point_line_color",
				graphicGridPointLineColor);
	}

	/**
	 * Loads the pop-window set on first use and after a theme change. An unknown key returns null.
	 */
	public Drawable getDrawable2(String key) {
		// Forces a reload when the current theme id no longer matches the one recorded at the last
		// pop-window load.
		loadPopWindowResources(!ThemeManager.getCurrentTheme().getThemeId().equals(themeId));
		return (Drawable) drawables.get(key);
	}

	/**
	 * Same reload rule as getDrawable2; returns the colour string, or null for an unknown key.
	 */
	public String getColor(String key) {
		loadPopWindowResources(!ThemeManager.getCurrentTheme().getThemeId().equals(themeId));
		return (String) colors.get(key);
	}

	/**
	 * Reloads the grid set when the current theme id differs from graphicThemeId; an unknown key
	 * returns null.
	 */
	public Drawable getGraphicDrawable(String key) {
		loadGraphicGridResources(!ThemeManager.getCurrentTheme().getThemeId().equals(graphicThemeId));
		return (Drawable) graphicDrawables.get(key);
	}

	/**
	 * Loads the grid set on first use and after a theme change, and returns a colour string for Color.parseColor, or null
	 * for an unknown key.
	 */
	public String getGraphicColor(String key) {
		loadGraphicGridResources(!ThemeManager.getCurrentTheme().getThemeId().equals(graphicThemeId));
		return (String) graphicColors.get(key);
	}
}
