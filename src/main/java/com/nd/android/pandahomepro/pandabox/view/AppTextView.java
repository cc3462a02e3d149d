/*
 * A text view used as a drag-and-drop target and timed item in the apps views. It carries an
 * index, reports the seconds elapsed since its timer was reset, and accepts drops only from an
 * AppsSlidingView while draggable is true. Two views are equal when both their index and their
 * text match.
 */
package com.nd.android.pandahomepro.pandabox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.nd.android.launcher.DragObject;
import com.nd.android.pandahomepro.pandabox.view.helper.CategoryView2;

public class AppTextView extends TextView implements CategoryView2 {

	private int index;
	private int layoutSum;
	private long resetTime;
	private boolean draggable = true;
	
	public AppTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public AppTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final int getIndex() {
		return index;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	@Override
	public final void onItemDropped(DragObject object, Object view) {
		
	}

	@Override
	public final boolean acceptDrop(DragObject object) {
		// A drop is accepted only when the dragged object is an AppsSlidingView, and then the
		// draggable flag decides. Nothing here ever sets that flag away from true.
		return object instanceof AppsSlidingView ? draggable : false;
	}
	
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof AppTextView)) {
			return false;
		}
		AppTextView view = (AppTextView)object;
		// Equality uses the index and the text together, and hashCode combines the same two
		// values, so equal views hash alike.
		return view.index == index && view.getText().equals(getText());
	}
	
	@Override
	public int hashCode() {
		return Integer.valueOf(index).hashCode() + getText().hashCode();
	}

	/**
	 * 返回时间间隔
	 */
	@Override
	public final float getElapsedSeconds() {
		// Returns the milliseconds since the last resetTimer divided by 1000; for example, 1500 ms
		// gives 1.5. Before any reset, resetTime is 0, so the value counts from the epoch.
		return (System.currentTimeMillis() - resetTime) / 1000.0F;
	}
	
	/**
	 * 重置时间
	 */
	@Override
	public final void resetTimer() {
		resetTime = System.currentTimeMillis();
	}
	
	private boolean selected = false;
	@Override
	public final void refreshState() {
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Keeps the sum of the four layout bounds from each layout pass.
		layoutSum = left + top + right + bottom;
	}

}
