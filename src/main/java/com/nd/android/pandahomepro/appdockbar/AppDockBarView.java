/*
 * Shows a dock bar's items in a Gallery and lets the user launch them, drag them out, or drop
 * launcher items onto it. attachActivity must run after inflation and after the view's tag holds
 * its WidgetItem. It wires the Gallery, picks a themed or default background, and registers the
 * view with AppDockBarManager under the widget id, which is also the key used when dropped items
 * are added. Long clicks start drags with this view as the source, and the launcher workspace
 * stays locked while a touch gesture is in progress. release frees the adapter's resources and
 * drops the activity and drag references.
 */
package com.nd.android.pandahomepro.appdockbar;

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

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.DragController;
import com.nd.android.launcher.LauncherItem;
import com.nd.android.launcher.DragItemInfo;
import com.nd.android.launcher.WidgetItem;
import com.nd.android.launcher.AppItem;
import com.nd.android.launcher.DropTarget;
import com.nd.android.launcher.DragObject;
import com.nd.android.launcher.maindock.MainDockManager;
import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.theme.ThemeManager;

/**
 * AppDockBar 的视图对象，包括AppDockBar的可用图标，应用程序和插件的图标
 * 
 */
public class AppDockBarView extends FrameLayout implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		DropTarget, DragObject
{

	/**
	 * Must be a Launcher, because attachActivity and dispatchTouchEvent cast it to one.
	 */
	private Activity activity = null;
	/** 坞中的插件View对象 **/
	Gallery dockGallery;
	private DragController dragManager;
	private WidgetItem dockInfo;
	/**
	 * Created on the thread that constructs the view, so refresh runs its update on that thread
	 * whatever thread calls it.
	 */
	private Handler handler = new Handler();

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文对象
	 * @param attrs
	 *            属性集合对象
	 */
	public AppDockBarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public final Gallery getGallery()
	{
		return dockGallery;
	}

	/**
	 * 绑定宿主的Activity对象
	 * 
	 * @param hostActivity
	 *            宿主的Activity对象
	 */
	public final void attachActivity(final Activity hostActivity)
	{
		activity = hostActivity;
		dragManager = ((Launcher) activity).getDragController();

		dockGallery = (Gallery) findViewById(R.id.appDockBar);
		LinearLayout bg = (LinearLayout)findViewById(R.id.appdockbar_bg);
		
		// The theme skin's drawable wins; the built-in background is used only when the skin
		// returns null.
		Drawable img = ThemeManager.getCurrentTheme().getSkin().getDrawable("widgit_appdockbar_background_icon");
        
		if(null != img)
		{			
			bg.setBackgroundDrawable(img);
		}
		else
		{
			bg.setBackgroundResource(R.drawable.app_dockbar_background);
		}
		
		dockGallery.setOnItemLongClickListener(this);
		dockGallery.setOnItemClickListener(this);

		dockGallery.setFocusable(true);
		final DockAdapter dockadapter = new DockAdapter(activity);
		dockGallery.setAdapter(dockadapter);

		// The tag must already hold this dock's WidgetItem, whose appWidgetId identifies the dock
		// to the manager here and in onDrop.
		dockInfo = (WidgetItem) getTag();

		AppDockBarManager.getInstance(activity).bindView((int) dockInfo.appWidgetId, this);
	}

	/** 释放资源 */
	public final void release()
	{
		((DockAdapter) dockGallery.getAdapter()).release();
		dragManager = null;
		activity = null;
		System.gc();
	}

	@Override
	public final boolean acceptDrop(final Object dragInfo)
	{
		// Accepts only DragItemInfo items; MainDockManager drag info is refused before that test.
		LauncherItem dragItem = (LauncherItem) dragInfo;

		if (dragInfo instanceof MainDockManager)
		{
			return false;
		}

		return dragItem instanceof DragItemInfo;
	}

