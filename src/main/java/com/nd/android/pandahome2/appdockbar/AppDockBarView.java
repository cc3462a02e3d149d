/*
 * A launcher view that shows one dock bar as a themed gallery of apps and folders, and acts as
 * both a drop target and a drag source. initialize must run after inflation, once the tag holds a
 * LauncherWidgetInfo: it binds the gallery and adapter, registers the view with AppDockBarManager
 * under the widget id, then asks the manager to load that dock's items. Clicks launch an app
 * intent or open a folder, and long clicks pass the item to the launcher's drag layer. Apps
 * dragged in reach the manager from onDragEnter, not onDrop. release empties the adapter and drops
 * the activity references.
 */
package com.nd.android.pandahome2.appdockbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.launcher.AppInfo;
import com.nd.android.launcher.DropTarget;
import com.nd.android.launcher.FolderItemInfo;
import com.nd.android.launcher.ItemActionListener;
import com.nd.android.launcher.ItemInfo;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherWidgetInfo;
import com.nd.android.launcher.DragSource;
import com.nd.android.launcher.maindock.MainDockShortcut;
import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahomepro.R;

public class AppDockBarView extends FrameLayout implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, DropTarget, DragSource {

	private Activity activity = null;
	private ItemActionListener dockManager;
	Gallery gallery;
	private LauncherWidgetInfo containerInfo;
	private Handler handler = new Handler();
	
	public Gallery getGallery() {
		return gallery;
	}
	
	public void initialize(Activity activity) {
		this.activity = activity;
		// The activity is cast to Launcher here, so initialize needs a Launcher; its drag layer
		// receives long-click actions.
		dockManager = ((Launcher)this.activity).getDragLayer();
		gallery = (Gallery)findViewById(R.id.appDockBar);
		LinearLayout appdockbar_bg = (LinearLayout)findViewById(R.id.appdockbar_bg);
		// A theme drawable under this key replaces the packaged background; when the current theme
		// has none, the built-in resource is used.
		Drawable drawable = ThemeManager.getCurrentTheme().getThemeResources().getDrawableByKey("widgit_appdockbar_background_icon");
		if(null != drawable){
			appdockbar_bg.setBackgroundDrawable(drawable);
		}
		else{
			appdockbar_bg.setBackgroundResource(R.drawable.app_dockbar_background);
		}		
		gallery.setOnItemLongClickListener(this);
		gallery.setOnItemClickListener(this);
		gallery.setFocusable(true);
		AppDockBarAdapter adapter = new AppDockBarAdapter(this.activity);				
		gallery.setAdapter(adapter);		
		// The tag's id, narrowed to int, is both the key for this view and the dock whose rows are
		// loaded. Registering before loading matters because the load runnables fetch the view
		// from the manager's dockBars map by this id.
		containerInfo = (LauncherWidgetInfo)getTag();
		AppDockBarManager.getInstance(this.activity).putDockBar((int)containerInfo.id, this);
		AppDockBarManager.getInstance(this.activity).loadDockBar((int)containerInfo.id);
	}

