/*
 * Static lookup of the launcher's themed drawables. Each getter asks a theme's
 * ThemeResourceWrapper for a key and, when that returns null, falls back to a built-in app
 * resource. Many getters append "_land" to their keys in landscape. Pressable pieces are assembled
 * into StateListDrawable or TransitionDrawable objects from per-state images. The context,
 * resources, manager, current theme and cache are static finals fixed at class initialization, so
 * the no-argument getters keep using the theme that was current then, while the
 * ...For(ThemeConfig) variants work on whatever theme is passed in.
 */
package com.nd.android.pandahome2.theme;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;

import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.launcher.BitmapHolderDrawable;
import com.nd.android.launcher.IconUtilities;
import com.nd.android.launcher.LauncherApplication;
import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.BitmapUtils;
import com.nd.android.util.DisplayUtil;
import com.nd.android.util.StringUtils;

import java.io.File;

/**
 * Provides the drawables of current theme.
 */
public class ThemeDrawables {
  
  static final Context context = PandaAppUtils.getAppContext();
  
  static final Resources resources = context.getResources();
  
  static final ThemeManager themeManager = ThemeManager.getInstance();
  
  /**
   * Captured once; methods reading this field do not see a theme applied later, and icons already
   * stored in the SoftCache stay until the cache is cleared or their references are collected.
   */
  static final ThemeConfig currentTheme = ThemeManager.getCurrentTheme();

  static final SoftCache cache = SoftCache.getInstance();
  
  public static Drawable getTrayHandle() {
    return getTrayHandleFor(currentTheme);
  }
  
  /**
   * Returns the normalized menu icon for index, cached under "menu_" + index. For example, index 2
   * tries the theme drawable for menuLabelKeys[2], else the built-in menuIconIds[2]. Both arrays
   * must have that index, or an ArrayIndexOutOfBoundsException is thrown.
   */
  public static Drawable getMenuIcon(int index) {
    // A hit returns the already normalized drawable, so normalization runs once per index until
    // the soft reference is cleared.
    Object drawable = cache.get("menu_" + index);
    if (drawable != null) return (Drawable) drawable;
    String key = ThemeResourceKeys.menuLabelKeys[index];
    drawable = currentTheme.getThemeResources().getDrawableByKey(key);
    if (null == drawable)
    {
    	drawable = resources.getDrawable(ThemeResourceKeys.menuIconIds[index]);
    }
      
    drawable = IconUtilities.normalizeDrawable((Drawable) drawable, context);
    cache.put("menu_" + index, drawable);
    return (Drawable) drawable;
  }
  
  public static Drawable getAppIcon(PackageManager pm, ActivityInfo info) {
    return getAppIcon(pm, info, info.loadIcon(pm));
  }
  
  public static Drawable getAppIcon(
      PackageManager pm, ActivityInfo info, Drawable defIcon) {
    return getAppIconForItem(pm, info, defIcon, null);
  }
  
  /**
   * Picks the icon by the flag CustomIconManager stores for the activity's component key. Flag 0
   * uses the activity's own icon and flag 2 the custom icon, both passed through the icon mask.
   * Any other flag takes the theme's icon, looked up under the key
   * LauncherApplication.findKeyByValue returns when it finds one; only in that case is the item,
   * if given, set to weight 1.
   */
  public static Drawable getAppIconForItem(
      PackageManager pm, ActivityInfo info, Drawable defIcon, AppInfo item) {
    String key = StringUtils.toComponentKey(info);
    CustomIconManager iconManager = CustomIconManager.getInstance();
    Drawable iconDrawable = null;
    
    switch (iconManager.getIconFlag(key)) {
    case 0:
      iconDrawable = info.loadIcon(pm);
      iconDrawable = IconUtilities.applyIconMask(iconDrawable, context);
      break;
    case 2:
      iconDrawable = iconManager.getIconDrawable(key);    
      iconDrawable = IconUtilities.applyIconMask(iconDrawable, context);
      break;
    default:
      String packageOldName = 
          LauncherApplication.findKeyByValue(key);
      if (packageOldName != null){
        if (item != null) {
          item.setWeight(1);
        }
        iconDrawable = currentTheme.getThemeResources().getIconDrawable(packageOldName);
      } else {
        iconDrawable = currentTheme.getThemeResources().getIconDrawable(key);
      }
      break;
    }
    
    // Every branch that yields null, such as a theme without an icon for this component, falls
    // back to the activity's own masked icon.
    if (iconDrawable == null) {
      Drawable loadedIcon = info.loadIcon(pm);
      iconDrawable = IconUtilities.applyIconMask(loadedIcon, context);
      
      // When masking produced a new drawable, the loaded original is discarded, so its callback is
      // cleared to drop its link to any view.
      if (loadedIcon != iconDrawable) {
        loadedIcon.setCallback(null);
      }
    }
    // Normalization runs on every path, including themed icons that skipped the mask.
    iconDrawable = IconUtilities.normalizeDrawable(iconDrawable, context);
    return iconDrawable;
  }

