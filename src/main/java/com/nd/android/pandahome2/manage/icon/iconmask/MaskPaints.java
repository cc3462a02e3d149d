/*
 * Lazily created shared Paint objects for mask compositing. One uses DST_IN, which keeps
 * destination pixels in proportion to the source alpha. The other uses DST_OVER, which draws the
 * source behind the destination. Both have bitmap filtering off and antialiasing on. Each getter
 * sets the requested alpha on its shared paint before returning it, so a caller's alpha holds only
 * until the next call.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * 单例模式的蒙板画笔
 *
 */
public final class MaskPaints
{
    private static Paint dstInPaint;
    private static Paint dstOverPaint;

    public static final Paint getDstInPaint(int alpha)
    {
        Paint paint;

        if (dstInPaint != null)
        {
            dstInPaint.setAlpha(alpha);
            paint = dstInPaint;
        }
        else
        {
            dstInPaint = new Paint();
            dstInPaint.setAlpha(alpha);
            dstInPaint.setFilterBitmap(false);
            dstInPaint.setAntiAlias(true);
            dstInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            paint = dstInPaint;
        }

        return paint;
    }

    public static final Paint getDstOverPaint(int alpha)
    {
        Paint paint;

        if (dstOverPaint != null)
        {
            dstOverPaint.setAlpha(alpha);
            paint = dstOverPaint;
        }
        else
        {
            dstOverPaint = new Paint();
            dstOverPaint.setAlpha(alpha);
            dstOverPaint.setFilterBitmap(false);
            dstOverPaint.setAntiAlias(true);
            dstOverPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
            paint = dstOverPaint;
        }

        return paint;
    }
}