	/*
	 * Clears any focus this view and its children took while being inflated.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		clearFocus();
		int childCount = getChildCount();
		for (int pos = 0; pos < childCount; pos++) {
			View child = getChildAt(pos);
			if (child != null) {
				clearChildFocus(child);
				child.clearFocus();
			}
		}		
		// Reports event 7002 each time a dock bar view finishes inflating.
		StatReporter.getInstance(getContext()).reportEvent(7002);
	}
	
	@Override
	public final void onItemClick(AdapterView l, View v, int position, long id) {
		v.clearFocus();
		// Only an AppInfo with an intent is launched and only a FolderItemInfo is opened; other
		// items, a null item, or an activity that is not a Launcher do nothing.
		ItemInfo info = (ItemInfo)l.getItemAtPosition(position);			
		if (!(activity instanceof Launcher)) {
			return;
		}
		Launcher launcher = (Launcher) activity;
		if(info != null) {			
			if (info instanceof AppInfo && ((AppInfo)info).intent != null) {
				launcher.launchIntent(((AppInfo)info).intent);
			}
			else if (info instanceof FolderItemInfo) {
				launcher.openFolder((FolderItemInfo)info);
			}
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView l, View v, int pos, long id) {
		// Outside touch mode it returns false, so the gallery handles the press itself. In touch
		// mode the item goes to the drag layer as action 0 and the launcher is marked as dragging.
		// True is returned even when the activity is not a Launcher.
		if (!v.isInTouchMode()) {
			return false;
		}
		ItemInfo itemInfo = (ItemInfo) l.getItemAtPosition(pos);							
		if (dockManager != null) {
			dockManager.onItemAction(v, this, itemInfo, 0);
		}
		if (!(activity instanceof Launcher)) {
			return true;
		}
		Launcher launcher = (Launcher) activity;
		launcher.setDragging(true);
		return true;
	}

	public void showLoadingTip() {
		findViewById(R.id.appdockbar_tip).setVisibility(View.VISIBLE);
		((TextView)findViewById(R.id.appdockbar_tip_content)).setText(R.string.appdockbar_loading_tip);
	}

	@Override
	public boolean onDragEnter(DragSource evtSource, int left, int top, int xObjOffset, int yObjOffset, Object dragObj) {
		hideLoadingTip();
		// Drags that start from this view, or that carry anything other than an AppInfo, are
		// accepted with no change.
		if (evtSource == this || !(dragObj instanceof AppInfo)) {
			return true;
		}
		
		final ItemInfo info = (ItemInfo)dragObj;
		// An app already held by a dock (container -3) is first handed to addItem, then dropItem
		// moves it into this dock with container -3.
		if (info.container == -3L) {
			AppDockBarManager.getInstance(activity).addItem(info);
		}
		AppDockBarManager.getInstance(activity).dropItem((int)containerInfo.id, info, evtSource, -3L);
		int position = gallery.getAdapter().getCount();
    	// Select the middle item when there is more than one item in the dock bar
    	if (gallery.getAdapter().getCount() > 1) {
    		// Example: 5 items give 5 / 2 = 2, and 4 items also select index 2. With 0 or 1 item
    		// nothing is selected.
    		position = position / 2;
    		gallery.setSelection(position);
    	}
		return true;
	}

	public void hideLoadingTip() {
		findViewById(R.id.appdockbar_tip).setVisibility(View.GONE);
	}

	@Override
	public void onDragOver(DragSource evtSource, int left, int top, int xObjOffset, int yObjOffset, Object dragObj) {
		
	}

	/**
	 * This is empty because onDragEnter has already passed the item to the manager.
	 */
	@Override
	public void onDrop(DragSource evtSource, int left, int top,
        int xObjOffset, int yObjOffset, Object dragObj) {		
    }

	@Override
	public void onDragExit(DragSource evtSource, int left, int top, int xObjOffset, int yObjOffset, Object dragObj) {
		
	}

	@Override
	public boolean canDrop(DragSource evtSource, int left, int top, int xObjOffset, int yObjOffset, Object dragObj) {
		ItemInfo itemInfo = (ItemInfo)dragObj;
		// Main dock shortcuts are refused before the type test, so only other AppInfo items can be
		// dropped here.
		if (dragObj instanceof MainDockShortcut) {
			return false;
		}
		
		return (itemInfo instanceof AppInfo);
	}
	
	@Override
	public void onVisibilityChanged(View child, boolean visible) {
		
	}
	
	public AppDockBarView(Context context) {
		super(context);
	}

	public AppDockBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		Launcher launcher = ((Launcher)activity);
		// Every event except up or cancel blocks the workspace, and up or cancel unblocks it, so
		// the block lasts exactly one touch sequence.
		if (me.getAction() != MotionEvent.ACTION_UP && me.getAction() != MotionEvent.ACTION_CANCEL) {
			launcher.getWorkspace().setBlocked(true);
		} else {
			launcher.getWorkspace().setBlocked(false);
		}
		return super.dispatchTouchEvent(me);
	}
	
	/**
	 * After this runs, onItemClick sees a null activity and returns early, and onItemLongClick
	 * skips the drag layer and returns true.
	 */
	public void release() {
		((AppDockBarAdapter)gallery.getAdapter()).clearItems();
		dockManager = null;
		activity = null;
		System.gc();
	}
	
	public void loadIcons() {
		// The handler belongs to the thread that built this view, so a caller on any thread gets
		// the refresh run on that thread.
		handler.post(new AppDockBarRefresher(this));
	}
	
}
