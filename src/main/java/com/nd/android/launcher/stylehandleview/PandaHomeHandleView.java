/*
 * Builds the handle bar for this launcher style and also styles the launcher's dock view. Both
 * backgrounds come from the current theme, but for the default theme a drawable name saved in the
 * "config" preferences can override the handle background and the tray icon, with bundled
 * drawables as the last fallback. In landscape both drawables are rotated and the bar is laid out
 * vertically. It then restores four shortcut buttons, attaches a page listener to the action bar,
 * wires the tray button, and sets a click listener on the dock tip view.
 */
package com.nd.android.launcher.stylehandleview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nd.android.launcher.DeleteZone;
import com.nd.android.launcher.DragLayer;
import com.nd.android.launcher.IconUtilities;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.stylehandleview.quickshortcut.LauncherActionBar;
import com.nd.android.launcher.stylehandleview.quickshortcut.LauncherActionButton;
import com.nd.android.launcher.stylehandleview.quickshortcut.QuickShortcutStore;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.ThemeResourceWrapper;
import com.nd.android.pandahomepro.R;
import com.nd.android.styleable.StyleableAttrs;
import com.nd.android.util.DisplayUtil;

import java.util.HashMap;

public class PandaHomeHandleView extends LinearLayout implements ShortcutHandleHost {
	private int orientation = Configuration.ORIENTATION_PORTRAIT;
	
	/**
	 * The height in portrait or width in landscape, replaced in the constructor by 50dp for a 320
	 * by 480 screen and 60dp otherwise, converted to pixels.
	 */
	private int handleSize = 60;
	
	private HashMap shortcutIds;
	
	public PandaHomeHandleView(Context context, AttributeSet attr) {
		super(context, attr);
		
TypedArray typedArray = context.obtainStyledAttributes(attr, StyleableAttrs.tabAttrs, 0, 0);
        
		orientation = typedArray.getInt(0, Configuration.ORIENTATION_PORTRAIT);
		typedArray.recycle();
		
		shortcutIds = new HashMap();
		// Slots 3 to 6 map to the ids that the restore loop looks up; the loop bounds must match
		// these keys.
		shortcutIds.put(3, R.id.q_shortcut_20);
		shortcutIds.put(4, R.id.q_shortcut_21);
		shortcutIds.put(5, R.id.q_shortcut_22);
		shortcutIds.put(6, R.id.q_shortcut_23);
		
		// Launcher.screenWidth and screenHeight are read at construction, so they must already
		// hold the screen size by then.
		if (Launcher.screenWidth == 320 && Launcher.screenHeight == 480) {
			handleSize = DisplayUtil.dipToPx(context, 50);
		} else {
			handleSize = DisplayUtil.dipToPx(context, 60);
		}
	}

	@Override
	public void attachToLauncher(Launcher launcher, DragLayer dragLayer,
			DeleteZone deleteLayer) {
		
		Drawable handler = null;
		Drawable dockbg = null;
		ThemeResourceWrapper resWrapper = ThemeManager.getCurrentTheme().getThemeResources();
		
		handler = resWrapper.getPathDrawable("pandahome_style_handler_bg");
		dockbg = resWrapper.getPathDrawable("pandahome_style_dock_bg");
		
		final SharedPreferences sharedPreferences = getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
		//更换主题后设置手柄皮肤无效
		String themeId = ThemeManager.getCurrentThemeId()==null?"0":ThemeManager.getCurrentThemeId();
		if (themeId.equals("0")){
			String handlerBackground = sharedPreferences.getString("handler_background", null);
			if (handlerBackground != null){
				// getIdentifier returns 0 when the saved name has no matching drawable in this
				// package, and in that case the themed drawable is kept.
				int resId = getResources().getIdentifier(handlerBackground, "drawable", getContext().getPackageName());
				if (resId != 0) {
					handler = getResources().getDrawable(resId);
				}
			}
		}
		// The order is saved preference, then theme drawable, then bundled drawable, so handler is
		// never null after this line.
		if(handler == null) {
			handler = getResources().getDrawable(R.drawable.pandahome_style_handler_bg);
		}
		
		if (dockbg == null) {
			dockbg = getResources().getDrawable(R.drawable.pandahome_style_handler_dock_bg);
		}
		
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			FrameLayout.LayoutParams params =new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPx(launcher, 30));
			params.setMargins(0,0,0, DisplayUtil.dipToPx(launcher, 32)); 
			
			this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, handleSize));
		} else {
			// Landscape rotates both drawables by -90 degrees so that the artwork made for a
			// horizontal bar fits the vertical one.
			handler = IconUtilities.rotateDrawable(handler, -90);
			dockbg = IconUtilities.rotateDrawable(dockbg, -90);
			
			this.setLayoutParams(new LinearLayout.LayoutParams(handleSize, LayoutParams.FILL_PARENT));
		}
		
		//TODO 有需要，在下面可根据屏幕尺寸（分辨率）设置对应布局，通过设置layoutmargin之类的

		setBackgroundDrawable(handler);
		
		// This sets the dock view owned by the launcher, not this view.
		launcher.getDockView().setBackgroundDrawable(dockbg);
		
		setVisibility(View.VISIBLE);
		
		// The shortcut store is set up before the buttons restore their shortcuts from it.
		QuickShortcutStore.getInstance().setupPandaHomeShortcuts();
		//TODO 设置快捷方式
		for (int i = 3; i <= 6; i++) {
			LauncherActionButton shortcutButton = (LauncherActionButton) dragLayer.findViewById((Integer)shortcutIds.get(i));
	        shortcutButton.setLauncher(launcher);
	        shortcutButton.setDragLayer(dragLayer);
	        dragLayer.addDragEventListener(shortcutButton);
	        
	        shortcutButton.restoreShortcut();
		}
		
		LauncherActionBar actionBar = (LauncherActionBar) dragLayer.findViewById(R.id.launcher_action_bar);
        actionBar.setLauncher(launcher);
        
        // The action bar's page listener is tied to this view and the drag layer.
        actionBar.setPageListener(new DockbarTipListener(this,dragLayer));
		LauncherActionButton trayIcon = (LauncherActionButton) dragLayer.findViewById(R.id.q_shortcut_16);
        trayIcon.setLauncher(launcher);
        trayIcon.setDragLayer(dragLayer);
        dragLayer.addDragEventListener(trayIcon);
    
        // The tray icon follows the same order as the handle: saved preference for theme "0", then
        // theme drawable, then bundled drawable.
        Drawable trayIconNormal = null;
         
        if (themeId.equals("0")){
		String handlerBackground = sharedPreferences.getString("handler_style_icon", null);
		if (handlerBackground != null){
			int resId = getResources().getIdentifier(handlerBackground, "drawable", getContext().getPackageName());
			if (resId != 0) {
				trayIconNormal = getResources().getDrawable(resId);
			}
		}
        }
		if (trayIconNormal == null) {
			trayIconNormal = resWrapper.getPathDrawable("pandahome_style_icon_tray_expand");//启动器dock上扩展按钮的图标
		}
		trayIcon.setImageDrawable(trayIconNormal == null ? getResources().getDrawable(R.drawable.pandahome_style_icon_tray_expand) : trayIconNormal);
		
		// The dock bar tip view is found in the drag layer and gets a click listener bound to this
		// view and the launcher.
		LinearLayout dockBarTip = (LinearLayout) dragLayer.findViewById(R.id.dock_bar_show);
		dockBarTip.setOnClickListener(new PandaHomeClickListener(this, launcher));
	}

}
