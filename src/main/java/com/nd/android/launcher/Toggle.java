/*
 * Draws a row of toggle buttons for click effect, auto-rotate, shake sensor, shortcut menu and
 * next theme, and maps taps on rectangular hot areas to actions. The layout is either a fixed
 * built-in one, used when the current theme gives no button index string, or one read from theme
 * strings that list button type codes and their rectangles. onFinishInflate must run before
 * drawing or touch, because it creates the touch handler, the display metrics and the drawable map
 * that onDraw, onTouchEvent and the rectangle code read. A listener on the "config" preferences
 * rebuilds hot areas and drawables when one of four keys changes.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.nd.android.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Toggle extends View
  implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnLongClickListener
{
  /**
   * Underscore-separated button type codes from the theme, one per slot, e.g. "1_2_5"; codes 1 to
   * 5 select click effect, rotate, shake, shortcut menu and next theme. Null switches the whole
   * view to the built-in five-button layout with text labels.
   */
  String buttonIndex = null;
  /**
   * The background is drawn only when this is null or exactly "1".
   */
  String needBackground = null;
  /**
   * Per-slot icon rectangles separated by '#', each "x_y_width_height" in dip; slot i pairs with
   * the i-th code in buttonIndex.
   */
  String buttonLocation = null;
  /**
   * Per-slot touch areas separated by '#'; one slot may hold several "x_y_width_height" dip
   * rectangles separated by ';'.
   */
  String hotAreaLocation = null;
  Launcher launcher;
  private DisplayMetrics displayMetrics;
  /**
   * Drawables keyed by role ("widget_background", "click_effect", "auto_orientation", "sensor",
   * "shortcut_menu", "next_theme") and rebuilt by loadDrawables; null until onFinishInflate, so
   * drawing before that fails.
   */
  private HashMap drawables;
  /**
   * Holds whatever was last passed to setOnLongClickListener, so onLongClick can forward to it.
   */
  private OnLongClickListener longClickListener;
  /**
   * Null until onFinishInflate; the attach and detach hooks check it for that reason.
   */
  private SharedPreferences prefs;
  private Resources resources;
  private ThemeResourceWrapper theme;
  /**
   * Maps touch rectangles to actions; created in onFinishInflate, then emptied and refilled by
   * setupButtons.
   */
  protected ActionDomainManager touchHandler;

  public Toggle(Context context)
  {
    // Both shorter constructors chain to the three-argument one, which also loads the theme
    // strings.
    this(context, null);
    this.resources = context.getResources();
  }

  public Toggle(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
    this.resources = context.getResources();
  }

  public Toggle(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.resources = context.getResources();
    // The four layout strings are read from the current theme only here; nothing else in this
    // class assigns them, so a later theme change does not reach this instance.
    this.theme = ThemeManager.getCurrentTheme().getThemeResources();
    this.buttonIndex = this.theme.getStringValue("panda_toggle_button_index");
    this.needBackground = this.theme.getStringValue("panda_toggle_is_need_bg");
    this.buttonLocation = this.theme.getStringValue("panda_toggle_button_location");
    this.hotAreaLocation = this.theme.getStringValue("panda_toggle_hotarea_location");
  }

  /**
   * Chooses the action for one slot by type code and registers it on every rectangle of that slot.
   * Codes other than 2 to 5 end with a click-effect action, because defaultAction and the code-1
   * branch build the same type. Example: type 3 at position 1 puts one ShakeToggleAction behind
   * each rectangle in the second '#' group of hotAreaLocation, and all of that slot's rectangles
   * share the one instance.
   */
  private void addHotAreas(int buttonType, int position)
  {
    ActionCallback defaultAction = new ClickEffectAction(getContext());
    List hotAreas = getHotAreaRects(position);
    ActionCallback action;
    if (1 == buttonType)
      action = new ClickEffectAction(getContext());
    else
      action = defaultAction;
    if (2 == buttonType)
      action = new ToggleActionListener(this, getContext());
    if (3 == buttonType)
      action = new ShakeToggleAction(this, getContext());
    if (4 == buttonType)
      action = new ShortcutMenuToggleAction(getContext());
    if (5 == buttonType)
      action = new ThemeSwitchTrigger(getContext());
    for (int i = 0; i < hotAreas.size(); i++)
    {
      ActionDomain domain = new ActionDomain((Rect)hotAreas.get(i));
      this.touchHandler.addDomain(domain, action);
    }
  }

  private void addHotAreasFromIndex()
  {
    // Walks buttonIndex by position: "1_2_5" calls addHotAreas(1, 0), (2, 1) and (5, 2). A
    // non-numeric code throws NumberFormatException.
    for (int i = 0; ; i++)
    {
      String[] indexes = this.buttonIndex.split("_");
      if (i < indexes.length)
        addHotAreas(Integer.parseInt(indexes[i]), i);
      else
        return;
    }
  }

  /**
   * Turns a portrait dip position into a 48 dip square in pixels. In landscape, x is stretched by
   * (screen width minus 56 dip) / screen height and recentred, and y is shrunk to 73/100, then
   * moved up by half of what 48 dip loses at that scale. At a 1:1 dip-to-pixel density on an
   * 800x480 screen the ratio is 744/480 = 1.55: left 16 gives (74.4 - 48)/2 + 24.8 = 38, and top
   * 15 gives 1095/100 = 10 in integer math plus (35 - 48)/2 = -6.5, so 3. The result is (38, 3,
   * 86, 51).
   */
  private Rect computeScaledRect(int left, int top, int right, int bottom, Context context)
  {
    int x = DisplayUtil.dipToPxByMetrics(this.displayMetrics, left);
    int y = DisplayUtil.dipToPxByMetrics(this.displayMetrics, top);
    if (DisplayUtil.isLandscape(context))
    {
      // in landscape the portrait layout is scaled into the remaining space
      float width = this.displayMetrics.widthPixels - DisplayUtil.dipToPxByMetrics(this.displayMetrics, 56.0F);
      float height = this.displayMetrics.heightPixels;
      int size = DisplayUtil.dipToPxByMetrics(this.displayMetrics, 48.0F);
      int sizeOffset = DisplayUtil.dipToPxByMetrics(this.displayMetrics, 48.0F);
      double verticalOffset = (DisplayUtil.dipToPxByMetrics(this.displayMetrics, 48.0F) * DisplayUtil.dipToPxByMetrics(this.displayMetrics, 73.0F) / DisplayUtil.dipToPxByMetrics(this.displayMetrics, 100.0F) - DisplayUtil.dipToPxByMetrics(this.displayMetrics, 48.0F)) / 2.0D;
      x = (int)((size * width / height - sizeOffset) / 2.0D + x * width / height);
      y = (int)(y * DisplayUtil.dipToPxByMetrics(this.displayMetrics, 73.0F) / DisplayUtil.dipToPxByMetrics(this.displayMetrics, 100.0F) + verticalOffset);
    }
    int rightEdge = x + DisplayUtil.dipToPxByMetrics(this.displayMetrics, 48.0F);
    int bottomEdge = y + DisplayUtil.dipToPxByMetrics(this.displayMetrics, 48.0F);
    return new Rect(x, y, rightEdge, bottomEdge);
  }

  /**
   * Maps x the same way as computeScaledRect, but only scales y to 73/100 with no centring offset;
   * the result is a text baseline point for drawLabels, not a box.
   */
  private int[] computeScaledPosition(int left, int top, Context context)
  {
    int x = DisplayUtil.dipToPxByMetrics(this.displayMetrics, left);
    int y = DisplayUtil.dipToPxByMetrics(this.displayMetrics, top);
    if (DisplayUtil.isLandscape(context))
    {
      float width = this.displayMetrics.widthPixels - DisplayUtil.dipToPxByMetrics(this.displayMetrics, 56.0F);
      float height = this.displayMetrics.heightPixels;
      int size = DisplayUtil.dipToPxByMetrics(this.displayMetrics, 48.0F);
      int sizeOffset = DisplayUtil.dipToPxByMetrics(this.displayMetrics, 48.0F);
      x = (int)((size * width / height - sizeOffset) / 2.0D + x * width / height);
      y = y * DisplayUtil.dipToPxByMetrics(this.displayMetrics, 73.0F) / DisplayUtil.dipToPxByMetrics(this.displayMetrics, 100.0F);
    }
    return new int[] { x, y };
  }

  private void drawButtons(Canvas canvas)
  {
    // With no button index the built-in layout is drawn with text labels; theme layouts draw icons
    // only.
    if (this.buttonIndex == null)
      drawLabels(canvas);
    else
      drawButtonsByIndex(canvas);
  }

  private void drawButtonsByIndex(Canvas canvas)
  {
    // Draws slot i with the i-th code, using the matching '#' group of buttonLocation for bounds.
    for (int i = 0; ; i++)
    {
      String[] indexes = this.buttonIndex.split("_");
      if (i < indexes.length)
        drawIcon(canvas, Integer.parseInt(indexes[i]), i);
      else
        return;
    }
  }

  /**
   * loadDrawables has already picked the on or off image for each key, so both branches of every
   * state test draw the same entry at locateButtonRect(position). A code outside 1 to 5 draws
   * nothing.
   */
  private void drawIcon(Canvas canvas, int buttonType, int position)
  {
    if (1 == buttonType)
    {
      if (ThemeManager.getClickEffect(getContext()) == 0)
      {
        Drawable drawable = (Drawable)this.drawables.get("click_effect");
        drawable.setBounds(locateButtonRect(position));
        drawable.draw(canvas);
      }
      else
      {
        Drawable drawable = (Drawable)this.drawables.get("click_effect");
        drawable.setBounds(locateButtonRect(position));
        drawable.draw(canvas);
      }
    }
    if (2 == buttonType)
    {
      if (!ThemeManager.isAutoRotate(getContext()))
      {
        Drawable drawable = (Drawable)this.drawables.get("auto_orientation");
        drawable.setBounds(locateButtonRect(position));
        drawable.draw(canvas);
      }
      else
      {
        Drawable drawable = (Drawable)this.drawables.get("auto_orientation");
        drawable.setBounds(locateButtonRect(position));
        drawable.draw(canvas);
      }
    }
    if (3 == buttonType)
    {
      if (ThemeManager.getSensorConfig(getContext()).color != 20000)
      {
        Drawable drawable = (Drawable)this.drawables.get("sensor");
        drawable.setBounds(locateButtonRect(position));
        drawable.draw(canvas);
      }
      else
      {
        Drawable drawable = (Drawable)this.drawables.get("sensor");
        drawable.setBounds(locateButtonRect(position));
        drawable.draw(canvas);
      }
    }
    if (4 == buttonType)
    {
      if (ThemeManager.isShortcutMenuOpen(getContext()))
      {
        Drawable drawable = (Drawable)this.drawables.get("shortcut_menu");
        drawable.setBounds(locateButtonRect(position));
        drawable.draw(canvas);
      }
      else
      {
        Drawable drawable = (Drawable)this.drawables.get("shortcut_menu");
        drawable.setBounds(locateButtonRect(position));
        drawable.draw(canvas);
      }
    }
    if (5 == buttonType)
    {
      Drawable drawable = (Drawable)this.drawables.get("next_theme");
      drawable.setBounds(locateButtonRect(position));
      drawable.draw(canvas);
    }
  }

  private void drawLabels(Canvas canvas)
  {
    // A label uses highlightPaint when its feature is on and normalPaint when it is off; text is
    // 10 dip, dropped to 8 dip when StringUtils.isChinese() is false.
    Paint highlightPaint = new Paint();
    highlightPaint.setColor(Color.parseColor("#00d2ff"));
    highlightPaint.setTextSize(DisplayUtil.dipToPx(getContext(), 10.0F));
    highlightPaint.setAntiAlias(true);
    Paint normalPaint = new Paint();
    normalPaint.setColor(Color.parseColor("#7e7e7e"));
    normalPaint.setTextSize(DisplayUtil.dipToPx(getContext(), 10.0F));
    normalPaint.setAntiAlias(true);
    boolean chinese = StringUtils.isChinese();
    if (!chinese)
    {
      highlightPaint.setTextSize(DisplayUtil.dipToPx(getContext(), 8.0F));
      normalPaint.setTextSize(DisplayUtil.dipToPx(getContext(), 8.0F));
    }
    if (ThemeManager.getClickEffect(getContext()) == 0)
    {
      Drawable drawable = (Drawable)this.drawables.get("click_effect");
      drawable.setBounds(getClickEffectRect(getContext()));
      drawable.draw(canvas);
      // Labels sit at y = 72 dip, below icons that span 15 to 63 dip.
      int[] labelPosition = computeScaledPosition(20, 72, getContext());
      canvas.drawText(this.resources.getString(R.string.panda_toggle_clickeffect_label), labelPosition[0], labelPosition[1], normalPaint);
    }
    else
    {
      Drawable drawable = (Drawable)this.drawables.get("click_effect");
      drawable.setBounds(getClickEffectRect(getContext()));
      drawable.draw(canvas);
      int[] labelPosition = computeScaledPosition(20, 72, getContext());
      canvas.drawText(this.resources.getString(R.string.panda_toggle_clickeffect_label), labelPosition[0], labelPosition[1], highlightPaint);
    }
    if (!ThemeManager.isAutoRotate(getContext()))
    {
      Drawable drawable = (Drawable)this.drawables.get("auto_orientation");
      drawable.setBounds(getAutoRotateRect(getContext()));
      drawable.draw(canvas);
      int[] labelPosition = computeScaledPosition(80, 72, getContext());
      canvas.drawText(this.resources.getString(R.string.panda_toggle_autoratate_label), labelPosition[0], labelPosition[1], normalPaint);
    }
    else
    {
      Drawable drawable = (Drawable)this.drawables.get("auto_orientation");
      drawable.setBounds(getAutoRotateRect(getContext()));
      drawable.draw(canvas);
      int[] labelPosition = computeScaledPosition(80, 72, getContext());
      canvas.drawText(this.resources.getString(R.string.panda_toggle_autoratate_label), labelPosition[0], labelPosition[1], highlightPaint);
    }
    // A sensor config color other than 20000 counts as off, so this branch uses normalPaint.
    if (ThemeManager.getSensorConfig(getContext()).color != 20000)
    {
      Drawable drawable = (Drawable)this.drawables.get("sensor");
      drawable.setBounds(getSensorRect(getContext()));
      drawable.draw(canvas);
      int[] labelPosition;
      // Non-Chinese labels start 1 to 2 dip further left, here 139 instead of 140.
      if (chinese)
        labelPosition = computeScaledPosition(140, 72, getContext());
      else
        labelPosition = computeScaledPosition(139, 72, getContext());
      canvas.drawText(this.resources.getString(R.string.panda_toggle_shakeswitch_label), labelPosition[0], labelPosition[1], normalPaint);
    }
    else
    {
      Drawable drawable = (Drawable)this.drawables.get("sensor");
      drawable.setBounds(getSensorRect(getContext()));
      drawable.draw(canvas);
      int[] labelPosition;
      if (chinese)
        labelPosition = computeScaledPosition(140, 72, getContext());
      else
        labelPosition = computeScaledPosition(139, 72, getContext());
      canvas.drawText(this.resources.getString(R.string.panda_toggle_shakeswitch_label), labelPosition[0], labelPosition[1], highlightPaint);
    }
    if (ThemeManager.isShortcutMenuOpen(getContext()))
    {
      Drawable drawable = (Drawable)this.drawables.get("shortcut_menu");
      drawable.setBounds(getShortcutRect(getContext()));
      drawable.draw(canvas);
      int[] labelPosition;
      if (chinese)
        labelPosition = computeScaledPosition(200, 72, getContext());
      else
        labelPosition = computeScaledPosition(198, 72, getContext());
      canvas.drawText(this.resources.getString(R.string.panda_toggle_shortcutmenulabel), labelPosition[0], labelPosition[1], highlightPaint);
    }
    else
    {
      Drawable drawable = (Drawable)this.drawables.get("shortcut_menu");
      drawable.setBounds(getShortcutRect(getContext()));
      drawable.draw(canvas);
      int[] labelPosition;
      if (chinese)
        labelPosition = computeScaledPosition(200, 72, getContext());
      else
        labelPosition = computeScaledPosition(198, 72, getContext());
      canvas.drawText(this.resources.getString(R.string.panda_toggle_shortcutmenulabel), labelPosition[0], labelPosition[1], normalPaint);
    }
    Drawable drawable = (Drawable)this.drawables.get("next_theme");
    drawable.setBounds(getNextThemeRect(getContext()));
    drawable.draw(canvas);
    int[] labelPosition;
    if (chinese)
      labelPosition = computeScaledPosition(260, 72, getContext());
    else
      labelPosition = computeScaledPosition(258, 72, getContext());
    // The next-theme label is always highlighted, since no state is tested for that button.
    canvas.drawText(this.resources.getString(R.string.panda_toggle_changetheme_label), labelPosition[0], labelPosition[1], highlightPaint);
  }

  private Rect getAutoRotateRect(Context context)
  {
    return computeScaledRect(76, 15, 124, 63, context);
  }

  /**
   * Built-in slots start at x = 16, 76, 136, 196 and 256 dip, 60 dip apart, all at y = 15;
   * computeScaledRect makes each a 48 dip square from its left and top.
   */
  private Rect getClickEffectRect(Context context)
  {
    return computeScaledRect(16, 15, 64, 63, context);
  }

  private List getHotAreaRects(int position)
  {
    // position selects the '#' group, then each ';' item becomes one rectangle. Example:
    // "10_10_40_40;60_10_40_40#..." at position 0 gives two 40 dip boxes at x = 10 and x = 60. A
    // missing group or field throws ArrayIndexOutOfBoundsException.
    String[] areas = this.hotAreaLocation.split("#")[position].split(";");
    ArrayList rects = new ArrayList();
    for (int i = 0; i < areas.length; i++)
    {
      String[] values = areas[i].split("_");
      int x = DisplayUtil.dipToPxByMetrics(this.displayMetrics, Integer.parseInt(values[0]));
      int y = DisplayUtil.dipToPxByMetrics(this.displayMetrics, Integer.parseInt(values[1]));
      int width = DisplayUtil.dipToPxByMetrics(this.displayMetrics, Integer.parseInt(values[2]));
      int height = DisplayUtil.dipToPxByMetrics(this.displayMetrics, Integer.parseInt(values[3]));
      // In landscape the size is kept and only the origin moves: y is scaled to 73/100 and shifted
      // by half the height change that scaling would cause, and x is scaled by (width minus 56
      // dip) / height and shifted by half the widening.
      if (DisplayUtil.isLandscape(getContext()))
      {
        float availableWidth = this.displayMetrics.widthPixels - DisplayUtil.dipToPxByMetrics(this.displayMetrics, 56.0F);
        float availableHeight = this.displayMetrics.heightPixels;
        y = (int)(y * DisplayUtil.dipToPxByMetrics(this.displayMetrics, 73.0F) / DisplayUtil.dipToPxByMetrics(this.displayMetrics, 100.0F) + (DisplayUtil.dipToPxByMetrics(this.displayMetrics, 73.0F) * height / DisplayUtil.dipToPxByMetrics(this.displayMetrics, 100.0F) - height) / 2.0D);
        x = (int)((width * availableWidth / availableHeight - width) / 2.0D + x * availableWidth / availableHeight);
      }
      rects.add(new Rect(x, y, x + width, y + height));
    }
    return rects;
  }

  private Rect getNextThemeRect(Context context)
  {
    return computeScaledRect(256, 15, 304, 63, context);
  }

  private Rect getSensorRect(Context context)
  {
    return computeScaledRect(136, 15, 184, 63, context);
  }

  private Rect getShortcutRect(Context context)
  {
    return computeScaledRect(196, 15, 244, 63, context);
  }

  private Rect locateButtonRect(int position)
  {
    // Returns one rectangle per slot, with the same dip parsing and landscape shift as
    // getHotAreaRects, so an icon and a touch area given equal dip values land on equal pixels.
    String[] values = this.buttonLocation.split("#")[position].split("_");
    int x = DisplayUtil.dipToPxByMetrics(this.displayMetrics, Integer.parseInt(values[0]));
    int y = DisplayUtil.dipToPxByMetrics(this.displayMetrics, Integer.parseInt(values[1]));
    int width = DisplayUtil.dipToPxByMetrics(this.displayMetrics, Integer.parseInt(values[2]));
    int height = DisplayUtil.dipToPxByMetrics(this.displayMetrics, Integer.parseInt(values[3]));
    if (DisplayUtil.isLandscape(getContext()))
    {
      float availableWidth = this.displayMetrics.widthPixels - DisplayUtil.dipToPxByMetrics(this.displayMetrics, 56.0F);
      float availableHeight = this.displayMetrics.heightPixels;
      y = (int)(y * DisplayUtil.dipToPxByMetrics(this.displayMetrics, 73.0F) / DisplayUtil.dipToPxByMetrics(this.displayMetrics, 100.0F) + (DisplayUtil.dipToPxByMetrics(this.displayMetrics, 73.0F) * height / DisplayUtil.dipToPxByMetrics(this.displayMetrics, 100.0F) - height) / 2.0D);
      x = (int)((width * availableWidth / availableHeight - width) / 2.0D + x * availableWidth / availableHeight);
    }
    return new Rect(x, y, x + width, y + height);
  }

  private void loadDrawables()
  {
    // A new map on each call, so drawables from the previous state are dropped.
    this.drawables = new HashMap();
    // Built-in layout: app drawables only, each picked from the current setting; a sensor color of
    // 20000 selects the shake-on image.
    if (this.buttonIndex == null)
    {
      Drawable background = getContext().getResources().getDrawable(R.drawable.panda_toggle_bg);
      this.drawables.put("widget_background", background);
      if (ThemeManager.getClickEffect(getContext()) == 0)
        this.drawables.put("click_effect", getContext().getResources().getDrawable(R.drawable.click_off));
      else
        this.drawables.put("click_effect", getContext().getResources().getDrawable(R.drawable.click_on));
      if (!ThemeManager.isAutoRotate(getContext()))
        this.drawables.put("auto_orientation", getContext().getResources().getDrawable(R.drawable.rotate_off));
      else
        this.drawables.put("auto_orientation", getContext().getResources().getDrawable(R.drawable.rotate_on));
      if (ThemeManager.getSensorConfig(getContext()).color == 20000)
        this.drawables.put("sensor", getContext().getResources().getDrawable(R.drawable.shake_on));
      else
        this.drawables.put("sensor", getContext().getResources().getDrawable(R.drawable.shake_off));
      if (ThemeManager.isShortcutMenuOpen(getContext()))
        this.drawables.put("shortcut_menu", getContext().getResources().getDrawable(R.drawable.shortcut_manager_on));
      else
        this.drawables.put("shortcut_menu", getContext().getResources().getDrawable(R.drawable.shortcut_manager_off));
      this.drawables.put("next_theme", getContext().getResources().getDrawable(R.drawable.next_theme));
      return;
    }
    // theme drawables, falling back to the built-in ones
    Drawable background = null;
    if (this.buttonIndex != null)
      background = this.theme.getRawDrawable("panda_toggle_background");
    if (background == null)
      background = getContext().getResources().getDrawable(R.drawable.panda_toggle_bg);
    this.drawables.put("widget_background", background);
    // Each state test reads ThemeManager at call time, which is why a preference change has to
    // call this again before redrawing.
    if (ThemeManager.getClickEffect(getContext()) == 0)
    {
      Drawable drawable = this.theme.getRawDrawable("panda_toggle_click_off");
      if (drawable == null)
        drawable = getContext().getResources().getDrawable(R.drawable.click_off);
      this.drawables.put("click_effect", drawable);
    }
    else
    {
      Drawable drawable = this.theme.getRawDrawable("panda_toggle_click_on");
      if (drawable == null)
        drawable = getContext().getResources().getDrawable(R.drawable.click_on);
      this.drawables.put("click_effect", drawable);
    }
    if (!ThemeManager.isAutoRotate(getContext()))
    {
      Drawable drawable = this.theme.getRawDrawable("panda_toggle_rotate_off");
      if (drawable == null)
        drawable = getContext().getResources().getDrawable(R.drawable.rotate_off);
      this.drawables.put("auto_orientation", drawable);
    }
    else
    {
      Drawable drawable = this.theme.getRawDrawable("panda_toggle_rotate_on");
      if (drawable == null)
        drawable = getContext().getResources().getDrawable(R.drawable.rotate_on);
      this.drawables.put("auto_orientation", drawable);
    }
    if (ThemeManager.getSensorConfig(getContext()).color != 20000)
    {
      Drawable drawable = this.theme.getRawDrawable("panda_toggle_shake_off");
      if (drawable == null)
        drawable = getContext().getResources().getDrawable(R.drawable.shake_off);
      this.drawables.put("sensor", drawable);
    }
    else
    {
      Drawable drawable = this.theme.getRawDrawable("panda_toggle_shake_on");
      if (drawable == null)
        drawable = getContext().getResources().getDrawable(R.drawable.shake_on);
      this.drawables.put("sensor", drawable);
    }
    if (ThemeManager.isShortcutMenuOpen(getContext()))
    {
      Drawable drawable = this.theme.getRawDrawable("panda_toggle_shortcut_menu_on");
      if (drawable == null)
        drawable = getContext().getResources().getDrawable(R.drawable.shortcut_manager_on);
      this.drawables.put("shortcut_menu", drawable);
    }
    else
    {
      Drawable drawable = this.theme.getRawDrawable("panda_toggle_shortcut_menu_off");
      if (drawable == null)
        drawable = getContext().getResources().getDrawable(R.drawable.shortcut_manager_off);
      this.drawables.put("shortcut_menu", drawable);
    }
    Drawable nextTheme = this.theme.getRawDrawable("panda_toggle_next_theme");
    if (nextTheme == null)
      nextTheme = getContext().getResources().getDrawable(R.drawable.next_theme);
    this.drawables.put("next_theme", nextTheme);
  }

  private void registerClickArea()
  {
    ClickEffectAction clickEffectAction = new ClickEffectAction(getContext());
    ActionDomain domain = new ActionDomain(getClickEffectRect(getContext()));
    this.touchHandler.addDomain(domain, clickEffectAction);
  }

  private void registerRotateArea()
  {
    ToggleActionListener toggleActionListener = new ToggleActionListener(this, getContext());
    ActionDomain domain = new ActionDomain(getAutoRotateRect(getContext()));
    this.touchHandler.addDomain(domain, toggleActionListener);
  }

  private void registerSensorArea()
  {
    ShakeToggleAction shakeToggleAction = new ShakeToggleAction(this, getContext());
    ActionDomain domain = new ActionDomain(getSensorRect(getContext()));
    this.touchHandler.addDomain(domain, shakeToggleAction);
  }

  private void registerShortcutArea()
  {
    ShortcutMenuToggleAction shortcutMenuToggleAction = new ShortcutMenuToggleAction(getContext());
    ActionDomain domain = new ActionDomain(getShortcutRect(getContext()));
    this.touchHandler.addDomain(domain, shortcutMenuToggleAction);
  }

  private void registerThemeArea()
  {
    ThemeSwitchTrigger themeSwitchTrigger = new ThemeSwitchTrigger(getContext());
    ActionDomain domain = new ActionDomain(getNextThemeRect(getContext()));
    this.touchHandler.addDomain(domain, themeSwitchTrigger);
  }

  private void initHotAreas()
  {
    // The handler is cleared before the five registrations, so each rebuild after a preference
    // change starts over.
    this.touchHandler.clear();
    registerClickArea();
    registerRotateArea();
    registerSensorArea();
    registerShortcutArea();
    registerThemeArea();
  }

  @Override
  public boolean onLongClick(View view)
  {
    // Forwards only to a listener other than this view. onFinishInflate installs this view as the
    // listener, and forwarding to itself would recurse without end, so in that case the long click
    // is reported as unhandled.
    boolean handled = false;
    if ((this.longClickListener != null) && (this.longClickListener != this))
      handled = this.longClickListener.onLongClick(this);
    return handled;
  }

  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    // Registering on attach pairs with unregistering on detach, so a view that is detached and
    // reattached keeps receiving changes.
    if (this.prefs != null)
      this.prefs.registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  protected void onDetachedFromWindow()
  {
    if (this.prefs != null)
      this.prefs.unregisterOnSharedPreferenceChangeListener(this);
    super.onDetachedFromWindow();
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    int width = getWidth();
    int height = getHeight();
    // The background is stretched over the whole view before the buttons, so the icons draw on top
    // of it.
    if ((this.needBackground == null) || ("1".equals(this.needBackground)))
    {
      Drawable background = (Drawable)this.drawables.get("widget_background");
      background.setBounds(0, 0, width, height);
      background.draw(canvas);
    }
    drawButtons(canvas);
    canvas.save();
    canvas.restore();
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    // Order matters here. touchHandler and displayMetrics must exist before setupButtons, which
    // computes rectangles and registers domains, and the drawable map must exist before the first
    // onDraw. All of this runs only for views inflated from XML.
    this.touchHandler = new ActionDomainManager();
    this.prefs = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
    this.prefs.registerOnSharedPreferenceChangeListener(this);
    this.displayMetrics = DisplayUtil.getDisplayMetrics2(getContext());
    loadDrawables();
    setOnLongClickListener(this);
    setupButtons();
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences preferences, String key)
  {
    // Only these four keys change what the buttons show or do; other keys in the "config" file are
    // ignored.
    if (("sensor_target_module".equals(key)) || ("auto_rotate".equals(key)) || ("ClickEffect".equals(key)) || ("shortcut_menu_open".equals(key)))
    {
      // Hot areas are rebuilt first, then drawables are reloaded for the new states, then
      // invalidate schedules onDraw to show them.
      setupButtons();
      loadDrawables();
      invalidate();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    switch (event.getAction())
    {
    // Action 1 is MotionEvent.ACTION_UP: hot areas fire on release, with view-local coordinates
    // that match the rectangles computed above.
    case 1:
      this.touchHandler.dispatchTouch(event.getX(), event.getY());
      break;
    default:
      break;
    }
    // Every event still goes to View, so its long-click handling keeps working.
    return super.onTouchEvent(event);
  }

  public void setLauncher(Launcher launcher)
  {
    this.launcher = launcher;
  }

  @Override
  public void setOnLongClickListener(View.OnLongClickListener listener)
  {
    super.setOnLongClickListener(listener);
    this.longClickListener = listener;
  }

  private void setupButtons()
  {
    // Null buttonIndex uses the five fixed built-in domains; otherwise the handler is emptied and
    // refilled from the theme slots.
    if (this.buttonIndex == null)
    {
      initHotAreas();
      return;
    }
    this.touchHandler.clear();
    addHotAreasFromIndex();
  }
}
