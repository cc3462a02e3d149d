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
	/** 0 themed label text, 1 preload or selection marks, 2 show labels (the drawer and folder app pagers). */
	public static final int[] toolbarAttrs = R.styleable.AppsPager;
	/** 0 tile image of a dock bar's background. */
	public static final int[] gridViewAttrs = R.styleable.DockBarTile;
	/** 0 class name, 1 package name, 2 screen, 3 x, 4 y, 5 icon, 6 title, 7 uri, action or widget id, 8 value. */
	public static final int[] pagerAttrs = R.styleable.Favorite;
	/**
	 * A widget of a panda widget profile (res/xml/panda_widget.xml): 0 spanX, 1 spanY, 2 widget id, 3 cell x,
	 * 4 cell y, 5 type, 6 screen, 7 min width, 8 min height, 9 package name, 10 class name, 11 label (the
	 * widget's package), 12 config id, 13 name (string). Listed in the order the loader reads.
	 */
	public static final int[] widgetAttrs = { R.attr.spanX, R.attr.spanY, R.attr.widgetId, R.attr.x, R.attr.y,
			R.attr.type, R.attr.screen, R.attr.minWidth, R.attr.minHeight, R.attr.packageName, R.attr.className,
			R.attr.label, R.attr.config, R.attr.name };
	/**
	 * An entry of the widget catalogue (res/xml/panda_widget_catalog.xml): 0 local package name, 1 type,
	 * 2 enabled, 3 class name, 4 package name, 5 icon, 6 name (string). Listed in the order the loader reads.
	 */
	public static final int[] cardAttrs = { R.attr.localPkgName, R.attr.type, R.attr.enabled, R.attr.className,
			R.attr.packageName, R.attr.preview, R.attr.title };
	/**
	 * A clock widget (res/xml/panda_clock_widget.xml): 0 preview image, 1 config xml name in the clock's
	 * package, 2 the clock's package, 3 title, 4 name (string). Listed in the order the loader reads.
	 */
	public static final int[] panelAttrs = { R.attr.preview, R.attr.config, R.attr.packageName, R.attr.titleRes,
			R.attr.title };
	/** Nothing is read from it. */
	public static final int[] frameAttrs = {};

	/** 0 refresh interval in ms, 1 offset, 2 style, 3 mode (manage TribalFusion). */
	public static final int[] menuAttrs = R.styleable.TribalFusion;

	private StyleableAttrs() {
	}
}
