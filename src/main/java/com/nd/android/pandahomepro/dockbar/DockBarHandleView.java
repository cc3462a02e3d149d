/*
 * An image view that serves as the toggle handle of a dock-bar Slider and also takes items dropped
 * onto it. Toggling or untoggling saves the state through ConfigRepository, swaps the background
 * icon by whether the handle type counts as expanded and whether the screen is landscape, and
 * plays the theme's toggle sound. Dropped items other than folders and widgets are added to the
 * apps grid held by the parent Slider. When keyboard focus finds no next view, the search is
 * handed to the launcher workspace.
 */
package com.nd.android.pandahomepro.dockbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.ImageView;

import com.nd.android.launcher.DragObject;
import com.nd.android.launcher.FolderInfo;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherItem;
import com.nd.android.launcher.ToggleTarget;
import com.nd.android.launcher.Workspace;
import com.nd.android.launcher.WidgetItem;
import com.nd.android.launcher.DropTarget;
import com.nd.android.launcher.maindock.MainDockManager;
import com.nd.android.pandahomepro.StyleableAttrs;
import com.nd.android.pandahomepro.pandabox.view.folder.BoxFolderInfo;
import com.nd.android.pandahomepro.theme.ThemeManager;
import com.nd.android.pandahomepro.theme.media.MediaManager;
import com.nd.android.pandahomepro.theme.media.SoundPoolManager;
import com.nd.android.util.DisplayUtil;

public class DockBarHandleView extends ImageView implements DockBarHandle,ToggleTarget, DropTarget, OnLongClickListener {
	private int handleType;
	/**
	 * Read from index 0 of the styled attributes when inflated, default 1; mode 1 keeps downward
	 * focus on this handle in focusSearch.
	 */
	private int mode = 1;
	private Drawable transitionDrawable;
	private Activity activity;

	/**
	 * Only this constructor sets handleType; the XML constructors leave it at 0, which isExpanded
	 * treats as not expanded.
	 */
	public DockBarHandleView(Context context, int handleType) {
		super(context);

		this.handleType = handleType;
	}

	public DockBarHandleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray attributes = context.obtainStyledAttributes(attrs,
				StyleableAttrs.dockBarHandleView, defStyle, 0);

		mode = attributes.getInt(0, 1);

		attributes.recycle();
	}
	
	public DockBarHandleView(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
	 }

	@Override
	public final void onWorkspaceChanged() {

	}

	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onToggle(View v) {
		if(activity instanceof Launcher){
			ConfigRepository userConfig = ConfigRepository.getInstance(activity);
			// Toggling saves false and untoggling saves true for the given view, and both save
			// only under a Launcher; the icon and sound that follow run for any activity.
			userConfig.saveToggleState(v, false);
		}
		
		// Four icons cover expanded or not by landscape or portrait; for example a collapsed
		// handle in landscape gets getToggleIconReversed(true).
		if (isExpanded()) {
			if(DisplayUtil.isLandscape(activity)){
				setBackgroundDrawable(DockBarIcons.getToggleIcon(true));
			}
			else{
				setBackgroundDrawable(DockBarIcons.getToggleIcon(false));
			}
		} else {
			if(DisplayUtil.isLandscape(activity)){
				setBackgroundDrawable(DockBarIcons.getToggleIconReversed(true));
			}
			else{
				setBackgroundDrawable(DockBarIcons.getToggleIconReversed(false));
			}
		}
		
		SoundPoolManager.getInstance().playSound(
				activity,
				ThemeManager.getInstance().getCurrentTheme().getSound("sound_dockbar_toggle"),
				MediaManager.getInstance().getVolume());
	}

	@Override
	public final void onUntoggle(View v) {
		if(activity instanceof Launcher){
			ConfigRepository userConfig = ConfigRepository.getInstance(activity);
			userConfig.saveToggleState(v, true);
		}
		
		if (isExpanded()) {
			if(DisplayUtil.isLandscape(activity)){
				setBackgroundDrawable(DockBarIcons.getUntoggleIcon(true));
			}
			else{
				setBackgroundDrawable(DockBarIcons.getUntoggleIcon(false));
			}
		} else {
			if(DisplayUtil.isLandscape(activity)){
				setBackgroundDrawable(DockBarIcons.getUntoggleIconReversed(true));
			}
			else{
				setBackgroundDrawable(DockBarIcons.getUntoggleIconReversed(false));
			}
		}
		SoundPoolManager.getInstance().playSound(
				activity,
				ThemeManager.getInstance().getCurrentTheme().getSound("sound_dockbar_toggle"),
				MediaManager.getInstance().getVolume());
	}

	@Override
	public final void onDragStart(View v, DragObject source, Object dragInfo,
			int action) {
	}

	@Override
	public final boolean onDrop(DragObject source, int originX, int originY,
			int i, int h, Object dragInfo) {
		LauncherItem item = (LauncherItem) dragInfo;
		
		// Folders and widgets are reported as handled but are not added anywhere.
		if(item instanceof FolderInfo){
			return true;
		}
		if(item instanceof WidgetItem){
			return true;
		}
		
		if (activity instanceof Launcher) {
			ConfigRepository userConfig = ConfigRepository.getInstance(activity);		
			Slider slider = (Slider)getParent();
			// The item goes into the apps grid of the parent Slider with -2L as the last argument,
			// and only when hosted by a Launcher.
			userConfig.addItem(slider.appsView, item, source, -2L);
		}

		return true;
	}

	@Override
	public final boolean acceptDrop(Object dragInfo) {
		LauncherItem item = (LauncherItem) dragInfo;
		
		if(item instanceof MainDockManager){
			return false;
		}
		if(item instanceof  BoxFolderInfo){
			return false;
		}
		return true;
	}

	@Override
	public final void onDragEnter(DragObject source, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {
	}

	@Override
	public final void onDragExit(DragObject source, int originX, int originY,
			int i, int h, Object dragInfo) {
		if (transitionDrawable instanceof TransitionDrawable) {
			((TransitionDrawable) transitionDrawable).reverseTransition(250);
		}
	}

	// Handle types 1, 3 and 5 count as expanded
	public final boolean isExpanded() {
		boolean status = false;

		switch (handleType) {
		case 1:
		case 3:
		case 5:
			status = true;
			break;
		case 2:
		case 4:
		case 6:
			status = false;
			break;
		default:
			status = false;
		}

		return status;
	}


	@Override
	public boolean onLongClick(View v) {
		// Consumes every long press on the handle.
		return true;
	}

	@Override
	public View focusSearch(int direction) {
		View result = super.focusSearch(direction);
		if (activity instanceof Launcher) {
			Launcher launcher = (Launcher)activity;
			// When the normal search finds nothing, the workspace is told of the unhandled move
			// and takes focus; in mode 1 a downward move instead keeps focus here, though the
			// workspace was still notified.
			if (result == null) {
				Workspace workspace = launcher.getWorkspace();
				workspace.dispatchUnhandledMove(null, direction);
				result = workspace;
				if (mode == 1) {
					if (direction == View.FOCUS_DOWN) {
						result = this;
					}
				}
			}
		}

		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
}
