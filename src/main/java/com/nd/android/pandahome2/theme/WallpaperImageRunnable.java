/*
 * Sets the wallpaper in one of two ways. On a wide screen, an image within 960 by 800 is streamed
 * unchanged to WallpaperManager. Any other image is decoded with subsampling, resized to the
 * display's maximum size and passed to setBitmap. Any exception is printed and swallowed, leaving
 * the wallpaper unchanged.
 */
package com.nd.android.pandahome2.theme;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nd.android.pandahome2.DisplayInfo;
import com.nd.android.util.AppUtil;

import java.io.FileInputStream;

/**
 * Loads the image at the given path and sets it as wallpaper.
 *
 */

class WallpaperImageRunnable implements Runnable {
	private final String path;
	private final Context context;
	WallpaperImageRunnable( String path, Context context )
	{
		this.path = path;
		this.context = context;
	}
	
	  public void run() {
		    try {
		      int[] bm=ThemeBitmaps.getImageSize(path);
		      if( AppUtil.isWideScreen() && bm[0] <= 960 && bm[1]<=800){
            FileInputStream in = new FileInputStream(path);
            try {
              WallpaperManager.getInstance(context).setStream(in);
            } finally {
              in.close();
            }
          } else {
    		    BitmapFactory.Options options = new BitmapFactory.Options();
    		    
    		    int[] sizes = DisplayInfo.getInstance().getMaxSize();
    		    int bm_scale=1;
    		    // Integer division picks the sample factor; for example, 2000x1600 against
    		    // maximums 480 and 800 gives max(4, 2) = 4. An image smaller than the maximum
    		    // gives 0, which is raised to 1 below, and BitmapFactory may round the factor down
    		    // to a power of two.
    		    bm_scale=Math.max(bm[0]/sizes[0], bm[1]/sizes[1]);
    		    options.inSampleSize=1;
    		    options.inJustDecodeBounds=false;
    		    
    		    if (bm_scale < 1)
    		      bm_scale = 1;
    		    
    		    options.inSampleSize=bm_scale;
    		    
    		    Bitmap bitmap = null;
    		    bitmap = BitmapFactory.decodeFile(path, options);
    		    
    		    if (bitmap != null) {
              Bitmap newBitmap = ThemeBitmaps.resizeBitmap(bitmap, sizes[0], sizes[1]);
    		      WallpaperManager.getInstance(context).setBitmap(newBitmap);
    		    }
          }
		    } catch (Exception e) {
		      e.printStackTrace();
		    } 

		  }
		}
