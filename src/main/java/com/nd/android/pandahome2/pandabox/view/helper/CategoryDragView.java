/*
 * Shows an enlarged copy of one region of a bitmap in its own sub-panel window during a drag.
 * addToWindow must run before updatePosition, because it creates the layout params that
 * updatePosition moves. After the view is added, drawing shrinks the image back by 1/baseScale.
 * The bitmap is recycled on detach, so the view cannot be reused after removeFromWindow.
 */
package com.nd.android.pandahome2.pandabox.view.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class CategoryDragView  extends View {
    private Bitmap bitmap;
    private Paint paint;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private int offsetX;
    private int offsetY;
    private float baseScale;
    private float scale = 1.0f;
    public CategoryDragView(Context context, Bitmap bmp, int touchX, int touchY, int left, int top, int width, int height) {
        super(context);
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Matrix scale = new Matrix();
        float scaleFactor = width;
        // The region grows by 20 px in width, with the height scaled by the same factor. Example:
        // width 80 gives (80+20)/80 = 1.25, so the copied bitmap is 100 px wide.
        scaleFactor = (scaleFactor + 20) / scaleFactor;
        baseScale = scaleFactor;
        scale.setScale(scaleFactor, scaleFactor);
        bitmap = Bitmap.createBitmap(bmp, left, top, width, height, scale, true);
        // offsetX and offsetY are the distance from the window's top-left corner to the pointer;
        // each placement subtracts them from the pointer position.
        offsetX = touchX + 10;
        offsetY = touchY + 10;
    }
    public void removeFromWindow() {
        windowManager.removeView(this);
    }
    public void updatePosition(int x, int y) {
        layoutParams.x = x - offsetX;
        layoutParams.y = y - offsetY;
        windowManager.updateViewLayout(this, layoutParams);
    }
    public void addToWindow(IBinder windowToken, int x, int y) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, x - offsetX, y - offsetY, WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL, 768, -3);
        params.gravity = Gravity.TOP|Gravity.LEFT;
        params.token = windowToken;
        params.setTitle("DragView");
        layoutParams = params;
        windowManager.addView(this, params);
        // From here on, onDraw scales by 1/baseScale. Example: 1/1.25 = 0.8 turns the 100 px
        // bitmap back into 80 px.
        scale = 1.0f / baseScale;
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once recycled, the bitmap cannot be drawn or measured again.
        bitmap.recycle();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        float s = scale;
        // Scales below 0.999 shrink the image about an inset computed from the width and used on
        // both axes; for 100 px at 0.8, the inset is (100-80)/2 = 10.
        if(s < 0.999f) {
            float bitmapWidth = (float)bitmap.getWidth();
            float inset = (bitmapWidth - bitmapWidth * s) / 2.0f;
            canvas.translate(inset, inset);
            canvas.scale(s, s);
        }
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measured size is the enlarged bitmap, so the window fits it even while it is drawn
        // smaller.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }
}
