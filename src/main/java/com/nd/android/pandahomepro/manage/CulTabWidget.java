/*
 * A TabWidget that gives zero-width tabs the full parent width when laid out vertically. It also
 * guards its own drawing pass. While dispatchDraw runs, a getChildAt call whose nearby stack
 * frames include this class's dispatchDraw throws DrawAbortException. dispatchDraw catches that
 * exception and ends the pass.
 */
package com.nd.android.pandahomepro.manage;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;

public class CulTabWidget extends TabWidget {
    public CulTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CulTabWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public void addView(View child) {
        boolean vertical = getOrientation() == VERTICAL;
        if (vertical) {
            // Only children that already carry layout params are changed; a width of 0 becomes
            // FILL_PARENT, so each tab spans the vertical strip.
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp != null) {
                if (lp.width==0) lp.width = LayoutParams.FILL_PARENT;
            }
        }
        super.addView(child);
    }
    
    /**
     * True only for the duration of dispatchDraw; getChildAt checks it before doing the costlier
     * stack inspection.
     */
    private boolean inDispatchDraw;
    @Override
     public void dispatchDraw(Canvas canvas) {
         try {
             inDispatchDraw = true;
             super.dispatchDraw(canvas);
         } catch (DrawAbortException e) {
             // pass; pop out of the call stack
         }
         // Reset after the try, so it is cleared both when drawing finishes and when a
         // DrawAbortException is caught.
         inDispatchDraw = false;
     }

     // Aborts the drawing pass when children are requested from within this widget's own dispatchDraw
     @Override
     public View getChildAt(int index) {
         if (inDispatchDraw) {
             // The stack starts at this getChildAt frame, and only the first six frames are
             // inspected, so calls reached from dispatchDraw through deeper paths get the normal
             // lookup.
             StackTraceElement[] trace = (new Throwable()).getStackTrace();
             if (trace != null) {
                 int n = Math.min(6, trace.length);
                 for (int i=0; i<n; i++) {
                     if (trace[i]!=null 
                             && "dispatchDraw".equals(trace[i].getMethodName()) 
                             && getClass().getName().equals(trace[i].getClassName())) {
                         // Unwinds out of super.dispatchDraw, so the children not yet drawn are
                         // skipped for this pass.
                         throw new DrawAbortException();
                     }
                 }
             }
         }
         return super.getChildAt(index);
     }
}
