/*
 * Sets up the dock bar for this style as a fixed-size strip: 198 by 50dp in portrait, with the
 * sides swapped in landscape. It takes a themed background and wires two shortcut buttons and a
 * tray button found in the drag layer. The orientation is read once from a layout attribute in the
 * constructor. shortcutIds maps slots 1 and 2 to the view ids used by attachToLauncher.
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

public class NexueOneHandleView extends LinearLayout implements ShortcutHandleHost {
	private int orientation = Configuration.ORIENTATION_PORTRAIT;
	private HashMap shortcutIds;
	
	public NexueOneHandleView(Context context, AttributeSet attr) {
		super(context, attr);
		
TypedArray typedArray = context.obtainStyledAttributes(attr, StyleableAttrs.tabAttrs, 0, 0);
        
		// Attribute index 0 holds the orientation; without it the view assumes portrait.
		orientation = typedArray.getInt(0, Configuration.ORIENTATION_PORTRAIT);
		typedArray.recycle();
		
		// Only keys 1 and 2 exist, so the loop in attachToLauncher must stay within that range or
		// the null lookup fails on unboxing.
		shortcutIds = new HashMap();
		shortcutIds.put(1, R.id.q_shortcut_1);
		shortcutIds.put(2, R.id.q_shortcut_2);
	}

	@Override
	public void attachToLauncher(Launcher launcher, DragLayer dragLayer, DeleteZone deleteLayer) {
		Drawable bg = null;
		ThemeResourceWrapper resWrapper = ThemeManager.getCurrentTheme().getThemeResources();
		
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dipToPx(launcher, 198), DisplayUtil.dipToPx(launcher, 50));
			// In portrait the 2dp gap sits below the bar; in landscape it moves to the right side.
			params.setMargins(0, 0, 0, DisplayUtil.dipToPx(launcher, 2));
			this.setLayoutParams(params);
			
			bg = resWrapper.getPathDrawable("nexue_one_style_dock_bg");
		} else {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dipToPx(launcher, 50), DisplayUtil.dipToPx(launcher, 198));
			params.setMargins(0, 0, DisplayUtil.dipToPx(launcher, 2), 0);
			this.setLayoutParams(params);
			
			bg = resWrapper.getPathDrawable("nexue_one_style_land_dock_bg");
		}
		
		//TODO 有需要，在下面可根据屏幕尺寸（分辨率）设置对应布局，通过设置layoutmargin之类的

		if (bg != null) {
            setBackgroundDrawable(bg);
        }
		
		setVisibility(View.VISIBLE);
		
		
		// Only the browser shortcut setup runs here, and it happens before the two buttons load
		// their shortcuts.
		QuickShortcutStore.getInstance().setupBrowserShortcut();
		//TODO 设置快捷方式
		for (int i = 1; i <= 2; i++) {
			// The buttons belong to the drag layer's tree, so they are looked up there and
			// registered for drag events before loading.
			ActionButton shortcutButton = (ActionButton) dragLayer.findViewById((Integer)shortcutIds.get(i));
	        shortcutButton.setLauncher(launcher);
	        shortcutButton.setDragLayer(dragLayer);
	        dragLayer.addDragEventListener(shortcutButton);
	        
	        shortcutButton.loadShortcut();
		}
		
		// The tray button is wired like the shortcut buttons but only receives an icon.
		ActionButton trayIcon = (ActionButton) dragLayer.findViewById(R.id.q_shortcut_14);
        trayIcon.setLauncher(launcher);
        trayIcon.setDragLayer(dragLayer);
        dragLayer.addDragEventListener(trayIcon);
        trayIcon.setImageDrawable(ShortcutIcons.getIconOrDefault("nexue_one_style_icon_tray_expand", getResources()));
		
	}

}
