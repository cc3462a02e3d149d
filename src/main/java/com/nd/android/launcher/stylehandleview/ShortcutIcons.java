/*
 * Builds handle icons from the current theme and falls back to the bundled all-apps button
 * drawables. getThemedIcon scales the icon to 80% and wraps it in a two-layer TransitionDrawable,
 * using the theme image for both layers or the default normal and pressed images. getIconOrDefault
 * returns the raw drawable with no scaling or wrapping.
 */
package com.nd.android.launcher.stylehandleview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.nd.android.launcher.IconUtilities;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahomepro.R;

/**
 * Retrieval of themed icons with a default fallback.
 */
public final class ShortcutIcons {
    public static Drawable getThemedIcon(String datapath, Context mContext) {
        Drawable iconImage = ThemeManager.getCurrentTheme().getThemeResources().getPathDrawable(datapath);

        if(iconImage!=null) {
        	iconImage = IconUtilities.scaleDrawable(iconImage, mContext, (float)1.0*0.8f);
        	// Both layers are the same image, so running the transition causes no visible change.
        	TransitionDrawable transIcon = new TransitionDrawable(new Drawable[] { iconImage, iconImage });
    		return transIcon;
        }

        //Default
        iconImage = mContext.getResources().getDrawable(R.drawable.all_apps_button_normal);
        iconImage = IconUtilities.scaleDrawable(iconImage, mContext, (float)1.0*0.8f);

        Drawable iconPressed = mContext.getResources().getDrawable(R.drawable.all_apps_button_pressed);
        iconPressed = IconUtilities.scaleDrawable(iconPressed, mContext, (float)1.0*0.8f);

        // The first layer is the normal image and the second the pressed one, so starting the
        // transition fades to the pressed look.
        TransitionDrawable transIcon = new TransitionDrawable(new Drawable[] { iconImage, iconPressed });
        return transIcon;
    }
    
    // lightweight alternative when the compound TransitionDrawable is not required.
    public static Drawable getIconOrDefault(String datapath, Resources r) {
        Drawable iconImage = ThemeManager.getCurrentTheme().getThemeResources().getPathDrawable(datapath);
        return (iconImage != null) ? iconImage : r.getDrawable(R.drawable.all_apps_button_normal);    	
    }
}
