/*
 * Draws a panel of system toggle icons and sends taps on it to toggle actions. There are two
 * layouts. When the theme gives no button index string, ten fixed 48-dip slots in two rows of five
 * hold bundled icons. Otherwise theme strings list the button codes, their icon rects and their
 * tap areas, and themed icons are tried before bundled ones. After inflation the view fills three
 * things: the display metrics, the icon map and the tap-area registry in switchManager. onDraw
 * paints the background and each icon from that map. While attached, the view listens for
 * preference changes and system broadcasts, and four preference keys trigger a rebuild of tap
 * areas and icons followed by a redraw.
 */
package com.nd.android.pandahome2.widget.sysswitch;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.ThemeResourceWrapper;
import com.nd.android.pandahome2.widget.action.ActionCallback;
import com.nd.android.pandahome2.widget.action.ActionDomain;
import com.nd.android.pandahome2.widget.action.ActionDomainManager;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The two interfaces serve two roles: the view is its own long-click listener from onFinishInflate
 * on, and it is the preference listener registered while attached.
 */
public class SystemSwitch_4x2 extends View implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnLongClickListener {



	/**
	 * Fallback for the isGPSOn preference lookup. It stays false until onAttachedToWindow reads
	 * the real GPS state, so icons loaded before attachment treat a missing preference as off.
	 */
	private boolean gpsOn = false;

	/**
	 * Registry of tap rects and the action item each one triggers. It is created in
	 * onFinishInflate and cleared before every refill in updateButtons, so refreshes replace its
	 * contents instead of piling up duplicates.
	 */
	protected ActionDomainManager switchManager;

	/**
	 * Underscore-separated button codes from the theme. For example, "1_3_7" puts wifi, GPS and
	 * airplane at positions 0, 1 and 2. A null value makes every draw, load and tap-area method
	 * use the fixed default layout.
	 */
	String buttonIndex = null;
	
	/**
	 * Background flag from the theme. Null or "1" paints the background. Any other value, such as
	 * "0", leaves only the icons, in both layouts.
	 */
	String needBg = null;
	
	/**
	 * Icon rects per position. '#' separates positions and '_' separates x_y_w_h in dip inside
	 * each one. An entry must exist for every position in buttonIndex, or buttonRect throws.
	 */
	String buttonLocation = null;
	
	/**
	 * Tap areas per position. '#' separates positions, ';' separates several rects for one
	 * position, and '_' separates x_y_w_h in dip inside each rect.
	 */
	String hotAreaLocation = null;

	/**
	 * Fetched once in onFinishInflate and read by every rect computation. The landscape scaling
	 * takes widthPixels and heightPixels from here, not from this view's own size.
	 */
	private DisplayMetrics metrics;

	/**
	 * Icon map with eleven keys: widget_background, wifi, bluetooth, gps, mobile_network,
	 * brightness, auto_sync, airplane, ring_mode, auto_lock_screen and gravity. loadDrawables
	 * swaps in a whole new map, choosing each key's on or off image from the state at that moment.
	 */
	private HashMap drawables; 

	/**
	 * Copy of whatever listener was last passed to setOnLongClickListener, so onLongClick can
	 * forward to it.
	 */
	private OnLongClickListener longClickListener;
	
	/**
	 * Resources of the theme that is current when this view is created. They supply the four
	 * layout strings in the constructor and the themed icons in loadDrawables.
	 */
	private ThemeResourceWrapper theme = ThemeManager.getCurrentTheme().getThemeResources();

	/**
	 * Created with a reference to this view. It is registered in onAttachedToWindow and
	 * unregistered in onDetachedFromWindow.
	 */
	FuelManagerBroadcastReceiver statusReceiver = new FuelManagerBroadcastReceiver(this);

	/**
	 * Constructor for views built in code. It still ends in the three-argument constructor, but
	 * metrics, icons and tap areas are only built in onFinishInflate, so drawing and tapping
	 * depend on inflation having run.
	 */
	public SystemSwitch_4x2(Context context)
	{
		this(context, null);
	}

