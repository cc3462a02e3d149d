/*
 * Draws a widget of system toggle icons and turns taps on it into toggle actions. After inflation,
 * onFinishInflate builds a map of drawables that depend on the current state and a HotAreaManager
 * of touch rectangles. onDraw then paints the background and icons from that map, and onTouchEvent
 * passes each finger-up position to the manager. The layout comes from theme strings read in the
 * constructor: when buttonIndex is null a fixed grid of ten 48-dip icons in two rows of five is
 * used, otherwise the ids, icon rectangles and touch rectangles come from the theme. While
 * attached, the view listens to the panda_fuelmanage preferences and to system broadcasts, and
 * four preference keys trigger a rebuild and redraw.
 */
package com.nd.android.pandahomepro.widget.sysswitch;

import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.theme.ThemeManager;
import com.nd.android.pandahomepro.theme.ThemeResources;
import com.nd.android.pandahomepro.widget.hotarea.HotArea;
import com.nd.android.pandahomepro.widget.hotarea.HotAreaManager;
import com.nd.android.pandahomepro.widget.hotarea.ToggleHandler;
import com.nd.android.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own long-click listener so that onLongClick can decide whether to forward, and as
 * the listener for changes to the panda_fuelmanage preference file.
 */
public class SystemSwitch_4x2 extends View implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnLongClickListener
{
  /**
   * Fallback value for the isGPSOn preference when that key has never been written; it is
   * refreshed from SwitchStateHelper in onAttachedToWindow, so any read made before attachment
   * falls back to false.
   */
  private boolean gpsEnabled = false;
  /**
   * Last listener passed to setOnLongClickListener; onFinishInflate makes it this view, and
   * onLongClick forwards only when it holds some other listener.
   */
  private OnLongClickListener longClickListener;
  /**
   * Created in onFinishInflate and rebuilt by registerHotAreas; onTouchEvent asks it to dispatch
   * each finger-up position.
   */
  private HotAreaManager hotAreaManager;
  private DisplayMetrics displayMetrics;
  /**
   * Keyed by names such as wifi, gps and ring_mode; loadDrawables replaces it with a fresh map and
   * onDraw reads the same keys, so a key renamed in only one place yields null in the other.
   */
  private HashMap drawables;
  /**
   * Underscore-separated toggle ids, for example 1_3_8; null selects the fixed ten-icon layout in
   * loadDrawables, registerHotAreas and onDraw alike.
   */
  private String buttonIndex = null;
  /**
   * onDraw paints the background only when this is null or exactly "1"; any other value skips it.
   */
  private String needBackground = null;
  /**
   * One entry per position in buttonIndex, separated by '#', each written as left_top_width_height
   * in dip; getConfiguredRect reads entry i for the i-th id.
   */
  private String buttonLocation = null;
  /**
   * Same shape as buttonLocation, except that each '#' entry may list several rectangles separated
   * by ';', so one toggle can own more than one touch area.
   */
  private String hotAreaLocation = null;
  /**
   * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow.
   */
  private SystemSwitch_4x2$FuelManagerBroadcastReceiver receiver = new SystemSwitch_4x2$FuelManagerBroadcastReceiver(this);
  /**
   * Fetched once when the field is initialised, so the layout strings and themed drawables come
   * from the theme that is active at construction.
   */
  private ThemeResources themeResources = ThemeManager.getInstance().getThemeResources();


