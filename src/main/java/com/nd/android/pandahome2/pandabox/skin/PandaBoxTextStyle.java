/*
 * Provides the panda box's text sizes and colors. Colors are read from the current theme by key,
 * or from app string resources, and fall back to fixed hex defaults when the value read is not a
 * hex color. getInstance makes a single instance. The context from the creating call and the theme
 * resources read at construction are kept in static fields. reset drops the instance, so the next
 * call rereads the theme.
 */
package com.nd.android.pandahome2.pandabox.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;

import com.nd.android.pandahome2.pandabox.util.PandaBoxUtils;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.ThemeResourceWrapper;
import com.nd.android.pandahomepro.R;

public class PandaBoxTextStyle 
{
	private PandaBoxTextStyle(Context context) 
	{
		themeConfig = ThemeManager.getCurrentTheme().getThemeResources();
	}
	
	/**
	 * Parses a string resource as a number. For example, "13" gives 13, while any text that
	 * PandaBoxUtils.isPositiveInteger rejects gives defaultSize.
	 */
	private int readIntRes(Context ctx, int resId, int defaultSize) 
	{
		String value = ctx.getText(resId).toString();
		return PandaBoxUtils.isPositiveInteger(value) ? Integer.parseInt(value) : defaultSize;
	}

	private static PandaBoxTextStyle instance = null;
	private static Context context = null;
	/**
	 * Static, but overwritten each time a new instance is constructed.
	 */
	private static ThemeResourceWrapper themeConfig = null;
	
	public static synchronized PandaBoxTextStyle getInstance(Context ctx) {
		if (instance == null) {
			context = ctx;
			instance = new PandaBoxTextStyle(ctx);
		}
		
		return instance;
	}
	
	private String readStringRes(Context ctx, int resId, String defaultValue) 
	{
		String color = ctx.getText(resId).toString();

		return PandaBoxUtils.isHexColor(color) ? color : defaultValue;
	}
	
	/**
	 * Calls themeConfig directly, so the current theme must have supplied its resources. A missing
	 * key or a value that is not a hex color yields the default.
	 */
	private String readStringKey(Context ctx, String textKey, String defaultValue)
	{
		String color = themeConfig.getStringValue(textKey);		
		return PandaBoxUtils.isHexColor(color) ? color : defaultValue;
	}

	public static void reset() {
		instance = null;
	}
	
	private String tabTextColor() 
	{
		return readStringKey(context, "panda_box_tab_text_color", "#999999");
	}

	private String tabSelectedTextColor() 
	{
		return readStringKey(context, "panda_box_tab_text_selected_color", "#ffffff");
	}

	private String sortTextColor() 
	{
		return readStringKey(context, "panda_box_sort_text_color", "#ffffff");
	}

	private String sortPressedTextColor() 
	{
		return readStringKey(context, "panda_box_sort_text_pressed_color", "#999999");
	}

	public int tabTextSize() 
	{
		return readIntRes(context, R.string.tab_text_size, 13);
	}
	
	public int categoryHeaderTextSize() 
	{
		return readIntRes(context, R.string.category_item_header_text_size, 16);
	}
	
	/**
	 * The colors are reread from the theme on every call. First match wins: pressed or checked
	 * gives the selected color, and any other state gives the normal color.
	 */
	public ColorStateList tabTextColorStates() 
	{
		int[][] states = new int[][] { new int[] { android.R.attr.state_pressed }, 
				new int[] { android.R.attr.state_checked }, new int[] { -android.R.attr.state_pressed },
				new int[] { -android.R.attr.state_checked } };
		int[] colors = new int[] { Color.parseColor(tabSelectedTextColor()), Color.parseColor(tabSelectedTextColor()),
				Color.parseColor(tabTextColor()), Color.parseColor(tabTextColor()) };

		return new ColorStateList(states, colors);
	}
	
	public String addOrMoveAppsTitleColor()
	{
		return readStringRes(context, R.string.panda_box_add_or_move_apps_title_color, "#ffffff");
	}
	
	public String runningCloseAllTextColor() 
	{
		return readStringKey(context, "panda_box_running_close_all_text_color", "#000000");
	}
	
	public ColorStateList sortTextColorStates() 
	{
		int[][] states = new int[][] { new int[] { android.R.attr.state_pressed }, new int[] { android.R.attr.state_checked }, new int[] { -android.R.attr.state_pressed },
				new int[] { -android.R.attr.state_checked } };
		// Only the pressed state uses the pressed color. Checked and all other states share the
		// normal sort color.
		int[] colors = new int[] { Color.parseColor(sortPressedTextColor()), Color.parseColor(sortTextColor()), Color.parseColor(sortTextColor()), Color.parseColor(sortTextColor()) };

		return new ColorStateList(states, colors);
	}
	
	public String addCategoryTextColor() 
	{
		return readStringKey(context, "panda_box_add_category_text_color", "#ffffff");
	}
}
