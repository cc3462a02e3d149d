/*
 * A themed handle image that opens the launcher's drawer when swiped upward. attachToLauncher
 * supplies the launcher and the theme's handle drawables; until it runs, openFolder does nothing.
 * onTouchEvent records where the finger went down and, on release, compares the vertical travel
 * with the system touch slop; every event that path does not consume goes to a GestureDetector
 * backed by HandleGestureListener.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.nd.android.launcher.stylehandleview.ShortcutHandleHost;
import com.nd.android.pandahome2.theme.ThemeDrawables;
import com.nd.android.styleable.StyleableAttrs;

public class HandleView extends ImageView implements ShortcutHandleHost
{
    private Launcher launcher;
    private int mode = 1;

    public HandleView(Context context)
    {
        super(context);
        initTouchSlop();
    }

    public HandleView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public HandleView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        
        // Attribute index 0 of StyleableAttrs.tabAttrs; mode stays 1 when it is absent. The
        // TypedArray is recycled once the value is read.
        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableAttrs.tabAttrs, defStyle, 0);

        mode = a.getInt(0, 1);

        a.recycle();

        initTouchSlop();
    }
    
    /**
     * Distance in pixels, scaled for screen density, that a finger must travel to count as a
     * swipe; each constructor path sets it.
     */
    private int touchSlop;
    
    private void initTouchSlop(){
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }
    
    final void openFolder()
    {
        // A null launcher or drawer leaves the call without effect.
        if(launcher != null && launcher.getDrawer() != null){
            launcher.getDrawer().open(true, 2);
        }
    }

    GestureDetector.OnGestureListener gestureListener = new HandleGestureListener(this);
    GestureDetector gestureDetector = new GestureDetector(gestureListener);
    private float downY;
    
    @Override
    public void attachToLauncher(Launcher launcher, DragLayer dragLayer,
            DeleteZone deleteZone)
    {
        this.launcher = launcher;
        setVisibility(View.VISIBLE);
        setBackgroundDrawable(ThemeDrawables.getTrayHandle());
        setImageDrawable(ThemeDrawables.getTrayToggle());
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        final int action = event.getAction();
        final float y = event.getY(); 
        
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                downY = y;
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // Positive when the finger moved up. Example: down at y=300, up at y=200 gives
                // 100; with a slop of 16 that opens the drawer and consumes the event. A downward
                // move of the same size falls through to the detector.
                int distY = (int)(downY-y);
                if(Math.abs(distY) > touchSlop){
                    downY = y;
                    if(distY >0){
                        openFolder();
                        return true;
                    }
                    
                }
                break;
        }
        
        return gestureDetector.onTouchEvent(event);
    }
    
    
}