	/**
	 * Constructor used by XML inflation; it passes a zero default style on.
	 */
	public SystemSwitch_4x2(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	/**
	 * Reads the four layout strings once. buttonIndex is the one the other methods test for null,
	 * and needBg is checked by onDraw in either layout. buttonLocation and hotAreaLocation are
	 * read only when buttonIndex is set.
	 */
	public SystemSwitch_4x2(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// A null result here selects the default ten-slot layout for drawing, tap areas and image
		// loading alike.
		buttonIndex = theme.getStringValue("panda_sys_toggle_button_index_x2");
		needBg = theme.getStringValue("panda_sys_toggle_is_need_bg_x2");
		buttonLocation = theme.getStringValue("panda_sys_toggle_button_location_x2");
		hotAreaLocation = theme.getStringValue("panda_sys_toggle_hotarea_location_x2");
	}
	
	/**
	 * Returns the icon rect for configured position buttonId, in pixels. With buttonLocation
	 * "16_34_48_48#76_34_48_48" and buttonId 1, the entry "76_34_48_48" is converted from dip. In
	 * landscape it then gets the same origin shift as the fixed slots; its size never changes.
	 */
	private Rect buttonRect(int buttonId)
	{
		// Throws ArrayIndexOutOfBoundsException when there are fewer '#' entries than buttonId +
		// 1, and NumberFormatException on a non-integer part. Both propagate out of onDraw.
		String location = buttonLocation.split("#")[buttonId];
		String[] parts = location.split("_");
		int x,y,w,h;
		// Each of the four parts is converted separately, so width and height come out in pixels
		// just like the origin.
		x = DisplayUtil.dipToPxByMetrics(metrics, Integer.parseInt(parts[0]));
		y = DisplayUtil.dipToPxByMetrics(metrics, Integer.parseInt(parts[1]));
		w = DisplayUtil.dipToPxByMetrics(metrics, Integer.parseInt(parts[2]));
		h = DisplayUtil.dipToPxByMetrics(metrics, Integer.parseInt(parts[3]));
		// in landscape the portrait layout is rescaled to the available area
		if (DisplayUtil.isLandscape(getContext())) {
			float tempWidth, tempHeight;
			// Horizontal factor: tempWidth over tempHeight, which is the width less 56 dip over
			// the height. With widthPixels 800, heightPixels 480 and 56 dip equal to 56 px, the
			// factor is 744 / 480 = 1.55.
			tempWidth = metrics.widthPixels - DisplayUtil.dipToPxByMetrics(metrics, 56.0f);
			tempHeight = metrics.heightPixels;
			// Scales x by the factor, then adds half of what the width would have grown by, so the
			// unscaled box sits centred in its scaled cell. With x 16, w 48 and factor 1.55: 24.8
			// + (74.4 - 48) / 2 = 38.0, so the rect spans 38 to 86.
			x = (int) (x * tempWidth / tempHeight + (w * tempWidth / tempHeight - w) / 2.0);
			// Uses a fixed 73/100 dip ratio instead. The first product is integer arithmetic
			// because the dip conversions come back as int. With y 34, h 48, 73 px and 100 px:
			// 2482 / 100 = 24, then 3504 / 100 = 35, (35 - 48) / 2.0 = -6.5, so y = (int) 17.5 =
			// 17.
			y = (int) (y * DisplayUtil.dipToPxByMetrics(metrics, 73.0f) / DisplayUtil.dipToPxByMetrics(metrics, 100.0f) + (h * DisplayUtil.dipToPxByMetrics(metrics, 73.0f) / DisplayUtil.dipToPxByMetrics(metrics, 100.0f) - h) / 2.0);
		}
		return new Rect(x, y, x + w, y + h);
	}

	/**
	 * Fixed slots of the default layout are two rows of five 48-dip squares. Columns sit at 16,
	 * 76, 136, 196 and 256 dip, 60 dip apart; rows sit at 34 and 118 dip. This slot, top row first
	 * column, holds wifi. The context is used only for the orientation check, and metrics must
	 * already be set.
	 */
	private Rect topSlot1Rect(Context context)
	{
		int x,y,w,h;
		// Each slot method repeats buttonRect's conversion and landscape shift with its own
		// constants. A change to the landscape rule must be made in every copy, and in
		// parseHotAreas too, or icons and tap areas drift apart.
		x = DisplayUtil.dipToPxByMetrics(metrics, 16);
		y = DisplayUtil.dipToPxByMetrics(metrics, 34);
		w = DisplayUtil.dipToPxByMetrics(metrics, 48f);
		h = DisplayUtil.dipToPxByMetrics(metrics, 48f);
		if (DisplayUtil.isLandscape(context)) {
			float tempWidth, tempHeight;
			tempWidth = metrics.widthPixels - DisplayUtil.dipToPxByMetrics(metrics, 56.0f);
			tempHeight = metrics.heightPixels;
			x = (int) (x * tempWidth / tempHeight + (w * tempWidth / tempHeight - w) / 2.0);
			y = (int) (y * DisplayUtil.dipToPxByMetrics(metrics, 73.0f) / DisplayUtil.dipToPxByMetrics(metrics, 100.0f) + (h * DisplayUtil.dipToPxByMetrics(metrics, 73.0f) / DisplayUtil.dipToPxByMetrics(metrics, 100.0f) - h) / 2.0);
		}
		return new Rect(x, y, x + w, y + h);
	}

	/**
	 * Top row, second column (x 76 dip): bluetooth's tap area and icon.
	 */
	private Rect topSlot2Rect(Context context)
	{
		int x,y,w,h;
		x = DisplayUtil.dipToPxByMetrics(metrics, 76);
		y = DisplayUtil.dipToPxByMetrics(metrics, 34);
		w = DisplayUtil.dipToPxByMetrics(metrics, 48f);
		h = DisplayUtil.dipToPxByMetrics(metrics, 48f);
		if (DisplayUtil.isLandscape(context)) {
			float tempWidth, tempHeight;
			tempWidth = metrics.widthPixels - DisplayUtil.dipToPxByMetrics(metrics, 56.0f);
			tempHeight = metrics.heightPixels;
			x = (int) (x * tempWidth / tempHeight + (w * tempWidth / tempHeight - w) / 2.0);
			y = (int) (y * DisplayUtil.dipToPxByMetrics(metrics, 73.0f) / DisplayUtil.dipToPxByMetrics(metrics, 100.0f) + (h * DisplayUtil.dipToPxByMetrics(metrics, 73.0f) / DisplayUtil.dipToPxByMetrics(metrics, 100.0f) - h) / 2.0);
		}
		return new Rect(x, y, x + w, y + h);
	}

	/**
	 * Top row, third column (x 136 dip): GPS.
	 */
	private Rect topSlot3Rect(Context context)
	{
		int x,y,w,h;
		x = DisplayUtil.dipToPxByMetrics(metrics, 136);
		y = DisplayUtil.dipToPxByMetrics(metrics, 34);
		w = DisplayUtil.dipToPxByMetrics(metrics, 48f);
		h = DisplayUtil.dipToPxByMetrics(metrics, 48f);
		if (DisplayUtil.isLandscape(context)) {
			float tempWidth, tempHeight;
			tempWidth = metrics.widthPixels - DisplayUtil.dipToPxByMetrics(metrics, 56.0f);
			tempHeight = metrics.heightPixels;
			x = (int) (x * tempWidth / tempHeight + (w * tempWidth / tempHeight - w) / 2.0);
			y = (int) (y * DisplayUtil.dipToPxByMetrics(metrics, 73.0f) / DisplayUtil.dipToPxByMetrics(metrics, 100.0f) + (h * DisplayUtil.dipToPxByMetrics(metrics, 73.0f) / DisplayUtil.dipToPxByMetrics(metrics, 100.0f) - h) / 2.0);
		}
		return new Rect(x, y, x + w, y + h);
	}

	/**
	 * Top row, fourth column (x 196 dip): mobile data.
	 */
	private Rect topSlot4Rect(Context context)
	{
		int x,y,w,h;
		x = DisplayUtil.dipToPxByMetrics(metrics, 196);
		y = DisplayUtil.dipToPxByMetrics(metrics, 34);
		w = DisplayUtil.dipToPxByMetrics(metrics, 48f);
		h = DisplayUtil.dipToPxByMetrics(metrics, 48f);
		if (DisplayUtil.isLandscape(context)) {
			float tempWidth, tempHeight;
			tempWidth = metrics.widthPixels - DisplayUtil.dipToPxByMetrics(metrics, 56.0f);
			tempHeight = metrics.heightPixels;
			x = (int) (x * tempWidth / tempHeight + (w * tempWidth / tempHeight - w) / 2.0);
			y = (int) (y * DisplayUtil.dipToPxByMetrics(metrics, 73.0f) / DisplayUtil.dipToPxByMetrics(metrics, 100.0f) + (h * DisplayUtil.dipToPxByMetrics(metrics, 73.0f) / DisplayUtil.dipToPxByMetrics(metrics, 100.0f) - h) / 2.0);
		}
		return new Rect(x, y, x + w, y + h);
	}

	/**
	 * Top row, fifth column (x 256 dip): brightness.
	 */
	private Rect topSlot5Rect(Context context)
	{
		int x,y,w,h;
		x = DisplayUtil.dipToPxByMetrics(metrics, 256);
		y = DisplayUtil.dipToPxByMetrics(metrics, 34);
		w = DisplayUtil.dipToPxByMetrics(metrics, 48f);
		h = DisplayUtil.dipToPxByMetrics(metrics, 48f);
		if (DisplayUtil.isLandscape(context)) {
			float tempWidth, tempHeight;
			tempWidth = metrics.widthPixels - DisplayUtil.dipToPxByMetrics(metrics, 56.0f);
			tempHeight = metrics.heightPixels;
			x = (int) (x * tempWidth / tempHeight + (w * tempWidth / tempHeight - w) / 2.0);
			y = (int) (y * DisplayUtil.dipToPxByMetrics(metrics, 73.0f) / DisplayUtil.dipToPxByMetrics(metrics, 100.0f) + (h * DisplayUtil.dipToPxByMetrics(metrics, 73.0f) / DisplayUtil.dipToPxByMetrics(metrics, 100.0f) - h) / 2.0);
		}
		return new Rect(x, y, x + w, y + h);
	}

	/**
	 * Bottom row (y 118 dip, 84 dip below the top row), first column: auto sync.
	 */
	private Rect bottomSlot1Rect(Context context)
	{
		int x,y,w,h;
		x = DisplayUtil.dipToPxByMetrics(metrics, 16);
		y = DisplayUtil.dipToPxByMetrics(metrics, 118);
		w = DisplayUtil.dipToPxByMetrics(metrics, 48f);
		h = DisplayUtil.dipToPxByMetrics(metrics, 48f);
		if (DisplayUtil.isLandscape(context)) {
			float tempWidth, tempHeight;
			tempWidth = metrics.widthPixels - DisplayUtil.dipToPxByMetrics(metrics, 56.0f);
			tempHeight = metrics.heightPixels;
			x = (int) (x * tempWidth / tempHeight + (w * tempWidth / tempHeight - w) / 2.0);
			y = (int) (y * DisplayUtil.dipToPxByMetrics(metrics, 73.0f) / DisplayUtil.dipToPxByMetrics(metrics, 100.0f) + (h * DisplayUtil.dipToPxByMetrics(metrics, 73.0f) / DisplayUtil.dipToPxByMetrics(metrics, 100.0f) - h) / 2.0);
		}
		return new Rect(x, y, x + w, y + h);
	}

	/**
	 * Bottom row, second column: airplane mode.
	 */
	private Rect bottomSlot2Rect(Context context)
	{
		int x,y,w,h;
		x = DisplayUtil.dipToPxByMetrics(metrics, 76);
		y = DisplayUtil.dipToPxByMetrics(metrics, 118);
		w = DisplayUtil.dipToPxByMetrics(metrics, 48f);
		h = DisplayUtil.dipToPxByMetrics(metrics, 48f);
		if (DisplayUtil.isLandscape(context)) {
			float tempWidth, tempHeight;
			tempWidth = metrics.widthPixels - DisplayUtil.dipToPxByMetrics(metrics, 56.0f);
			tempHeight = metrics.heightPixels;
			x = (int) (x * tempWidth / tempHeight + (w * tempWidth / tempHeight - w) / 2.0);
			y = (int) (y * DisplayUtil.dipToPxByMetrics(metrics, 73.0f) / DisplayUtil.dipToPxByMetrics(metrics, 100.0f) + (h * DisplayUtil.dipToPxByMetrics(metrics, 73.0f) / DisplayUtil.dipToPxByMetrics(metrics, 100.0f) - h) / 2.0);
		}
		return new Rect(x, y, x + w, y + h);
	}

	/**
	 * Bottom row, third column: ringer mode.
	 */
	private Rect bottomSlot3Rect(Context context)
	{
		int x,y,w,h;
		x = DisplayUtil.dipToPxByMetrics(metrics, 136);
		y = DisplayUtil.dipToPxByMetrics(metrics, 118);
		w = DisplayUtil.dipToPxByMetrics(metrics, 48f);
		h = DisplayUtil.dipToPxByMetrics(metrics, 48f);
		if (DisplayUtil.isLandscape(context)) {
			float tempWidth, tempHeight;
			tempWidth = metrics.widthPixels - DisplayUtil.dipToPxByMetrics(metrics, 56.0f);
			tempHeight = metrics.heightPixels;
			x = (int) (x * tempWidth / tempHeight + (w * tempWidth / tempHeight - w) / 2.0);
			y = (int) (y * DisplayUtil.dipToPxByMetrics(metrics, 73.0f) / DisplayUtil.dipToPxByMetrics(metrics, 100.0f) + (h * DisplayUtil.dipToPxByMetrics(metrics, 73.0f) / DisplayUtil.dipToPxByMetrics(metrics, 100.0f) - h) / 2.0);
		}
		return new Rect(x, y, x + w, y + h);
	}

	/**
	 * Bottom row, fourth column: auto lock.
	 */
	private Rect bottomSlot4Rect(Context context) {
		int x,y,w,h;
		x = DisplayUtil.dipToPxByMetrics(metrics, 196);
		y = DisplayUtil.dipToPxByMetrics(metrics, 118);
		w = DisplayUtil.dipToPxByMetrics(metrics, 48f);
		h = DisplayUtil.dipToPxByMetrics(metrics, 48f);
		if (DisplayUtil.isLandscape(context)) {
			float tempWidth, tempHeight;
			tempWidth = metrics.widthPixels - DisplayUtil.dipToPxByMetrics(metrics, 56.0f);
			tempHeight = metrics.heightPixels;
			x = (int) (x * tempWidth / tempHeight + (w * tempWidth / tempHeight - w) / 2.0);
			y = (int) (y * DisplayUtil.dipToPxByMetrics(metrics, 73.0f) / DisplayUtil.dipToPxByMetrics(metrics, 100.0f) + (h * DisplayUtil.dipToPxByMetrics(metrics, 73.0f) / DisplayUtil.dipToPxByMetrics(metrics, 100.0f) - h) / 2.0);
		}
		return new Rect(x, y, x + w, y + h);
	}

	/**
	 * Bottom row, fifth column: auto rotation.
	 */
	private Rect bottomSlot5Rect(Context context) {
		int x,y,w,h;
		x = DisplayUtil.dipToPxByMetrics(metrics, 256);
		y = DisplayUtil.dipToPxByMetrics(metrics, 118);
		w = DisplayUtil.dipToPxByMetrics(metrics, 48f);
		h = DisplayUtil.dipToPxByMetrics(metrics, 48f);
		if (DisplayUtil.isLandscape(context)) {
			float tempWidth, tempHeight;
			tempWidth = metrics.widthPixels - DisplayUtil.dipToPxByMetrics(metrics, 56.0f);
			tempHeight = metrics.heightPixels;
			x = (int) (x * tempWidth / tempHeight + (w * tempWidth / tempHeight - w) / 2.0);
			y = (int) (y * DisplayUtil.dipToPxByMetrics(metrics, 73.0f) / DisplayUtil.dipToPxByMetrics(metrics, 100.0f) + (h * DisplayUtil.dipToPxByMetrics(metrics, 73.0f) / DisplayUtil.dipToPxByMetrics(metrics, 100.0f) - h) / 2.0);
		}
		return new Rect(x, y, x + w, y + h);
	}

	/**
	 * Each default add method pairs one new toggle item with one slot rect. drawDefaultButtons
	 * paints the same function in the same slot, so the tap area and the icon line up.
	 */
	private void addAirplaneButton()
	{
		ToggleAirplaneItem airplaneItem = new ToggleAirplaneItem(getContext());
		ActionDomain airplaneDomain = new ActionDomain(bottomSlot2Rect(getContext()));
		switchManager.addDomain(airplaneDomain, airplaneItem);
	}

	private void addAutoLockButton()
	{
		ToggleAutoLockItem autoLockItem = new ToggleAutoLockItem(getContext());
		ActionDomain autoLockDomain = new ActionDomain(bottomSlot4Rect(getContext()));
		switchManager.addDomain(autoLockDomain, autoLockItem);
	}

	/**
	 * The bluetooth item goes in the second top slot, where drawDefaultButtons draws the bluetooth
	 * image.
	 */
	private void addBluetoothButton()
	{
		ToggleBluetoothItem bluetoothItem = new ToggleBluetoothItem(getContext());
		ActionDomain bluetoothDomain = new ActionDomain(topSlot2Rect(getContext()));
		switchManager.addDomain(bluetoothDomain, bluetoothItem);
	}

	private void addBrightnessButton()
	{
		OpenBrightnessItem brightnessItem = new OpenBrightnessItem(getContext());
		ActionDomain brightnessDomain = new ActionDomain(topSlot5Rect(getContext()));
		switchManager.addDomain(brightnessDomain, brightnessItem);
	}

	/**
	 * Maps a theme button code to its toggle item: 1 wifi, 2 bluetooth, 3 GPS, 4 mobile data, 5
	 * brightness, 6 auto sync, 7 airplane, 8 ringer, 9 auto lock, 10 auto rotation. drawButton
	 * uses the same numbering to choose icons.
	 */
	private void addConfiguredButton(int buttonCode, int buttonId)
	{
		// The item starts as a wifi item, so a code outside 1 to 10 registers wifi for this
		// position's tap areas.
		ActionCallback wifiItem = new ToggleWifiItem(getContext());
		// Hot areas are parsed before the code is looked at, so a malformed entry for this
		// position throws whatever the code is.
		List list = parseHotAreas(buttonId);
		if (1 == buttonCode) {
			wifiItem = new ToggleWifiItem(getContext());
		}
		if (2 == buttonCode) {
			wifiItem = new ToggleBluetoothItem(getContext());
		}
		if (3 == buttonCode) {
			wifiItem = new ToggleGpsItem(getContext());
		}
		if (4 == buttonCode) {
			wifiItem = new ToggleDataItem(getContext());
		}
		if (5 == buttonCode) {
			wifiItem = new OpenBrightnessItem(getContext());
		}
		if (6 == buttonCode) {
			wifiItem = new ToggleAutoSyncItem(getContext());
		}
		if (7 == buttonCode) {
			wifiItem = new ToggleAirplaneItem(getContext());
		}
		if (8 == buttonCode) {
			wifiItem = new ToggleRingerItem(getContext());
		}
		if (9 == buttonCode) {
			wifiItem = new ToggleAutoLockItem(getContext());
		}
		if (10 == buttonCode) {
			wifiItem = new ToggleAutoRotateItem(getContext());
		}
		// All tap rects of one position share a single item instance, so a press in any of them
		// triggers the same toggle.
		for (int j = 0; j < list.size(); j++) {
			ActionDomain domain = new ActionDomain((Rect) list.get(j));
			switchManager.addDomain(domain, wifiItem);
		}
	}

	/**
	 * Position i in buttonIndex is also the index into hotAreaLocation and buttonLocation, so the
	 * three strings must stay aligned. For example, "1_8" makes position 0 wifi and position 1
	 * ringer, using the first and second '#' entries of each location string.
	 */
	private void addConfiguredButtons()
	{
		// Cleared first so that calling this again after a preference change replaces the
		// registered domains.
		switchManager.clear();
		// A non-numeric code throws NumberFormatException here and leaves the manager empty or
		// partly filled.
		String[] strings = buttonIndex.split("_");
		for (int i = 0; i < strings.length; i++)
		{
			addConfiguredButton(Integer.parseInt(strings[i]), i);
		}
	}

	/**
	 * Clears first, then fills all ten fixed slots, each exactly once.
	 */
	private void addDefaultButtons() {
		switchManager.clear();
		addWifiButton();
		addBluetoothButton();
		addGpsButton();
		addMobileDataButton();
		addBrightnessButton();
		addSyncButton();
		addAirplaneButton();
		addRingModeButton();
		addAutoLockButton();
		addGravityButton();
	}

	/**
	 * GPS goes in the third top slot.
	 */
	private void addGpsButton()
	{
		ToggleGpsItem gpsItem = new ToggleGpsItem(getContext());
		ActionDomain gpsDomain = new ActionDomain(topSlot3Rect(getContext()));
		switchManager.addDomain(gpsDomain, gpsItem);
	}

	private void addGravityButton()
	{
		ToggleAutoRotateItem autoRotateItem = new ToggleAutoRotateItem(getContext());
		ActionDomain gravityDomain = new ActionDomain(bottomSlot5Rect(getContext()));
		switchManager.addDomain(gravityDomain, autoRotateItem);
	}

	/**
	 * Mobile data goes in the fourth top slot.
	 */
	private void addMobileDataButton()
	{
		ToggleDataItem dataItem = new ToggleDataItem(getContext());
		ActionDomain dataDomain = new ActionDomain(topSlot4Rect(getContext()));
		switchManager.addDomain(dataDomain, dataItem);
	}

	private void addRingModeButton()
	{
		ToggleRingerItem ringerItem = new ToggleRingerItem(getContext());
		ActionDomain ringerDomain = new ActionDomain(bottomSlot3Rect(getContext()));
		switchManager.addDomain(ringerDomain, ringerItem);
	}

	private void addSyncButton() {
		ToggleAutoSyncItem syncItem = new ToggleAutoSyncItem(getContext());
		ActionDomain syncDomain = new ActionDomain(bottomSlot1Rect(getContext()));
		switchManager.addDomain(syncDomain, syncItem);
	}

	private void addWifiButton() {
		ToggleWifiItem wifiItem = new ToggleWifiItem(getContext());
		ActionDomain actionDomain = new ActionDomain(topSlot1Rect(getContext()));
		switchManager.addDomain(actionDomain, wifiItem);
	}

	/**
	 * Draws the icon for one configured position, using the same code table as
	 * addConfiguredButton; codes outside 1 to 10 draw nothing. The state shown is the on or off
	 * image loadDrawables stored under the key, so a state change appears only after loadDrawables
	 * runs again.
	 */
	private void drawButton(Canvas canvas, int buttonCode, int buttonId) {
		if (1 == buttonCode) {
			if (!SysSwitches.isWifiEnabled2(getContext())) {
				Drawable drawable = (Drawable) drawables
						.get("wifi");
				Rect rect = buttonRect(buttonId);
				drawable.setBounds(rect);
				drawable.draw(canvas);
			} else {
				Drawable drawable = (Drawable) drawables
						.get("wifi");
				Rect rect = buttonRect(buttonId);
				drawable.setBounds(rect);
				drawable.draw(canvas);
			}
		}
		if (2 == buttonCode) {
			if (!SysSwitches.isBluetoothEnabled()) {
				Drawable drawable = (Drawable) drawables
						.get("bluetooth");
				Rect rect = buttonRect(buttonId);
				drawable.setBounds(rect);
				drawable.draw(canvas);
			} else {
				Drawable drawable = (Drawable) drawables
						.get("bluetooth");
				Rect rect = buttonRect(buttonId);
				drawable.setBounds(rect);
				drawable.draw(canvas);
			}
		}
		if (3 == buttonCode) {
			// The GPS state is read from the isGPSOn preference. gpsOn is the default used by
			// getBoolean when that key is absent.
			if (!SysSwitches.getPreferences(getContext()).getBoolean("isGPSOn", gpsOn)) {
				Drawable drawable = (Drawable) drawables
						.get("gps");
				Rect rect = buttonRect(buttonId);
				drawable.setBounds(rect);
				drawable.draw(canvas);
			} else {
				Drawable drawable = (Drawable) drawables
						.get("gps");
				Rect rect = buttonRect(buttonId);
				drawable.setBounds(rect);
				drawable.draw(canvas);
			}
		}
		if (4 == buttonCode) {
			if (SysSwitches.isNetworkConnected(getContext())) {
				Drawable drawable = (Drawable) drawables
						.get("mobile_network");
				Rect rect = buttonRect(buttonId);
				drawable.setBounds(rect);
				drawable.draw(canvas);
			} else {
				Drawable drawable = (Drawable) drawables
						.get("mobile_network");
				Rect rect = buttonRect(buttonId);
				drawable.setBounds(rect);
				drawable.draw(canvas);
			}
		}
		if (5 == buttonCode) {
			if (SysSwitches.isBrightnessHigh(getContext())) {
				Drawable drawable = (Drawable) drawables
						.get("brightness");
				Rect rect = buttonRect(buttonId);
				drawable.setBounds(rect);
				drawable.draw(canvas);
			} else {
				Drawable drawable = (Drawable) drawables
						.get("brightness");
				Rect rect = buttonRect(buttonId);
				drawable.setBounds(rect);
				drawable.draw(canvas);
			}
		}
		if (6 == buttonCode) {
			if (SysSwitches.isAutoSyncEnabled()) {
				Drawable drawable = (Drawable) drawables
						.get("auto_sync");
				Rect rect = buttonRect(buttonId);
				drawable.setBounds(rect);
				drawable.draw(canvas);
			} else {
				Drawable drawable = (Drawable) drawables
						.get("auto_sync");
				Rect rect = buttonRect(buttonId);
				drawable.setBounds(rect);
				drawable.draw(canvas);
			}
		}
		if (7 == buttonCode) {
			if (SysSwitches.isAirplaneModeOn(getContext())) {
				Drawable drawable = (Drawable) drawables
						.get("airplane");
				Rect rect = buttonRect(buttonId);
				drawable.setBounds(rect);
				drawable.draw(canvas);
			} else {
				Drawable drawable = (Drawable) drawables
						.get("airplane");
				Rect rect = buttonRect(buttonId);
				drawable.setBounds(rect);
				drawable.draw(canvas);
			}
		}
		if (8 == buttonCode) {
			// Three ringer cases, based on the value getRingerMode2 returns: 2, 0, or anything
			// else. loadDrawables uses the same split to pick the ring, silent or vibration image.
			if (SysSwitches.getRingerMode2(getContext()) == 2) {
				Drawable drawable = (Drawable) drawables
						.get("ring_mode");
				Rect rect = buttonRect(buttonId);
				drawable.setBounds(rect);
				drawable.draw(canvas);
			} else if (SysSwitches.getRingerMode2(getContext()) == 0) {
				Drawable drawable = (Drawable) drawables
						.get("ring_mode");
				Rect rect = buttonRect(buttonId);
				drawable.setBounds(rect);
				drawable.draw(canvas);
			} else {
				Drawable drawable = (Drawable) drawables
						.get("ring_mode");
				Rect rect = buttonRect(buttonId);
				drawable.setBounds(rect);
				drawable.draw(canvas);
			}
		}
		if (9 == buttonCode) {
			if (SysSwitches.isAutoLockScreenEnabled(getContext())) {
				Drawable drawable = (Drawable) drawables
						.get("auto_lock_screen");
				Rect rect = buttonRect(buttonId);
				drawable.setBounds(rect);
				drawable.draw(canvas);
			} else {
				Drawable drawable = (Drawable) drawables
						.get("auto_lock_screen");
				Rect rect = buttonRect(buttonId);
				drawable.setBounds(rect);
				drawable.draw(canvas);
			}
		}
		if (10 == buttonCode) {
			if (SysSwitches.isAutoRotateEnabled(getContext())) {
				Drawable drawable = (Drawable) drawables
						.get("gravity");
				Rect rect = buttonRect(buttonId);
				drawable.setBounds(rect);
				drawable.draw(canvas);
			} else {
				Drawable drawable = (Drawable) drawables
						.get("gravity");
				Rect rect = buttonRect(buttonId);
				drawable.setBounds(rect);
				drawable.draw(canvas);
			}
		}
	}

	/**
	 * Chooses the layout by the same buttonIndex test as updateButtons and loadDrawables, so
	 * icons, tap areas and images always come from one layout.
	 */
	private void drawButtons(Canvas canvas)
	{
		if (buttonIndex == null) {
			drawDefaultButtons(canvas);
		} else {
			drawConfiguredButtons(canvas);
		}
	}

	/**
	 * Splits buttonIndex again on every draw, one icon per code. A non-numeric code throws
	 * NumberFormatException out of onDraw.
	 */
	private void drawConfiguredButtons(Canvas canvas) {
		String[] strings = buttonIndex.split("_");
		for (int i = 0; i < strings.length; i++)
		{
			drawButton(canvas, Integer.parseInt(strings[i]), i);
		}
	}

	/**
	 * Paints the ten bundled icons in their fixed slots. The top row is wifi, bluetooth, GPS,
	 * mobile data and brightness; the bottom row is sync, airplane, ringer, auto lock and
	 * rotation. Slot rects are recomputed on every draw from metrics and the current orientation,
	 * while tap areas change only when updateButtons runs.
	 */
	private void drawDefaultButtons(Canvas canvas)
	{
		if (!SysSwitches.isWifiEnabled2(getContext())) {
			Drawable drawable = (Drawable) drawables
					.get("wifi");
			Rect rect = topSlot1Rect(getContext());
			drawable.setBounds(rect);
			drawable.draw(canvas);
		} else {
			Drawable drawable = (Drawable) drawables
					.get("wifi");
			Rect rect = topSlot1Rect(getContext());
			drawable.setBounds(rect);
			drawable.draw(canvas);
		}
		if (!SysSwitches.isBluetoothEnabled()) {
			Drawable drawable = (Drawable) drawables
					.get("bluetooth");
			Rect rect = topSlot2Rect(getContext());
			drawable.setBounds(rect);
			drawable.draw(canvas);
		} else {
			Drawable drawable = (Drawable) drawables
					.get("bluetooth");
			Rect rect = topSlot2Rect(getContext());
			drawable.setBounds(rect);
			drawable.draw(canvas);
		}
		// Uses the same isGPSOn preference and gpsOn fallback as loadDrawables, so the test here
		// matches the one that chose the image.
		if (!SysSwitches.getPreferences(getContext()).getBoolean("isGPSOn", gpsOn)) {
			Drawable drawable = (Drawable) drawables
					.get("gps");
			Rect rect = topSlot3Rect(getContext());
			drawable.setBounds(rect);
			drawable.draw(canvas);
		} else {
			Drawable drawable = (Drawable) drawables
					.get("gps");
			Rect rect = topSlot3Rect(getContext());
			drawable.setBounds(rect);
			drawable.draw(canvas);
		}
		if (SysSwitches.isNetworkConnected(getContext())) {
			Drawable drawable = (Drawable) drawables
					.get("mobile_network");
			Rect rect = topSlot4Rect(getContext());
			drawable.setBounds(rect);
			drawable.draw(canvas);
		} else {
			Drawable drawable = (Drawable) drawables
					.get("mobile_network");
			Rect rect = topSlot4Rect(getContext());
			drawable.setBounds(rect);
			drawable.draw(canvas);
		}
		if (SysSwitches.isBrightnessHigh(getContext())) {
			Drawable drawable = (Drawable) drawables
					.get("brightness");
			Rect rect = topSlot5Rect(getContext());
			drawable.setBounds(rect);
			drawable.draw(canvas);
		} else {
			Drawable drawable = (Drawable) drawables
					.get("brightness");
			Rect rect = topSlot5Rect(getContext());
			drawable.setBounds(rect);
			drawable.draw(canvas);
		}
		if (SysSwitches.isAutoSyncEnabled()) {
			Drawable drawable = (Drawable) drawables
					.get("auto_sync");
			Rect rect = bottomSlot1Rect(getContext());
			drawable.setBounds(rect);
			drawable.draw(canvas);
		} else {
			Drawable drawable = (Drawable) drawables
					.get("auto_sync");
			Rect rect = bottomSlot1Rect(getContext());
			drawable.setBounds(rect);
			drawable.draw(canvas);
		}
		if (SysSwitches.isAirplaneModeOn(getContext())) {
			Drawable drawable = (Drawable) drawables
					.get("airplane");
			Rect rect = bottomSlot2Rect(getContext());
			drawable.setBounds(rect);
			drawable.draw(canvas);
		} else {
			Drawable drawable = (Drawable) drawables
					.get("airplane");
			Rect rect = bottomSlot2Rect(getContext());
			drawable.setBounds(rect);
			drawable.draw(canvas);
		}
		// getRingerMode2 is called up to twice here, once per comparison, so the value it returns
		// can differ between the two tests.
		if (SysSwitches.getRingerMode2(getContext()) == 2) {
			Drawable drawable = (Drawable) drawables
					.get("ring_mode");
			Rect rect = bottomSlot3Rect(getContext());
			drawable.setBounds(rect);
			drawable.draw(canvas);
		} else if (SysSwitches.getRingerMode2(getContext()) == 0) {
			Drawable drawable = (Drawable) drawables
					.get("ring_mode");
			Rect rect = bottomSlot3Rect(getContext());
			drawable.setBounds(rect);
			drawable.draw(canvas);
		} else {
			Drawable drawable = (Drawable) drawables
					.get("ring_mode");
			Rect rect = bottomSlot3Rect(getContext());
			drawable.setBounds(rect);
			drawable.draw(canvas);
		}
		if (SysSwitches.isAutoLockScreenEnabled(getContext())) {
			Drawable drawable = (Drawable) drawables
					.get("auto_lock_screen");
			Rect rect = bottomSlot4Rect(getContext());
			drawable.setBounds(rect);
			drawable.draw(canvas);
		} else {
			Drawable drawable = (Drawable) drawables
					.get("auto_lock_screen");
			Rect rect = bottomSlot4Rect(getContext());
			drawable.setBounds(rect);
			drawable.draw(canvas);
		}
		if (SysSwitches.isAutoRotateEnabled(getContext())) {
			Drawable drawable = (Drawable) drawables
					.get("gravity");
			Rect rect = bottomSlot5Rect(getContext());
			drawable.setBounds(rect);
			drawable.draw(canvas);
		} else {
			Drawable drawable = (Drawable) drawables
					.get("gravity");
			Rect rect = bottomSlot5Rect(getContext());
			drawable.setBounds(rect);
			drawable.draw(canvas);
		}
	}

	/**
	 * Builds the tap rects for one position. With hotAreaLocation
	 * "16_34_48_48;16_82_48_20#76_34_48_48" and buttonId 0, it returns two rects, the icon box and
	 * a strip below it. Each is converted from dip and shifted for landscape exactly like
	 * buttonRect.
	 */
	private List parseHotAreas(int buttonId)
	{
		// Same indexing rule as buttonRect: too few '#' entries, or a part that is not an integer,
		// throws.
		String location = hotAreaLocation.split("#")[buttonId];
		// An empty position entry still splits into one empty element, and parsing it throws
		// NumberFormatException.
		String[] hotAreas = location.split(";");
		List drawables = new ArrayList();
		for (int i = 0; i < hotAreas.length; i++)
		{
			// Each hot area needs at least four '_' parts. Any parts beyond the fourth are
			// ignored.
			String[] hotArea = hotAreas[i].split("_");
			int x,y,w,h;
			x = DisplayUtil.dipToPxByMetrics(metrics, Integer.parseInt(hotArea[0]));
			y = DisplayUtil.dipToPxByMetrics(metrics, Integer.parseInt(hotArea[1]));
			w = DisplayUtil.dipToPxByMetrics(metrics, Integer.parseInt(hotArea[2]));
			h  = DisplayUtil.dipToPxByMetrics(metrics, Integer.parseInt(hotArea[3]));
			if (DisplayUtil.isLandscape(getContext())) {
				float tempWidth, tempHeight;
				tempWidth = metrics.widthPixels - DisplayUtil.dipToPxByMetrics(metrics, 56.0f);
				tempHeight = metrics.heightPixels;
				x = (int) (x * tempWidth / tempHeight + (w * tempWidth / tempHeight - w) / 2.0);
				y = (int) (y * DisplayUtil.dipToPxByMetrics(metrics, 73.0f) / DisplayUtil.dipToPxByMetrics(metrics, 100.0f) + (h * DisplayUtil.dipToPxByMetrics(metrics, 73.0f) / DisplayUtil.dipToPxByMetrics(metrics, 100.0f) - h) / 2.0);
			}
			
			// Converts x, y, width and height into Rect's left, top, right and bottom.
			Rect rect = new Rect(x, y, x + w, y + h);
			drawables.add(rect);
		}
		return drawables;
	}

	/**
	 * 加载开关图标
	 */
	final void loadDrawables() {
		// A new map is built on each call and then becomes the field, so a refresh replaces every
		// image. Each key is resolved once from the current system state and stays fixed until the
		// next call. Calls come from onFinishInflate and from a change to a watched preference.
		drawables = new HashMap();
		// The default layout uses only bundled images; the configured layout tries a themed image
		// for each state first.
		if (buttonIndex == null) {
			// 加载背景
			Drawable drawable = getContext().getResources().getDrawable(R.drawable.sys_switch_bg_4x2);
			// The default layout always gets the bundled 4x2 background; needBg can still stop it
			// being drawn.
			drawables.put("widget_background", drawable);
			// 加载wifi
			if (!SysSwitches.isWifiEnabled2(getContext()))
				drawables.put("wifi", getContext().getResources().getDrawable(R.drawable.ic_switch_wifi_off));
			else
				drawables.put("wifi", getContext().getResources().getDrawable(R.drawable.ic_switch_wifi_on));

			//加载蓝牙
			if (!SysSwitches.isBluetoothEnabled())
				drawables.put("bluetooth", getContext().getResources().getDrawable(R.drawable.ic_switch_bluetooth_off));
			else
				drawables.put("bluetooth", getContext().getResources().getDrawable(R.drawable.ic_switch_bluetooth_on));

			// 加载GPS
			if (!SysSwitches.getPreferences(getContext()).getBoolean("isGPSOn", gpsOn))
				drawables.put("gps", getContext().getResources().getDrawable(R.drawable.ic_switch_gps_off));
			else
				drawables.put("gps", getContext().getResources().getDrawable(R.drawable.ic_switch_gps_on));
			// 加载无线网络
			if (SysSwitches.isNetworkConnected(getContext()))
				drawables.put("mobile_network", getContext().getResources().getDrawable(R.drawable.ic_switch_edge_on));
			else
				drawables.put("mobile_network", getContext().getResources().getDrawable(R.drawable.ic_switch_edge_off));
			// 亮度设置
			if (SysSwitches.isBrightnessHigh(getContext()))
				drawables.put("brightness", getContext().getResources().getDrawable(R.drawable.ic_switch_brightness_on));
			else
				drawables.put("brightness", getContext().getResources().getDrawable(R.drawable.ic_switch_brightness_off));
			// 自动同步
			if (SysSwitches.isAutoSyncEnabled())
				drawables.put("auto_sync", getContext().getResources().getDrawable(R.drawable.ic_switch_sync_on));
			else
				drawables.put("auto_sync", getContext().getResources().getDrawable(R.drawable.ic_switch_sync_off));
			// 飞行模式
			if (SysSwitches.isAirplaneModeOn(getContext()))
				drawables.put("airplane", getContext().getResources().getDrawable(R.drawable.ic_switch_airplane_on));
			else
				drawables.put("airplane", getContext().getResources().getDrawable(R.drawable.ic_switch_airplane_off));
			// 震动加静音
			if (SysSwitches.getRingerMode2(getContext()) == 2)
				drawables.put("ring_mode", getContext().getResources().getDrawable(R.drawable.ic_switch_vibrate_off));
			else if (SysSwitches.getRingerMode2(getContext()) == 0)
				drawables.put("ring_mode", getContext().getResources().getDrawable(R.drawable.ic_switch_cilent_on));
			else
				drawables.put("ring_mode", getContext().getResources().getDrawable(R.drawable.ic_switch_vibrate_on));
			// 自动锁屏
			if (SysSwitches.isAutoLockScreenEnabled(getContext()))
				drawables.put("auto_lock_screen", getContext().getResources().getDrawable(R.drawable.ic_switch_autolock_on));
			else
				drawables.put("auto_lock_screen", getContext().getResources().getDrawable(R.drawable.ic_switch_autolock_off));
			// 重力感应
			if (SysSwitches.isAutoRotateEnabled(getContext()))
				drawables.put("gravity", getContext().getResources().getDrawable(R.drawable.ic_switch_gravity_on));
			else
				drawables.put("gravity", getContext().getResources().getDrawable(R.drawable.ic_switch_gravity_off));
		} else {
			// 加载背景
			Drawable drawable = null;
			if (buttonIndex != null)
				drawable = theme.getRawDrawable("panda_sys_toggle_background_x2");
			// A missing themed background falls back to the bundled one. Every key below follows
			// the same pattern, so a missing themed image never leaves a key null.
			if (drawable == null)
				drawable = getContext().getResources().getDrawable(R.drawable.sys_switch_bg_4x2);
			
			drawables.put("widget_background", drawable);

			// 加载wifi
			if (!SysSwitches.isWifiEnabled2(getContext())){
				// Each state has its own theme key for on and for off, so a theme can supply
				// different images for the two states.
				Drawable wifi_state = theme.getRawDrawable("panda_sys_toggle_wifi_off_x2");
				if (wifi_state == null)
					wifi_state = getContext().getResources().getDrawable(R.drawable.ic_switch_wifi_off);
			
				drawables.put("wifi", wifi_state);
			}
			else{
				Drawable wifi_state = theme.getRawDrawable("panda_sys_toggle_wifi_on_x2");
				if (wifi_state == null)
					wifi_state = getContext().getResources().getDrawable(R.drawable.ic_switch_wifi_on);
			
				drawables.put("wifi", wifi_state);
			}

			//加载蓝牙
			if (!SysSwitches.isBluetoothEnabled()){
				Drawable bluetooth_state = theme.getRawDrawable("panda_sys_toggle_bluetooth_off_x2");
				if (bluetooth_state == null)
					bluetooth_state = getContext().getResources().getDrawable(R.drawable.ic_switch_bluetooth_off);
			
				drawables.put("bluetooth", bluetooth_state);
			}
			else{
				Drawable bluetooth_state = theme.getRawDrawable("panda_sys_toggle_bluetooth_on_x2");
				if (bluetooth_state == null)
					bluetooth_state = getContext().getResources().getDrawable(R.drawable.ic_switch_bluetooth_on);
			
				drawables.put("bluetooth", bluetooth_state);
			}

			// 加载GPS
			if (!SysSwitches.getPreferences(getContext()).getBoolean("isGPSOn", gpsOn)){
				Drawable gps_state = theme.getRawDrawable("panda_sys_toggle_gps_off_x2");
				if (gps_state == null)
					gps_state = getContext().getResources().getDrawable(R.drawable.ic_switch_gps_off);
			
				drawables.put("gps", gps_state);
			}
			else{
				Drawable gps_state = theme.getRawDrawable("panda_sys_toggle_gps_on_x2");
				if (gps_state == null)
					gps_state = getContext().getResources().getDrawable(R.drawable.ic_switch_gps_on);
			
				drawables.put("gps", gps_state);
			}
			// 加载无线网络
			if (SysSwitches.isNetworkConnected(getContext())){
				Drawable connection_state = theme.getRawDrawable("panda_sys_toggle_data_connection_on_x2");
				if (connection_state == null)
					connection_state = getContext().getResources().getDrawable(R.drawable.ic_switch_edge_on);
			
				drawables.put("mobile_network", connection_state);
			}
			else{
				Drawable connection_state = theme.getRawDrawable("panda_sys_toggle_data_connection_off_x2");
				if (connection_state == null)
					connection_state = getContext().getResources().getDrawable(R.drawable.ic_switch_edge_off);
			
				drawables.put("mobile_network", connection_state);
			}
			// 亮度设置
			if (SysSwitches.isBrightnessHigh(getContext())){
				Drawable brightness_state = theme.getRawDrawable("panda_sys_toggle_brightness_on_x2");
				if (brightness_state == null)
					brightness_state = getContext().getResources().getDrawable(R.drawable.ic_switch_brightness_on);
			
				drawables.put("brightness", brightness_state);
			}
			else{
				Drawable brightness_state = theme.getRawDrawable("panda_sys_toggle_brightness_off_x2");
				if (brightness_state == null)
					brightness_state = getContext().getResources().getDrawable(R.drawable.ic_switch_brightness_off);
			
				drawables.put("brightness", brightness_state);
			}
			// 自动同步
			if (SysSwitches.isAutoSyncEnabled()){
				Drawable sync_state = theme.getRawDrawable("panda_sys_toggle_sync_on_x2");
				if (sync_state == null)
					sync_state = getContext().getResources().getDrawable(R.drawable.ic_switch_sync_on);
			
				drawables.put("auto_sync", sync_state);
			}
			else{
				Drawable sync_state = theme.getRawDrawable("panda_sys_toggle_sync_off_x2");
				if (sync_state == null)
					sync_state = getContext().getResources().getDrawable(R.drawable.ic_switch_sync_off);
			
				drawables.put("auto_sync", sync_state);
			}
			// 飞行模式
			if (SysSwitches.isAirplaneModeOn(getContext())){
				Drawable airplane_state = theme.getRawDrawable("panda_sys_toggle_airplane_on_x2");
				if (airplane_state == null)
					airplane_state = getContext().getResources().getDrawable(R.drawable.ic_switch_airplane_on);
			
				drawables.put("airplane", airplane_state);
			}
			else{
				Drawable airplane_state = theme.getRawDrawable("panda_sys_toggle_airplane_off_x2");
				if (airplane_state == null)
					airplane_state = getContext().getResources().getDrawable(R.drawable.ic_switch_airplane_off);
			
				drawables.put("airplane", airplane_state);
			}
			// 震动加静音
			if (SysSwitches.getRingerMode2(getContext()) == 2){
				// Ringer value 2 takes the ring image, 0 the silent image, and any other value the
				// vibration image. Each has its own theme key and bundled fallback.
				Drawable ring_mode_state = theme.getRawDrawable("panda_sys_toggle_ring_x2");
				if (ring_mode_state == null)
					ring_mode_state = getContext().getResources().getDrawable(R.drawable.ic_switch_vibrate_off);
			
				drawables.put("ring_mode", ring_mode_state);
			}
			else if (SysSwitches.getRingerMode2(getContext()) == 0){
				Drawable ring_mode_state = theme.getRawDrawable("panda_sys_toggle_silent_x2");
				if (ring_mode_state == null)
					ring_mode_state = getContext().getResources().getDrawable(R.drawable.ic_switch_cilent_on);
			
				drawables.put("ring_mode", ring_mode_state);
			}
			else{
				Drawable ring_mode_state = theme.getRawDrawable("panda_sys_toggle_vibration_x2");
				if (ring_mode_state == null)
					ring_mode_state = getContext().getResources().getDrawable(R.drawable.ic_switch_vibrate_on);
			
				drawables.put("ring_mode", ring_mode_state);
			}
			// 自动锁屏
			if (SysSwitches.isAutoLockScreenEnabled(getContext())){
				Drawable autolock_state = theme.getRawDrawable("panda_sys_toggle_autolock_on_x2");
				if (autolock_state == null)
					autolock_state = getContext().getResources().getDrawable(R.drawable.ic_switch_autolock_on);
			
				drawables.put("auto_lock_screen", autolock_state);
			}
			else{
				Drawable autolock_state = theme.getRawDrawable("panda_sys_toggle_autolock_off_x2");
				if (autolock_state == null)
					autolock_state = getContext().getResources().getDrawable(R.drawable.ic_switch_autolock_off);
			
				drawables.put("auto_lock_screen", autolock_state);
			}
			// 重力感应
			if (SysSwitches.isAutoRotateEnabled(getContext())){
				Drawable autorotate_state = theme.getRawDrawable("panda_sys_toggle_rotate_on_x2");
				if (autorotate_state == null)
					autorotate_state = getContext().getResources().getDrawable(R.drawable.ic_switch_gravity_on);
			
				drawables.put("gravity", autorotate_state);
			}
			else{
				Drawable autorotate_state = theme.getRawDrawable("panda_sys_toggle_rotate_off_x2");
				if (autorotate_state == null)
					autorotate_state = getContext().getResources().getDrawable(R.drawable.ic_switch_gravity_off);
			
				drawables.put("gravity", autorotate_state);
			}
		}
	}

	/**
	 * gpsOn is refreshed before the listener is registered, so later lookups of a missing isGPSOn
	 * key fall back to the real GPS state.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		gpsOn = SysSwitches.isGpsEnabled(getContext());
		// Every preference change reaches onSharedPreferenceChanged, but only four keys lead to
		// any work there.
		SysSwitches.getPreferences(getContext()).registerOnSharedPreferenceChangeListener(this);
		// The filter puts the wifi, bluetooth, connectivity, ringer, airplane and sync status
		// actions into one receiver registration.
		IntentFilter intentFilter = new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED");
		intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		intentFilter.addAction("android.media.RINGER_MODE_CHANGED");
		intentFilter.addAction("android.intent.action.AIRPLANE_MODE");
		intentFilter.addAction("com.android.sync.SYNC_CONN_STATUS_CHANGED");
		// Registered on the view's context for as long as the view is attached.
		getContext().registerReceiver(statusReceiver, intentFilter);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregistered in the same pairs as onAttachedToWindow registered them.
		SysSwitches.getPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(this);
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so attach and detach must stay paired.
		getContext().unregisterReceiver(statusReceiver);
	}

	/**
	 * The background is stretched to the full view bounds, but icons use absolute pixel rects from
	 * the metrics, so icons do not scale with the view's size.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		// needBg comes from the theme even in the default layout, so a value other than "1" hides
		// the bundled background too.
		if (needBg == null || "1".equals(needBg)) {
			// Requires loadDrawables to have run. In a view that was never inflated, the map is
			// still null here.
			Drawable backDrawable = (Drawable) this.drawables.get("widget_background");
			backDrawable.setBounds(0, 0, width, height);
			backDrawable.draw(canvas);
		}
		// Icons are drawn after the background so they appear on top of it.
		drawButtons(canvas);
		canvas.save();
		canvas.restore();
	}

	/**
	 * The setup order matters. switchManager must exist and metrics must be set before
	 * updateButtons, because registration clears the manager and every rect reads metrics.
	 * loadDrawables only needs the theme and system state.
	 */
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		switchManager = new ActionDomainManager();
		// Display metrics are taken once; a rotation later changes only the orientation test, not
		// these values.
		metrics = DisplayUtil.getDisplayMetrics2(getContext());
		// Makes the view its own long-click listener. onLongClick then finds itself stored and
		// returns false until some other listener is set.
		setOnLongClickListener(this);
		loadDrawables();
		// Tap areas are registered after the images are loaded; each of the two steps depends only
		// on buttonIndex and not on the other.
		updateButtons();
	}

