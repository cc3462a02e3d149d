/*
 * Draws a row of images as a cover-flow strip: the middle slot at full size and the others shrunk
 * by their distance from the centre and a tilt angle, each framed by a border drawable.
 * layoutSlots builds one SlotItem per bitmap whenever the size changes. Drags move every slot
 * through shiftSlots, while taps and finger release call scrollIntoSlots, which hands a distance
 * to the SlotScroller. The size setters must run before the first layout, and layoutSlots and
 * onDraw lock the view so drawing never walks a half-built list.
 */
package com.nd.android.pandahomepro.wallpaper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.StyleableAttrs;

import java.util.ArrayList;
import java.util.Collections;

public class MyConverFlow extends View implements
		GestureDetector.OnGestureListener {
	
	private int borderResId;
	private Drawable borderDrawable;
	private Paint textPaint;
	
	/**
	 * 用来管理ConverFlow的绘图板滚动效果
	 */
	private SlotScroller scroller;

	private Bitmap[] bitmaps;

	private Context context;

	private GestureDetector gestureDetector;

	/**
	 * Slot宽度
	 */
	private int slotWidth;

	/**
	 * Slot高度
	 */
	private int slotHeight;

	/**
	 * 倒影宽度
	 */
	private int reflectionWidth;

	/**
	 * 倒影高度
	 */
	private int reflectionHeight;

	/**
	 * True while layoutSlots rebuilds the list; onDraw draws nothing while it is set.
	 */
	private volatile boolean laying;
	/**
	 * Set by a tap that starts a snap. scrollIntoSlots clears it and fires onCenterChanged once
	 * the target sits exactly at the centre; onDown also clears it.
	 */
	private volatile boolean scrolling;

	/**
	 * Moves all slots by dx pixels and resizes each from its new distance to the centre. A slot
	 * whose middle is left of the view centre keeps its left edge and is sized from leftBound -
	 * left. The others keep their right edge and are sized from right - rightBound, so slots grow
	 * near the centre and shrink away from it. Afterwards centerIndex points at the slot whose
	 * middle is nearest the view centre.
	 */
	private void shiftSlots(double dx) {
		// Does nothing for a zero move, or before layoutSlots has built one slot per bitmap.
		if (Math.abs(dx) == 0 || slots.size() != slotCount) {
			return;
		}
		int centerX = getWidth() / 2;
		int leftBound = centerX - slotWidth / 2;
		int rightBound = centerX + slotWidth / 2;

		for (int index = 0; index < slots.size(); index++) {
			SlotItem slot = (SlotItem) slots.get(index);
			boolean flag = true;
			if ((slot.left + slot.width / 2) > getWidth() / 2) {
				flag = false;
			}
			if (flag) {
				slot.left = (int) Math.round((double) slot.left + dx);
				computeSlotSize(slotWidth, slotHeight, tiltAngle, leftBound - slot.left,
						slot);
			} else {
				int newRight = (int) Math.round((double) (slot.left + slot.width) + dx);
				computeSlotSize(slotWidth, slotHeight, tiltAngle, newRight - rightBound, slot);
				slot.left = newRight - slot.width;
			}

			computeSlotBounds(slot);
		}

		int min = Integer.MAX_VALUE;

		for (int idx = 0; idx < slots.size(); idx++) {
			SlotItem item = (SlotItem) slots.get(idx);
			int distance = Math
					.abs(centerX - (item.left + item.width / 2));
			if (min > distance) {
				min = distance;
				centerIndex = idx;
			}
		}

		this.invalidate();
	}

	boolean animating = false;

	int animDuration = 400;

	/**
	 * Slot之间的间隔
	 */
	private int slotSpacing;

	/**
	 * Tilt used to shrink the side slots. layoutSlots sets it to PI/60 (3 degrees) in landscape
	 * and PI/36 (5 degrees) in portrait.
	 */
	private double tiltAngle = Math.PI / 36;

	/**
	 * 预留给slot顶部的空格
	 */
	private int topPadding;

	int centerIndex = 0;
	ArrayList slots = new ArrayList();

	/**
	 * Rebuilds one SlotItem per bitmap. With 5 bitmaps middle is 2: indexes 1 and 0 go left at 1
	 * and 2 slotSpacing steps from leftBound, and 3 and 4 go right at 1 and 2 steps from
	 * rightBound. Index 2 is placed last, at full size in the centre. The list is then sorted, and
	 * each position gets bitmaps[position], or defaultDrawable when that image is null.
	 */
	private synchronized void layoutSlots(int width, int height) {
		// Zero sizes occur before the view is laid out. relayout passes 1,1 to get past this
		// check, and positions then come from getWidth().
		if (width == 0 || height == 0) {
			return;
		}

		laying = true;
		slots.clear();
		// 计算出旋转角度
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			tiltAngle = Math.PI / 60;
		} else {
			tiltAngle = Math.PI / 36;
		}
		// 取得中间位置的左边界坐标
		int centerX = getWidth() / 2;
		int leftBound = centerX - slotWidth / 2;
		int rightBound = centerX + slotWidth / 2;
		slotCount = bitmaps.length;
		int middle = slotCount / 2;
		for (int index = middle - 1,
		step = 1; index >= 0; step++) {
			SlotItem slot = new SlotItem(this, index);
			slot.left = leftBound - slotSpacing * step;
			computeSlotSize(slotWidth, slotHeight, tiltAngle, slotSpacing * step, slot);
			computeSlotBounds(slot);
			slots.add(slot);
			index--;
		}
		for (int index = middle + 1,
		step = 1; index < slotCount; step++) {

			SlotItem slot = new SlotItem(this, index);
			slot.left = rightBound + slotSpacing * step;
			computeSlotSize(slotWidth, slotHeight, tiltAngle, slotSpacing * step, slot);
			// Right-side slots are anchored by their right edge, so the width from computeSlotSize
			// is subtracted only after sizing.
			slot.left -= slot.width;
			computeSlotBounds(slot);
			slots.add(slot);
			index++;
		}

		// The middle slot skips computeSlotSize and the scaling in computeSlotBounds because it is
		// always full size.
		SlotItem slot = new SlotItem(this, middle);
		slot.width = slotWidth;
		slot.height = slotHeight;
		slot.left = centerX - slotWidth / 2;
		slot.top = topPadding;
		slot.alpha = 255;
		slot.borderLeft = slot.left - offsetX;
		slot.borderTop = slot.top - offsetY;
		slot.borderWidth = reflectionWidth;
		slot.borderHeight = reflectionHeight;
		slots.add(slot);

		Collections.sort(slots);
		for (int idx = 0; idx < slots.size(); idx++) {
			SlotItem item = (SlotItem) slots.get(idx);
			Bitmap bitmap = null;

			if (idx < bitmaps.length) {
				bitmap = bitmaps[idx];
			}

			if (bitmap != null) {
				item.drawable = new BitmapDrawable(bitmap);
			} else {
				item.drawable = defaultDrawable;
			}
		}

		centerIndex = slots.size() / 2;
		laying = false;
	}

	/**
	 * Cuts the height by 2*offset*tan(angle), scales the width in proportion, and centres the slot
	 * vertically below topPadding. With maxHeight 200, maxWidth 100, angle PI/36 (tan about
	 * 0.0875) and offset 40: height = round(200 - 7) = 193, width = round(96.5) = 97, top = 3 +
	 * topPadding. Negative offsets are capped at full size by the min calls.
	 */
	private void computeSlotSize(int maxWidth, int maxHeight, double angle, double offset,
			SlotItem slot) {
		slot.height = Math.min(
				(int) Math.round((double) maxHeight - 2D * offset * Math.tan(angle)), maxHeight);
		slot.width = Math.min((int) Math.round((double) slot.height / (double) maxHeight
				* (double) maxWidth), maxWidth);
		slot.top = Math.max(Math.round((maxHeight - slot.height) / 2) + topPadding,
				topPadding);
		slot.alpha = 255;
	}

	protected final SlotItem getSlot(int index) {
		if (index < 0 || index > slots.size() - 1) {
			return null;
		} else {
			return (SlotItem) slots.get(index);
		}
	}

	private int offsetX;
	private int offsetY;

	/**
	 * Scales the border rectangle by the slot's size relative to a full slot. With slotWidth 100,
	 * a 50-wide slot and offsetX 10, borderLeft = left - 5, and borderWidth is half of
	 * reflectionWidth.
	 */
	private void computeSlotBounds(SlotItem slot) {
		slot.borderLeft = Math.round((float) slot.left - (float) offsetX
				* ((float) slot.width / (float) slotWidth));
		slot.borderTop = Math.round((float) slot.top - (float) offsetY
				* ((float) slot.height / (float) slotHeight));
		slot.borderWidth = Math.round((float) reflectionWidth
				* ((float) slot.width / (float) slotWidth));
		slot.borderHeight = Math.round((float) reflectionHeight
				* ((float) slot.height / (float) slotHeight));
	}

	private int pendingOffset = 0;
	
	/**
	 * Clamps hitIndex into range, then gives the scroller the distance that brings that slot to
	 * the centre. For a slot right of centre this is its right edge minus rightBound; for one left
	 * of centre it is -(leftBound - left). A slot already centred only ends a pending tap snap.
	 */
	final void scrollIntoSlots(int hitIndex) {
		Log.d("ConverFlow", "scrollIntoSlots......hitIndex: " + hitIndex);
		if (slots.size() == 0) {
			return;
		}

		if (hitIndex >= slots.size()) {
			hitIndex = slots.size() - 1;
		}

		if (hitIndex <= 0) {
			hitIndex = 0;
		}

		SlotItem hitSlot = (SlotItem) slots.get(hitIndex);
		int centerX = getWidth() / 2;
		int delta = (hitSlot.left + hitSlot.width / 2) - centerX;
		if (delta > 0) {
			int rightBound = centerX + slotWidth / 2;
			scroller.startScroll((hitSlot.left + hitSlot.width) - rightBound);
		} else if (delta < 0) {
			int leftBound = centerX - slotWidth / 2;
			scroller.startScroll(-(leftBound - hitSlot.left));
		} else if (scrolling) {
			scrolling = false;
			onCenterChanged(centerIndex);
		}
	}

	protected Drawable defaultDrawable;

	protected void onCenterChanged(int index) {
		System.out.println("ss:" + index);
	}

	protected void onSlotScrolled(int index) {
	}

	int slotCount;

	private float densityScale;

	public MyConverFlow(Context ctx, Bitmap[] images) {
		super(ctx, null);
		TypedArray typedArray = ctx
				.obtainStyledAttributes(StyleableAttrs.converFlow);

		borderResId = R.drawable.gally_border;

		typedArray.recycle();
		bitmaps = images;
		context = ctx;

		borderDrawable = context.getResources().getDrawable(borderResId);

		gestureDetector = new GestureDetector(context, this);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new SlotScroller(this);
		
		// The scale is 1.0 when scaledDensity is exactly 1.5 and 1.5 for every other density; the
		// name padding, top padding and label size are all multiplied by it.
		densityScale = (float) (getResources().getDisplayMetrics().scaledDensity == 1.5 ? 1.0
				: 1.5);
		namePadding = Math.round(getResources().getDimensionPixelOffset(
				R.dimen.NAME_PAD)
				* densityScale);

		topPadding = Math.round(getResources().getDimensionPixelOffset(
				R.dimen.TOP_PAD)
				* densityScale);

		labelSize = Math
				.round(getResources().getDimensionPixelOffset(
						R.dimen.APP_NAME_FONT_SIZE)
						* densityScale);

		// Computed once, from reflectionHeight as it is at this point; a later setReflectionHeight
		// call does not change it.
		labelY = topPadding + reflectionHeight + namePadding;

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(labelSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(android.graphics.Color.WHITE);
	}

	private int measuredHeight;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is always forced to measuredHeight, so setMeasuredHeight must run before
		// measuring or the view is 0 pixels tall.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				measuredHeight, MeasureSpec.EXACTLY));
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		e1.getX();
		float endX = e2.getX();
		onSlotScrolled(centerIndex);
		// Limits one scroll event to 50 pixels. The sign is flipped because GestureDetector
		// reports the previous position minus the current one; flipping it makes the slots follow
		// the finger.
		if (Math.abs(distanceX) > 50F) {
			if (distanceX > 0.0F) {
				distanceX = 50F;
			} else {
				distanceX = -50F;
			}
		}
		shiftSlots(distanceX * -1);
		return true;
	}

	/**
	 * Finds the tapped slot. The centre slot is hit by its full rectangle. A left slot is hit by
	 * the strip from its left edge to the next slot's left edge, and a right slot by the strip
	 * from the previous slot's right edge to its own right edge, because neighbours overlap. A hit
	 * starts a snap; returning false leaves the tap unconsumed.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		int x = Math.round(event.getX());
		int y = Math.round(event.getY());

		// 判断是否选中了中央的大倒影
		SlotItem slot = (SlotItem) slots.get(centerIndex);
		// 构造一个矩形实例，外接大倒影的矩形区域
		Rect hitBorder = new Rect(slot.left, slot.top, slot.left
				+ slot.width, slot.top + slot.height);

		// 判断选中倒影的矩形区域
		Rect itemRect = null;
		SlotItem targetIndex = null;

		// 如果hitBorder矩形区域包含选中的点，选中中央的倒影
		if (hitBorder.contains(x, y)) {
			targetIndex = slot;
		} else if (x < getWidth() / 2) {
			// it is hit on left side
			for (int idx = 1; idx <= centerIndex; idx++) {
				targetIndex = (SlotItem) slots.get(idx - 1);
				slot = (SlotItem) slots.get(idx);
				itemRect = new Rect(targetIndex.left,
						targetIndex.top, slot.left, targetIndex.top
								+ targetIndex.height);

				if (itemRect.contains(x, y)) {
					break;
				} else {
					targetIndex = null;
				}
			}
		} else {
			for (int idx = centerIndex + 1; idx < slots.size(); idx++) {
				slot = (SlotItem) slots.get(idx - 1);
				targetIndex = (SlotItem) slots.get(idx);

				itemRect = new Rect(slot.left + slot.width,
						targetIndex.top, targetIndex.left + targetIndex.width, targetIndex.top
								+ targetIndex.height);

				if (itemRect.contains(x, y)) {
					break;
				} else {
					targetIndex = null;
				}
			}
		}

		if (targetIndex != null) {
			scrolling = true;
			scrollIntoSlots(slots.indexOf(targetIndex));
		}
		return false;
	}

	public final void relayout() {
		layoutSlots(1, 1);
	}

	/**
	 * These setters only store values; call relayout, or wait for a size change, before they take
	 * effect.
	 */
	public final void setSlotWidth(int value) {
		slotWidth = value;
	}

	public final void setSlotHeight(int value) {
		slotHeight = value;
	}

	public final void setReflectionWidth(int value) {
		reflectionWidth = value;
	}

	public final void setReflectionHeight(int value) {
		reflectionHeight = value;
	}

	public final void setOffsetX(int value) {
		offsetX = value;
	}

	public final void setOffsetY(int value) {
		offsetY = value;
	}

	public final void setMeasuredHeight(int value) {
		measuredHeight = value;
	}

	public final void setSlotSpacing(int value) {
		slotSpacing = value;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		Log.d("ConverFlow", "GestureDetector -> onDown.......");
		scroller.stop();
		scrolling = false;
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		Log.d("ConverFlow", "GestureDetector -> onFling.......");
		final int tmpIndex = centerIndex;

		final float startX = e1.getX();
		final float endX = e2.getX();
		onSlotScrolled(tmpIndex);

		return true;
	}

	@Override
	public void onLongPress(MotionEvent event) {
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	private int labelY;

	@Override
	protected synchronized void onDraw(Canvas canvas) {

		if (slots.size() != slotCount || laying) {
			return;
		}

		// Slots right of centre are painted from the last one inward, then the left side from 0 up
		// to centerIndex. The centre slot is therefore drawn last and covers its neighbours.
		// Drawables are cast to BitmapDrawable, so defaultDrawable must be one too; recycled
		// bitmaps are skipped.
		int i = slotCount - 1;

		while (i > centerIndex && i <= slots.size() - 1) {
			SlotItem slot = (SlotItem) slots.get(i);

			borderDrawable.setBounds(slot.borderLeft, slot.borderTop, slot.borderLeft
					+ slot.borderWidth, slot.borderTop + slot.borderHeight);
			borderDrawable.setAlpha(slot.alpha);
			borderDrawable.draw(canvas);
			Drawable drawable = slot.drawable;
			Bitmap bitmap;
			if (drawable != null) {
				bitmap = ((BitmapDrawable) drawable).getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					drawable.setBounds(slot.left, slot.top, slot.left
							+ slot.width, slot.top + slot.height);
					drawable.setAlpha(slot.alpha);
					drawable.draw(canvas);
				}
			}
			i--;
		}

		i = 0;

		while (i <= centerIndex && i <= slots.size() - 1) {
			SlotItem slot = (SlotItem) slots.get(i);

			if (slot != null) {
				borderDrawable.setBounds(slot.borderLeft, slot.borderTop, slot.borderLeft
						+ slot.borderWidth, slot.borderTop + slot.borderHeight);
				borderDrawable.setAlpha(slot.alpha);
				borderDrawable.draw(canvas);
				Drawable drawable = slot.drawable;
				Bitmap bitmap;
				if (drawable != null) {
					bitmap = ((BitmapDrawable) drawable).getBitmap();
					if (bitmap != null && !bitmap.isRecycled()) {
						drawable.setBounds(slot.left, slot.top,
								slot.left + slot.width, slot.top
										+ slot.height);
						drawable.setAlpha(slot.alpha);
						drawable.draw(canvas);
					}
				}
			}

			i++;
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Log.d("ConverFlow", "onSizeChanged w: " + w + " h:" + h);
		layoutSlots(w, h);
	}

	private int namePadding;
	private int labelSize;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean flag = gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// Actions 1 and 3 are ACTION_UP and ACTION_CANCEL. When the finger leaves and no scroll is
		// running, the strip snaps to the current centre slot.
		if ((action == 1 || action == 3) && scroller.scroller.isFinished()) {
			scrollIntoSlots(centerIndex);
		}
		return flag;
	}
}
