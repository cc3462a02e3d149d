/*
 * A grid of dock-bar items. A tap launches a shortcut or opens a folder, and a long press starts a
 * drag. It is also a drop target that passes drag-enter to the handle of its parent Slider. An
 * optional bitmap is tiled under the grid before the normal GridView drawing. setActivity must be
 * called first: it installs the adapter and gives the grid the Launcher. Until then taps do
 * nothing, and a long press only notifies the drag handler. Items are read back from the adapter
 * as ItemInfo, so the adapter must hold ItemInfo objects.
 */
package com.nd.android.pandahome2.dockbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nd.android.launcher.DragSource;
import com.nd.android.launcher.DropTarget;
import com.nd.android.launcher.FolderItemInfo;
import com.nd.android.launcher.ItemActionListener;
import com.nd.android.launcher.ItemInfo;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.ShortcutInfo;
import com.nd.android.launcher.maindock.MainDockShortcut;
import com.nd.android.pandahome2.pandabox.view.folder.CategoryFolderInfo;
import com.nd.android.pandahomepro.R;
import com.nd.android.styleable.StyleableAttrs;

import java.util.ArrayList;

public class DockBarAppsView extends GridView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DropTarget, DragSource {
	private Activity activity = null;
	
	/**
	 * Optional background tile; when null, draw skips tiling. The cached width and height are the
	 * steps of the tiling loops.
	 */
	private Bitmap tileBitmap;
	private int tileWidth;
	private int tileHeight;
	private Paint tilePaint;
	
	private ItemActionListener dragHandler;
	
	private Drawable background;

	/**
	 * The code-only constructor sets the selector and registers this view as its own click and
	 * long-click listener. The XML constructors do neither and rely on onFinishInflate for the
	 * listeners.
	 */
	public DockBarAppsView(Context context) {
		super(context);
		this.setClickable(true);
		this.setDrawSelectorOnTop(false);
		this.setSelector(R.drawable.grid_selector);
		this.setScrollbarFadingEnabled(true);
		
		this.setOnItemClickListener(this);
		this.setOnItemLongClickListener(this);
	}

	public DockBarAppsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DockBarAppsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Attribute index 0 of gridViewAttrs is read as a resource id. 0 means none was given, and
		// then no tile or paint is created.
		TypedArray a = context.obtainStyledAttributes(attrs,StyleableAttrs.gridViewAttrs, defStyle, 0);
		int resourceId = a.getResourceId(0, 0);

		if (resourceId != 0) {
			tileBitmap = BitmapFactory.decodeResource(this.getResources(),resourceId);
			tileWidth = tileBitmap.getWidth();
			tileHeight = tileBitmap.getHeight();
			tilePaint = new Paint();
			tilePaint.setDither(false);
		}