	@Override
	public final void onDragViewVisible(final View dragView, boolean visiable)
	{
	}

	@Override
	public final void onDragOver(DragObject dragObj, int xPos, int yPos,
			int width, int height, final Object dragInfo) {
	}

	@Override
	public final void onDragExit(DragObject dragObj, int xPos, int yPos,
			int width, int height, final Object dragInfo) {
	}

	@Override
	public final boolean onDrop(DragObject dragObj, int xPos, int yPos,
			int width, int height, final Object dragInfo) {
		hideTip();

		// Dropping an item back onto the dock it came from changes nothing but still reports the
		// drop as handled.
		if (dragObj == this)
		{
			return true;
		}

		if (dragInfo instanceof DragItemInfo)
		{
			final LauncherItem dragItem = (LauncherItem) dragInfo;

			// the item comes from a dock bar, take it out of its old place first
			if (dragItem.container == -3L)
			{
				AppDockBarManager.getInstance(activity).removeItem(dragItem);
			}

			AppDockBarManager.getInstance(activity).addItem((int) dockInfo.appWidgetId, dragItem);

			// Centres the Gallery: with 5 items the selection becomes 5 / 2 = 2, the middle one. A
			// single item is left alone.
			int count = dockGallery.getAdapter().getCount();
			if (dockGallery.getAdapter().getCount() > 1)
			{
				dockGallery.setSelection(count / 2);
			}
		}

		return true;
	}

	/** 隐藏插件的提示Icon **/
	public final void hideTip()
	{
		findViewById(R.id.appdockbar_tip).setVisibility(android.view.View.GONE);
	}
	
	public final void refresh()
	{
		handler.post(new RefreshDockRunnable(this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{

		Launcher launcher = (Launcher) activity;

		// Every event other than up or cancel locks the workspace, so it does not scroll while a
		// finger is on the dock; the lock lifts when the gesture ends.
		if (ev.getAction() == MotionEvent.ACTION_UP
				|| ev.getAction() == MotionEvent.ACTION_CANCEL)
		{
			launcher.getWorkspace().setLocked(false);
		}
		else
		{
			launcher.getWorkspace().setLocked(true);
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();

		// Clears focus from the view and from each child, so the freshly inflated dock holds no
		// focus.
		clearFocus();
		int count = getChildCount();

		for (int i = 0; i < count; i++)
		{
			View view = getChildAt(i);
			if (view != null)
			{
				clearChildFocus(view);
				view.clearFocus();
			}
		}
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View view, final int position, final long id)
	{
		view.clearFocus();

		final LauncherItem launcherItem = (LauncherItem) parent
				.getItemAtPosition(position);

		if (activity instanceof Launcher)
		{
			final Launcher launcher = (Launcher) activity;

			if (launcherItem != null)
			{
				// A DragItemInfo with an intent is started directly; otherwise an AppItem is
				// opened through the launcher. Other items, or a host that is not a Launcher, do
				// nothing.
				if (launcherItem instanceof DragItemInfo
						&& ((DragItemInfo) launcherItem).intent != null)
				{
					launcher.startIntent(((DragItemInfo) launcherItem).intent);
				}
				else if (launcherItem instanceof AppItem)
				{
					launcher.openItem((AppItem) launcherItem);
				}
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		// Outside touch mode it returns false, so the long press is not consumed and no drag
		// starts.
		if (!view.isInTouchMode())
		{
			return false;
		}

		LauncherItem item = (LauncherItem) parent.getItemAtPosition(position);
		if (null != dragManager)
		{
			// Passing this as the drag source is what lets onDrop recognise a drop back onto the
			// same dock.
			dragManager.startDrag(view, this, item, 0);
		}

		// The launcher is prepared and told the item type only after the drag has started.
		if (activity instanceof Launcher)
		{
			((Launcher) activity).prepareDrag();
			((Launcher) activity).dragHandler.onDragStart(item.itemType);
		}
		return true;
	}
}