  /**
   * Inflation constructor; delegates with a default style of 0.
   */
  public SystemSwitch_4x2(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  /**
   * Only reads the four layout strings. Drawables, display metrics and hot areas are set up later
   * in onFinishInflate, because the rectangle math needs displayMetrics, which is still null here.
   */
  public SystemSwitch_4x2(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.buttonIndex = this.themeResources.getString("panda_sys_toggle_button_index_x2");
    this.needBackground = this.themeResources.getString("panda_sys_toggle_is_need_bg_x2");
    this.buttonLocation = this.themeResources.getString("panda_sys_toggle_button_location_x2");
    this.hotAreaLocation = this.themeResources.getString("panda_sys_toggle_hotarea_location_x2");
  }

  /**
   * Converts the index-th '#' entry of buttonLocation into a pixel rectangle for drawing. The
   * index is the position in buttonIndex, not the toggle id: for buttonIndex 5_1 the wifi icon
   * uses entry 1. Too few entries throw ArrayIndexOutOfBoundsException and non-numeric fields
   * throw NumberFormatException.
   */
  private Rect getConfiguredRect(int index) {
	  String[] rect = buttonLocation.split("#")[index].split("_");
	  int left = DisplayUtil.dipToPx(this.displayMetrics, Integer.parseInt(rect[0]));
	  int top = DisplayUtil.dipToPx(this.displayMetrics, Integer.parseInt(rect[1]));
	  int width = DisplayUtil.dipToPx(this.displayMetrics, Integer.parseInt(rect[2]));
	  int height = DisplayUtil.dipToPx(this.displayMetrics, Integer.parseInt(rect[3]));
	  // In landscape, rescale the position and centre the item in its rescaled cell
	  if (DisplayUtil.isLandscape(getContext()))
      {
	      // The landscape width minus 56 dip, divided by the full height, gives the stretch factor
	      // for left. For example, an 800 by 480 pixel screen where 56 dip is 56 pixels gives 744
	      // / 480 = 1.55.
	      float screenWidth = displayMetrics.widthPixels - DisplayUtil.dipToPx(this.displayMetrics, 56.0F);
	      float screenHeight = displayMetrics.heightPixels;
	      // This is integer arithmetic. With top 34, height 48, and 73 and 100 dip at 73 and 100
	      // pixels: 34*73/100 is 24, 73*48/100 is 35, and (35-48)/2.0 is -6.5, so top becomes
	      // (int)17.5 = 17.
	      top = (int)(top * DisplayUtil.dipToPx(this.displayMetrics, 73.0F) / DisplayUtil.dipToPx(this.displayMetrics, 100.0F) + (DisplayUtil.dipToPx(this.displayMetrics, 73.0F) * height / DisplayUtil.dipToPx(this.displayMetrics, 100.0F) - height) / 2.0D);
	      // This is float arithmetic, because screenWidth is a float. With left 16, width 48 and a
	      // factor of 1.55: (74.4-48)/2 + 24.8 = 38.
	      left = (int)((width * screenWidth / screenHeight - width) / 2.0D + left * screenWidth / screenHeight);
      }
	  // Width and height keep their dip sizes; only the origin moves in landscape.
	  return new Rect(left, top, width + left, height + top);
	  
  }

  /**
   * Default slot at left 16 and top 34 dip, a 48 dip square. The other default helpers differ only
   * in these two numbers: columns step by 60 dip from 16 to 256, and rows sit at 34 and 118.
   */
  private Rect getWifiRect(Context context)
  {
    int left = DisplayUtil.dipToPx(this.displayMetrics, 16.0F);
    int top = DisplayUtil.dipToPx(this.displayMetrics, 34.0F);
    if (DisplayUtil.isLandscape(context))
    {
      float screenWidth = displayMetrics.widthPixels - DisplayUtil.dipToPx(this.displayMetrics, 56.0F);
      float screenHeight = displayMetrics.heightPixels;
      // Same landscape centring as in getConfiguredRect, with the width fixed at 48 dip.
      left = (int)((DisplayUtil.dipToPx(this.displayMetrics, 48.0F) * screenWidth / screenHeight - DisplayUtil.dipToPx(this.displayMetrics, 48.0F)) / 2.0D + left * screenWidth / screenHeight);
      top = (int)(top * DisplayUtil.dipToPx(this.displayMetrics, 73.0F) / DisplayUtil.dipToPx(this.displayMetrics, 100.0F) + (DisplayUtil.dipToPx(this.displayMetrics, 48.0F) * DisplayUtil.dipToPx(this.displayMetrics, 73.0F) / DisplayUtil.dipToPx(this.displayMetrics, 100.0F) - DisplayUtil.dipToPx(this.displayMetrics, 48.0F)) / 2.0D);
    }
    // The 48 dip size is added after any landscape shift, so the square keeps its size.
    return new Rect(left, top, DisplayUtil.dipToPx(this.displayMetrics, 48.0F) + left, DisplayUtil.dipToPx(this.displayMetrics, 48.0F) + top);
  }

  /**
   * Rebuilds the touch map from scratch. Calling clear() first lets onSharedPreferenceChanged call
   * this repeatedly without stacking duplicate areas. It relies on hotAreaManager and
   * displayMetrics having been set by onFinishInflate.
   */
  final void registerHotAreas()
  {
	  if (buttonIndex == null) {
	        this.hotAreaManager.clear();
		    // In the default layout each toggle gets one hot area, and it is exactly the rectangle
		    // its icon is drawn in.
		    WifiToggle wifiToggle = new WifiToggle(getContext());
		    HotArea wifiHotArea = new HotArea(getWifiRect(getContext()));
		    this.hotAreaManager.add(wifiHotArea, wifiToggle);

		    BluetoothToggle bluetoothToggle = new BluetoothToggle(getContext());
		    HotArea bluetoothHotArea = new HotArea(getBluetoothRect(getContext()));
		    this.hotAreaManager.add(bluetoothHotArea, bluetoothToggle);

		    GpsToggle gpsToggle = new GpsToggle(getContext());
		    HotArea gpsHotArea = new HotArea(getGpsRect(getContext()));
		    this.hotAreaManager.add(gpsHotArea, gpsToggle);

		    MobileNetworkToggle mobileNetworkToggle = new MobileNetworkToggle(getContext());
		    HotArea mobileHotArea = new HotArea(getMobileNetworkRect(getContext()));
		    this.hotAreaManager.add(mobileHotArea, mobileNetworkToggle);

		    BrightnessToggle brightnessToggle = new BrightnessToggle(getContext());
		    HotArea brightnessHotArea = new HotArea(getBrightnessRect(getContext()));
		    this.hotAreaManager.add(brightnessHotArea, brightnessToggle);

		    AutoSyncToggle autoSynctoggle = new AutoSyncToggle(getContext());
		    HotArea autoSynchotArea = new HotArea(getAutoSyncRect(getContext()));
		    this.hotAreaManager.add(autoSynchotArea, autoSynctoggle);

		    AirplaneToggle airplanetoggle = new AirplaneToggle(getContext());
		    HotArea airplanehotArea = new HotArea(getAirplaneRect(getContext()));
		    this.hotAreaManager.add(airplanehotArea, airplanetoggle);

		    RingModeToggle ringmodetoggle = new RingModeToggle(getContext());
		    HotArea ringmodehotArea = new HotArea(getRingModeRect(getContext()));
		    this.hotAreaManager.add(ringmodehotArea, ringmodetoggle);

		    AutoLockToggle autolocktoggle = new AutoLockToggle(getContext());
		    HotArea autolockhotArea = new HotArea(getAutoLockRect(getContext()));
		    this.hotAreaManager.add(autolockhotArea, autolocktoggle);

		    GravityToggle gravitytoggle = new GravityToggle(getContext());
		    HotArea gravityhotArea = new HotArea(getGravityRect(getContext()));
		    this.hotAreaManager.add(gravityhotArea, gravitytoggle);
	  }
	  else {
		  this.hotAreaManager.clear();
		  // In the configured layout, the i-th id pairs with the i-th '#' entry of
		  // hotAreaLocation. Fewer entries than ids throw ArrayIndexOutOfBoundsException partway
		  // through, leaving only the areas added so far.
		  String[] indexs = buttonIndex.split("_");
		  for(int i = 0; i < indexs.length; i++) {
			  int index = Integer.parseInt(indexs[i]);
			  // Initial value that survives when the id is outside 1 to 10. An unknown id
			  // therefore still gets a wifi toggle on its touch areas, while onDraw draws nothing
			  // there.
			  ToggleHandler toggle = new WifiToggle(getContext());
			  // For example, an entry of 10_30_48_48;70_30_48_48 yields two rectangles, and both
			  // trigger the same toggle.
			  String[] rectString = hotAreaLocation.split("#")[i].split(";");
			  List<Rect> rects = new ArrayList<Rect>();
			  for(int j = 0; j < rectString.length; j++){
				  String[] rect = rectString[j].split("_");
				  int left = DisplayUtil.dipToPx(this.displayMetrics, Integer.parseInt(rect[0]));
				  int top = DisplayUtil.dipToPx(this.displayMetrics, Integer.parseInt(rect[1]));
				  int width = DisplayUtil.dipToPx(this.displayMetrics, Integer.parseInt(rect[2]));
				  int height = DisplayUtil.dipToPx(this.displayMetrics, Integer.parseInt(rect[3]));
				  // Same landscape adjustment as getConfiguredRect, applied to each touch
				  // rectangle separately.
				  if (DisplayUtil.isLandscape(getContext()))
			      {
				      float screenWidth = displayMetrics.widthPixels - DisplayUtil.dipToPx(this.displayMetrics, 56.0F);
				      float screenHeight = displayMetrics.heightPixels;
				      top = (int)(top * DisplayUtil.dipToPx(this.displayMetrics, 73.0F) / DisplayUtil.dipToPx(this.displayMetrics, 100.0F) + (DisplayUtil.dipToPx(this.displayMetrics, 73.0F) * height / DisplayUtil.dipToPx(this.displayMetrics, 100.0F) - height) / 2.0D);
				      left = (int)((width * screenWidth / screenHeight - width) / 2.0D + left * screenWidth / screenHeight);
			      }
				  rects.add(new Rect(left, top, width + left, height + top));
			  }
			  // Ids 1 to 10 map to wifi, bluetooth, GPS, mobile data, brightness, sync, airplane,
			  // ringer, auto lock and rotation, the same numbering onDraw uses for those icons.
			  if (1 == index ) {
				  toggle = new WifiToggle(getContext());
			  }
			  if (2 == index ) {
				  toggle = new BluetoothToggle(getContext());
			  }  
			  if (3 == index ) {
				  toggle = new GpsToggle(getContext());
			  }  
			  if (4 == index ) {
				  toggle = new MobileNetworkToggle(getContext());
			  }  
			  if (5 == index ) {
				  toggle = new BrightnessToggle(getContext());
			  }  
			  if (6 == index ) {
				  toggle = new AutoSyncToggle(getContext());
			  }  
			  if (7 == index ) {
				  toggle = new AirplaneToggle(getContext());
			  }  
			  if (8 == index ) {
				  toggle = new RingModeToggle(getContext());
			  }  
			  if (9 == index ) {
				  toggle = new AutoLockToggle(getContext());
			  }  
			  if (10 == index ) {
				  toggle = new GravityToggle(getContext());
			  }  
			  // Every rectangle of this entry shares the single toggle instance chosen above.
			  for(int j = 0; j<rects.size(); j++) {
				  HotArea rectHotArea = new HotArea(rects.get(j));
				  this.hotAreaManager.add(rectHotArea, toggle);
			  }
		  }
	  }
  }

  /**
   * Second column of the top row, at left 76 dip.
   */
  private Rect getBluetoothRect(Context context)
  {
    int left = DisplayUtil.dipToPx(this.displayMetrics, 76.0F);
    int top = DisplayUtil.dipToPx(this.displayMetrics, 34.0F);
    if (DisplayUtil.isLandscape(context))
    {
      float screenWidth = displayMetrics.widthPixels - DisplayUtil.dipToPx(this.displayMetrics, 56.0F);
      float screenHeight = displayMetrics.heightPixels;
      left = (int)((DisplayUtil.dipToPx(this.displayMetrics, 48.0F) * screenWidth / screenHeight - DisplayUtil.dipToPx(this.displayMetrics, 48.0F)) / 2.0D + left * screenWidth / screenHeight);
      top = (int)(top * DisplayUtil.dipToPx(this.displayMetrics, 73.0F) / DisplayUtil.dipToPx(this.displayMetrics, 100.0F) + (DisplayUtil.dipToPx(this.displayMetrics, 48.0F) * DisplayUtil.dipToPx(this.displayMetrics, 73.0F) / DisplayUtil.dipToPx(this.displayMetrics, 100.0F) - DisplayUtil.dipToPx(this.displayMetrics, 48.0F)) / 2.0D);
    }
    return new Rect(left, top, DisplayUtil.dipToPx(this.displayMetrics, 48.0F) + left, DisplayUtil.dipToPx(this.displayMetrics, 48.0F) + top);
  }

  /**
   * Picks one drawable per toggle from the current system state and stores it under the key that
   * onDraw reads. It runs from onFinishInflate and onSharedPreferenceChanged, so icons change only
   * when one of those calls happens. A new map is built each time rather than updating the old
   * one.
   */
  final void loadDrawables()
  {
	  this.drawables = new HashMap();
	  if(buttonIndex==null) {
		    // The default branch uses only the app's own resources.
		    Drawable background = getContext().getResources().getDrawable(R.drawable.sys_switch_bg_4x2);
		    this.drawables.put("widget_background", background);

		    if (!SwitchStateHelper.isWifiEnabled(getContext()))
		      this.drawables.put("wifi", getContext().getResources().getDrawable(R.drawable.ic_switch_wifi_off));
		    else
		      this.drawables.put("wifi", getContext().getResources().getDrawable(R.drawable.ic_switch_wifi_on));

		    if (!SwitchStateHelper.isBluetoothEnabled())
		      this.drawables.put("bluetooth", getContext().getResources().getDrawable(R.drawable.ic_switch_bluetooth_off));
		    else
		      this.drawables.put("bluetooth", getContext().getResources().getDrawable(R.drawable.ic_switch_bluetooth_on));

		    // GPS state comes from the stored isGPSOn preference rather than a direct query, with
		    // gpsEnabled as the fallback when the key is absent.
		    SharedPreferences preferences = getContext().getSharedPreferences("panda_fuelmanage", Context.MODE_PRIVATE);
		    if (!preferences.getBoolean("isGPSOn", this.gpsEnabled))
		      this.drawables.put("gps", getContext().getResources().getDrawable(R.drawable.ic_switch_gps_off));
		    else
		      this.drawables.put("gps", getContext().getResources().getDrawable(R.drawable.ic_switch_gps_on));

		    if (SwitchStateHelper.isMobileDataEnabled(getContext()))
		      this.drawables.put("mobile_network", getContext().getResources().getDrawable(R.drawable.ic_switch_edge_on));
		    else
		      this.drawables.put("mobile_network", getContext().getResources().getDrawable(R.drawable.ic_switch_edge_off));

		    if (SwitchStateHelper.isAutoBrightnessEnabled(getContext()))
		      this.drawables.put("brightness", getContext().getResources().getDrawable(R.drawable.ic_switch_brightness_on));
		    else
		      this.drawables.put("brightness", getContext().getResources().getDrawable(R.drawable.ic_switch_brightness_off));

		    if (ContentResolver.getMasterSyncAutomatically())
		      this.drawables.put("auto_sync", getContext().getResources().getDrawable(R.drawable.ic_switch_sync_on));
		    else
		      this.drawables.put("auto_sync", getContext().getResources().getDrawable(R.drawable.ic_switch_sync_off));

		    if (SwitchStateHelper.isAirplaneModeOn(getContext()))
		      this.drawables.put("airplane", getContext().getResources().getDrawable(R.drawable.ic_switch_airplane_on));
		    else
		      this.drawables.put("airplane", getContext().getResources().getDrawable(R.drawable.ic_switch_airplane_off));

		    // Three ringer states are shown: normal, silent, and any other mode, which gets the
		    // vibrate icon.
		    if (SwitchStateHelper.getRingerMode(getContext()) == AudioManager.RINGER_MODE_NORMAL)
		      this.drawables.put("ring_mode", getContext().getResources().getDrawable(R.drawable.ic_switch_vibrate_off));
		    else if (SwitchStateHelper.getRingerMode(getContext()) == AudioManager.RINGER_MODE_SILENT)
		      this.drawables.put("ring_mode", getContext().getResources().getDrawable(R.drawable.ic_switch_cilent_on));
		    else
		      this.drawables.put("ring_mode", getContext().getResources().getDrawable(R.drawable.ic_switch_vibrate_on));

		    if (SwitchStateHelper.isAutoLockEnabled(getContext()))
		      this.drawables.put("auto_lock_screen", getContext().getResources().getDrawable(R.drawable.ic_switch_autolock_on));
		    else
		      this.drawables.put("auto_lock_screen", getContext().getResources().getDrawable(R.drawable.ic_switch_autolock_off));

		    if (SwitchStateHelper.isAutoRotateEnabled(getContext()))
		      this.drawables.put("gravity", getContext().getResources().getDrawable(R.drawable.ic_switch_gravity_on));
		    else
		      this.drawables.put("gravity", getContext().getResources().getDrawable(R.drawable.ic_switch_gravity_off));   
		}else {
			// Themed branch: each icon is looked up by an _x2 theme name and falls back to the
			// built-in resource when the theme returns null, so a theme may override any subset of
			// icons.
			Drawable background = null;
		    if(buttonIndex!=null) {
		    	background = this.themeResources.getDrawable("panda_sys_toggle_background_x2");
		    }
		    if(background == null) {
		    	background = getContext().getResources().getDrawable(R.drawable.sys_switch_bg_4x2);
		    }
		    this.drawables.put("widget_background", background);
		    // All eleven entries are loaded, including toggles that buttonIndex does not list.
		    if (!SwitchStateHelper.isWifiEnabled(getContext())) {
		    	Drawable wifi = this.themeResources.getDrawable("panda_sys_toggle_wifi_off_x2");
		    	if(wifi == null)
		    		wifi = getContext().getResources().getDrawable(R.drawable.ic_switch_wifi_off);
			    this.drawables.put("wifi", wifi);
		    }else {
		    	Drawable wifi = this.themeResources.getDrawable("panda_sys_toggle_wifi_on_x2");
		    	if(wifi == null)
		    		wifi = getContext().getResources().getDrawable(R.drawable.ic_switch_wifi_on);
			    this.drawables.put("wifi", wifi);
		    }
	    	
		    if (!SwitchStateHelper.isBluetoothEnabled()) {
		    	Drawable bluetooth = this.themeResources.getDrawable("panda_sys_toggle_bluetooth_off_x2");
		    	if(bluetooth == null)
		    		bluetooth = getContext().getResources().getDrawable(R.drawable.ic_switch_bluetooth_off);
			    this.drawables.put("bluetooth", bluetooth);
		    }else {
		    	Drawable bluetooth = this.themeResources.getDrawable("panda_sys_toggle_bluetooth_on_x2");
		    	if(bluetooth == null)
		    		bluetooth = getContext().getResources().getDrawable(R.drawable.ic_switch_bluetooth_on);
			    this.drawables.put("bluetooth", bluetooth);
		    }

		    // Same preference file and key as the default branch, so both branches agree on the
		    // GPS icon.
		    SharedPreferences preferences = getContext().getSharedPreferences("panda_fuelmanage", Context.MODE_PRIVATE);
		    if (!preferences.getBoolean("isGPSOn", this.gpsEnabled)) {
		    	Drawable gps = this.themeResources.getDrawable("panda_sys_toggle_gps_off_x2");
		    	if(gps == null)
		    		gps = getContext().getResources().getDrawable(R.drawable.ic_switch_gps_off);
			    this.drawables.put("gps", gps);
		    }else {
		    	Drawable gps = this.themeResources.getDrawable("panda_sys_toggle_gps_on_x2");
		    	if(gps == null)
		    		gps = getContext().getResources().getDrawable(R.drawable.ic_switch_gps_on);
			    this.drawables.put("gps", gps);
		    }
	    	

		    if (SwitchStateHelper.isMobileDataEnabled(getContext())) {
		    	Drawable  mobileNetwork= this.themeResources.getDrawable("panda_sys_toggle_data_connection_on_x2");
		    	if(mobileNetwork == null)
		    		mobileNetwork = getContext().getResources().getDrawable(R.drawable.ic_switch_edge_on);
			    this.drawables.put("mobile_network", mobileNetwork);
		    }else {
		    	Drawable mobileNetwork = this.themeResources.getDrawable("panda_sys_toggle_data_connection_off_x2");
		    	if(mobileNetwork == null)
		    		mobileNetwork = getContext().getResources().getDrawable(R.drawable.ic_switch_edge_off);
			    this.drawables.put("mobile_network", mobileNetwork);
		    }
	    	

		    if (SwitchStateHelper.isAutoBrightnessEnabled(getContext())) {
		    	Drawable brightness = this.themeResources.getDrawable("panda_sys_toggle_brightness_on_x2");
		    	if(brightness == null)
		    		brightness = getContext().getResources().getDrawable(R.drawable.ic_switch_brightness_on);
			    this.drawables.put("brightness", brightness);
		    }else {
		    	Drawable brightness = this.themeResources.getDrawable("panda_sys_toggle_brightness_off_x2");
		    	if(brightness == null)
		    		brightness = getContext().getResources().getDrawable(R.drawable.ic_switch_brightness_off);
			    this.drawables.put("brightness", brightness);
		    }
	    	

		    if (ContentResolver.getMasterSyncAutomatically()) {
		    	Drawable autoSync = this.themeResources.getDrawable("panda_sys_toggle_sync_on_x2");
		    	if(autoSync == null)
		    		autoSync = getContext().getResources().getDrawable(R.drawable.ic_switch_sync_on);
			    this.drawables.put("auto_sync", autoSync);
		    }else {
		    	Drawable autoSync = this.themeResources.getDrawable("panda_sys_toggle_sync_off_x2");
		    	if(autoSync == null)
		    		autoSync = getContext().getResources().getDrawable(R.drawable.ic_switch_sync_off);
			    this.drawables.put("auto_sync", autoSync);
		    }

		    if (SwitchStateHelper.isAirplaneModeOn(getContext())) {
		    	Drawable airplane = this.themeResources.getDrawable("panda_sys_toggle_airplane_on_x2");
		    	if(airplane == null)
		    		airplane = getContext().getResources().getDrawable(R.drawable.ic_switch_airplane_on);
			    this.drawables.put("airplane", airplane);
		    }else {
		    	Drawable airplane = this.themeResources.getDrawable("panda_sys_toggle_airplane_off_x2");
		    	if(airplane == null)
		    		airplane = getContext().getResources().getDrawable(R.drawable.ic_switch_airplane_off);
			    this.drawables.put("airplane", airplane);
		    }

		    // The theme supplies separate names for the ring, silent and vibration states,
		    // mirroring the three-way choice of the default branch.
		    if (SwitchStateHelper.getRingerMode(getContext()) == AudioManager.RINGER_MODE_NORMAL) {
		    	Drawable ring = this.themeResources.getDrawable("panda_sys_toggle_ring_x2");
		    	if(ring == null)
		    		ring = getContext().getResources().getDrawable(R.drawable.ic_switch_vibrate_off);
			    this.drawables.put("ring_mode", ring);
		    }else if (SwitchStateHelper.getRingerMode(getContext()) == AudioManager.RINGER_MODE_SILENT){
		    	Drawable ring = this.themeResources.getDrawable("panda_sys_toggle_silent_x2");
		    	if(ring == null)
		    		ring = getContext().getResources().getDrawable(R.drawable.ic_switch_cilent_on);
			    this.drawables.put("ring_mode", ring);
		    }else {
		    	Drawable ring = this.themeResources.getDrawable("panda_sys_toggle_vibration_x2");
		    	if(ring == null)
		    		ring = getContext().getResources().getDrawable(R.drawable.ic_switch_vibrate_on);
			    this.drawables.put("ring_mode", ring);
		    }

		    if (SwitchStateHelper.isAutoLockEnabled(getContext())) {
		    	Drawable autolock = this.themeResources.getDrawable("panda_sys_toggle_autolock_on_x2");
		    	if(autolock == null)
		    		autolock = getContext().getResources().getDrawable(R.drawable.ic_switch_autolock_on);
			    this.drawables.put("auto_lock_screen", autolock);
		    }else {
		    	Drawable autolock = this.themeResources.getDrawable("panda_sys_toggle_autolock_off_x2");
		    	if(autolock == null)
		    		autolock = getContext().getResources().getDrawable(R.drawable.ic_switch_autolock_off);
			    this.drawables.put("auto_lock_screen", autolock);
		    }

		    if (SwitchStateHelper.isAutoRotateEnabled(getContext())) {
		    	Drawable gravity = this.themeResources.getDrawable("panda_sys_toggle_rotate_on_x2");
		    	if(gravity == null)
		    		gravity = getContext().getResources().getDrawable(R.drawable.ic_switch_gravity_on);
			    this.drawables.put("gravity", gravity);
		    }else {
		    	Drawable gravity = this.themeResources.getDrawable("panda_sys_toggle_rotate_off_x2");
		    	if(gravity == null)
		    		gravity = getContext().getResources().getDrawable(R.drawable.ic_switch_gravity_off);
			    this.drawables.put("gravity", gravity);
		    }
		}
		   
	  
	}

  /**
   * Third column of the top row, at left 136 dip.
   */
  private Rect getGpsRect(Context context)
  {
    int left = DisplayUtil.dipToPx(this.displayMetrics, 136.0F);
    int top = DisplayUtil.dipToPx(this.displayMetrics, 34.0F);
    if (DisplayUtil.isLandscape(context))
    {
      float screenWidth = displayMetrics.widthPixels - DisplayUtil.dipToPx(this.displayMetrics, 56.0F);
      float screenHeight = displayMetrics.heightPixels;
      left = (int)((DisplayUtil.dipToPx(this.displayMetrics, 48.0F) * screenWidth / screenHeight - DisplayUtil.dipToPx(this.displayMetrics, 48.0F)) / 2.0D + left * screenWidth / screenHeight);
      top = (int)(top * DisplayUtil.dipToPx(this.displayMetrics, 73.0F) / DisplayUtil.dipToPx(this.displayMetrics, 100.0F) + (DisplayUtil.dipToPx(this.displayMetrics, 48.0F) * DisplayUtil.dipToPx(this.displayMetrics, 73.0F) / DisplayUtil.dipToPx(this.displayMetrics, 100.0F) - DisplayUtil.dipToPx(this.displayMetrics, 48.0F)) / 2.0D);
    }
    return new Rect(left, top, DisplayUtil.dipToPx(this.displayMetrics, 48.0F) + left, DisplayUtil.dipToPx(this.displayMetrics, 48.0F) + top);
  }

  /**
   * Fourth column of the top row, at left 196 dip.
   */
  private Rect getMobileNetworkRect(Context context)
  {
    int left = DisplayUtil.dipToPx(this.displayMetrics, 196.0F);
    int top = DisplayUtil.dipToPx(this.displayMetrics, 34.0F);
    if (DisplayUtil.isLandscape(context))
    {
      float screenWidth = displayMetrics.widthPixels - DisplayUtil.dipToPx(this.displayMetrics, 56.0F);
      float screenHeight = displayMetrics.heightPixels;
      left = (int)((DisplayUtil.dipToPx(this.displayMetrics, 48.0F) * screenWidth / screenHeight - DisplayUtil.dipToPx(this.displayMetrics, 48.0F)) / 2.0D + left * screenWidth / screenHeight);
      top = (int)(top * DisplayUtil.dipToPx(this.displayMetrics, 73.0F) / DisplayUtil.dipToPx(this.displayMetrics, 100.0F) + (DisplayUtil.dipToPx(this.displayMetrics, 48.0F) * DisplayUtil.dipToPx(this.displayMetrics, 73.0F) / DisplayUtil.dipToPx(this.displayMetrics, 100.0F) - DisplayUtil.dipToPx(this.displayMetrics, 48.0F)) / 2.0D);
    }
    return new Rect(left, top, DisplayUtil.dipToPx(this.displayMetrics, 48.0F) + left, DisplayUtil.dipToPx(this.displayMetrics, 48.0F) + top);
  }

  /**
   * Fifth column of the top row, at left 256 dip.
   */
  private Rect getBrightnessRect(Context context)
  {
    int left = DisplayUtil.dipToPx(this.displayMetrics, 256.0F);
    int top = DisplayUtil.dipToPx(this.displayMetrics, 34.0F);
    if (DisplayUtil.isLandscape(context))
    {
      float screenWidth = displayMetrics.widthPixels - DisplayUtil.dipToPx(this.displayMetrics, 56.0F);
      float screenHeight = displayMetrics.heightPixels;
      left = (int)((DisplayUtil.dipToPx(this.displayMetrics, 48.0F) * screenWidth / screenHeight - DisplayUtil.dipToPx(this.displayMetrics, 48.0F)) / 2.0D + left * screenWidth / screenHeight);
      top = (int)(top * DisplayUtil.dipToPx(this.displayMetrics, 73.0F) / DisplayUtil.dipToPx(this.displayMetrics, 100.0F) + (DisplayUtil.dipToPx(this.displayMetrics, 48.0F) * DisplayUtil.dipToPx(this.displayMetrics, 73.0F) / DisplayUtil.dipToPx(this.displayMetrics, 100.0F) - DisplayUtil.dipToPx(this.displayMetrics, 48.0F)) / 2.0D);
    }
    return new Rect(left, top, DisplayUtil.dipToPx(this.displayMetrics, 48.0F) + left, DisplayUtil.dipToPx(this.displayMetrics, 48.0F) + top);
  }

  /**
   * First column of the bottom row; top 118 dip is 84 dip below the top row.
   */
  private Rect getAutoSyncRect(Context context)
  {
    int left = DisplayUtil.dipToPx(this.displayMetrics, 16.0F);
    int top = DisplayUtil.dipToPx(this.displayMetrics, 118.0F);
    if (DisplayUtil.isLandscape(context))
    {
      float screenWidth = displayMetrics.widthPixels - DisplayUtil.dipToPx(this.displayMetrics, 56.0F);
      float screenHeight = displayMetrics.heightPixels;
      left = (int)((DisplayUtil.dipToPx(this.displayMetrics, 48.0F) * screenWidth / screenHeight - DisplayUtil.dipToPx(this.displayMetrics, 48.0F)) / 2.0D + left * screenWidth / screenHeight);
      top = (int)(top * DisplayUtil.dipToPx(this.displayMetrics, 73.0F) / DisplayUtil.dipToPx(this.displayMetrics, 100.0F) + (DisplayUtil.dipToPx(this.displayMetrics, 48.0F) * DisplayUtil.dipToPx(this.displayMetrics, 73.0F) / DisplayUtil.dipToPx(this.displayMetrics, 100.0F) - DisplayUtil.dipToPx(this.displayMetrics, 48.0F)) / 2.0D);
    }
    return new Rect(left, top, DisplayUtil.dipToPx(this.displayMetrics, 48.0F) + left, DisplayUtil.dipToPx(this.displayMetrics, 48.0F) + top);
  }

  /**
   * Second column of the bottom row, at left 76 dip.
   */
  private Rect getAirplaneRect(Context context)
  {
    int left = DisplayUtil.dipToPx(this.displayMetrics, 76.0F);
    int top = DisplayUtil.dipToPx(this.displayMetrics, 118.0F);
    if (DisplayUtil.isLandscape(context))
    {
      float screenWidth = displayMetrics.widthPixels - DisplayUtil.dipToPx(this.displayMetrics, 56.0F);
      float screenHeight = displayMetrics.heightPixels;
      left = (int)((DisplayUtil.dipToPx(this.displayMetrics, 48.0F) * screenWidth / screenHeight - DisplayUtil.dipToPx(this.displayMetrics, 48.0F)) / 2.0D + left * screenWidth / screenHeight);
      top = (int)(top * DisplayUtil.dipToPx(this.displayMetrics, 73.0F) / DisplayUtil.dipToPx(this.displayMetrics, 100.0F) + (DisplayUtil.dipToPx(this.displayMetrics, 48.0F) * DisplayUtil.dipToPx(this.displayMetrics, 73.0F) / DisplayUtil.dipToPx(this.displayMetrics, 100.0F) - DisplayUtil.dipToPx(this.displayMetrics, 48.0F)) / 2.0D);
    }
    return new Rect(left, top, DisplayUtil.dipToPx(this.displayMetrics, 48.0F) + left, DisplayUtil.dipToPx(this.displayMetrics, 48.0F) + top);
  }

  /**
   * Third column of the bottom row, at left 136 dip.
   */
  private Rect getRingModeRect(Context context)
  {
    int left = DisplayUtil.dipToPx(this.displayMetrics, 136.0F);
    int top = DisplayUtil.dipToPx(this.displayMetrics, 118.0F);
    if (DisplayUtil.isLandscape(context))
    {
      float screenWidth = displayMetrics.widthPixels - DisplayUtil.dipToPx(this.displayMetrics, 56.0F);
      float screenHeight = displayMetrics.heightPixels;
      left = (int)((DisplayUtil.dipToPx(this.displayMetrics, 48.0F) * screenWidth / screenHeight - DisplayUtil.dipToPx(this.displayMetrics, 48.0F)) / 2.0D + left * screenWidth / screenHeight);
      top = (int)(top * DisplayUtil.dipToPx(this.displayMetrics, 73.0F) / DisplayUtil.dipToPx(this.displayMetrics, 100.0F) + (DisplayUtil.dipToPx(this.displayMetrics, 48.0F) * DisplayUtil.dipToPx(this.displayMetrics, 73.0F) / DisplayUtil.dipToPx(this.displayMetrics, 100.0F) - DisplayUtil.dipToPx(this.displayMetrics, 48.0F)) / 2.0D);
    }
    return new Rect(left, top, DisplayUtil.dipToPx(this.displayMetrics, 48.0F) + left, DisplayUtil.dipToPx(this.displayMetrics, 48.0F) + top);
  }

  /**
   * Fourth column of the bottom row, at left 196 dip.
   */
  private Rect getAutoLockRect(Context context)
  {
    int left = DisplayUtil.dipToPx(this.displayMetrics, 196.0F);
    int top = DisplayUtil.dipToPx(this.displayMetrics, 118.0F);
    if (DisplayUtil.isLandscape(context))
    {
      float screenWidth = displayMetrics.widthPixels - DisplayUtil.dipToPx(this.displayMetrics, 56.0F);
      float screenHeight = displayMetrics.heightPixels;
      left = (int)((DisplayUtil.dipToPx(this.displayMetrics, 48.0F) * screenWidth / screenHeight - DisplayUtil.dipToPx(this.displayMetrics, 48.0F)) / 2.0D + left * screenWidth / screenHeight);
      top = (int)(top * DisplayUtil.dipToPx(this.displayMetrics, 73.0F) / DisplayUtil.dipToPx(this.displayMetrics, 100.0F) + (DisplayUtil.dipToPx(this.displayMetrics, 48.0F) * DisplayUtil.dipToPx(this.displayMetrics, 73.0F) / DisplayUtil.dipToPx(this.displayMetrics, 100.0F) - DisplayUtil.dipToPx(this.displayMetrics, 48.0F)) / 2.0D);
    }
    return new Rect(left, top, DisplayUtil.dipToPx(this.displayMetrics, 48.0F) + left, DisplayUtil.dipToPx(this.displayMetrics, 48.0F) + top);
  }

  /**
   * Fifth column of the bottom row, at left 256 dip.
   */
  private Rect getGravityRect(Context context)
  {
    int left = DisplayUtil.dipToPx(this.displayMetrics, 256.0F);
    int top = DisplayUtil.dipToPx(this.displayMetrics, 118.0F);
    if (DisplayUtil.isLandscape(context))
    {
      float screenWidth = this.displayMetrics.widthPixels - DisplayUtil.dipToPx(this.displayMetrics, 56.0F);
      float screenHeight = this.displayMetrics.heightPixels;
      left = (int)((DisplayUtil.dipToPx(this.displayMetrics, 48.0F) * screenWidth / screenHeight - DisplayUtil.dipToPx(this.displayMetrics, 48.0F)) / 2.0D + left * screenWidth / screenHeight);
      top = (int)(top * DisplayUtil.dipToPx(this.displayMetrics, 73.0F) / DisplayUtil.dipToPx(this.displayMetrics, 100.0F) + (DisplayUtil.dipToPx(this.displayMetrics, 48.0F) * DisplayUtil.dipToPx(this.displayMetrics, 73.0F) / DisplayUtil.dipToPx(this.displayMetrics, 100.0F) - DisplayUtil.dipToPx(this.displayMetrics, 48.0F)) / 2.0D);
    }
    return new Rect(left, top, DisplayUtil.dipToPx(this.displayMetrics, 48.0F) + left, DisplayUtil.dipToPx(this.displayMetrics, 48.0F) + top);
  }

  /**
   * Pairs with onDetachedFromWindow: the preference listener and the receiver are registered here
   * and removed there, so each attach must be matched by a detach.
   */
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // Refreshes the GPS fallback before later reads of isGPSOn, which happen in loadDrawables and
    // onDraw.
    this.gpsEnabled = SwitchStateHelper.isGpsEnabled(getContext());
    getContext().getSharedPreferences("panda_fuelmanage", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);
    // Wifi, bluetooth, connectivity, ringer, airplane and sync broadcasts go to receiver, while
    // preference changes go to onSharedPreferenceChanged.
    IntentFilter intentFilter = new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED");
    intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    intentFilter.addAction("android.media.RINGER_MODE_CHANGED");
    intentFilter.addAction("android.intent.action.AIRPLANE_MODE");
    intentFilter.addAction("com.android.sync.SYNC_CONN_STATUS_CHANGED");
    getContext().registerReceiver(this.receiver, intentFilter);
  }

  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    // Removes the same listener and receiver objects that onAttachedToWindow registered.
    getContext().getSharedPreferences("panda_fuelmanage", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
    getContext().unregisterReceiver(this.receiver);
  }

