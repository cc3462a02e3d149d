/*
 * Supplies the dock bar's drawables, preferring images from the current theme. The background and
 * the collapse and expand buttons fall back to images bundled with the app. The button getters
 * wrap a normal and a selected image in a state list, and rotate both by -90 degrees when the bar
 * is vertical. Right-side buttons with no themed image reuse the left defaults turned 180 degrees.
 * The three setting icons come only from the theme and are normalised when present.
 */
package com.nd.android.pandahome2.dockbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.nd.android.launcher.IconUtilities;
import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.ThemeResourceWrapper;
import com.nd.android.pandahomepro.R;

public class DockBarIcons {
	
	/**
	 * Set when the class loads, so PandaAppUtils must already return a context; otherwise
	 * getResources throws and the class fails to initialise.
	 */
	static final Context context = PandaAppUtils.getAppContext();
	
	static final Resources resources = context.getResources();
	
	public static Drawable getBackgroundDrawable(){
		Drawable drawable = ThemeManager.getCurrentTheme().getThemeResources()
				.getCustomDrawable("dockbar_background");
		if(drawable == null){
			drawable = resources.getDrawable(R.drawable.dockbar_background);
		}
		return drawable;
	}
	
	public static Drawable getCollapseLeftDrawable(boolean isVertical){
		ThemeResourceWrapper themeResourceWrapper = ThemeManager.getCurrentTheme().getThemeResources();
		Drawable collapseNormal = themeResourceWrapper
				.getCustomDrawable("doc_bar_collapse_left_normal");
		if(collapseNormal == null){
			collapseNormal = resources.getDrawable(R.drawable.default_theme_doc_bar_collapse_left_normal);
		}
		// The -90 degree rotation is applied after choosing between the theme image and the
		// default, so both sources are turned the same way.
		if(isVertical){
			collapseNormal = IconUtilities.rotateDrawable(collapseNormal, -90);
		}
		Drawable collapseSelected = themeResourceWrapper
				.getCustomDrawable("doc_bar_collapse_left_selected");
		if(collapseSelected == null){
			collapseSelected = resources.getDrawable(R.drawable.default_theme_doc_bar_collapse_left_selected);
		}
		if(isVertical){
			collapseSelected = IconUtilities.rotateDrawable(collapseSelected, -90);
		}
		// A StateListDrawable draws the first entry whose states all match, so the order of
		// entries decides the image. Example: pressing in a focused, enabled window skips the
		// first entry, which needs an unfocused window, and gets the selected image. An enabled
		// view in an unfocused window gets the normal image even while pressed.
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[]{-android.R.attr.state_window_focused, 
				android.R.attr.state_enabled },collapseNormal);
		stateListDrawable.addState(new int[]{android.R.attr.state_pressed, },
				collapseSelected);
		stateListDrawable.addState(new int[] { android.R.attr.state_focused,
				android.R.attr.state_enabled }, collapseSelected);
		// An enabled view that is neither pressed nor focused falls through to the normal image
		// here.
		stateListDrawable.addState(new int[] { android.R.attr.state_enabled },
				collapseNormal);
		// A focused view that is disabled still shows the selected image.
		stateListDrawable.addState(new int[] { android.R.attr.state_focused }, collapseSelected);
		return stateListDrawable;
	}
	
	/**
	 * This image comes only from the theme. Without a themed image the method returns null; a
	 * themed image is normalised against the app context.
	 */
	public static Drawable getWifiSettingDrawable(){
		Drawable drawable = ThemeManager.getCurrentTheme().getThemeResources()
				.getCustomDrawable("doc_bar_wifi_setting_icon");
		if(drawable != null){
			drawable = IconUtilities.normalizeDrawable(drawable, context);
		}
		return drawable;
	}

	/**
	 * Follows the collapse-left getter, using the expand images and defaults.
	 */
	public static Drawable getExpandLeftDrawable(boolean isVertical){
		ThemeResourceWrapper themeResourceWrapper = ThemeManager.getCurrentTheme().getThemeResources();
		Drawable expandNormal = themeResourceWrapper
				.getCustomDrawable("doc_bar_expand_left_normal");
		if(expandNormal == null){
			expandNormal = resources.getDrawable(R.drawable.default_theme_doc_bar_expand_left_normal);
		}	
		if(isVertical){
			expandNormal = IconUtilities.rotateDrawable(expandNormal, -90);
		}
		Drawable expandSelected = themeResourceWrapper
				.getCustomDrawable("doc_bar_expand_left_selected");
		if(expandSelected == null){
			expandSelected = resources.getDrawable(R.drawable.default_theme_doc_bar_expand_left_selected);
		}
		if(isVertical){
			expandSelected = IconUtilities.rotateDrawable(expandSelected, -90);
		}
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[]{-android.R.attr.state_window_focused, 
				android.R.attr.state_enabled },expandNormal);
		stateListDrawable.addState(new int[]{android.R.attr.state_pressed, },
				expandSelected);
		stateListDrawable.addState(new int[] { android.R.attr.state_focused,
				android.R.attr.state_enabled }, expandSelected);
		stateListDrawable.addState(new int[] { android.R.attr.state_enabled },
				expandNormal);
		stateListDrawable.addState(new int[] { android.R.attr.state_focused },
				expandSelected);
		return stateListDrawable;
	}

	/**
	 * Uses the same pattern as the wifi icon and returns null when the theme has no app manager
	 * image.
	 */
	public static Drawable getAppManagerDrawable(){
		Drawable drawable = ThemeManager.getCurrentTheme().getThemeResources()
				.getCustomDrawable("doc_bar_app_manager_icon");
		if(drawable != null){
			drawable = IconUtilities.normalizeDrawable(drawable, context);
		}
		return drawable;
	}

	public static Drawable getCollapseRightDrawable(boolean isVertical ){
		ThemeResourceWrapper themeResourceWrapper = ThemeManager.getCurrentTheme().getThemeResources();
		Drawable collapseNormal = themeResourceWrapper
				.getCustomDrawable("doc_bar_collapse_right_normal");
		if(collapseNormal == null){
			// The right default is the left default rotated 180 degrees, while a themed right
			// image is used unrotated. Example: on a vertical bar this default is turned 180 and
			// then -90 degrees, 90 degrees in total.
			collapseNormal = 
			   IconUtilities.rotateDrawable(resources.getDrawable(
					R.drawable.default_theme_doc_bar_collapse_left_normal), 180);
		}
		if(isVertical){
			collapseNormal = IconUtilities.rotateDrawable(collapseNormal, -90);
		}
		Drawable collapseSelected = themeResourceWrapper
				.getCustomDrawable("doc_bar_collapse_right_selected");
		if(collapseSelected == null){
		collapseSelected =IconUtilities.rotateDrawable(resources.getDrawable(
				R.drawable.default_theme_doc_bar_collapse_left_selected),180);
		}
		if(isVertical){
			collapseSelected = IconUtilities.rotateDrawable(collapseSelected, -90);
		}
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[]{-android.R.attr.state_window_focused, 
				android.R.attr.state_enabled },collapseNormal);
		stateListDrawable.addState(new int[]{android.R.attr.state_pressed, },
				collapseSelected);
		stateListDrawable.addState(new int[] { android.R.attr.state_focused,
				android.R.attr.state_enabled }, collapseSelected);
		stateListDrawable.addState(new int[] { android.R.attr.state_enabled },
				collapseNormal);
		stateListDrawable.addState(new int[] { android.R.attr.state_focused },
				collapseSelected);
		return stateListDrawable;
	}

	/**
	 * Also theme-only, returning null when the theme lacks the image.
	 */
	public static Drawable getPandahomeSettingDrawable(){
		Drawable drawable = ThemeManager.getCurrentTheme().getThemeResources()
				.getCustomDrawable("doc_bar_pandahome_setting_icon");
		if(drawable != null){
			drawable = IconUtilities.normalizeDrawable(drawable, context);
		}
		return drawable;
	}

	public static Drawable getExpandRightDrawable(boolean isVertical){
		ThemeResourceWrapper themeResourceWrapper = ThemeManager.getCurrentTheme().getThemeResources();
		Drawable expandNormal = themeResourceWrapper
				.getCustomDrawable("doc_bar_expand_right_normal");
		if(expandNormal == null){
			// As with collapse right, a missing themed image is replaced by the left default
			// turned 180 degrees.
			expandNormal =  IconUtilities.rotateDrawable(resources.getDrawable(
					        R.drawable.default_theme_doc_bar_expand_left_normal),180);
		}	
		if(isVertical){
			expandNormal = IconUtilities.rotateDrawable(expandNormal, -90);
		}
		
		Drawable expandSelected = themeResourceWrapper
				.getCustomDrawable("doc_bar_expand_right_selected");
		if(expandSelected == null){
			expandSelected = IconUtilities.rotateDrawable(resources.getDrawable(R.drawable.default_theme_doc_bar_expand_left_selected),180);
		}
		if(isVertical){
			expandSelected = IconUtilities.rotateDrawable(expandSelected, -90);
		}
		
		// Uses the same state order as the other buttons, so the pressed and focused states pick
		// the selected image.
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[]{-android.R.attr.state_window_focused, 
				android.R.attr.state_enabled },expandNormal);
		stateListDrawable.addState(new int[]{android.R.attr.state_pressed, },
				expandSelected);
		stateListDrawable.addState(new int[] { android.R.attr.state_focused,
				android.R.attr.state_enabled }, expandSelected);
		stateListDrawable.addState(new int[] { android.R.attr.state_enabled },
				expandNormal);
		stateListDrawable.addState(new int[] { android.R.attr.state_focused },
				expandSelected);
		return stateListDrawable;
	}

}
