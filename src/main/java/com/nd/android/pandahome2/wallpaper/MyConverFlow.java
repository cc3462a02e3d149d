/*
 * Draws a horizontal cover-flow strip of bitmaps and lets the user drag it and tap its slots.
 * layoutSlots builds one geometry record per bitmap on each size change: the middle item is full
 * size and the others shrink with their distance from the centre, using the tangent of a small
 * angle. Touches go through a GestureDetector. Scrolls call shiftSlots, which moves every record,
 * resizes it and makes the record nearest the centre selectedIndex. Taps and finger release call
 * scrollIntoSlots, which hands a distance to the fling runnable. onDraw paints the records so the
 * selected one ends up on top.
 */
package com.nd.android.pandahome2.wallpaper;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.Collections;

public class MyConverFlow extends View implements GestureDetector.OnGestureListener {

	protected Drawable placeholderDrawable;

	/**
	 * Stored by reference. layoutSlots hands the bitmaps out by position in the sorted slot list
	 * and uses placeholderDrawable for null entries.
	 */
	private Bitmap[] bitmaps;
	/**
	 * Set from bitmaps.length in layoutSlots. onDraw and shiftSlots do nothing while slots.size()
	 * differs from it.
	 */
	int itemCount;

	int pendingIndex;

	/**
	 * True while layoutSlots rebuilds the slot list, and onDraw returns early while it is set.
	 */
	private volatile boolean relayouting;

	/**
	 * Set by a tap on a slot and cleared by onDown. scrollIntoSlots reports the selection only
	 * when it finds the slot already centred with this flag set.
	 */
	private volatile boolean tapPending;

	 /**
	  * Index into slots of the record treated as centred. layoutSlots resets it to the middle, and
	  * shiftSlots moves it to the record nearest the centre.
	  */
	 int selectedIndex;

	private GestureDetector gestureDetector;

	private FlingRunnable scroller;
	private Drawable shadowDrawable;

	private int fixedWidth;

	/**
	 * Full size of the centre slot. Side slots are scaled from these values and never exceed them.
	 */
	private int slotHeight, slotWidth;
	/**
	 * No slot exists until onSizeChanged runs layoutSlots with a non-zero size.
	 */
	public MyConverFlow(Context context, Bitmap[] bitmaps) {
		super(context);
		this.bitmaps = bitmaps;
		this.initialize();
	}

	/**
	 * Holds one RangeInfo per bitmap after layoutSlots. Its sorted order decides both which bitmap
	 * each record shows and the order onDraw paints them in.
	 */
	ArrayList slots;
	boolean dirty;
	private int slotSpacing;
	private double rotationAngle;
	private int offsetY;
	private int offsetX;
	private int reflectHeight;
	private int reflectWidth;
	private int topMargin;

	/**
	 * Long press is turned off so a held finger is not reported as onLongPress, and
	 * setWillNotDraw(false) ensures onDraw is called.
	 */
	private void initialize() {
		this.slots = new ArrayList();

		this.scroller = new FlingRunnable(this);

		this.gestureDetector = new GestureDetector(this);
		
		this.gestureDetector.setIsLongpressEnabled(false);

		this.setFocusable(false);
		this.setFocusableInTouchMode(false);
		this.setWillNotDraw(false);

		this.shadowDrawable = getResources().getDrawable(R.drawable.gally_border);
	}
 
	/**
	 * This default only prints the index. scrollToSelected calls it when a tapped slot is already
	 * centred.
	 */
	protected void onSlotSelected(int position) {
		
		System.out.println("ss:"+position);
	}

	protected void onScrollOffset(int position, float offset) {
	}

	protected void onSlotClicked(int position) {
	}

	/**
	 * Rebuilds every slot for the current size and orientation and resets the selection; a zero
	 * width or height leaves the old slots as they are. With five bitmaps centerPosition is 2:
	 * items 1 and 0 go left at depths 1 and 2, items 3 and 4 go right at depths 1 and 2, and item
	 * 2 is the full-size centre. An empty array still yields one centre slot, so slots.size()
	 * differs from itemCount and nothing is drawn.
	 */
	protected synchronized void layoutSlots(int w, int h) {
		if (w == 0 || h == 0)
			return;

		this.relayouting = true;

		this.slots.clear();
		
		// Landscape uses 3 degrees instead of 5, so side slots shrink less for each unit of depth.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			this.rotationAngle = Math.PI /60;

		}
		else
		{
			this.rotationAngle = Math.PI /36;
		}
		int centerX = this.getCenterX();
		int left = centerX - this.slotWidth / 2;
		int right = centerX + this.slotWidth / 2;

