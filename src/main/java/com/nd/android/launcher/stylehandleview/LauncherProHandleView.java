/*
 * Sets up one launcher style's dock bar: it sizes itself by orientation, takes its background from
 * the current theme, and wires up four shortcut buttons and a tray button that live in the drag
 * layer. The orientation comes from a layout attribute read once in the constructor. shortcutIds
 * maps slot numbers 3 to 6 to the view ids that attachToLauncher looks up.
 */
package com.nd.android.launcher.stylehandleview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.launcher.DeleteZone;
import com.nd.android.launcher.DragLayer;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.stylehandleview.quickshortcut.ActionButton;
import com.nd.android.launcher.stylehandleview.quickshortcut.QuickShortcutStore;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.ThemeResourceWrapper;
import com.nd.android.pandahomepro.R;
import com.nd.android.styleable.StyleableAttrs;
import com.nd.android.util.DisplayUtil;

import java.util.HashMap;

public class LauncherProHandleView  extends LinearLayout implements ShortcutHandleHost {
	private int orientation = Configuration.ORIENTATION_PORTRAIT;
	
    private HashMap shortcutIds;
	
	public LauncherProHandleView(Context context, AttributeSet attr) {
		super(context, attr);
		
TypedArray typedArray = context.obtainStyledAttributes(attr, StyleableAttrs.tabAttrs, 0, 0);
        
		// Attribute index 0 holds the orientation; a missing value means portrait.
		orientation = typedArray.getInt(0, Configuration.ORIENTATION_PORTRAIT);
		typedArray.recycle();
		
		// The keys 3 to 6 must match the loop in attachToLauncher, because a missing key would
		// fail when its null value is unboxed to an id.
		shortcutIds = new HashMap();
		shortcutIds.put(3, R.id.q_shortcut_3);
		shortcutIds.put(4, R.id.q_shortcut_4);
		shortcutIds.put(5, R.id.q_shortcut_5);
		shortcutIds.put(6, R.id.q_shortcut_6);
	}

	@Override
	public void attachToLauncher(Launcher launcher, DragLayer dragLayer,
			DeleteZone deleteLayer) {
		
		Drawable bg = null;
		ThemeResourceWrapper resWrapper = ThemeManager.getCurrentTheme().getThemeResources();
		
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			bg = resWrapper.getPathDrawable("launcher_pro_style_dock_bg");
			
			// Portrait spans the full width at 52dp high; landscape swaps this to 52dp wide at
			// full height.
			this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,  DisplayUtil.dipToPx(launcher, 52)));
		} else {
			bg = resWrapper.getPathDrawable("launcher_pro_style_land_dock_bg");
			
			this.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dipToPx(launcher, 52), LayoutParams.FILL_PARENT));
		}
		
		//TODO 有需要，在下面可根据屏幕尺寸（分辨率）设置对应布局，通过设置layoutmargin之类的

		if (bg != null) {
            setBackgroundDrawable(bg);
        }
		
		setVisibility(View.VISIBLE);
		
		// The store is set up for this style before any button loads its shortcut.
		QuickShortcutStore.getInstance().setupLauncherProShortcuts();
		//TODO 设置快捷方式
		for (int i = 3; i <= 6; i++) {
			// The buttons are found in the drag layer, not in this view, and each is registered
			// for drag events before it loads.
			ActionButton shortcutButton = (ActionButton) dragLayer.findViewById((Integer)shortcutIds.get(i));
	        shortcutButton.setLauncher(launcher);
	        shortcutButton.setDragLayer(dragLayer);
	        dragLayer.addDragEventListener(shortcutButton);
	        
	        shortcutButton.loadShortcut();
		}
		
		// The tray button gets the same launcher and drag wiring, but it receives an icon instead
		// of loading a shortcut.
		ActionButton trayIcon = (ActionButton) dragLayer.findViewById(R.id.q_shortcut_15);
        trayIcon.setLauncher(launcher);
        trayIcon.setDragLayer(dragLayer);
        dragLayer.addDragEventListener(trayIcon);
        trayIcon.setImageDrawable(ShortcutIcons.getIconOrDefault("launcher_pro_style_icon_tray_expand", getResources()));
				
	}

}
