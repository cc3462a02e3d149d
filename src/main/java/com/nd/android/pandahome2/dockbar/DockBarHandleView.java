/*
 * An image handle for one dock-bar slider. It takes drops, reacts to the bar being shown or
 * hidden, and sends keyboard focus on to the workspace. An item dragged onto it goes to
 * DockBarController under the side of the parent Slider. On show or hide it resizes the slider
 * through the same controller, swaps its background for a collapse or expand drawable chosen by
 * handle type and orientation, and plays the theme's dock-bar toggle sound. setActivity must be
 * called first, since the controller and workspace steps run only when the activity is a Launcher.
 */
package com.nd.android.pandahome2.dockbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.launcher.DragListener;
import com.nd.android.launcher.DragSource;
import com.nd.android.launcher.DropTarget;
import com.nd.android.launcher.ItemInfo;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherWidgetInfo;
import com.nd.android.launcher.WidgetItem;
import com.nd.android.launcher.maindock.MainDockShortcut;
import com.nd.android.pandahome2.pandabox.view.folder.CategoryFolderInfo;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.media.SoundPoolManager;
import com.nd.android.pandahome2.theme.media.SoundSettings;
import com.nd.android.styleable.StyleableAttrs;
import com.nd.android.util.DisplayUtil;

public class DockBarHandleView extends ImageView implements View.OnLongClickListener, DragListener, DropTarget, ViewStateListener {
	private Drawable background;
	private Activity activity;
	/**
	 * Only the (Context, int) constructor sets this; the XML constructors leave it 0. Types 1, 3
	 * and 5 count as toggled on, and 2, 4 and 6 as off.
	 */
	private int handleType;
	/**
	 * Read from tabAttrs index 0 with default 1. In mode 1, a downward move that finds no view
	 * leaves focus on this handle.
	 */
	private int focusMode = 1;

	public DockBarHandleView(Context context, int type) {
		super(context);
		handleType = type;
	}

	public DockBarHandleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public DockBarHandleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.tabAttrs, defStyle, 0);
		focusMode = a.getInt(0, 1);
		a.recycle();
	}

	public void setActivity(Activity newActivity) {
		activity = newActivity;
	}
	
	@Override
	public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
	}

	@Override
	public void onDragEnd() {
	}

	@Override
	public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		if (background instanceof TransitionDrawable) {
				((TransitionDrawable) background).reverseTransition(250);
		}
	}

	@Override
	public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
	}
	
	@Override
	public boolean onDragEnter(DragSource source,
            int x, 
            int y, 
            int xOffset, 
            int yOffset, 
            Object dragInfo) {
		ItemInfo info = (ItemInfo) dragInfo;
		// Widgets are never put into the bar. Any other item is handed to the controller as soon
		// as it enters, with the parent Slider's side and the fixed value -2L. True is returned in
		// every case.
		if(!(info instanceof WidgetItem) && !(info instanceof LauncherWidgetInfo) && (activity instanceof Launcher)) {
			DockBarController controller = DockBarController.getInstance(activity);
			controller.putItem(((Slider)getParent()).side, info, source, -2L);
		}
		
		return true;
	}
	
	@Override
	public boolean canDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		// The same rule as the grid's canDrop: main-dock shortcuts and category folders are
		// refused.
		ItemInfo info = (ItemInfo) dragInfo;
		if (info instanceof MainDockShortcut) {
			return false;
		} 
		else if (info instanceof CategoryFolderInfo) {
			return false;
		}
		return true;
	}

	@Override
	public void onShow(View who) {
		if(activity instanceof Launcher) {
			DockBarController controller = DockBarController.getInstance(activity);
			// On show the second argument of resizeSlider is false, and on hide it is true.
			controller.resizeSlider(who, false);
		}
		
		// A toggled-on handle gets the Left collapse drawable and any other the Right one. The
		// landscape check picks which variant of the pair is used.
		if (isToggledOn()) {
			if(DisplayUtil.isLandscape(activity)){
				this.setBackgroundDrawable(DockBarIcons.getCollapseLeftDrawable(true));
			}
			else{
				this.setBackgroundDrawable(DockBarIcons.getCollapseLeftDrawable(false));
			}
		} 
		else {
			if(DisplayUtil.isLandscape(activity)){
				this.setBackgroundDrawable(DockBarIcons.getCollapseRightDrawable(true));
			}
			else{
				this.setBackgroundDrawable(DockBarIcons.getCollapseRightDrawable(false));
			}
		}
		
		// The toggle sound is requested on every show, and the dock-bar toggle setting is passed
		// along to playSound.
		SoundPoolManager.getInstance().playSound(activity, ThemeManager.getCurrentTheme().getThemeResources().getThemeSoundId("sound_dockbar_toggle"), SoundSettings.getInstance().isDockbarToggle());
	}

	@Override
	public void onHide(View who) {
		if(activity instanceof Launcher) {
			DockBarController controller = DockBarController.getInstance(activity);
			controller.resizeSlider(who, true);
		}
		
		// Mirrors onShow, using the expand drawables instead of the collapse ones.
		if (isToggledOn()) {
			if(DisplayUtil.isLandscape(activity)){
				this.setBackgroundDrawable(DockBarIcons.getExpandLeftDrawable(true));
			}
			else{
				this.setBackgroundDrawable(DockBarIcons.getExpandLeftDrawable(false));
			}
		} 
		else {
			if(DisplayUtil.isLandscape(activity)){
				this.setBackgroundDrawable(DockBarIcons.getExpandRightDrawable(true));
			}
			else{
				this.setBackgroundDrawable(DockBarIcons.getExpandRightDrawable(false));
			}
		}
		
		SoundPoolManager.getInstance().playSound(activity, ThemeManager.getCurrentTheme().getThemeResources().getThemeSoundId("sound_dockbar_toggle"), SoundSettings.getInstance().isDockbarToggle());
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long click, so no other long-click handling follows.
		return true;
	}

	public boolean isToggledOn() {
		boolean toggled = false;
		// Any type outside 1 to 6, such as the 0 left by the XML constructors, falls through as
		// false.
		switch (handleType) {
		case 1:
		case 3:
		case 5:
			toggled = true;
			break;
		case 2:
		case 4:
		case 6:
			toggled = false;
			break;
		}

		return toggled;
	}

	@Override
	public void onDragStart(View v, DragSource source, Object dragInfo, int dragAction) {
	}
	
	// When no focus target is found, hand the move over to the workspace.
	@Override
	public View focusSearch(int direction) {
		// When super finds no view and the activity is a Launcher, the workspace gets the
		// unhandled move and is returned as the new focus. The exception is focus mode 1 moving
		// down, where the handle keeps focus. When the activity is not a Launcher, a null result
		// is returned as is.
		View newFocus = super.focusSearch(direction);
		
		if(activity instanceof Launcher) {
			if (newFocus == null) {
				newFocus = ((Launcher)activity).getWorkspace();
				newFocus.dispatchUnhandledMove(null, direction);
				if (focusMode == 1 && direction == View.FOCUS_DOWN) {
					return this;
				}
			}
		}

		return newFocus;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys are handled entirely by ImageView; its result is returned unchanged.
		boolean result = super.onKeyDown(keyCode, event);
		if(activity instanceof Launcher) {
		}
		
		return result;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = super.onKeyUp(keyCode, event);
		if(activity instanceof Launcher) {
		    final Launcher launcher = (Launcher)activity;
		}
		
		return result;
	}
}