		this.itemCount =bitmaps.length;
		int centerPosition = this.itemCount / 2;
		for (int i = centerPosition - 1, d = 1; i >= 0; i--, d++) {
			RangeInfo si = new RangeInfo(this, i);

			// Each step outward moves a left-hand slot's left edge a further slotSpacing away from
			// the centre slot.
			si.x = left - this.slotSpacing * d;

			this.layoutSlot(this.slotWidth, this.slotHeight, this.rotationAngle,this.slotSpacing * d, si);

			this.updateReflection(si);

			this.slots.add(si);
		}

		for (int i = centerPosition + 1, d = 1; i < this.itemCount; i++, d++) {
			RangeInfo si = new RangeInfo(this, i);

			si.x = right + this.slotSpacing * d;

			this.layoutSlot(this.slotWidth, this.slotHeight, this.rotationAngle,this.slotSpacing * d, si);

			// x was the right edge until layoutSlot fixed the width. Subtracting the width makes
			// it the left edge, so the slot ends slotSpacing * d past the centre slot.
			si.x -= si.width;

			this.updateReflection(si);

			this.slots.add(si);
		}

		{
			// The centre slot skips layoutSlot and updateReflection and takes the full size and
			// unscaled shadow geometry directly.
			RangeInfo si = new RangeInfo(this, centerPosition);
			
			si.width = this.slotWidth;
			si.height = this.slotHeight;
			
			si.x = centerX - this.slotWidth / 2;
			si.y = this.topMargin;
			si.alpha = 255;
			
			si.spacing = si.x-this.offsetX;
			si.centerX = si.y-this.offsetY;
			
			si.centerY = this.reflectWidth;
			
			si.scale = this.reflectHeight;
			this.slots.add(si);
		}

		// Sorting uses RangeInfo's own ordering. Bitmaps are then assigned by position in the
		// sorted list, not by the index passed to each constructor.
		Collections.sort(this.slots);
		for(int i=0;i<this.slots.size();i++)
		{
			RangeInfo si = (RangeInfo) this.slots.get(i);
			
			Bitmap bitmap = null;
			if(i<bitmaps.length)
			{
				bitmap = bitmaps[i];
			}

			if(bitmap!=null)
			{
			
				si.image = new BitmapDrawable(bitmap);
			}			
			else{
				
				si.image = placeholderDrawable;
			}
		}
		// Selection starts at the middle of the list, for example index 2 of 5.
		this.selectedIndex = this.slots.size() / 2;

