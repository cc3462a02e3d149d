/*
 * Builds and caches the backgrounds for the today-hot widget, taking each image from the current
 * theme when the theme has one and from the bundled resources otherwise. getDrawable4 compares the
 * current theme id with the id saved at its last call. When they differ, including the first call
 * when the saved id is still null, it reloads every entry; otherwise it reads the static map.
 * Button backgrounds are normal and pressed image pairs merged into state lists by
 * createStateDrawable. The map and theme id are static, and getInstance hands out one shared
 * instance.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahomepro.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class TodayHotDrawables
{
    /**
     * Created by the first getInstance call and kept after that; only the context from that first
     * call is used for resource lookups.
     */
    private static TodayHotDrawables instance; 
    private Context context;
    // Keeps the drawable last handed out by a weak reference alive until the caller's get().
    private Drawable lastDrawable;

    private static HashMap stateCache = new HashMap();
    /**
     * Keys are the names callers pass to getDrawable4, such as "todayhot_search_bg"; values are
     * single drawables or state lists.
     */
    private static HashMap drawableMap = new HashMap();
    // The theme the drawables were loaded from; another current theme forces a refresh.
    private static String themeId;

    private TodayHotDrawables(Context context)
    {
        this.context = context;
    }

    public static TodayHotDrawables getInstance(Context context)
    {
        // Later calls return the existing instance and ignore their context argument.
        if (instance == null)
        {
            instance = new TodayHotDrawables(context);
        }
        return instance;
    }

    private WeakReference createStateDrawable(Drawable normalDrawable,
        Drawable pressDrawable)
    {
        // Order matters because a StateListDrawable shows the first entry whose states all match.
        // For example, an enabled pressed button matches the first entry and gets pressDrawable,
        // while an enabled idle one skips the first two and gets normalDrawable. The empty state
        // set added last catches everything else.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed,
            android.R.attr.state_enabled }, pressDrawable);

        stateListDrawable.addState(new int[] { android.R.attr.state_enabled,
            android.R.attr.state_focused }, pressDrawable);

        stateListDrawable.addState(new int[] { android.R.attr.state_enabled },
            normalDrawable);

        stateListDrawable.addState(new int[] { android.R.attr.state_focused },
            pressDrawable);

        stateListDrawable.addState(new int[] {}, normalDrawable);
        lastDrawable = stateListDrawable;
        return new WeakReference(stateListDrawable);
    }

    // Prefers the current theme's drawable, falling back to the bundled resource.
    private WeakReference loadDrawable(String mark, int resId2)
    {
        Drawable redDrawable = null;

        // -1 means there is no bundled fallback, so the result stays null unless the theme
        // supplies the mark.
        if (resId2 != -1)
        {
            redDrawable = context.getResources().getDrawable(resId2);

        }

        Drawable themeDrawable = null;

        // The theme drawable is looked up by mark name and replaces the bundled one whenever it is
        // non-null.
        themeDrawable = ThemeManager.getCurrentTheme().getThemeResources().getThemeDrawable(mark);

        if (null != themeDrawable)
        {
            redDrawable = themeDrawable;
        }

        lastDrawable = redDrawable;
        return new WeakReference(redDrawable);
    }

    private void refreshDrawables(boolean isForceRefresh)
    {
        // Reloads when forced by a theme change, or on first use when the map is still empty.
        if (isForceRefresh || drawableMap.size() == 0)
        {
            stateCache.clear();
            drawableMap.clear();

            Drawable bg = (Drawable) loadDrawable("todayhot_bg",
                R.drawable.todayhot_bg).get();

            Drawable btnNormal = (Drawable) loadDrawable(
                "todayhot_search_normal",
                R.drawable.todayhot_search_normal).get();

            Drawable btnPressed = (Drawable) loadDrawable(
                "todayhot_search_pressed",
                R.drawable.todayhot_search_pressed).get();

            // btnNormal and btnPressed are reused for each pair; each state list has already taken
            // the previous pair before they are reassigned.
            Drawable searchBtnBg = (Drawable) createStateDrawable(
                btnNormal, btnPressed).get();

            btnNormal = (Drawable) loadDrawable("todayhot_bottom_normal",
                R.drawable.todayhot_bottom_normal).get();

            btnPressed = (Drawable) loadDrawable("todayhot_bottom_pressed",
                R.drawable.todayhot_bottom_pressed).get();

            Drawable bottomBtnBg = (Drawable) createStateDrawable(
                btnNormal, btnPressed).get();

            Drawable refresh = (Drawable) loadDrawable("todayhot_refresh",
                R.drawable.todayhot_refresh).get();

            Drawable component_bg = (Drawable) loadDrawable(
                "todayhot_component_bg", R.drawable.todayhot_component_bg)
                .get();

            btnNormal = (Drawable) loadDrawable("todayhot_star_normal",
                R.drawable.todayhot_star_normal).get();

            btnPressed = (Drawable) loadDrawable("todayhot_star_pressed",
                R.drawable.todayhot_star_pressed).get();

            Drawable starBg = (Drawable) createStateDrawable(
                btnNormal, btnPressed).get();


            btnNormal = (Drawable) loadDrawable("todayhot_soft_normal",
                R.drawable.todayhot_soft_normal).get();

            btnPressed = (Drawable) loadDrawable("todayhot_soft_pressed",
                R.drawable.todayhot_soft_pressed).get();

            Drawable softBg = (Drawable) createStateDrawable(
                btnNormal, btnPressed).get();

            btnNormal = (Drawable) loadDrawable("todayhot_theme_normal",
                R.drawable.todayhot_theme_normal).get();

            btnPressed = (Drawable) loadDrawable("todayhot_theme_pressed",
                R.drawable.todayhot_theme_pressed).get();

            Drawable themeBg = (Drawable) createStateDrawable(
                btnNormal, btnPressed).get();

            btnNormal = (Drawable) loadDrawable("todayhot_widget_normal",
                R.drawable.todayhot_widget_normal).get();

            btnPressed = (Drawable) loadDrawable("todayhot_widget_pressed",
                R.drawable.todayhot_widget_pressed).get();

            Drawable widgetBg = (Drawable) createStateDrawable(
                btnNormal, btnPressed).get();


            btnNormal = (Drawable) loadDrawable("todayhot_widget_skin_normal",
                R.drawable.todayhot_widget_skin_normal).get();

            btnPressed = (Drawable) loadDrawable("todayhot_widget_skin_pressed",
                R.drawable.todayhot_widget_skin_pressed).get();

            Drawable widgetskinBg = (Drawable) createStateDrawable(
                btnNormal, btnPressed).get();


            drawableMap.put("todayhot_bg", bg);
            // State-list keys differ from the marks they were loaded from: "todayhot_search_bg"
            // combines "todayhot_search_normal" and "todayhot_search_pressed".
            drawableMap.put("todayhot_search_bg", searchBtnBg);
            drawableMap.put("todayhot_bottom_bg", bottomBtnBg);
            drawableMap.put("todayhot_refresh", refresh);

            drawableMap.put("todayhot_star_bg", starBg);
            drawableMap.put("todayhot_soft_bg", softBg);
            drawableMap.put("todayhot_theme_bg", themeBg);

            drawableMap.put("todayhot_widget_bg", widgetBg);

            drawableMap.put("todayhot_widget_skin_bg", widgetskinBg);

            drawableMap.put("todayhot_component_bg", component_bg);
        }
    }

    /**
     * Returns null for a name the map does not hold. The theme id is checked on every call, so a
     * theme switch takes effect at the next lookup.
     */
    public Drawable getDrawable4(String name)
    {
        String currentThemeId = ThemeManager.getCurrentTheme().getThemeId();
        refreshDrawables(!currentThemeId.equals(themeId));
        // Saved after the refresh, so the next call under the same theme skips the reload.
        themeId = currentThemeId;
        return (Drawable) drawableMap
            .get(name);
    }
}
