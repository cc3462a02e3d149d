/*
 * Sets the system wallpaper from two streams on a worker thread. The first stream is read only for
 * the image size and then closed; the second supplies the image data. On wide screens the raw
 * stream goes straight to WallpaperManager. Otherwise the image is decoded with sampling, resized
 * to the display maximum and set as a bitmap.
 */
package com.nd.android.pandahome2.theme;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nd.android.pandahome2.DisplayInfo;
import com.nd.android.util.AppUtil;

import java.io.InputStream;

class WallpaperApplier
    implements Runnable
{

	private final Context context;
    private final InputStream is;
    private final InputStream wallpaperStream;

    WallpaperApplier(InputStream inputstream, Context context, InputStream pWallpaperStream)
    {
        is = inputstream;
        this.context = context;
        wallpaperStream = pWallpaperStream;
    }
    
    public void run()
    {
        // Every failure, from reading, decoding or WallpaperManager, is caught and printed, so run
        // never throws.
        try
        {
            int imageSize[] = ThemeBitmaps.getImageSize(is);
            try
            {
                is.close();
            }
            catch(Exception exception2)
            {
                exception2.printStackTrace();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            int maxSize[] = DisplayInfo.getInstance().getMaxSize();
            // Integer division per axis, keeping the larger ratio. For example, a 1600x1200 image
            // with max size 480x800 gives max(3, 1) = 3; a smaller image gives 0, which is clamped
            // to 1 below.
            int scale = Math.max(imageSize[0] / maxSize[0], imageSize[1] / maxSize[1]);
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            options.inSampleSize = scale >= 1 ? scale : 1;
            if (AppUtil.isWideScreen()) {
            	WallpaperManager.getInstance(context).setStream(wallpaperStream);
            } else {
            	Bitmap bitmap = BitmapFactory.decodeStream(wallpaperStream, null, options);
            	// If decoding fails and returns null, the wallpaper is left unchanged.
            	if(bitmap != null)
            	{
            		Bitmap bitmap1 = ThemeBitmaps.resizeBitmap(bitmap, maxSize[0], maxSize[1]);
            		WallpaperManager.getInstance(context).setBitmap(bitmap1);
            	}            	
            	
            }            
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
