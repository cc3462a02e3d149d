/*
 * Shows dock-bar items in a grid drawn over a repeating tile bitmap and joins that grid to the
 * launcher's drag-and-drop system. Clicks launch items through the hosting Launcher, long presses
 * start a drag through the DragController given to setDragController, and drops are passed on to
 * the handle view of the parent Slider. setActivity installs the adapter and stores the activity
 * that the click and drag paths check for being a Launcher, so it must run before the grid is
 * used.
 */
package com.nd.android.pandahomepro.dockbar;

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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;

import com.nd.android.launcher.AppItem;
import com.nd.android.launcher.DragController;
import com.nd.android.launcher.DragItemInfo;
import com.nd.android.launcher.DragObject;
import com.nd.android.launcher.DropTarget;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.LauncherItem;
import com.nd.android.launcher.maindock.MainDockManager;
import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.StyleableAttrs;
import com.nd.android.pandahomepro.pandabox.view.folder.BoxFolderInfo;

import java.util.ArrayList;
import java.util.List;

public class DockBarAppsView extends GridView implements OnItemClickListener,
		OnItemLongClickListener, DropTarget, DragObject {

	private Activity activity = null;
	private DragController dragController;

	private Bitmap tileBitmap;
	private int tileWidth;
	private int tileHeight;
	private Paint tilePaint;

	private Drawable background;

	public DockBarAppsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Index 0 of the styled attributes is the tile resource; without one, tileBitmap stays
		// null and draw skips tiling.
		TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.dockBarAppsView, defStyle, 0);
		
		int tile = attributes.getResourceId(0, 0);
		if (tile != 0) {
			tileBitmap = BitmapFactory.decodeResource(getResources(), tile);
			tileWidth = tileBitmap.getWidth();
			tileHeight = tileBitmap.getHeight();
			tilePaint = new Paint();
			tilePaint.setDither(false);
		}

		attributes.recycle();
	}

	public final void setActivity(Activity activity) {
		this.activity = activity;
		
		List<LauncherItem> items = new ArrayList<LauncherItem>();
		// Each call replaces the adapter with a new one over an empty list.
		setAdapter(new DockBarAppsAdapter(this.activity, items));
	}

	public final void setTileBitmap(Bitmap bitmap) {
		// The bitmap must be non-null since its size is read at once; it replaces any tile loaded
		// from attributes.
		this.tileBitmap = bitmap;
		tileWidth = tileBitmap.getWidth();
		tileHeight = tileBitmap.getHeight();
		tilePaint = new Paint();
		tilePaint.setDither(false);
	}

	public final void setDragController(DragController controller) {
		dragController = controller;
	}

	@Override
	public final boolean onDrop(DragObject source, int originX, int originY,
			int i, int h, Object dragInfo) {

		// The parent must be a Slider; this grid stores nothing itself and reports the drop as
		// handled even when there is no handle.
		DockBarHandleView view = (DockBarHandleView) ((Slider) getParent())
				.getHandle();
		if (view != null) {
			view.onDrop(source, originX, originY, i, h,dragInfo);
		}

		return true;
	}

	@Override
	public final boolean acceptDrop(Object dragInfo) {
		// Main-dock and box-folder items are refused; anything else is accepted.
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
	public final void onDragEnter(DragObject source, int originX, int originY,
			int i, int h, Object dragInfo) {
	}

	@Override
	public final void onDragExit(DragObject source, int originX, int originY,
			int i, int h, Object dragInfo) {
		// Acts only when the background field holds a TransitionDrawable, running its transition
		// back over 250 ms.
		if (background instanceof TransitionDrawable) {
			((TransitionDrawable) background).reverseTransition(250);
		}
	}

	@Override
	public final void onDragViewVisibility(View dragView, boolean visibility) {
	}

	@Override
	public final void draw(Canvas canvas) {
		if (tileBitmap != null) {
			final Bitmap b = tileBitmap;
			final Paint p = tilePaint;

			final int width = getWidth();
			final int height = getHeight();

			final int tw = tileWidth;
			final int th = tileHeight;

			// Tiles start at the top-left and step by tile size until the view is covered; a
			// 480x100 view with a 64x64 tile gets 8 columns at x 0 to 448 and rows at y 0 and 64,
			// clipped at the edges, and super.draw then paints the grid on top.
			for (int x = 0; x < width; x += tw) {
				for (int y = 0; y < height; y += th) {
					canvas.drawBitmap(b, x, y, p);
				}
			}
		}

		super.draw(canvas);
	}

	@Override
	protected void onFinishInflate() {
		// Views inflated from XML get their listeners here, because only the single-argument
		// constructor sets them directly.
		setOnItemClickListener(this);
		setOnItemLongClickListener(this);
		clearFocus();
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child != null) {
				clearChildFocus(child);
				child.clearFocus();
			}
		}
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position,long id) {
		v.clearFocus();

		LauncherItem item = (LauncherItem) parent.getItemAtPosition(position);
		// Nothing launches unless the stored activity is a Launcher; an item with an intent is
		// started directly, otherwise an AppItem is opened through the launcher.
		if (activity instanceof Launcher) {
			Launcher launcher = (Launcher) activity;
			if (item != null) {
				if (item instanceof DragItemInfo && ((DragItemInfo) item).intent != null) {
					launcher.startActivitySafely(((DragItemInfo) item).intent);
				} else if(item instanceof AppItem){
					launcher.openAppItem((AppItem) item);
				}
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View v, int position,long id) {
		// Outside touch mode the long press is not consumed; in touch mode it returns true, so no
		// click follows it.
		if (v.isInTouchMode()) {
			// We are in touch mode, then start the drag
			LauncherItem item = (LauncherItem) parent
					.getItemAtPosition(position);
			if (dragController != null) {
				dragController.startDrag(v, this, item, 0);
			}
			
			// After the drag starts, the dragged item's container is recorded in the launcher's
			// drag state.
			if(activity instanceof Launcher){
				Launcher launcher = (Launcher)activity;
				launcher.prepareDrag();
				launcher.dragState.setContainer(item.container);
			}

			return true;
		}

		return false;
	}

	public DockBarAppsView(Context context) {
		super(context);
		
		setClickable(true);
		setDrawSelectorOnTop(false);
		
		setSelector(R.drawable.grid_selector);
		setScrollbarFadingEnabled(true);
		
		setOnItemClickListener(this);
		setOnItemLongClickListener(this);
	}
	
	public DockBarAppsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
}
