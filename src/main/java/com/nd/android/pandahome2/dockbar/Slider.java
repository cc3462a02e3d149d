/*
 * A sliding drawer: a handle along one edge and a content view that moves beside it, shown at one
 * end of the handle's track and hidden at the other. onInterceptTouchEvent claims touches on the
 * handle and onTouchEvent drags it. On release, startAnimation sets a velocity and acceleration
 * that stepAnimation integrates every 16 ms through SlideHandler messages until the handle passes
 * an end. finishOpening and finishClosing then snap it into place and call the listeners. The
 * opened flag means the handle rests at openPosition, which hides the content for top and left, so
 * isOpened inverts it there.
 */
package com.nd.android.pandahome2.dockbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;

import com.nd.android.launcher.ItemActionListener;
import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.DisplayInfo;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.manage.advancedoptions.DesktopLayoutSwitcher;
import com.nd.android.util.BitmapUtils;
import com.nd.android.util.DisplayUtil;

public class Slider extends ViewGroup {
    /**
     * Static, so it holds the measured handle width from whichever Slider was laid out most
     * recently, shared by every instance.
     */
    public static int lastHandleWidth;
    /**
     * Delivers message 1000 back to stepAnimation. Pending frames are removed before a new
     * animation starts, so an old frame loop does not run alongside the new one.
     */
    private final Handler handler;
    /**
     * True while frame messages drive the handle. While it is set, prepareContent does nothing and
     * onTouchEvent consumes events.
     */
    private boolean animating;
    private boolean bottom;
    /**
     * handleHeight and handleWidth are copied from the handle at the end of each onLayout. moveTo,
     * beginDrag and the tap test rely on them, so they are 0 until the first layout.
     */
    private int handleHeight;
    private int handleWidth;
    private boolean left;
    /**
     * When true, onInterceptTouchEvent ignores touches and onTouchEvent consumes them without
     * moving the handle.
     */
    private boolean locked;
    /**
     * True when the handle rests at openPosition, false at the far end of the track. Whether that
     * shows the content depends on the side; see isOpened.
     */
    private boolean opened;
    /**
     * Near end of the handle's track along the slide axis; the side constructor sets it to 0.
     */
    private int openPosition;
    View handle;
    private boolean top;
    /**
     * Told onShown when a drag starts and onHidden when it ends; checked for null before each
     * call.
     */
    private VisibilityListener touchCallback;

    /**
     * Maps side to an edge and a handle alignment. Sides 1 and 2 use alignment 2 (inset from the
     * far end), 3 and 4 use 1 (centred), and 5 and 6 use 0 (inset from the start). With
     * upDownLeftRigth set, odd sides take the left edge and even sides the right; without it, odd
     * sides take bottom and even sides take top. Example: side 4 with the flag false gives fix 1,
     * so the top edge with opened true and a centred handle. Any other side keeps fix 0 and
     * alignment 0, which is the left edge.
     */
    public Slider(Context context, int side, boolean upDownLeftRigth) {
        this(context, null, 0);

        // setupViews reads colours from style, and only this constructor assigns it; with the
        // AttributeSet constructors style stays null.
        style = DockbarManager.getInstance(context);
        this.side = side;
        int fix = 0;
        switch (this.side) {
            case 1:
                if (upDownLeftRigth) {
                    fix = 0;
                } else {
                    fix = 3;
                }
                this.alignment = 2;
                break;
            case 2:
                if (upDownLeftRigth) {
                    fix = 2;
                } else {
                    fix = 1;
                }
                this.alignment = 2;
                break;
            case 3:
                if (upDownLeftRigth) {
                    fix = 0;
                } else {
                    fix = 3;
                }
                this.alignment = 1;
                break;
            case 4:
                if (upDownLeftRigth) {
                    fix = 2;
                } else {
                    fix = 1;
                }
                this.alignment = 1;
                break;
            case 5:
                if (upDownLeftRigth) {
                    fix = 0;
                } else {
                    fix = 3;
                }
                this.alignment = 0;
                break;
            case 6:
                if (upDownLeftRigth) {
                    fix = 2;
                } else {
                    fix = 1;
                }
                this.alignment = 0;
                break;
            default:
                break;
        }
        // After this switch exactly one of top, bottom, left and right is true.
        this.top = (fix == 1);
        // opened starts true for left and top and false for right and bottom, so isOpened is false
        // on every side and the content starts hidden.
        switch (fix) {
            case 0:
                opened = true;
                this.left = true;
                break;
            case 1:
                this.top = true;
                opened = true;
                break;
            case 2:
                opened = false;
                this.right = true;
                break;
            case 3:
                opened = false;
                this.bottom = true;
                break;
            default:
                break;
        }
        // range is extra distance beyond the far end of the track; 0 keeps the handle inside the
        // view's bounds.
        this.range = 0;
        this.openPosition = 0;
        this.soundEnabled = true;
        this.initialized = true;

        // The click forwarder is called when the content becomes visible and the touch forwarder
        // when it becomes hidden; see finishOpening and finishClosing.
        setSlideEndListener(new SliderClickForwarder(this));
        setSlideStartListener(new SliderTouchForwarder(this));
    }