		a.recycle();
	}

	public void setActivity(Activity newActivity) {
		activity = newActivity;
		// Each call replaces the adapter with a new, empty one bound to the new activity.
		ArrayList items = new ArrayList();
		setAdapter(new DockBarAdapter(activity, items));
	}

	public void setTileBitmap(Bitmap bitmap) {
		// The bitmap must be non-null, because its size is read at once to set the tiling steps.
		tileBitmap = bitmap;
		tileWidth = tileBitmap.getWidth();
		tileHeight = tileBitmap.getHeight();
		tilePaint = new Paint();
		tilePaint.setDither(false);
	}

	@Override
	public void onVisibilityChanged(View target, boolean success) {
	}

	public void setDragHandler(ItemActionListener handler) {
		dragHandler = handler;
	}
	
	@Override
	public boolean canDrop(DragSource source, 
			               int x, 
			               int y, 
			               int xOffset, 
			               int yOffset, 
			               Object dragInfo) {
		// Main-dock shortcuts and category folders are refused; any other item may drop. dragInfo
		// must be an ItemInfo, or the cast throws.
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
	public boolean onDragEnter(DragSource source, //Appsview也属于DropTarget对象, 他是没有bg，因此调用了对应的Slider的Handle
			                   int x, 
			                   int y, 
			                   int xOffset, 
			                   int yOffset, 
			                   Object dragInfo) {
		// The grid has no highlight of its own, so it forwards the enter to the parent Slider's
		// handle, and the handle's onDragEnter puts the item into the bar. The parent must be a
		// Slider whose handle is a DockBarHandleView, or the casts throw.
		DockBarHandleView handle = (DockBarHandleView)((Slider)this.getParent()).getHandle();
		if(handle != null) {
			handle.onDragEnter(source, x, y, xOffset, yOffset, dragInfo);
		}
		
		return true;
	}

	@Override
	public void onDragExit(DragSource source, 
			               int x, 
			               int y, 
			               int xOffset, 
			               int yOffset, 
			               Object dragInfo) {

		if (background instanceof TransitionDrawable) {
			((TransitionDrawable) background).reverseTransition(250);
		}
	}

	@Override
	public void onDragOver(DragSource source, 
                           int x, 
                           int y, 
                           int xOffset, 
                           int yOffset, 
                           Object dragInfo) {
	}

	@Override
	public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		// Dropping needs no work here, because the item was already handed over on drag-enter
		// through the handle.
		;//do nothing
	}

	@Override
	public final void draw(Canvas canvas) {
		if (tileBitmap != null) {
			// Tile the bitmap over the whole view
			final Bitmap bitmap = tileBitmap;
			final Paint paint = tilePaint;

			final int width = getWidth();
			final int height = getHeight();
			final int w = tileWidth;
			final int h = tileHeight;

			// Tiles start at 0,0 and step by the tile size. For example, a 100x60 view with a
			// 32x32 tile gets columns at 0, 32, 64, 96 and rows at 0, 32, and the last ones are
			// clipped at the edges.
			for (int x = 0; x < width; x += w) {
				for (int y = 0; y < height; y += h) {
					canvas.drawBitmap(bitmap, x, y, paint);
				}
			}
		}

		// Runs after the tiles, so the grid's items and selector are painted over them.
		super.draw(canvas);
	}

	@Override
	protected void onFinishInflate() {
		// Registers the listeners again, for grids built from XML, whose constructors never set
		// them.
		this.setOnItemClickListener(this);
		this.setOnItemLongClickListener(this);

		// Clears focus on the grid and on each child that exists when inflation finishes.
		this.clearFocus();
		
		int numChildren = getChildCount();
		for (int i = 0; i < numChildren; i++) {
			View child = getChildAt(i);
			if (child != null) {
				this.clearChildFocus(child);
				child.clearFocus();
			}
		}
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		v.clearFocus();
		// A ShortcutInfo is started only when its intent is non-null, and a FolderItemInfo opens a
		// folder. Null items and other types do nothing, as does any tap when the activity is not
		// a Launcher.
		final ItemInfo info = (ItemInfo) parent.getItemAtPosition(position);
		if (activity instanceof Launcher) { //回调Launcher的函数
			final Launcher launcher = (Launcher) activity;
			
			if(info != null) {
				if(info instanceof ShortcutInfo && ((ShortcutInfo)info).intent != null) { //普通Shortcut，那就根据Intent启动
					launcher.startActivitySafely(((ShortcutInfo) info).intent);
				}
				else if(info instanceof FolderItemInfo){
					launcher.openFolder((FolderItemInfo)info);
				}
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
		boolean result = false;
		// A drag starts only in touch mode. Otherwise false is returned, so the long press is not
		// consumed.
		if (v.isInTouchMode()) {
			final ItemInfo info = (ItemInfo) parent.getItemAtPosition(position);
			// With no drag handler set, only the Launcher's dragging flag is raised.
			if(dragHandler != null) {
				// The drag handler is told first, with action 0. Then the Launcher is told a drag runs.
				dragHandler.onItemAction(v, this, info, 0);
			}
			
			if (activity instanceof Launcher) {
				Launcher launcher = (Launcher) activity;
				launcher.setDragging(true);
			}
			
			result = true;
		}

		return result;
	}
}
