/*
 * Manages the dockbar sliders of one launcher activity. A map from bar position to DockBarState,
 * filled from DockbarManager by init, links each position to its Slider view once addSlider
 * creates it. The expected order is getInstance (which runs init), then attachDragLayer, which
 * stores the drag layer and adds a slider for each checked position; addSlider then starts an
 * asynchronous app load for that bar. putItem and removeItem keep the adapters, the manager's
 * store and the launcher model in step when an item moves, and an item's flags field holds its bar
 * position. The activity, the drag layer and the instance are static and stay shared until reset.
 */
package com.nd.android.pandahome2.dockbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.nd.android.launcher.CustomAppWidgetHost;
import com.nd.android.launcher.DragLayer;
import com.nd.android.launcher.FolderInfo;
import com.nd.android.launcher.ItemInfo;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherModel;
import com.nd.android.launcher.ShortcutInfo;
import com.nd.android.launcher.UserFolder;
import com.nd.android.launcher.DragSource;
import com.nd.android.launcher.WidgetItem;
import com.nd.android.pandahome2.DisplayInfo;
import com.nd.android.pandahome2.appdockbar.AppDockBarManager;
import com.nd.android.pandahome2.appdockbar.AppDockBarView;
import com.nd.android.pandahome2.folder.UserFolderHelper;
import com.nd.android.util.DockbarConfig;

import java.util.HashMap;

public class DockBarController {
	/**
	 * Static, so constructing another controller replaces the activity seen by the existing
	 * instance as well.
	 */
	private static Activity activity;

	private DisplayInfo screenConfig;

	private static DragLayer dragLayer;
	private static DockBarController instance;
	private DockbarManager dataManager;

	/**
	 * Integer bar position to DockBarState; the methods here walk positions 1 through 6.
	 */
	private HashMap bars;

	private static boolean enabled = false;

	public DockBarController(Activity activity) {
		DockBarController.activity = activity;
		init();
	}

	/**
	 * The activity argument is used only on the first call, or on the first call after reset;
	 * later calls return the existing controller unchanged.
	 */
	public static DockBarController getInstance(Activity activity) {
		if (instance == null) {
			instance = new DockBarController(activity);
		}
		return instance;
	}
	
