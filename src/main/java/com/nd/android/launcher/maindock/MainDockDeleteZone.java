/*
 * A view that mirrors a DeleteZone during drags: every drop and drag callback except onDragOver is
 * forwarded to the wrapped DeleteZone, while this view shows itself only between onDragStart and
 * onDragEnd and switches its background to the highlighted handle while a drag is over it. The
 * single-argument constructor leaves deleteZone null, so the forwarding callbacks rely on the
 * two-argument constructor.
 */
package com.nd.android.launcher.maindock;

import android.content.Context;
import android.view.View;

import com.nd.android.launcher.DeleteZone;
import com.nd.android.launcher.DragListener;
import com.nd.android.launcher.DropTarget;
import com.nd.android.launcher.DragSource;
import com.nd.android.pandahomepro.R;

public class MainDockDeleteZone extends View implements
		DragListener, DropTarget {
	private DeleteZone deleteZone;

	public MainDockDeleteZone(Context context) {
	        super(context);
	}
	
	public MainDockDeleteZone(Context context, DeleteZone deleteZone) {
		super(context);
		this.deleteZone = deleteZone;
		setBackgroundResource(R.drawable.delete_handle_normal);
		// Hidden until onDragStart makes it visible; onDragEnd hides it again.
		setVisibility(View.GONE);
	}

	/**
	 * Accepts every drop, leaving the decision about the dragged item to the wrapped zone's
	 * onDrop.
	 */
	@Override
	public boolean canDrop(DragSource source, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {
		return true;
	}

	@Override
	public void onDrop(DragSource source, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {
		deleteZone.onDrop(source, x, y, xOffset, yOffset, dragInfo);
		setBackgroundResource(R.drawable.delete_handle_normal);
	}

	/**
	 * Forwards the event, then highlights this view's background until exit or drop resets it.
	 */
	@Override
	public boolean onDragEnter(DragSource source, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {
		deleteZone.onDragEnter(source, x, y, xOffset, yOffset, dragInfo);
		setBackgroundResource(R.drawable.delete_handle);
		return true;
	}

	@Override
	public void onDragExit(DragSource source, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {
		deleteZone.onDragExit(source, x, y, xOffset, yOffset, dragInfo);
		// On exit the background returns to delete_handle_normal, as after a drop.
		setBackgroundResource(R.drawable.delete_handle_normal);
	}

	@Override
	public void onDragOver(DragSource source, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {
	}

	@Override
	public void onDragStart(View dragSource, DragSource source, Object dragInfo,
			int reason) {
		deleteZone.onDragStart(dragSource, source, dragInfo, reason);
		setVisibility(View.VISIBLE);
	}

	@Override
	public void onDragEnd() {
		deleteZone.onDragEnd();
		setVisibility(View.GONE);
	}
}