		this.relayouting = false;
	}

	/**
	 * Shrinks a slot by its depth: the height drops by 2 * depth * tan(angle), the width keeps the
	 * centre slot's aspect ratio, and the slot is centred vertically below topMargin. Example:
	 * height 200, width 100, depth 50 and angle PI/36 (tan about 0.0875) give height round(191.25)
	 * = 191, width round(95.5) = 96 and y = 9 / 2 = 4 (integer division) + topMargin. A negative
	 * depth would enlarge the slot, so the min calls cap it at full size.
	 */
	private void layoutSlot(int targetWidth, int targetHeight,
			double rotationAngle, double boxDepth, RangeInfo si) {
		si.height = (int) Math.round(targetHeight - 2.0d * boxDepth
				* Math.tan(rotationAngle));
		si.height = Math.min(si.height, targetHeight);
		si.width = (int) Math
				.round(((double) si.height / targetHeight) * targetWidth);
		si.width = Math.min(si.width, targetWidth);
		si.y = Math.round((targetHeight - si.height) / 2) + this.topMargin;
		si.y = Math.max(si.y, this.topMargin);
		si.alpha = 255;
	}

	// Scales the shadow bounds by the slot's size relative to the center slot.
	private void updateReflection(RangeInfo si) {
		// Example: with slotWidth 100, a slot width of 50, offsetX 10 and reflectWidth 120, the
		// shadow's left is x - 5 and its width is 60. onDraw reads spacing and centerX as the
		// shadow's left and top, and centerY and scale as its width and height.
		si.spacing = Math.round(si.x
				- ((float) si.width / this.slotWidth) * this.offsetX);
		si.centerX = Math.round(si.y
				- ((float) si.height / this.slotHeight) * this.offsetY);
		si.centerY = Math.round(((float) si.width / this.slotWidth)
				* this.reflectWidth);
		si.scale = Math.round(((float) si.height / this.slotHeight)
				* this.reflectHeight);
	}

	final int getViewWidth() {
		return this.getWidth();
	}

	private int getCenterX() {
		return this.getWidth() / 2;
	}

	/**
	 * A new touch halts a running fling and drops any pending tap. Returning true lets the
	 * detector keep delivering scroll, fling and tap events for this gesture.
	 */
	@Override
	public boolean onDown(MotionEvent e) 
	{
		android.util.Log.d("ConverFlow", "GestureDetector -> onDown.......");

		this.scroller.stopFling(false);
		this.tapPending = false;
		return true;
	}

	/**
	 * Paints from the last slot down to just after selectedIndex, then from 0 up to selectedIndex,
	 * so the selected slot is painted last and overlaps its neighbours. Each slot gets its shadow
	 * first, then its image. The image is skipped when its bitmap is null or recycled.
	 */
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		if (this.slots.size() != this.itemCount || this.relayouting)
			return;

		for (int i = this.itemCount - 1; i > this.selectedIndex; i--) {
			if(i<=this.slots.size()-1)
			{
				RangeInfo si = (RangeInfo) this.slots.get(i);
				this.shadowDrawable.setBounds(si.spacing, si.centerX, si.spacing
						+ si.centerY, si.centerX + si.scale);
				this.shadowDrawable.setAlpha(si.alpha);
				this.shadowDrawable.draw(canvas);
				Drawable image = si.image;
				if (image != null) {
					Bitmap bm = ((BitmapDrawable)image).getBitmap();
					if(bm!=null && !bm.isRecycled())
					{
						image.setBounds(si.x, si.y, si.x + si.width, si.y + si.height);
						image.setAlpha(si.alpha);
						image.draw(canvas);
					}
				}
			}
		}

		for (int i = 0; i <= this.selectedIndex; i++) {
			if(i<=this.slots.size()-1)
			{
				RangeInfo si = (RangeInfo) this.slots.get(i);
				if(si!=null)
				{
					this.shadowDrawable.setBounds(si.spacing, si.centerX, si.spacing
							+ si.centerY, si.centerX + si.scale);
					this.shadowDrawable.setAlpha(si.alpha);
					this.shadowDrawable.draw(canvas);
					Drawable image = si.image;
					if (image != null) {
						Bitmap bm = ((BitmapDrawable)image).getBitmap();
						if(bm!=null && !bm.isRecycled())
						{
							image.setBounds(si.x, si.y, si.x + si.width, si.y + si.height);
							image.setAlpha(si.alpha);
							image.draw(canvas);
						}
						
					}
				}
			}
		}
	}

	/**
	 * Only reports the drag offset through onScrollOffset and starts no fling. The release is
	 * handled in onTouchEvent.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) 
	{
		android.util.Log.d("ConverFlow", "GestureDetector -> onFling.......");

		this.onScrollOffset(this.selectedIndex, e1.getX() - e2.getX());
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * The width follows the parent, while the height is forced to exactly fixedWidth.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				this.fixedWidth, MeasureSpec.EXACTLY));
	}

	/**
	 * distanceX is the previous x minus the current x, so negating it moves the slots with the
	 * finger. Each step is capped at 50 pixels: a jump of 80 becomes 50, and the slots shift by
	 * -50.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		float offset = e1.getX() - e2.getX();

		this.onScrollOffset(this.selectedIndex, offset);
		if(Math.abs(distanceX)>50 )
		{
			if(distanceX>0)
				distanceX = 50 ;
			else
				distanceX = -50;
		}
		this.shiftSlots(-distanceX);

		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	/**
	 * A tap on a slot marks a pending tap and moves that slot toward the centre; a tap outside
	 * every slot does nothing. Returning false marks the tap as unconsumed.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		RangeInfo slot = this.findSlotAt(e);
		if (slot != null) {
			this.tapPending = true;

			this.scrollIntoSlots(this.slots.indexOf(slot));
		}

		return false;
	}

	/**
	 * Every size change rebuilds the slots, which also resets the selection to the middle.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		this.layoutSlots(w, h);
	}

	/**
	 * Once the detector has seen the event, a finger lift or cancel with the fling finished snaps
	 * the current selection into place.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean rc = this.gestureDetector.onTouchEvent(event);

		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& this.scroller.scroller.isFinished()) {
			this.scrollIntoSlots(this.selectedIndex);
		}

		return rc;
	}

	/**
	 * Tests the selected slot first, then the side slots on the pointer's side of the centre. A
	 * left-hand slot owns the strip from its left edge to the next slot's left edge. A right-hand
	 * slot owns the strip from the previous slot's right edge to its own right edge. Returns null
	 * when nothing matches, and expects slots to be non-empty.
	 */
	private RangeInfo findSlotAt(MotionEvent event) {
		int x = Math.round(event.getX());
		int y = Math.round(event.getY());

		RangeInfo slot = (RangeInfo) this.slots.get(this.selectedIndex);
		if (new Rect(slot.x, slot.y, slot.x + slot.width, slot.y + slot.height)
				.contains(x, y)) {
		} else if (x < this.getCenterX()) {
			slot = null;

			for (int i = 1; i <= this.selectedIndex; i++) {
				RangeInfo is = (RangeInfo) this.slots.get(i - 1);
				RangeInfo ise = (RangeInfo) this.slots.get(i);

				if (new Rect(is.x, is.y, ise.x, is.y + is.height).contains(x,
						y)) {
					slot = is;
					break;
				}
			}
		} else {
			slot = null;

			for (int i = this.selectedIndex + 1; i < this.slots.size(); i++) {
				RangeInfo is = (RangeInfo) this.slots.get(i - 1);
				RangeInfo ise = (RangeInfo) this.slots.get(i);

				if (new Rect(is.x + is.width, ise.y, ise.x + ise.width, ise.y
						+ ise.height).contains(x, y)) {
					slot = ise;
					break;
				}
			}
		}
		return slot;
	}

	/**
	 * Clamps the index into range, then passes the fling runnable the distance between the slot's
	 * edge and the matching edge of the centre slot. Example: centre 240 and slotWidth 100 give a
	 * right edge of 290; a slot at x 300 with width 80 has its centre at 340, so delta is 100 and
	 * startFling gets 90. When the slot is already centred and a tap is pending, the selection is
	 * reported instead.
	 */
	final void scrollIntoSlots(int hitIndex) {
		android.util.Log.d("ConverFlow", "scrollIntoSlots......hitIndex: " + hitIndex);

		if (this.slots.size() == 0)
			return;

		if (hitIndex >= this.slots.size())
			hitIndex = this.slots.size() - 1;
		if (hitIndex < 1)
			hitIndex = 0;

		RangeInfo slot = (RangeInfo) this.slots.get(hitIndex);

		int centerX = this.getCenterX();

		int delta = slot.x + slot.width / 2 - centerX;
		

		if (delta > 0) {
			int right = centerX + this.slotWidth / 2;
			this.scroller.startFling(slot.x + slot.width - right);
		} else if (delta < 0) {
			int left = centerX - this.slotWidth / 2;
			this.scroller.startFling(-(left - slot.x));
		} 
		else if (this.tapPending) {
			this.tapPending = false;
			this.scrollToSelected();
		}
	}

	public void scrollToSelected() {
		this.onSlotSelected(this.selectedIndex);
	}

	/**
	 * Moves every slot by distance and reshapes it for its new depth. A slot right of centre moves
	 * by its right edge, with depth measured from the centre slot's right edge, and x is then
	 * turned back into the left edge. Other slots move by their left edge, with depth measured
	 * from the centre slot's left edge. A slot that crosses into the centre gets a negative depth,
	 * which layoutSlot caps at full size. Does nothing for a zero distance or while slots and
	 * itemCount disagree.
	 */
	void shiftSlots(double distance) {
		if (Math.abs(distance) == 0 || this.slots.size() != this.itemCount)
			return;

		int centerX = this.getCenterX();

		int left = centerX - this.slotWidth / 2;
		int right = centerX + this.slotWidth / 2;

		for (int i = 0; i < this.slots.size(); i++) {
			RangeInfo si = (RangeInfo) this.slots.get(i);

			if ((si.x + si.width / 2 - this.getCenterX()) > 0) {
				si.x = (int) Math.round(si.x + si.width + distance);

				this.layoutSlot(this.slotWidth, this.slotHeight,
						this.rotationAngle, si.x - right, si);

				si.x -= si.width;
			} else {
				si.x = (int) Math.round(si.x + distance);

				this.layoutSlot(this.slotWidth, this.slotHeight,
						this.rotationAngle, left - si.x, si);
			}

			this.updateReflection(si);
		}

		// The slot closest to the center becomes the selected one.
		int distanceFromCenter = Integer.MAX_VALUE;
		for (int i = 0; i < this.slots.size(); i++) {
			RangeInfo slot = (RangeInfo) this.slots.get(i);

			int delta = Math.abs(centerX - (slot.x + slot.width / 2));
			// The strict comparison keeps the first of two equally near slots.
			if (distanceFromCenter > delta) {
				this.selectedIndex = i;
				distanceFromCenter = delta;
			}
		}

		this.invalidate();
	}
 
}
