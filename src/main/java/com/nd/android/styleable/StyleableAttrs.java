package com.nd.android.styleable;

import com.nd.android.pandahomepro.R;

/**
 * Attribute lists of the custom views, read by position. Each list is a declare-styleable of
 * res/values, so its attributes keep their declared order.
 */
public final class StyleableAttrs {
	/** 0 mode, orientation or style of a handle view. */
	public static final int[] tabAttrs = R.styleable.HandleTab;
	/** 0 row height, 1 not read, 2 drag handle id, 3 drag background colour, 4 drag direction (util DragableListView). */
	public static final int[] buttonAttrs = R.styleable.DragableListView;
	/** 0 text, 1 text colour. */
	public static final int[] scrollAttrs = R.styleable.VerticalLabel;
	/** 0 orientation, 1 visible button count, 2 cell width, 3 cell height. */
	public static final int[] dragAttrs = R.styleable.ActionBarCells;
	/** 0 toggle type. */
	public static final int[] iconAttrs = R.styleable.ActionToggle;
	/** 0 shape, 1 slot index or style, 2 themed, 3 locked or sliding. */
	public static final int[] shadowAttrs = R.styleable.ActionSlot;
	/** 0 shortcut type. */
	public static final int[] badgeAttrs = R.styleable.DockShortcut;
	/** 0 default page, 1 orientation, 2 loop. */
	public static final int[] cellAttrs = R.styleable.ScrollPages;
	/** 0 layout mode. */
	public static final int[] clockAttrs = R.styleable.AutoFill;
	/** 0 handle id, 1 content id, 2 orientation, 3 top offset, 4 bottom offset, 5 animate open, 6 animate close. */
	public static final int[] dialogAttrs = R.styleable.Drawer;
	/** 0 class name, 1 package name, 2 screen, 3 x, 4 y, 5 icon, 6 title, 7 uri, action or widget id, 8 value. */
	public static final int[] pagerAttrs = R.styleable.Favorite;
	/** Nothing is read from it. */
	public static final int[] frameAttrs = {};

	private StyleableAttrs() {
	}
}