  public static Drawable getTrayHandleFor(ThemeConfig theme) {
    ThemeResourceWrapper res = theme.getThemeResources();
    String normalKey = ThemeResourceKeys.trayHandleKeys[0];
    String pressedKey = ThemeResourceKeys.trayHandleKeys[1];
    String selectedKey = ThemeResourceKeys.trayHandleKeys[2];
    // In landscape each key gains "_land", for example trayHandleKeys[0] + "_land". A theme
    // lacking that variant gets the built-in image, not its portrait one.
    if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      normalKey += "_land";
      pressedKey += "_land";
      selectedKey += "_land";
    }
    Drawable normal   = res.getDrawableByKey(normalKey);
    if (normal == null) {
      normal = resources.getDrawable(R.drawable.tray_handle_normal);
    }
    Drawable pressed  = res.getDrawableByKey(pressedKey);
    if (pressed == null) {
      pressed = resources.getDrawable(R.drawable.tray_handle_pressed);
    }
    Drawable selected = res.getDrawableByKey(selectedKey);
    if (selected == null) {
      selected = resources.getDrawable(R.drawable.tray_handle_selected);
    }
    
    // StateListDrawable uses the first entry whose states all match, so order matters. An enabled
    // handle in an unfocused window shows normal even while pressed, because the first entry
    // matches first. In a focused window a press reaches the second entry and shows pressed.
    StateListDrawable shape = new StateListDrawable();
    shape.addState(new int[] { - android.R.attr.state_window_focused, android.R.attr.state_enabled }, normal);
    shape.addState(new int[] { android.R.attr.state_pressed, }, pressed);
    shape.addState(new int[] { android.R.attr.state_focused, android.R.attr.state_enabled}, selected);
    shape.addState(new int[] { android.R.attr.state_enabled }, normal);
    shape.addState(new int[] { android.R.attr.state_focused }, selected);
    return shape;
  }
  
  /**
   * Prefers the theme's own "thumbnail" resource. Otherwise it decodes a JPEG from the Thumbnail
   * folder on external storage, named after the id with each "/" replaced by a space; for example,
   * id "pkg/blue" reads "pkg blue.jpg". Returns null when neither exists.
   */
  public static Drawable getThumbnail(String id) {
    Drawable thumbnail = null;
    if (hasThumbnail(id)) {
      ThemeConfig theme = new ThemeConfig(context, id, true);
      thumbnail = theme.getThemeResources().getDrawableByKey("thumbnail");
    } else {
      String path = "/sdcard/PandaHome2/Themes/"
          + "/Thumbnail/" + id.replaceAll("\\/", " ") + ".jpg";
      File file = new File(path);
      if (file.exists()) {
        Bitmap bm = BitmapFactory.decodeFile(path);
        Resources thumRes = context.getResources();
        BitmapDrawable thum = new BitmapDrawable(thumRes, bm);
        thumbnail = thum;
      }
      
    }
    return thumbnail;
  }
  
  /**
   * The extra menu reads launcherMenuKeys[1] and the normal menu launcherMenuKeys[0]; both use
   * getRawDrawable and share the same built-in fallback.
   */
  public static Drawable getMenuBackground(boolean isExtraMenu) {
    Drawable drawableMenuBack = null;
    if(isExtraMenu) {
    	drawableMenuBack = currentTheme.getThemeResources().getRawDrawable(
                ThemeResourceKeys.launcherMenuKeys[1]);
        if (drawableMenuBack == null) {
            drawableMenuBack = context.getResources().getDrawable(
                    R.drawable.launcher_menu_background_drawable);
        }
    }
    else{
	      drawableMenuBack = currentTheme.getThemeResources().getRawDrawable(
	              ThemeResourceKeys.launcherMenuKeys[0]);
	      if (drawableMenuBack == null) {
	    	  drawableMenuBack = context.getResources().getDrawable(
	                  R.drawable.launcher_menu_background_drawable);
	      }
    }
    return drawableMenuBack;
  }
  

  public static Drawable getTrayToggle() {
    return getTrayToggleFor(currentTheme);
  }

  /**
   * Layer 0 is the expand image and layer 1 the collapse image, so startTransition fades from
   * expand to collapse and reverseTransition fades back. Images come from getIconDrawable, not
   * getDrawableByKey as for the tray handle.
   */
  public static Drawable getTrayToggleFor(ThemeConfig theme) {
    Drawable trayToggleE = null;
    Drawable trayToggleC = null;
    ThemeResourceWrapper res = theme.getThemeResources();
    
    String collapseKey = ThemeResourceKeys.trayExpandKeys[1];
    String expandKey   = ThemeResourceKeys.trayExpandKeys[0];
    if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      collapseKey += "_land";
      expandKey   += "_land";
    }
    
    trayToggleC = res.getIconDrawable(collapseKey);
    if (trayToggleC == null)
      trayToggleC = resources.getDrawable(R.drawable.ic_tray_collapse);

    trayToggleE = res.getIconDrawable(expandKey);
    if (trayToggleE == null)
      trayToggleE = resources.getDrawable(R.drawable.ic_tray_expand);
    return new TransitionDrawable(new Drawable[] { trayToggleE, trayToggleC });
  }
  
  /**
   * Builds a ThemeConfig for the id with the same true flag getThumbnail uses and asks its
   * resources whether a "thumbnail" entry exists.
   */
  public static boolean hasThumbnail(String id) {
    ThemeConfig theme = new ThemeConfig(context, id, true);
    ThemeResourceWrapper res = theme.getThemeResources();
    return res.hasResource("thumbnail");
  }
  
  /**
   * Transition with the normal image as layer 0 and the pressed image as layer 1, each with its
   * own built-in fallback; it always reads the captured current theme.
   */
  public static Drawable getDeleteHandle() {
    ThemeResourceWrapper res = currentTheme.getThemeResources();    
    String normalKey = ThemeResourceKeys.deleteHandleKeys[0];
    String pressedKey = ThemeResourceKeys.deleteHandleKeys[1];
    if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      normalKey += "_land";
      pressedKey += "_land";
    }
    
    Drawable normal = res.getDrawableByKey(normalKey);
    if (normal == null) normal = resources.getDrawable(R.drawable.delete_handle_normal);
    
    Drawable pressed = res.getDrawableByKey(pressedKey);
    if (pressed == null) pressed = resources.getDrawable(R.drawable.delete_handle);
    
    return new TransitionDrawable(new Drawable[] {normal, pressed});
  }
  
  public static Drawable getSearchFloaterFor(ThemeConfig theme) {
    String key = "search_floater";
    if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      key += "_land";
    }
    Drawable searchFloater = theme.getThemeResources().getDrawableByKey(key);
    if (null == searchFloater) {
      searchFloater = resources.getDrawable(R.drawable.search_floater);
    }
    return searchFloater;
  }
  
  /**
   * Looks up "delete_recycle" ("delete_recycle_land" in landscape) through getIconDrawable and
   * falls back to the built-in recycle image.
   */
  public static Drawable getRecycleBin() {
    String key = "delete_recycle"; 
    if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      key += "_land";
    }
    Drawable recycleBin = currentTheme.getThemeResources().getIconDrawable(key);
    if (null == recycleBin) {
      recycleBin = resources.getDrawable(R.drawable.recyle_normal);
    }
    return recycleBin;
  }
  
  public static Drawable getSearchBoxFor(ThemeConfig theme) {
    Drawable searchNormal = null;
    Drawable searchSelected = null;
    Drawable searchPressed = null;
    
    ThemeResourceWrapper res = theme.getThemeResources();
    String defaultKey = ThemeResourceKeys.searchWidgetKeys[0];
    String selectedKey = ThemeResourceKeys.searchWidgetKeys[1];
    String pressedKey = ThemeResourceKeys.searchWidgetKeys[2];
    if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      defaultKey += "_land";
      selectedKey += "_land";
      pressedKey += "_land";
    }
    searchNormal = res.getDrawableByKey(defaultKey);
    if (searchNormal == null) {
      searchNormal = resources.getDrawable(R.drawable.textfield_searchwidget_default);
    }
    
    searchSelected = res.getDrawableByKey(selectedKey);
    if (searchSelected == null) {
      searchSelected = resources.getDrawable(R.drawable.textfield_searchwidget_selected);
    }
    
    searchPressed = res.getDrawableByKey(pressedKey);
    if (searchPressed == null) {
      searchPressed = resources.getDrawable(R.drawable.textfield_searchwidget_pressed);
    }
    
    // First match wins again. An unfocused window shows the default, a press beats focus, an
    // enabled idle box shows the default, and a disabled box in a focused window matches no entry
    // and draws nothing.
    StateListDrawable shape = new StateListDrawable();
    shape.addState(new int[] { 
        - android.R.attr.state_window_focused, 
        android.R.attr.state_enabled }, 
        searchNormal);
    shape.addState(new int[] { android.R.attr.state_pressed }, searchPressed);
    shape.addState(new int[] { 
        android.R.attr.state_enabled, 
        android.R.attr.state_focused }, 
        searchSelected);
    shape.addState(new int[] { android.R.attr.state_enabled }, searchNormal);
    
    return shape;
  }
  
  /**
   * Cached under "Drawer" with no built-in fallback. A null from the theme is stored but reads
   * back as a miss, so the theme lookup repeats on the next call.
   */
  public static Drawable getDrawerIcon() {    
    Drawable drawerIcon = null;
    drawerIcon = (Drawable) cache.get("Drawer");
    if(drawerIcon == null) {
      drawerIcon = currentTheme.getThemeResources().getDrawerDrawable();
      cache.put("Drawer", drawerIcon);
    }
    return drawerIcon;
  }
  
  public static Drawable getSearchButtonFor(ThemeConfig theme) {
    Drawable drawableSearch = null;
    drawableSearch = theme.getThemeResources().getDrawableByKey("search_btn_search");
    if (null == drawableSearch) {
      drawableSearch = resources.getDrawable(R.drawable.search_button);
    }
    return drawableSearch;
  }
  
  /**
   * Uses the first non-null of boxAppKeys[0], [1] and [2], or the built-in selector if none
   * exists. A themed image appears only while pressed; in any other state the list matches no
   * entry and draws nothing.
   */
  public static Drawable getDrawerBox() {
    ThemeResourceWrapper res = currentTheme.getThemeResources();
    
    Drawable normal = res.getDrawableByKey(ThemeResourceKeys.boxAppKeys[0]);
    if (normal == null) {
      normal = res.getDrawableByKey(ThemeResourceKeys.boxAppKeys[1]);
    }
    if (normal == null) {
      normal = res.getDrawableByKey(ThemeResourceKeys.boxAppKeys[2]);
    }
    
    if (normal == null) {
      return resources.getDrawable(R.drawable.panda_box_drawer_selector);
    }
    
    StateListDrawable stateList = new StateListDrawable();
    stateList.addState(new int[] {
        android.R.attr.state_pressed, 
        }, normal);
    
    return stateList;
  }
  
  public static Drawable getVoiceSearchButtonFor(ThemeConfig theme) {
    Drawable drawableVoiceSearch = null;
    drawableVoiceSearch = theme.getThemeResources().getDrawableByKey("search_btn_speak");
    if (null == drawableVoiceSearch) {
      drawableVoiceSearch = resources.getDrawable(R.drawable.search_button_voice);
    }
    return drawableVoiceSearch;
  }
  
  /**
   * Same three-key fallback, using workspaceAppKeys. The themed image shows when pressed or when
   * focused in a focused window; focus in an unfocused window shows transparent, and other states
   * draw nothing.
   */
  public static Drawable getShortcutSelector() {
    ThemeResourceWrapper res = currentTheme.getThemeResources();
    
    Drawable selected = res.getDrawableByKey(ThemeResourceKeys.workspaceAppKeys[0]);
    if (selected == null) {
      selected = res.getDrawableByKey(ThemeResourceKeys.workspaceAppKeys[1]);
    }
    
    if (selected == null) {
      selected = res.getDrawableByKey(ThemeResourceKeys.workspaceAppKeys[2]);
    }
    
    if (selected == null) {
      return resources.getDrawable(R.drawable.shortcut_selector);
    }
    
    StateListDrawable stateList = new StateListDrawable();
    
    stateList.addState(new int [] {
        android.R.attr.state_pressed, 
        }, selected);
    stateList.addState(new int [] {
        android.R.attr.state_window_focused, 
        android.R.attr.state_focused
        }, selected);
    stateList.addState(new int [] {
        - android.R.attr.state_window_focused, 
        android.R.attr.state_focused
        }, resources.getDrawable(android.R.color.transparent));
    
    return stateList;
  }
 
  /**
   * The built-in placeholder is returned unchanged. A themed one is converted to a bitmap and,
   * when wider than 61dp, scaled to exactly 61 by 24 dp without keeping its aspect ratio. For
   * example, where dipToPx maps 61dp to 61px, a 200x100 px image becomes 61x24 px; narrower images
   * keep their size.
   */
  public static Drawable getGooglePlaceholderFor(ThemeConfig theme) {
    Drawable drawableGooglePlaceHolder = null;
    drawableGooglePlaceHolder = theme.getThemeResources().getDrawableByKey("placeholder_google");
    if (null == drawableGooglePlaceHolder) {
      drawableGooglePlaceHolder = resources.getDrawable(R.drawable.placeholder_google);
    }
    else
    {
    	Bitmap bmpGP = BitmapUtils.drawableToBitmap(drawableGooglePlaceHolder);
    	if( bmpGP.getWidth()  >  DisplayUtil.dipToPx(context, 61) ){
    		bmpGP = Bitmap.createScaledBitmap(bmpGP, DisplayUtil.dipToPx(context, 61), DisplayUtil.dipToPx(context, 24), true);
    	}
    	return new BitmapHolderDrawable(bmpGP);
    }
    return drawableGooglePlaceHolder;
  }
  
  /**
   * Repeats getSearchFloaterFor's lookup inline, using the captured current theme.
   */
  public static Drawable getCurrentSearchFloater() {
    String key = "search_floater";
    if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      key += "_land";
    }
    Drawable searchFloater = currentTheme.getThemeResources().getDrawableByKey(key);
    if (null == searchFloater) {
      searchFloater = resources.getDrawable(R.drawable.search_floater);
    }
    return searchFloater;
  }
  
  /**
   * clockWidgetKeys holds the dial, hour and minute keys at indexes 0, 1 and 2; each falls back to
   * its own built-in image.
   */
  public static Drawable getClockDialFor(ThemeConfig theme) {
    String key = ThemeResourceKeys.clockWidgetKeys[0];
    Drawable d = theme.getThemeResources().getDrawableByKey(key);
    if (null == d) {
      d = resources.getDrawable(R.drawable.clock_dial);
    }
    return d;
  }
  
  public static Drawable getCurrentSearchBox() {
    return getSearchBoxFor(currentTheme);
  }
  
  public static Drawable getClockHourFor(ThemeConfig theme) {
    String key = ThemeResourceKeys.clockWidgetKeys[1];
    Drawable d = theme.getThemeResources().getDrawableByKey(key);
    if (null == d) {
      d = resources.getDrawable(R.drawable.clock_hour);
    }
    return d;
  }
  
  public static Drawable getCurrentSearchButton() {
    return getSearchButtonFor(currentTheme);
  }
  
  public static Drawable getClockMinuteFor(ThemeConfig theme) {
    String key = ThemeResourceKeys.clockWidgetKeys[2];
    Drawable d = theme.getThemeResources().getDrawableByKey(key);
    if (null == d) {
      d = resources.getDrawable(R.drawable.clock_minute);
    }
    return d;
  }
  
  public static Drawable getCurrentVoiceButton() {
    return getVoiceSearchButtonFor(currentTheme);
  }
  
  public static Drawable getCurrentGooglePlaceholder() {
    return getGooglePlaceholderFor(currentTheme);
  }
  
  public static Drawable getCurrentClockDial() {
    return getClockDialFor(currentTheme);
  }
  
  public static Drawable getCurrentClockHour() {
    return getClockHourFor(currentTheme);
  }
  
  public static Drawable getCurrentClockMinute() {
    return getClockMinuteFor(currentTheme);
  }
  
  /**
   * Returns the theme resources' getSenseUiSpecialApp value directly, with no fallback.
   */
  public static int getThemeVersion()
  {
	  return currentTheme.getThemeResources().getSenseUiSpecialApp();
  }
}