	/**
	 * Forwards a long click to a listener set from outside, passing this view. The self check
	 * stops the default self-registration from calling onLongClick again without end.
	 */
	public boolean onLongClick(View view) {
		if (longClickListener != null && longClickListener != this)
			return longClickListener.onLongClick(this);
		return false;
	}

	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Only the brightness, isGPSOn, autoLockScreen and autoRotate keys cause a refresh; every
		// other key is ignored.
		if ("brightness".equals(key) || "isGPSOn".equals(key) || "autoLockScreen".equals(key) || "autoRotate".equals(key))
		{
			// Rebuilding the tap areas also picks up the current orientation for their rects.
			updateButtons();
			loadDrawables();
			// Schedules onDraw, which reads the map loadDrawables just replaced.
			invalidate();
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// A toggle fires on release, using coordinates local
		// to this view.
		case MotionEvent.ACTION_UP:
			// Passes the release point to switchManager, which holds the rects and items added by
			// updateButtons.
			switchManager.dispatchTouch(event.getX(), event.getY());
			break;
		}

		// The super call still runs for every action, so the view's own click and long-click
		// handling keeps working alongside the toggle dispatch. Its return value is what the view
		// reports.
		return super.onTouchEvent(event);
	}

	/**
	 * Overridden so the listener is remembered here as well as by View.
	 */
	public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
		super.setOnLongClickListener(onLongClickListener);
		longClickListener = onLongClickListener;
	}

	/**
	 * 更新各个按钮逻辑
	 */
	final void updateButtons() {
		// Chooses the tap-area layout with the same buttonIndex test used for drawing, so taps
		// reach the items whose icons are shown there.
		if (buttonIndex == null) {
			addDefaultButtons();
		} else {
			addConfiguredButtons();
		}
	}
}