	public static void setEnabled(boolean enable) {
		enabled = enable;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * 清空所有缓存
	 */
	public static void reset() {
		dragLayer = null;
		activity = null;
		instance = null;
		DockbarManager.clearInstance();
	}

	/**
	 * 添加一个Item到Dockbar中
	 */
	public void putItem(int position, com.nd.android.launcher.ItemInfo appInfo,
			DragSource container, long destContainer) {
		// Three phases run in order: the item is detached from its source (launcher model, folder,
		// app dockbar or widget host); its old record is deleted; then it is saved under the new
		// bar position and shown if the destination is a dockbar (-2).
		Log.i("dockbar", "putTo");
		if(activity instanceof Launcher)
		{
			Launcher launcher = (Launcher)activity;
			LauncherModel model = launcher.getModel();
			// An item whose container is -100 is dropped from the launcher model; otherwise the
			// drag source decides the cleanup. An AppDockBarView source adds the item to the app
			// dockbar manager, and a UserFolder source removes it from that folder's info.
			if (appInfo.container == -100L) {
			model.removeItem(appInfo);
			} else {
				if (container instanceof AppDockBarView) {
					AppDockBarManager.getInstance(launcher).addItem(appInfo);
				}
				if (container instanceof UserFolder) {
					model.removeFolderItem((FolderInfo) ((UserFolder)container).getFolderInfo(), appInfo);
				}
			}
			if (appInfo instanceof FolderInfo || appInfo instanceof ShortcutInfo) {
				LauncherModel.deleteItem(activity, appInfo);
			} else if (appInfo instanceof WidgetItem) {
				WidgetItem widget = (WidgetItem)appInfo;
				CustomAppWidgetHost host = launcher.getAppWidgetHost();
				if (host != null) {
					host.deleteAppWidgetId(widget.appWidgetId);
				}
			}
		}
		// An item already in a dockbar has container -2 and its bar position in flags, so it goes
		// to removeItem, which finds the old bar through flags. Example: an item moving from bar 2
		// to bar 5 is removed from bar 2's adapter, then saved and added under 5.
		if (appInfo.container != -2L && appInfo.flags == 0) {
			LauncherModel.deleteItem(activity, appInfo);
			// A desktop folder not opened in this run has its apps only in launcher.db.
			if (appInfo instanceof FolderInfo && ((FolderInfo) appInfo).contents.size() == 0) {
				((FolderInfo) appInfo).contents.addAll(UserFolderHelper.loadFolderItems((FolderInfo) appInfo, activity));
			}
		} else {
			removeItem(appInfo);
		}

		// flags must be set before saveItem and before any later removeItem call, since both rely
		// on it to identify the bar.
		appInfo.flags = position;
		appInfo.container = destContainer;

		dataManager.saveItem(position, appInfo, activity);

		// Only a dockbar destination updates a visible adapter; if the bar has no slider view yet,
		// the saved item appears when loadApps runs for it.
		if (destContainer == -2L) {
			DockBarState barInfo = ((DockBarState) bars
					.get(new Integer(position)));
			if (barInfo != null) {
				Object bar = barInfo.getView();
				if (bar != null) {
					DockBarAppsView content = (DockBarAppsView) ((Slider) bar)
							.getContent();
					DockBarAdapter adapter = (DockBarAdapter) content
							.getAdapter();
					adapter.add(appInfo);
					adapter.notifyDataSetChanged();
				}
			}
		}

	}
	
	// Shrinks this slider or the one sharing its side so both fit along the screen edge.
	public void resizeSlider(View slider, boolean resetSize) {
		// The limits differ by orientation: 320 in portrait and 295 in landscape, compared against
		// widths or heights respectively. This method requires bars to hold a state with a view
		// under s.side; otherwise the cast chain throws a NullPointerException.
		boolean isPortrait = false;
		Slider s = (Slider) slider;
		Configuration config = activity.getResources()
				.getConfiguration();
		isPortrait = (config.orientation == Configuration.ORIENTATION_PORTRAIT) ? true
				: false;

		int pos = s.side;
			// With resetSize this slider is shrunk: in portrait, if its width plus the other
			// slider's handle width reaches 320 and the other is closed and visible, the width
			// becomes 320 minus that handle, e.g. handle 40 gives 280.
			if(resetSize==true)
		{
			int width=s.getWidth();
			int height=s.getHeight();
			int p;
			if(isPortrait)
			{
				p=320;
					  
				Slider anotherSlider=(Slider)((DockBarState)bars.get(pos)).getView();
				View anotherSliderHandle=anotherSlider.getHandle();
				if (width+anotherSliderHandle.getWidth()>=p&&!anotherSlider.isOpened()&&anotherSlider.getVisibility()==View.VISIBLE) {
					LayoutParams lpa=((LayoutParams)s.getLayoutParams());
					lpa.width = p - anotherSliderHandle.getWidth();
					anotherSlider.requestLayout();
					anotherSlider.invalidate();
	               }
			}else
			{
				p=295;

				Slider anotherSlider=(Slider)((DockBarState)bars.get(pos)).getView();
				View anotherSliderHandle=anotherSlider.getHandle();
				// Both landscape branches set this slider's height to 295 minus the other handle's
				// height, e.g. handle 35 gives 260; only the second branch also relayouts the
				// other slider.
				if (height+anotherSliderHandle.getHeight()>=p) {
					if(!anotherSlider.isOpened()&&anotherSlider.getVisibility()==View.VISIBLE)
					{
						
						LayoutParams lpa=((LayoutParams)s.getLayoutParams());
						lpa.height = p - anotherSliderHandle.getHeight();	
					}
					else
					{
						  LayoutParams lpa=((LayoutParams)s.getLayoutParams());
						  lpa.height=p - anotherSliderHandle.getHeight();
						  anotherSlider.requestLayout();
						  anotherSlider.invalidate();
					}
				}
			}
		}
		
		else
		{
			
			  // Without resetSize the other, opened and visible slider is the one shrunk, so its
			  // length plus this slider's handle stays within the limit: e.g. other width 300 and
			  // handle 40 exceed 320, so the other width becomes 280.
			  int width=s.getWidth();
			  int height=s.getHeight();
			  Slider anotherSlider=(Slider)((DockBarState)bars.get(pos)).getView();
			  if(isPortrait)
			  {
			        if (width+anotherSlider.getWidth()>=320&&anotherSlider.isOpened()&&anotherSlider.getVisibility()==View.VISIBLE) {
			        	LayoutParams lpa=((LayoutParams)anotherSlider.getLayoutParams());
			        	View anotherSliderHandle=s.getHandle();
			        	if(anotherSlider.getWidth()+anotherSliderHandle.getWidth()>320)
			        	{
			        	   lpa.width = 320 - anotherSliderHandle.getWidth();	
			        	   anotherSlider.requestLayout();
			        	   anotherSlider.invalidate();
			        	}
			        }
			  }
			  else
			  {
				if (height+anotherSlider.getHeight()>=295&&anotherSlider.isOpened()&&anotherSlider.getVisibility()==View.VISIBLE) {
					LayoutParams lpa=((LayoutParams)anotherSlider.getLayoutParams());
		        	View anotherSliderHandle=s.getHandle();
		        	if(anotherSlider.getHeight()+anotherSliderHandle.getHeight()>295)
		        	{
		        	   lpa.height = 295 - anotherSliderHandle.getHeight();	
		        	   anotherSlider.requestLayout();
		        	   anotherSlider.invalidate();
		        	}
				}
			  }
		}

	}
	

	public void attachDragLayer(DragLayer dragLayer) {

		// addSlider reads the stored drag layer and screenConfig, so this method must run before
		// any slider is added.
		DockBarController.dragLayer = dragLayer;

		Configuration config = activity.getResources().getConfiguration();
		boolean isPortrait = (config.orientation == Configuration.ORIENTATION_PORTRAIT) ? true
				: false;
		screenConfig = DisplayInfo.getInstance();
		// Default shortcuts are inserted only when DockbarConfig reports the first-load flag,
		// which this call consumes.
		if (DockbarConfig.consumeFirstLoadFlag(activity)) {
			dataManager.insertDefaultShortcuts(activity);
		}
		for (int i = 1; i < 7; i++) {
			DockBarState barInfo = ((DockBarState) bars.get(new Integer(i)));
			if (barInfo != null && barInfo.isChecked()) {
				Log.i("dockbarload", "show");
				addSlider(barInfo, isPortrait);
			}
		}
	}

	/**
	 * 
	 * 将Item从dockbar中取出.
	 */
	public void removeItem(com.nd.android.launcher.ItemInfo appInfo) {
		Log.i("dockbar", "remove");
		// The bar is found through flags, which holds the bar position; the database record is
		// deleted even when no bar or view exists for it.
		DockBarState barInfo = ((DockBarState) bars.get(new Integer(
				appInfo.flags)));

		if (barInfo != null) {
			Object bar = barInfo.getView();
			if (bar != null) {
				DockBarAppsView content = (DockBarAppsView) ((Slider) bar)
						.getContent();
				DockBarAdapter adapter = (DockBarAdapter) content.getAdapter();
				adapter.remove(appInfo);
				adapter.notifyDataSetChanged();
			}
		}

		dataManager.deleteItem(appInfo, activity);
	}

	/**
	 * 根滚动条配置信息并按指定的位置添加滚动条。
	 */
	public void addSlider(DockBarState barInfo, boolean isPortrait) {
		Object bar = new Slider(activity, barInfo.getPosition(), isPortrait);

		((Slider) bar).setupViews(activity, dragLayer);
		FrameLayout.LayoutParams params = null;
		// Portrait uses length as width and offset as height; landscape swaps them and adds the
		// notification height to the offset side.
		if (isPortrait) {
			params = new FrameLayout.LayoutParams(barInfo.getLength(), barInfo
					.getOffset());
		} else {
			params = new FrameLayout.LayoutParams(barInfo.getOffset()
					+ screenConfig.getNotificationHeight(), barInfo.getLength());
		}

		// Each position maps to a corner or an edge centre, rotated by orientation: e.g. position
		// 1 sits bottom-left in portrait and bottom-right in landscape. Positions other than 1 to
		// 6 keep the params' default gravity.
		switch (barInfo.getPosition()) {

		case 1:
			if (isPortrait) {
				params.gravity = Gravity.BOTTOM | Gravity.LEFT;
			} else {
				params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			}
			break;

		case 2:
			if (isPortrait) {
				params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			} else {
				params.gravity = Gravity.RIGHT | Gravity.TOP;
			}
			break;

		case 3:
			if (isPortrait) {
				params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			} else {
				params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			}
			break;

		case 4:
			if (isPortrait) {
				params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			} else {
				params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			}
			break;

		case 5:
			if (isPortrait) {
				params.gravity = Gravity.LEFT | Gravity.TOP;
			} else {
				params.gravity = Gravity.LEFT | Gravity.BOTTOM;
			}
			break;

		case 6:
			if (isPortrait) {
				params.gravity = Gravity.RIGHT | Gravity.TOP;
			} else {
				params.gravity = Gravity.LEFT | Gravity.TOP;
			}
			break;
		}
		dragLayer.addView((View) bar, params);
		((View) bar).setFocusable(true);
		// The view must be stored before loadApps, which does nothing for a bar without a view.
		barInfo.setView((View) bar);
		loadApps(barInfo.getPosition());
	}

	/**
	 * 隐藏指定的滚动条。
	 * 
	 * @param barPosition
	 *            指定滚动条
	 * @return true:成功;false:失败
	 */
	public boolean hideSlider(int barPosition) {
		DockBarState barInfo = null;
		View bar = null;
		// Position 0 toggles every bar that has a view and returns true if at least one was
		// toggled; any other position toggles that single bar. toggle switches state rather than
		// only hiding.
		if (barPosition == 0) {
			boolean toggled = false;
			for (int i = 1; i < 7; i++) {
				barInfo = ((DockBarState) bars.get(new Integer(i)));
				if (barInfo != null) {
					bar = barInfo.getView();
					if (bar != null) {
						((Slider) bar).toggle();
						toggled = true;
					}
				}
			}
			return toggled;
		} else {
			barInfo = ((DockBarState) bars.get(new Integer(barPosition)));
			if (barInfo != null) {
				bar = barInfo.getView();
				if (bar != null) {
					((Slider) bar).toggle();
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 初始化DockBarController
	 */
	public void init() {
		// Runs from the constructor; the bars map is rebuilt from the stored slider sizes,
		// dropping any views previously linked.
		dataManager = DockbarManager.getInstance(activity);
		bars = dataManager.querySliderSizes(activity);
	}

	/**
	 * 根据position值从数据库中加载对应的app到dockbar上
	 */
	public void loadApps(int position) {
		DockBarState barInfo = ((DockBarState) bars.get(new Integer(position)));

		if (barInfo != null) {
			Object bar = barInfo.getView();
			// A bar without a slider view loads nothing; the load itself runs asynchronously
			// through the manager and fills the adapter later.
			if (bar != null) {
				DockBarAppsView content = (DockBarAppsView) ((Slider) bar)
						.getContent();
				DockBarAdapter adapter = (DockBarAdapter) content.getAdapter();

				dataManager.loadAppsAsync(activity, position, adapter);
			}
		}
	}

	/**
	 * 根据isVisible是否将dockBar显示或隐藏
	 */
	public void setBarsVisible(boolean isVisible) {
		DockBarState barInfo = null;
		View bar = null;
		for (int i = 1; i < 7; i++) {
			barInfo = ((DockBarState) bars.get(new Integer(i)));
			if (barInfo != null) {
				bar = barInfo.getView();
				if (bar != null) {
					// A bar is shown only if it is checked and isVisible is true; unchecked bars
					// are set to GONE either way.
					if (barInfo.isChecked() && isVisible) {
						bar.setVisibility(View.VISIBLE);
					} else {
						bar.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * 刷新指定的DockBar
	 */
	public void notifyBarChanged(int position) {
		DockBarState barInfo = ((DockBarState) bars.get(new Integer(position)));
		if (barInfo != null) {
			Object bar = barInfo.getView();
			if (bar != null) {
				DockBarAppsView content = (DockBarAppsView) ((Slider) bar)
						.getContent();
				DockBarAdapter adapter = (DockBarAdapter) content.getAdapter();
				adapter.notifyDataSetChanged();
			}
		}
	}

	public HashMap getBars() {
		// Returns the live map itself, so changes by a caller affect this controller.
		return bars;
	}

	public void clearBars() {
		DockBarState barInfo = null;
		View bar = null;
		for (int i = 1; i < 7; i++) {
			barInfo = ((DockBarState) bars.get(new Integer(i)));
			if (barInfo != null) {
				bar = barInfo.getView();
				if (bar != null) {
					// Views are detached from the drag layer before the map is cleared; afterwards
					// every lookup by position finds nothing until init runs again.
					dragLayer.removeView(bar);
				}

			}
		}
		bars.clear();
	}

}
