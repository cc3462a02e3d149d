/*
 * A text view that acts as a drop target: it accepts drops only from an AppsSlidingView while
 * draggable is true, and records when a drag enters so getScale can report seconds elapsed.
 * Equality and hash combine position and text, so two views with the same slot and label count as
 * equal in collections.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nd.android.launcher.DragSource;
import com.nd.android.pandahome2.pandabox.view.helper.CategoryDragView;
import com.nd.android.pandahome2.pandabox.view.helper.DragHandler;

public class AppTextView extends TextView implements DragHandler {

	private boolean draggable = true;
	private boolean selected = false;
	private int position;
	
	private int layoutSum;
	private long dragStartTime;
	
	public AppTextView(Context context) {
		super(context);
	}

	public AppTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	

	public int getPosition() {
		return position;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset, CategoryDragView dragView, Object dragInfo) {
		if (source instanceof AppsSlidingView) {
			return draggable;
		}
		return false;
	}


	/**
	 * 从进入拖动开始经过的秒数
	 */
	@Override
	public float getScale() {
		// E.g. 1500 ms after onDragEnter this returns 1.5; before any drag has entered,
		// dragStartTime is 0 and the result is seconds since the epoch.
		return  (System.currentTimeMillis() - dragStartTime)/1000F;
	}

	@Override
	public void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, CategoryDragView dragView, Object dragInfo) {
		dragStartTime = System.currentTimeMillis();
	}

	@Override
	public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, CategoryDragView dragView, Object dragInfo) {
		
	}

	@Override
	public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, CategoryDragView dragView, Object dragInfo) {
	}

	@Override
	public void onDragDrop(DragSource source, int x, int y, int xOffset, int yOffset, CategoryDragView dragView, Object dragInfo) {
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AppTextView)) {
			return false;
		}
		AppTextView other = (AppTextView) o;
		// Both position and text must match; views at different positions are never equal even
		// with the same label.
		return other.position == position && other.getText().equals(getText());
	}
	
	
	@Override
	public int hashCode() {
		CharSequence text = getText();
		// Null text hashes as empty; an Integer hashes to its own value, so text "A" (hash 65) at
		// position 3 gives 68.
		if (text == null) {
			text = "";
		}
		return text.hashCode() + new Integer(position).hashCode();
	}
	@Override
	protected void onLayout(boolean isChanged, int left, int top, int right, int bottom) {
		super.onLayout(isChanged, left, top, right, bottom);
		layoutSum = left+top+right+bottom;
	}
}