  /**
   * Paints with the drawables chosen by the last loadDrawables call. Rectangles are recomputed on
   * every draw, so isLandscape is checked again each time, but the drawable map must already be
   * filled or the lookups fail.
   */
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    int width = getWidth();
    int height = getHeight();
    // The background stretches over the whole view, from 0,0 to the current width and height.
    if ((this.needBackground == null) || ("1".equals(this.needBackground))) {
	    Drawable background = (Drawable)this.drawables.get("widget_background");
	    background.setBounds(0, 0, width, height);
	    background.draw(canvas);
    }

    // Default layout: the ten icons are drawn in the fixed helper rectangles, the same ones
    // registerHotAreas uses for touch.
    if(buttonIndex==null) {
    	 boolean wifiEnabled = SwitchStateHelper.isWifiEnabled(getContext());
   	    Drawable wifiDrawable = (Drawable)this.drawables.get("wifi");
   	    wifiDrawable.setBounds(getWifiRect(getContext()));
   	    wifiDrawable.draw(canvas);
   	    boolean bluetoothEnabled = SwitchStateHelper.isBluetoothEnabled();
   	    Drawable bluetoothDrawable = (Drawable)this.drawables.get("bluetooth");
   	    bluetoothDrawable.setBounds(getBluetoothRect(getContext()));
   	    bluetoothDrawable.draw(canvas);
   	    boolean isGPSEnabled = getContext().getSharedPreferences("panda_fuelmanage", Context.MODE_PRIVATE).getBoolean("isGPSOn", this.gpsEnabled);
   	    Drawable gpsDrawable = (Drawable)this.drawables.get("gps");
   	    gpsDrawable.setBounds(getGpsRect(getContext()));
   	    gpsDrawable.draw(canvas);
   	    boolean mobileNetEnabled = SwitchStateHelper.isMobileDataEnabled(getContext());
   	    Drawable mobileNetworkDrawable = (Drawable)this.drawables.get("mobile_network");
   	    mobileNetworkDrawable.setBounds(getMobileNetworkRect(getContext()));
   	    mobileNetworkDrawable.draw(canvas);
   	    boolean autoBrightnessEnabled = SwitchStateHelper.isAutoBrightnessEnabled(getContext());
   	    Drawable brightnessDrawable = (Drawable)this.drawables.get("brightness");
   	    brightnessDrawable.setBounds(getBrightnessRect(getContext()));
   	    brightnessDrawable.draw(canvas);
   	    boolean autoSyncEnabled = ContentResolver.getMasterSyncAutomatically();
   	    Drawable autoSyncDrawable = (Drawable)this.drawables.get("auto_sync");
   	    autoSyncDrawable.setBounds(getAutoSyncRect(getContext()));
   	    autoSyncDrawable.draw(canvas);
   	    boolean airplaneEnabled = SwitchStateHelper.isAirplaneModeOn(getContext());
   	    Drawable airplaneDrawable = (Drawable)this.drawables.get("airplane");
   	    airplaneDrawable.setBounds(getAirplaneRect(getContext()));
   	    airplaneDrawable.draw(canvas);
   	    if (SwitchStateHelper.getRingerMode(getContext()) != AudioManager.RINGER_MODE_NORMAL) {
   	      SwitchStateHelper.getRingerMode(getContext());
   	    }
   	    Drawable ringModeDrawable = (Drawable)this.drawables.get("ring_mode");
   	    ringModeDrawable.setBounds(getRingModeRect(getContext()));
   	    ringModeDrawable.draw(canvas);
   	    boolean isAutoLockEnabled = SwitchStateHelper.isAutoLockEnabled(getContext());
   	    Drawable autoLockDrawable = (Drawable)this.drawables.get("auto_lock_screen");
   	    autoLockDrawable.setBounds(getAutoLockRect(getContext()));
   	    autoLockDrawable.draw(canvas);
   	    boolean autoRotateEnabled = SwitchStateHelper.isAutoRotateEnabled(getContext());
   	    Drawable gravityDrawable = (Drawable)this.drawables.get("gravity");
   	    gravityDrawable.setBounds(getGravityRect(getContext()));
   	    gravityDrawable.draw(canvas);
    } else {
    	    // Configured layout: the order of ids gives both the icon and its buttonLocation
    	    // entry. A repeated id draws the same drawable at each of its positions in turn.
    	    String[] indexes = buttonIndex.split("_");
		  for (int i = 0; i < indexes.length; i++) {
			  int index = Integer.parseInt(indexes[i]);
			  if (1 == index ) {
				  boolean wifiEnabled = SwitchStateHelper.isWifiEnabled(getContext());
				  Drawable drawable = (Drawable)this.drawables.get("wifi");
				  // The position comes from buttonLocation, not hotAreaLocation, so the drawn icon
				  // and its touch area can differ.
				  drawable.setBounds(getConfiguredRect(i));
				  drawable.draw(canvas);
			  }
			  if (2 == index ) {
				    boolean bluetoothEnabled = SwitchStateHelper.isBluetoothEnabled();
				    Drawable drawable = (Drawable)this.drawables.get("bluetooth");
				    drawable.setBounds(getConfiguredRect(i));
				    drawable.draw(canvas);
			  }  
			  if (3 == index ) {
				  boolean isGPSEnabled = getContext().getSharedPreferences("panda_fuelmanage", Context.MODE_PRIVATE).getBoolean("isGPSOn", this.gpsEnabled);
				    Drawable drawable = (Drawable)this.drawables.get("gps");
				    drawable.setBounds(getConfiguredRect(i));
				    drawable.draw(canvas);
			  }  
			  if (4 == index ) {
				  boolean mobileNetEnabled = SwitchStateHelper.isMobileDataEnabled(getContext());
				  Drawable drawable = (Drawable)this.drawables.get("mobile_network");
				  drawable.setBounds(getConfiguredRect(i));
				  drawable.draw(canvas);
			  }  
			  if (5 == index ) {
				  boolean autoBrightnessEnabled = SwitchStateHelper.isAutoBrightnessEnabled(getContext());
				  Drawable drawable = (Drawable)this.drawables.get("brightness");
				  drawable.setBounds(getConfiguredRect(i));
				  drawable.draw(canvas);
			  }  
			  if (6 == index ) {
				 boolean autoSyncEnabled = ContentResolver.getMasterSyncAutomatically();
				 Drawable drawable = (Drawable)this.drawables.get("auto_sync");
				 drawable.setBounds(getConfiguredRect(i));
				 drawable.draw(canvas);
			  }  
			  if (7 == index ) {
				  boolean airplaneEnabled = SwitchStateHelper.isAirplaneModeOn(getContext());
				   Drawable drawable = (Drawable)this.drawables.get("airplane");
				   drawable.setBounds(getConfiguredRect(i));
				   drawable.draw(canvas);
			  }  
			  if (8 == index ) {
				   if (SwitchStateHelper.getRingerMode(getContext()) != AudioManager.RINGER_MODE_NORMAL) {
				     SwitchStateHelper.getRingerMode(getContext());
				   }
				   Drawable drawable = (Drawable)this.drawables.get("ring_mode");
				   drawable.setBounds(getConfiguredRect(i));
				   drawable.draw(canvas);
			  }  
			  if (9 == index ) {
				  boolean isAutoLockEnabled = SwitchStateHelper.isAutoLockEnabled(getContext());
				  Drawable drawable = (Drawable)this.drawables.get("auto_lock_screen");
				  drawable.setBounds(getConfiguredRect(i));
				  drawable.draw(canvas);
			  }  
			  if (10 == index ) {
				  boolean autoRotateEnabled = SwitchStateHelper.isAutoRotateEnabled(getContext());
				  Drawable drawable = (Drawable)this.drawables.get("gravity");
				  drawable.setBounds(getConfiguredRect(i));
				  drawable.draw(canvas);
			  }  
		  }
    }
    canvas.save();
    canvas.restore();
  }

  /**
   * The order here matters: hotAreaManager and displayMetrics must exist before registerHotAreas
   * computes rectangles, and loadDrawables fills the map that the first onDraw reads.
   */
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    this.hotAreaManager = new HotAreaManager();
    this.displayMetrics = getContext().getResources().getDisplayMetrics();
    // Goes through the override below, so longClickListener also becomes this view.
    this.setOnLongClickListener(this);
    loadDrawables();
    registerHotAreas();
  }

  /**
   * Forwards only to a listener other than this view. When longClickListener is this view, calling
   * it would recurse, so the method returns false and the long click stays unconsumed.
   */
  public boolean onLongClick(View v)
  {
	  return longClickListener != null && longClickListener != this ? longClickListener.onLongClick(this) : false;
  }

  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s)
  {

	  // Only these four keys trigger a rebuild; other keys written to panda_fuelmanage are ignored
	  // here.
	  if ("brightness".equals(s) || "isGPSOn".equals(s) || "autoLockScreen".equals(s) || "autoRotate".equals(s))
      {
		  // Hot areas are rebuilt before the drawables are reloaded, and the rebuild picks up the
		  // current orientation.
		  registerHotAreas();
      	  loadDrawables();
      	  // Schedules onDraw so the reloaded icons appear.
      	  invalidate();
      }
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    // Action value 1 is MotionEvent.ACTION_UP, so a toggle fires when the finger lifts, at the
    // lift position.
    switch (event.getAction())
    {
	    case 1:
	    	hotAreaManager.dispatchClick(event.getX(), event.getY());
	    default:
    }
    // Every event still reaches View.onTouchEvent, which keeps the standard long-click detection
    // working.
    return super.onTouchEvent(event);
  }

  /**
   * Hands the listener to View and keeps a reference to it. When the listener is this view,
   * onLongClick sees its own reference and declines to forward.
   */
  public void setOnLongClickListener(OnLongClickListener l) {
	    super.setOnLongClickListener(l);
	    longClickListener = l;
  }
}