    public Slider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Slider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.top = false;
        this.bottom = false;
        this.left = false;
        this.right = false;
        this.handler = new SlideHandler(this);
        this.style = null;
        // The thresholds are given in dp and rounded to pixels. At density 1.5: dragThreshold =
        // (int)(9 + 0.5) = 9, minFling 150, maxFling 225, flingThreshold 300, maxAcceleration
        // 3000, velocityUnits 1500.
        float density = getResources().getDisplayMetrics().density;
        this.dragThreshold = ((int) ((6.0F * density) + 0.5F));
        this.minFling = ((int) ((100.0F * density) + 0.5F));
        this.maxFling = ((int) ((150.0F * density) + 0.5F));
        this.flingThreshold = ((int) ((200.0F * density) + 0.5F));
        this.maxAcceleration = ((int) ((2000.0F * density) + 0.5F));
        this.velocityUnits = ((int) ((1000.0F * density) + 0.5F));
        // Children are not forced through their drawing caches; dispatchDraw decides on its own
        // when to draw the content from its cache.
        setAlwaysDrawnWithCacheEnabled(false);
    }

    /**
     * Used for a tap when the handle rests at the far end. beginDrag keeps it there. Then
     * startAnimation, with always set and a negative velocity and acceleration, carries it below
     * openPosition, which ends in finishOpening.
     */
    private void animateClose(int position) {
        beginDrag(position);
        startAnimation(position, -this.maxAcceleration, true);
    }

    /**
     * Used for a tap when the handle rests at openPosition. With opened true and always set,
     * startAnimation accelerates it forward until it passes the far end and finishClosing runs.
     */
    private void animateOpen(int position) {
        beginDrag(position);
        startAnimation(position, this.maxAcceleration, true);
    }

    /**
     * Starts tracking and obtains a fresh VelocityTracker, which endDrag recycles. From the far
     * end (opened false), it parks the handle at range plus the track length minus the handle size
     * and marks animating, but posts no frame; the first frame comes from startAnimation. From
     * openPosition, it cancels any running frames and moves the handle to position.
     */
    private void beginDrag(int position) {
        this.tracking = true;
        this.velocityTracker = VelocityTracker.obtain();
        boolean opening = this.opened ? false : true;
        if (opening) {
            this.acceleration = this.maxAcceleration;
            this.velocity = this.flingThreshold;
            this.position = (this.range + ((this.top) || (this.bottom) ? getHeight() - this.handleHeight : getWidth() - this.handleWidth));
            moveTo((int) this.position);
            this.animating = true;
            this.handler.removeMessages(1000);
            long now = SystemClock.uptimeMillis();
            this.lastFrameTime = now;
            this.nextFrameTime = (now + 16L);
            this.animating = true;
        } else {
            if (this.animating) {
                this.animating = false;
                this.handler.removeMessages(1000);
            }
            moveTo(position);
        }
    }

    /**
     * Lays the content out beside a handle at openPosition if it needs layout, then builds its
     * drawing cache and hides the real view. During a drag, dispatchDraw can then draw the cached
     * bitmap next to the moving handle. It returns at once while animating, which is why
     * onInterceptTouchEvent calls it before beginDrag can set animating.
     */
    private void prepareContent() {
        if (this.animating) {
            return;
        }
        View content = this.content;
        if (content.isLayoutRequested()) {
            if ((this.top) || (this.bottom)) {
                // Content fills the height left after the handle and openPosition.
                int height = getBottom() - getTop() - this.handleHeight - this.openPosition;
                content.measure(MeasureSpec.makeMeasureSpec((getRight() - getLeft()), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                // For bottom, the content starts just below the handle. For top, it ends
                // handleHeight + openPosition above the bottom edge.
                if (this.bottom) {
                    content.layout(0, this.openPosition + this.handleHeight,
                            content.getMeasuredWidth(), this.openPosition + this.handleHeight
                                    + content.getMeasuredHeight());
                } else {
                    int offset = this.handleHeight + this.openPosition;
                    content.layout(0, getHeight() - offset - content.getMeasuredHeight(), content.getMeasuredWidth(),
                            getHeight() - offset);
                }
            } else {
                // Left and right give the content the width that the handle and openPosition leave
                // over. Right places it after the handle; left ends it handleWidth + openPosition
                // before the right edge.
                int handleWidth = this.handle.getWidth();
                content.measure(MeasureSpec.makeMeasureSpec(getRight() - getLeft() - handleWidth - this.openPosition,
                                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getBottom() - getTop(), MeasureSpec.EXACTLY));
                if (this.right) {
                    content.layout(this.openPosition + handleWidth, 0, this.openPosition + handleWidth
                            + content.getMeasuredWidth(), content.getMeasuredHeight());
                } else {
                    content.layout(getWidth() - this.openPosition - handleWidth - content.getMeasuredWidth(), 0,
                            getWidth() - this.openPosition - handleWidth, content.getMeasuredHeight());
                }
            }
        }
        // Pre-draw listeners are dispatched before the cache is built, so whatever they change is
        // captured in the bitmap.
        ViewTreeObserver observer = content.getViewTreeObserver();
        observer.dispatchOnPreDraw();
        content.buildDrawingCache();
        content.setVisibility(View.GONE);
    }

    /**
     * Undoes the touch state set up for a drag: unpresses the handle, stops tracking, reports
     * onHidden and recycles the tracker. It runs at the end of every startAnimation, so the
     * animation itself runs with tracking false.
     */
    private void endDrag() {
        this.handle.setPressed(false);
        this.tracking = false;
        if (this.touchCallback != null) {
            this.touchCallback.onHidden();
        }
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    /**
     * Snaps the handle to the far end. At that end the content is on screen for top and left, so
     * it is made visible. For bottom and right it is off screen, so it is hidden and its cache
     * dropped. Listeners fire only when opened actually changes: first closeListener with the
     * side, then the touch forwarder where the content was just hidden (right, bottom) or the
     * click forwarder where it was just shown (top, left).
     */
    private void finishClosing() {
        moveTo(-10002);
        View content = this.content;
        if ((this.top) || (this.left)) {
            content.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.GONE);
            content.destroyDrawingCache();
        }
        if (this.opened) {
            this.opened = false;
            if (this.closeListener != null) {
                this.closeListener.onClose(this.side);
            }
            if ((this.right) || (this.bottom)) {
                if (this.slideStartListener != null) {
                    this.slideStartListener.forwardTouch(this);
                }
            } else if (this.slideEndListener != null) {
                this.slideEndListener.forwardClick(this);
            }
        }
    }

    /**
     * Mirror of finishClosing at openPosition: the content is hidden for top and left and shown
     * for bottom and right. When opened changes from false, openListener gets the side, then the
     * click forwarder runs if the content was just shown, or the touch forwarder if it was just
     * hidden.
     */
    private void finishOpening() {
        moveTo(-10001);
        View content = this.content;
        if ((this.top) || (this.left)) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
        }
        if (!this.opened) {
            this.opened = true;

            if (this.openListener != null) {
                this.openListener.onValueChanged(this.side);
            }

            if ((this.right) || (this.bottom)) {
                if (this.slideEndListener != null) {
                    this.slideEndListener.forwardClick(this);
                }
            } else if (this.slideStartListener != null) {
                this.slideStartListener.forwardTouch(this);
            }
        }
    }

    // -10001 snaps the handle to the open position, -10002 to the far end
    private void moveTo(int position) {
        View handle = this.handle;
        if ((this.top) || (this.bottom)) {
            if (position == -10001) {
                handle.offsetTopAndBottom(this.openPosition - handle.getTop());
                invalidate();
            } else if (position == -10002) {
                int up = this.range + getBottom() - getTop() - this.handleHeight - handle.getTop();
                handle.offsetTopAndBottom(up);
                invalidate();
            } else {
                // Any other position is clamped to the range from openPosition to range + height −
                // handleHeight. Example: height 400, handleHeight 40, range 0, handle top 300,
                // position 390: deltaY is 90, but the limit is 400 − 40 − 300 = 60, so the top
                // ends at 360.
                int top = handle.getTop();
                int deltaY = position - top;
                if (position < this.openPosition) {
                    deltaY = this.openPosition - top;
                } else if (deltaY > range + getBottom() - getTop() - this.handleHeight - top) {
                    deltaY = range + getBottom() - getTop() - this.handleHeight - top;
                }
                handle.offsetTopAndBottom(deltaY);

                // Only the swept area is invalidated: the handle's new and old rectangles, plus,
                // for bottom, a content-high band below the old position. For top, the content's
                // bounds are stretched down by the handle's bottom.
                Rect frame = this.handleRect;
                Rect region = this.dirtyRect;
                handle.getHitRect(frame);

                region.set(frame);
                if (this.bottom) {
                    region.union(frame.left, frame.top - deltaY, frame.right, frame.bottom - deltaY);

                    region.union(0, frame.bottom - deltaY, getWidth(),
                            frame.bottom - deltaY + this.content.getHeight());
                } else if (this.top) {
                    int contentLeft = this.content.getLeft();
                    int contentTop = this.content.getTop();
                    int contentRight = this.content.getRight();
                    int contentBottom = this.content.getBottom();
                    region.union(contentLeft, contentTop, contentRight, contentBottom + handle.getBottom());
                }

                invalidate(region);
            }
        } else {
            if (position == -10001) {
                handle.offsetLeftAndRight(this.openPosition - handle.getLeft());
                invalidate();
            } else if (position == -10002) {
                int left = this.range + getRight() - getLeft() - this.handleWidth - handle.getLeft();
                handle.offsetLeftAndRight(left);
                invalidate();
            } else {
                int left = handle.getLeft();
                int deltaX = position - left;
                if (position < this.openPosition) {
                    deltaX = this.openPosition - left;
                } else if (deltaX > range + getRight() - getLeft() - this.handleWidth - left) {
                    deltaX = range + getRight() - getLeft() - this.handleWidth - left;
                }

                handle.offsetLeftAndRight(deltaX);

                // Same as the vertical case along x: the new and old handle rectangles, plus, for
                // right, a content-wide band after the old position. For left, the area from 0 to
                // past the content's right edge.
                Rect frame = this.handleRect;
                Rect region = this.dirtyRect;
                handle.getHitRect(frame);

                region.set(frame);
                if (this.right) {
                    region.union(frame.left - deltaX, frame.top, frame.right - deltaX, frame.bottom);

                    region.union(frame.right - deltaX, 0, frame.right - deltaX + this.content.getWidth(), getHeight());
                } else if (this.left) {
                    int contentTop = this.content.getTop();
                    int contentRight = this.content.getRight();
                    int contentBottom = this.content.getBottom();
                    region.union(0, contentTop, handle.getRight() + contentRight, contentBottom);
                }
                invalidate(region);
            }
        }
    }

    /**
     * Children are drawn only by this method: the handle first, then the content. While tracking
     * or animating, the content follows the handle: its cached bitmap is placed on the handle's
     * content side, or, without a cache, the live view is drawn with the canvas shifted. At rest
     * the content is drawn only where it is showing: top or left with opened false, bottom or
     * right with opened true.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        long drawingTime = getDrawingTime();
        View handle = this.handle;
        drawChild(canvas, handle, drawingTime);
        if ((this.tracking) || (this.animating)) {
            Bitmap cache = this.content.getDrawingCache();
            if (cache != null) {
                if (this.top) {
                    canvas.drawBitmap(cache, 0.0F, handle.getTop() - this.content.getMeasuredHeight(), null);
                } else if (this.bottom) {
                    canvas.drawBitmap(cache, 0.0F, handle.getBottom(), null);
                } else if (this.left) {
                    canvas.drawBitmap(cache, handle.getLeft() - this.content.getMeasuredWidth(), 0.0F, null);
                } else if (this.right) {
                    canvas.drawBitmap(cache, handle.getRight(), 0.0F, null);
                }
            } else {
                // Without a cache, left draws the content ending at the handle's left edge and top
                // draws it ending at the handle's top edge. Right and bottom shift it by the
                // handle's distance from openPosition, matching where prepareContent laid it out.
                canvas.save();
                if (this.left) {
                    int x = this.top ? 0 : this.bottom ? 0 : handle.getLeft() - this.content.getMeasuredWidth();
                    int y = this.top ? handle.getTop() - this.openPosition : this.bottom ? handle.getTop() - this.openPosition : 0;
                    canvas.translate(x, y);
                    drawChild(canvas, this.content, drawingTime);
                } else if (this.top) {
                    int x = this.top ? 0 : this.bottom ? 0 : handle.getLeft() - this.openPosition;
                    int y = this.top ? handle.getTop() - this.content.getMeasuredHeight()
                            : this.bottom ? handle.getTop() - this.content.getMeasuredHeight() : 0;
                    canvas.translate(x, y);
                    drawChild(canvas, this.content, drawingTime);
                } else {
                    int x = this.top ? 0 : this.bottom ? 0 : handle.getLeft() - this.openPosition;
                    int y = this.top ? handle.getTop() - this.openPosition : this.bottom ? handle.getTop() - this.openPosition : 0;
                    canvas.translate(x, y);
                    drawChild(canvas, this.content, drawingTime);
                }
                canvas.restore();
            }
        } else if (((this.top) || (this.left)) && (!this.opened)) {
            drawChild(canvas, this.content, drawingTime);
        } else if (((this.bottom) || (this.right)) && (this.opened)) {
            drawChild(canvas, this.content, drawingTime);
        }
    }

    /**
     * Pixel slack for a tap: a slow release within this distance of the handle's resting end
     * counts as a tap.
     */
    private final int dragThreshold;
    private VelocityTracker velocityTracker;
    private boolean tracking;
    private float acceleration;
    /**
     * lastFrameTime is when the motion was last integrated. nextFrameTime is the target time of
     * the next frame message; it advances by a fixed 16 ms, so a late delivery does not shift the
     * later frames.
     */
    private long lastFrameTime;
    private long nextFrameTime;
    /**
     * Kept as a float so sub-pixel steps add up across frames, while moveTo receives the truncated
     * int.
     */
    private float position;
    private float velocity;
    private final int maxAcceleration;
    private final int velocityUnits;
    /**
     * Extra distance added to the far end of the track.
     */
    private int range;
    private boolean right;
    private final int minFling;
    private final int maxFling;
    private final int flingThreshold;
    /**
     * Side code from the constructor, passed unchanged to closeListener and openListener.
     */
    public int side;
    private View content;
    private SliderClickForwarder slideEndListener;
    public ValueListener openListener;
    DockbarManager style;
    public CloseListener closeListener;
    /**
     * Only when true does a tap play the click and take the full-travel path. The AttributeSet
     * constructors leave it false, so a tap there is handled by startAnimation like any other
     * release.
     */
    private boolean soundEnabled;
    private boolean initialized;
    /**
     * handleRect and dirtyRect are reused by moveTo and onInterceptTouchEvent, so no Rect is
     * allocated per frame or per touch.
     */
    private final Rect handleRect = new Rect();
    private final Rect dirtyRect = new Rect();
    /**
     * Distance from the handle's top or left edge to the finger at ACTION_DOWN. It is subtracted
     * on every move, so the handle keeps the same grip point under the finger.
     */
    private int touchOffset;
    private SliderTouchForwarder slideStartListener;
    /**
     * Read by onLayout: 0 insets the handle from the start of its edge, 1 centres it, and any
     * other value insets it from the end.
     */
    private int alignment;

    /**
     * One frame. It integrates the motion, then finishes at the far end once position reaches
     * range + track length − 1, or at openPosition once position drops below it. Otherwise it
     * moves the handle and schedules the next frame 16 ms after the previous target time. Example:
     * width 400 and range 0 give a limit of 399, so position 402 ends in finishClosing.
     */
    final void stepAnimation() {
        if (this.animating) {
            updateAnimation();
            int limit = this.range + ((this.top) || (this.bottom) ? getHeight() : getWidth()) - 1;
            if (this.position >= limit) {
                this.animating = false;
                finishClosing();
            } else if (this.position < this.openPosition) {
                this.animating = false;
                finishOpening();
            } else {
                moveTo((int) this.position);
                this.nextFrameTime += 16L;
                Handler handler = this.handler;
                Message m = handler.obtainMessage(1000);
                handler.sendMessageAtTime(m, this.nextFrameTime);
            }
        }
    }

    /**
     * Constant-acceleration step over the real elapsed time. With v = 300, a = 3000 and 16 ms,
     * position gains 300·0.016 + 0.5·3000·0.016² = 4.8 + 0.384 = 5.184, and velocity becomes 348.
     */
    private void updateAnimation() {
        long now = SystemClock.uptimeMillis();
        float t = (now - this.lastFrameTime) / 1000.0F;
        float pos = this.position;
        float v = this.velocity;
        float a = this.acceleration;
        this.position = (pos + v * t + 0.5F * a * t * t);
        this.velocity = (v + a * t);
        this.lastFrameTime = now;
    }

    /**
     * Chooses a direction from the release and starts the frame loop. At openPosition, the handle
     * goes forward on a fling, on passing one handle length beyond openPosition without a fast
     * backward speed, or when always is set; otherwise it is pulled back. At the far end, always
     * or a weak release pulls it toward openPosition, while a fling or a release past half the
     * track sends it back to the far end. A velocity against the chosen acceleration is reset to
     * 0.
     */
    private void startAnimation(int position, float velocity, boolean always) {
        this.position = position;
        this.velocity = velocity;
        if (this.opened) {
            boolean past = position > this.openPosition + ((this.top) || (this.bottom) ? this.handleHeight : this.handleWidth) && velocity > -this.flingThreshold;

            boolean fling = velocity > this.flingThreshold;
            if ((!always) && (!fling) && (!past)) {
                this.acceleration = (-this.maxAcceleration);
                if (velocity > 0.0F)
                    this.velocity = 0.0F;
            } else {
                this.acceleration = this.maxAcceleration;
                if (velocity < 0.0F)
                    this.velocity = 0.0F;
            }
        } else {
            // Example at density 1.5 (flingThreshold 300) with width 400: a release at 250 with
            // velocity −50 counts as past (250 > 200 and −50 > −300). Acceleration becomes +3000,
            // velocity becomes 0, and the handle returns to the far end.
            int half = ((this.top) || (this.bottom) ? getHeight() : getWidth()) / 2;
            boolean past = position > half && velocity > -this.flingThreshold;
            boolean fling = velocity > this.flingThreshold;
            if ((always) || ((!fling) && (!past))) {
                this.acceleration = (-this.maxAcceleration);
                if (velocity > 0.0F)
                    this.velocity = 0.0F;
            } else {
                this.acceleration = this.maxAcceleration;
                if (velocity < 0.0F)
                    this.velocity = 0.0F;
            }
        }
        // Frames are timed from now: any pending frame is dropped and the first new message is due
        // 16 ms later.
        this.lastFrameTime = SystemClock.uptimeMillis();
        this.nextFrameTime = (this.lastFrameTime + 16L);
        this.animating = true;
        this.handler.removeMessages(1000);
        Message msg = this.handler.obtainMessage(1000);
        this.handler.sendMessageAtTime(msg, this.nextFrameTime);
        // Tracking ends here, so onLayout resumes positioning and the animation continues on its
        // own.
        endDrag();
    }

    /**
     * Snaps, without animation, to the end where the content is hidden on every side: openPosition
     * for top and left, the far end for bottom and right. Listeners fire only if opened changes.
     * It then re-lays out, and afterwards isOpened is false.
     */
    public void toggle() {
        if ((this.left) || (this.top)) {
            finishOpening();
        } else {
            finishClosing();
        }
        invalidate();
        requestLayout();
    }

    /**
     * Builds the two children. It must run before the first measure, because onMeasure, onLayout
     * and the touch code use handle and content without checks, and it reads colours from style.
     * The handle is added first, at 40×40 dp, with a collapse drawable chosen by its toggled state
     * and orientation. The content is added 200 px wide and MATCH_PARENT (-1) high, tinted with
     * the style colour at the style transparency, and starts GONE.
     */
    public void setupViews(Activity ctx, ItemActionListener handler) {
        DockBarHandleView handle = new DockBarHandleView(ctx, this.side);
        handle.setActivity(ctx);
        if (handle.isToggledOn()) {
            if (DisplayUtil.isLandscape(ctx))
                handle.setBackgroundDrawable(DockBarIcons.getCollapseLeftDrawable(true));
            else
                handle.setBackgroundDrawable(DockBarIcons.getCollapseLeftDrawable(false));
        } else {
            if (DisplayUtil.isLandscape(ctx))
                handle.setBackgroundDrawable(DockBarIcons.getCollapseRightDrawable(true));
            else
                handle.setBackgroundDrawable(DockBarIcons.getCollapseRightDrawable(false));
        }
        addView(handle, DisplayUtil.dipToPx(ctx, 40.0F), DisplayUtil.dipToPx(ctx, 40.0F));

        DockBarAppsView content = new DockBarAppsView(ctx);
        Bitmap b = BitmapUtils.drawableToBitmap(DockBarIcons.getBackgroundDrawable());
        content.setTileBitmap(b);
        int t = style.getBackColor();
        content.setBackgroundColor(android.graphics.Color.argb(style
                .getTransparency(), android.graphics.Color.red(t), android.graphics.Color.green(t),
                android.graphics.Color.blue(t)));
        content.getBackground().setAlpha(style.getTransparency());
        content.setDragHandler(handler);
        content.setActivity(ctx);
        addView(content, 200, -1);
        content.setVisibility(View.GONE);
        this.content = content;
        this.handle = handle;
    }

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public void setSlideEndListener(SliderClickForwarder slideEndListener) {
        this.slideEndListener = slideEndListener;
    }

    public void setOpenListener(ValueListener listener) {
        this.openListener = listener;
    }

    public void setSlideStartListener(SliderTouchForwarder slideStartListener) {
        this.slideStartListener = slideStartListener;
    }

    public View getHandle() {
        return this.handle;
    }

    public View getContent() {
        return this.content;
    }

    /**
     * Reports whether the content is showing. For top and left the content is visible when the
     * handle is away from openPosition, so the internal flag is inverted there.
     */
    public boolean isOpened() {
        return (this.left) || (this.top) ? !this.opened : this.opened;
    }

    /**
     * Skipped while tracking, so a layout pass during a drag leaves the handle where the finger
     * put it. It places the handle along its edge by alignment, with an inset from DisplayInfo's
     * minimum size (divided by 16 for top and bottom, by 12 for left and right). The handle goes
     * at openPosition or the far end depending on opened, and the content is laid out beside it.
     * Example: width 480, handle 40, alignment 1 gives handleLeft 220.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!this.tracking) {
            int width = r - l;
            int height = b - t;

            View handle = this.handle;
            int handleWidth = handle.getMeasuredWidth();
            int handleHeight = handle.getMeasuredHeight();

            int handleLeft = 0;
            int handleTop = 0;

            this.lastHandleWidth = handle.getMeasuredWidth();
            int offset = (this.top) || (this.bottom) ? DisplayInfo.getInstance().getMinSize()[0] / 16
                    : DisplayInfo.getInstance().getMinSize()[1] / 12;
            View content = this.content;
            if (this.top) {
                if (this.alignment == 0) {
                    handleLeft = offset;
                } else if (this.alignment == 1) {
                    handleLeft = (width - handleWidth) / 2;
                } else {
                    handleLeft = width - handleWidth - offset;
                }
                handleTop = this.opened ? -this.range : height - handleHeight - this.openPosition;
                content.layout(0, -this.range, content.getMeasuredWidth(), getHeight() - (this.openPosition
                        + handleHeight));
            } else if (this.bottom) {
                if (this.alignment == 0) {
                    handleLeft = offset;
                } else if (this.alignment == 1) {
                    handleLeft = (width - handleWidth) / 2;
                } else {
                    handleLeft = width - handleWidth - offset;
                }
                handleTop = this.opened ? this.openPosition : height - handleHeight + this.range;
                content.layout(0, this.openPosition + handleHeight, content.getMeasuredWidth(), this.openPosition
                        + handleHeight + content.getMeasuredHeight());
            } else if (this.left) {
                if (this.alignment == 0) {
                    handleTop = offset;
                } else if (this.alignment == 1) {
                    handleTop = (height - handleHeight) / 2;
                } else {
                    handleTop = height - handleHeight - offset;
                }
                handleLeft = this.opened ? this.openPosition : width - handleWidth + this.range;
                content.layout(-this.range, 0, getMeasuredWidth() - handleWidth - this.openPosition,
                        content.getMeasuredHeight());
            } else if (this.right) {
                if (this.alignment == 0) {
                    handleTop = offset;
                } else if (this.alignment == 1) {
                    handleTop = (height - handleHeight) / 2;
                } else {
                    handleTop = height - handleHeight - offset;
                }
                handleLeft = this.opened ? this.openPosition : width - handleWidth + this.range;
                content.layout(this.openPosition + handleWidth, 0, this.openPosition + handleWidth
                        + content.getMeasuredWidth(), content.getMeasuredHeight());
            }
            // The handle's final size is cached here for moveTo, beginDrag and the tap test.
            handle.layout(handleLeft, handleTop, handleLeft + handleWidth, handleTop + handleHeight);
            this.handleHeight = handle.getHeight();
            this.handleWidth = handle.getWidth();
        }
    }

    /**
     * Takes the full size offered and rejects UNSPECIFIED specs with an exception. The content
     * gets the exact space that the handle and openPosition leave along the slide axis, and the
     * full size across it. The spec variables are reused to hold plain pixel sizes. When the
     * content is a GridView it gets one column per 80 px: width 480, handle 40 and openPosition 0
     * give 440 / 80 = 5 columns.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if ((widthSpecMode == MeasureSpec.UNSPECIFIED) || (heightSpecMode == MeasureSpec.UNSPECIFIED)) {
            throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
        }

        View handle = this.handle;
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);

        int topOffset;
        if ((this.top) || (this.bottom)) {
            topOffset = heightSize - handle.getMeasuredHeight() - this.openPosition;
            widthMeasureSpec = Math.min(widthSize, widthSize);
            heightMeasureSpec = Math.min(topOffset, topOffset);

            if (content instanceof GridView) {
                int col = (widthSize - handle.getMeasuredWidth() - this.openPosition) / 80;
                ((GridView) content).setNumColumns(col);
            }
            this.content.measure(MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY));
        } else {
            topOffset = widthSize - handle.getMeasuredWidth() - this.openPosition;
            widthMeasureSpec = Math.min(topOffset, topOffset);
            if (content instanceof GridView) {
                int col = (widthMeasureSpec) / 80;
                ((GridView) content).setNumColumns(col);
            }
            heightMeasureSpec = heightSize;

            this.content.measure(MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY));
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Ignores touches when locked, when the launcher's panel is open, or when the desktop layout
     * switcher is attached; PandaResources.getContext() must be a Launcher for these casts.
     * Otherwise it claims every event on the handle's hit rect, or any event while tracking, so
     * the rest of the gesture goes to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (this.locked) {
            return false;
        }
        if (((Launcher) PandaResources.getContext()).isPanelOpen())
            return false;

        if (DesktopLayoutSwitcher.getInstance((Launcher) PandaResources.getContext())
                .isLayoutAttached()) {
            return false;
        }

        int action = event.getAction();

        float x = event.getX();
        float y = event.getY();

        Rect frame = this.handleRect;
        View handle = this.handle;

        handle.getHitRect(frame);
        if ((this.tracking) || (frame.contains((int) x, (int) y))) {
            // prepareContent runs before beginDrag because beginDrag may set animating, and
            // prepareContent returns early while animating. beginDrag also creates the tracker
            // that receives this first event.
            if (action == MotionEvent.ACTION_DOWN) {
                this.tracking = true;

                handle.setPressed(true);

                prepareContent();

                if (this.touchCallback != null) {
                    this.touchCallback.onShown();
                }
                int height;
                if ((this.top) || (this.bottom)) {
                    height = this.handle.getTop();
                    this.touchOffset = ((int) y - height);
                    beginDrag(height);
                } else {
                    int width = this.handle.getLeft();
                    this.touchOffset = ((int) x - width);
                    beginDrag(width);
                }

                this.velocityTracker.addMovement(event);
            }

            return true;
        }
        return false;
    }

    /**
     * While tracking, moves follow the finger minus touchOffset, and moveTo clamps them. ACTION_UP
     * or ACTION_CANCEL turns the release into either a tap or a velocity-driven animation. Returns
     * true while tracking or animating, so the gesture stays here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.locked) {
            return true;
        }
        if (this.tracking) {
            this.velocityTracker.addMovement(event);
            int action = event.getAction();
            float velocity;
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    if ((this.top) || (this.bottom))
                        moveTo((int) event.getY() - this.touchOffset);
                    else if ((this.left) || (this.right)) moveTo((int) event.getX() - this.touchOffset);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    VelocityTracker vt = this.velocityTracker;
                    // Velocity is reported in pixels per velocityUnits milliseconds.
                    vt.computeCurrentVelocity(this.velocityUnits);

                    float yVelocity = vt.getYVelocity();
                    float xVelocity = vt.getXVelocity();
                    boolean negative;

                    // The speed takes its sign from the slide axis only. The cross-axis part is
                    // made positive and capped at maxFling before the two combine through hypot.
                    // Example: vertical with y −400, x 500 and maxFling 225 gives hypot(225, 400)
                    // ≈ 458.9, signed to −458.9.
                    boolean vertical = (this.top) || (this.bottom);

                    if (vertical) {
                        negative = yVelocity < 0.0F;
                        if (xVelocity < 0.0F) {
                            xVelocity = -xVelocity;
                        }
                        if (xVelocity > this.maxFling) {
                            xVelocity = this.maxFling;
                        }
                    } else {
                        negative = xVelocity < 0.0F;
                        if (yVelocity < 0.0F) {
                            yVelocity = -yVelocity;
                        }
                        if (yVelocity > this.maxFling) {
                            yVelocity = this.maxFling;
                        }
                    }

                    velocity = (float) Math.hypot(xVelocity, yVelocity);

                    if (negative) {
                        velocity = -velocity;
                    }

                    int top = this.handle.getTop();
                    int left = this.handle.getLeft();

                    // a slow release with the handle still near its end counts as a tap
                    boolean tapped;
                    // The resting end is openPosition when opened, or range + track length −
                    // handle size when not; the handle must lie within dragThreshold of it.
                    if (Math.abs(velocity) < this.minFling) {
                        if (vertical) {
                            if (this.opened && top < this.dragThreshold + this.openPosition) {
                                tapped = true;
                            } else if ((!this.opened)
                                    && (top > this.range + getBottom() - getTop() - this.handleHeight
                                    - this.dragThreshold)) {
                                tapped = true;
                            } else {
                                tapped = false;
                            }
                        } else if (this.opened && left < this.dragThreshold + this.openPosition) {
                            tapped = true;
                        } else if ((!this.opened)
                                && (left > this.range + getRight() - getLeft() - this.handleWidth
                                - this.dragThreshold)) {
                            tapped = true;
                        } else {
                            tapped = false;
                        }
                    } else {
                        tapped = false;
                    }

                    // A tap with sound enabled plays the standard click and runs the full-travel
                    // animation toward the other end. Any other release goes to startAnimation
                    // with always false.
                    if (tapped && this.soundEnabled) {
                        playSoundEffect(0);
                        if (opened) {
                            animateOpen(vertical ? top : left);
                        } else {
                            animateClose(vertical ? top : left);
                        }
                    } else {
                        startAnimation(vertical ? top : left, velocity, false);
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                default:
                    break;
            }
        }
        return (this.tracking) || (this.animating) || (super.onTouchEvent(event));
    }
}
