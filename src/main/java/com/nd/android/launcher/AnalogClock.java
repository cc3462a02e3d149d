/*
 * The view sizes itself from the dial's intrinsic size and scales the whole drawing down when it
 * is smaller than that. The receiver is registered on the application context once per attach,
 * guarded by the attached flag, and removed on detach. Each broadcast recomputes the hour and
 * minute values and redraws. The setters ignore null, so a missing theme image keeps the previous
 * drawable.
 */
package com.nd.android.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.nd.android.pandahomepro.R;

import java.util.Calendar;

/**
 * Clock widget: a dial with an hour and a minute hand, each a drawable centred on the view and
 * turned to the time. The time is read again on every minute tick and time or zone change while
 * the view is attached. The drawables start as the bundled ones; themes replace them.
 */
public class AnalogClock extends View {
    private Drawable dial;
    private Drawable hourHand;
    private Drawable minuteHand;

    /**
     * Hour in [0, 12) and minutes in [0, 60), both with fractions; onDraw turns them into degrees.
     */
    private float hour;
    private float minutes;
    private boolean attached;

    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onTimeChanged();
            invalidate();
        }
    };

    public AnalogClock(Context context) {
        this(context, null);
    }

    public AnalogClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnalogClock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dial = context.getResources().getDrawable(R.drawable.clock_dial);
        hourHand = context.getResources().getDrawable(R.drawable.clock_hour);
        minuteHand = context.getResources().getDrawable(R.drawable.clock_minute);
        onTimeChanged();
    }

    /**
     * Only the dial drives measuring, so only this setter asks for a new layout.
     */
    public void setDialDrawable(Drawable d) {
        if (d != null) {
            dial = d;
            requestLayout();
            invalidate();
        }
    }

    public void setHourHandDrawable(Drawable d) {
        if (d != null) {
            hourHand = d;
            invalidate();
        }
    }

    public void setMinuteHandDrawable(Drawable d) {
        if (d != null) {
            minuteHand = d;
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The attached flag keeps a repeated attach from registering the receiver twice.
        if (!attached) {
            attached = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            getContext().getApplicationContext().registerReceiver(timeReceiver, filter);
        }
        // The time may have moved while the view was detached, so it is read again before the next
        // draw.
        onTimeChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attached) {
            getContext().getApplicationContext().unregisterReceiver(timeReceiver);
            attached = false;
        }
    }

    /**
     * Hours and minutes with their fractions, so the hour hand moves between the marks.
     */
    void onTimeChanged() {
        Calendar now = Calendar.getInstance();
        // HOUR is the 12-hour field, 0 to 11, so noon reads as 0.
        int hh = now.get(Calendar.HOUR);
        int mm = now.get(Calendar.MINUTE);
        int ss = now.get(Calendar.SECOND);
        minutes = mm + ss / 60.0f;
        // At 3:30:30, minutes = 30.5 and hour = 3 + 30.5/60 ≈ 3.508, so the hour hand sits halfway
        // past the 3 mark.
        hour = hh + minutes / 60.0f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = dial.getIntrinsicWidth();
        int h = dial.getIntrinsicHeight();
        // Math.max turns a missing intrinsic size (-1) into 0, and resolveSize fits the size to
        // the parent's spec.
        setMeasuredDimension(resolveSize(Math.max(w, 0), widthMeasureSpec),
                resolveSize(Math.max(h, 0), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int cx = getWidth() / 2;
        final int cy = getHeight() / 2;
        int w = dial.getIntrinsicWidth();
        int h = dial.getIntrinsicHeight();

        // The dial shrinks evenly when it is larger than the view.
        boolean scaled = false;
        if (getWidth() < w || getHeight() < h) {
            scaled = true;
            // A 200x200 dial in a 150x100 view scales by min(0.75, 0.5) = 0.5 about the centre, so
            // it fits the tighter side.
            float scale = Math.min((float) getWidth() / w, (float) getHeight() / h);
            canvas.save();
            canvas.scale(scale, scale, cx, cy);
        }

        dial.setBounds(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        dial.draw(canvas);

        // Each hand turns by its share of a full circle: 3.5 hours gives 105 degrees, and 15
        // minutes gives 90.
        drawHand(canvas, hourHand, hour / 12.0f * 360.0f, cx, cy);
        drawHand(canvas, minuteHand, minutes / 60.0f * 360.0f, cx, cy);

        if (scaled) {
            canvas.restore();
        }
    }

    private static void drawHand(Canvas canvas, Drawable hand, float degrees, int cx, int cy) {
        // The rotation is saved and restored so each hand turns from the same unrotated canvas.
        canvas.save();
        canvas.rotate(degrees, cx, cy);
        int w = hand.getIntrinsicWidth();
        int h = hand.getIntrinsicHeight();
        hand.setBounds(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        hand.draw(canvas);
        canvas.restore();
    }
}
