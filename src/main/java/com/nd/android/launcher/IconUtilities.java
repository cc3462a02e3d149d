/*
 * Fits launcher icons into fixed-size bitmaps and builds masked icons, theme preview images and
 * cache bitmaps. The sizing methods synchronize on the shared static canvas, which they reuse
 * together with the shared paint and the two scratch rectangles for every draw. They also fill
 * iconWidth and iconHeight lazily from the app_icon_size dimension. scaleDrawable and sizeDrawable
 * override that size for a single call and then set it back to -1, so the next caller reads the
 * dimension again. Depending on the method, a smaller image is centered at its own size or
 * stretched to the box, and a larger one is shrunk with its aspect ratio kept and centered.
 * applyIconMask layers a placeholder, a masked thumbnail and an overlay, and getThemedIcon picks
 * either a theme drawable or that masked icon.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.Log;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.customskin.CustomSkinAssembleMainActivity;
import com.nd.android.pandahome2.manage.icon.iconmask.IconMaskStore;
import com.nd.android.pandahome2.theme.ThemeConfig;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.ThemeResourceWrapper;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.BitmapUtils;
import com.nd.android.util.DisplayUtil;
import com.nd.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Various utilities shared amongst the Launcher's classes.
 */
public final class IconUtilities {
	
	/**
	 * Icon box size in pixels, where -1 means not read yet; the sizing methods fill it lazily from
	 * the app_icon_size dimension, and scaleDrawable and sizeDrawable set it per call.
	 */
	private static int iconWidth = -1;
	private static int iconHeight = -1;
	/**
	 * Cache bitmap size, set only by initSizes to the icon size plus 2, which leaves a one-pixel
	 * margin around a full-size icon.
	 */
	private static int cacheWidth = -1;
	private static int cacheHeight = -1;

	private static final float ANIMATION_SCALE = 1.0f;

	/**
	 * These drawing objects are static and reused across calls, so any method that points canvas
	 * at a new bitmap or writes srcRect or dstRect must hold the canvas lock.
	 */
	private static final Paint paint = new Paint();
    private static final Rect dstRect = new Rect();
    private static final Rect srcRect = new Rect();
    private static Canvas canvas = new Canvas();
    
    static {
        // Shared canvas draws without dithering and with bitmap filtering
        final DrawFilter filter = new PaintFlagsDrawFilter(
                Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(filter);
    }
    
    /**
     * Resizes to exactly the given size with filtering, without keeping the aspect ratio, and then
     * passes the original to BitmapUtils.recycleBitmap, so callers must not use the original
     * afterwards.
     */
    private static Bitmap scaleBitmap(Bitmap oriBitmap, int target_width, int target_height){
    	Bitmap result = Bitmap.createScaledBitmap(oriBitmap, target_width, target_height, true);
    	BitmapUtils.recycleBitmap(oriBitmap);
    	return result;
    }

    /**
     * Returns either the input bitmap itself or a new box-sized bitmap; the input is never
     * recycled here.
     */
    public static Bitmap toIconBitmap(final Bitmap icon, final Context context) {
        synchronized(canvas){
        	if(iconWidth == -1){
        		iconWidth = iconHeight = (int) context.getResources().getDimension(R.dimen.app_icon_size);
        	}
        	int target_width = iconWidth;
            int target_height = iconHeight;
            int original_width = icon.getWidth();
            int original_height = icon.getHeight();
            
            // With a non-positive box there is nothing to draw into, so the icon is returned as
            // is.
            if(target_width<=0 || target_height<=0){
            	return icon;
            }
            // The icon fits on both axes. An exact-size icon is returned as is, and a smaller one
            // is centered at its own size on a new ARGB_8888 box; for example, 32x32 in a 48 box
            // is drawn at (8,8).
            if((target_width>=original_width && target_height>=original_height)){
            	if(original_width >= target_width && original_height >= target_height){
            		return icon;
            	}
            	//如果原来的图标较小时，不改变其大小，只改变背景尺寸
            	Bitmap.Config c =(original_width == iconWidth && original_height == iconHeight) ? icon
                        .getConfig() : Bitmap.Config.ARGB_8888;
			    Bitmap result = Bitmap.createBitmap(iconWidth, iconHeight, c);
			    final Canvas canvas = IconUtilities.canvas;
			    final Paint paint = IconUtilities.paint;
			    canvas.setBitmap(result);
			    paint.setDither(false);
			    paint.setFilterBitmap(true);
			    canvas.drawBitmap(icon, (iconWidth-original_width)/2,
			    						(iconHeight-original_height)/2, paint);
			    return  result;
            }
           
            // At least one side is larger than the box, so the longer side is shrunk to the box
            // and the other is scaled by the aspect ratio. For example, 96x48 into 72 gives ratio
            // 2 and a 72x36 image drawn at left 0, top 18; a square image fills the box.
            float ratio = (float)original_width / original_height;
            if(original_width > original_height){
            	target_height = (int) (target_width / ratio);
            } else if (original_height > original_width){
            	target_width = (int) (target_height * ratio);
            }
            
            // The icon's own config is kept only when the scaled image covers the whole box;
            // otherwise ARGB_8888 keeps the uncovered margins transparent.
            Bitmap.Config c =(target_width == iconWidth && target_height == iconHeight) ? icon
                    .getConfig() : Bitmap.Config.ARGB_8888;
            Bitmap result = Bitmap.createBitmap(iconWidth, iconHeight, c);
       
            final Canvas canvas = IconUtilities.canvas;
            final Paint paint = IconUtilities.paint;
            canvas.setBitmap(result);
            paint.setDither(false);
            paint.setFilterBitmap(true);
            int left = (iconWidth - target_width) / 2;
            int top = (iconHeight - target_height) / 2;
            dstRect.set(left, top, left + target_width, top + target_height);
            srcRect.set(0, 0, original_width, original_height);
            canvas.drawBitmap(icon, srcRect, dstRect, paint);
            return result;
        }
    }
    
    /**
     * Rotates by angle degrees with filtering. The source bitmap is recycled only when
     * createBitmap returned a different object, and null is returned if memory runs out.
     */
    public static Drawable rotateDrawable(Drawable d, int angle){
    	Bitmap src = BitmapUtils.drawableToBitmap(d);
    	Matrix matrix = new Matrix();  
    	matrix.setRotate(angle);    
    	try {
			Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true); 
			if( src != dst){
				BitmapUtils.recycleBitmap(src);
				src = dst;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}

		return new BitmapDrawable(src);
    }

    /**
     * Fits the drawable to the icon box and returns a BitmapHolderDrawable. It returns the input
     * itself when the box is non-positive, or when the drawable fits with at least one side equal
     * to the box.
     */
    public static Drawable normalizeDrawable(Drawable drawable, final Context context) {
        synchronized (IconUtilities.canvas) {
        	
        	if(iconWidth == -1){
        		iconWidth = iconHeight = (int) context.getResources().getDimension(R.dimen.app_icon_size);
        	}
        	int dw;
            int dh;
            dw = iconWidth;
            dh = iconHeight;
            // A PaintDrawable is given the box as its intrinsic size, so it takes the unchanged
            // exact-fit path below. A bitmap without a density gets the display density, so its
            // intrinsic size is reported in screen pixels.
            if (drawable instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable) drawable;
                painter.setIntrinsicWidth(dw);
                painter.setIntrinsicHeight(dh);
            } else if (drawable instanceof BitmapDrawable) {
                // Ensure the bitmap has a density.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                	bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }

            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            int target_width = dw;
            int target_height = dh;
            if(target_width<=0 || target_height<=0){
            	return drawable;
            }
            // Smaller on both axes: the bounds are set to the whole box, so the drawable is
            // stretched to fill it rather than placed at its own size; for example, 32x32 into 48
            // becomes 48x48. The caller's bounds are saved in srcRect and restored after drawing.
            if(target_width >= width && target_height>=height && ANIMATION_SCALE == 1f){
            	if (width<target_width && height < target_height) {
            		Bitmap.Config c =Bitmap.Config.ARGB_8888;
        		    Bitmap result = Bitmap.createBitmap(iconWidth, iconHeight, c);       
        		    final Canvas canvas = IconUtilities.canvas;
        		    canvas.setBitmap(result);
        		    srcRect.set(drawable.getBounds());
        		    // TOP LEFT
        		    int x = (0);
        		    int y = (0);
        		    drawable.setBounds(x, y, x + target_width, y + target_height);
                    drawable.draw(canvas);
                    drawable.setBounds(srcRect);
        		    return new BitmapHolderDrawable(result);
        		}
            	// The drawable fits with one side equal to the box, so it is returned without a
            	// redraw.
            	return drawable;
            }
            // Larger than the box: the same aspect-preserving shrink and centering as
            // toIconBitmap. An opaque drawable gets RGB_565, which takes half the memory of
            // ARGB_8888; anything else gets ARGB_8888 so its alpha is kept.
            float ratio = (float)width / height;
            if(width > height){
            	target_height = (int) (target_width / ratio);
            } else if (height > width){
            	target_width = (int) (target_height * ratio);
            }
            Bitmap.Config c = drawable.getOpacity() != PixelFormat.OPAQUE ?
                                        Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            Bitmap result = Bitmap.createBitmap(iconWidth, iconHeight, c);
       
            final Canvas canvas = IconUtilities.canvas;
            canvas.setBitmap(result);
            srcRect.set(drawable.getBounds());
            // CENTER IMAGE
            int x = (iconWidth - target_width) / 2;
            int y = (iconHeight - target_height) / 2;
            drawable.setBounds(x, y, x + target_width, y + target_height);
            drawable.draw(canvas);
            drawable.setBounds(srcRect);
            return new BitmapHolderDrawable(result);
        }
    }
    
    /**
     * Works like normalizeDrawable, but the box is temporarily app_icon_size times scale, for
     * example 48 x 1.5 = 72. The finally block resets the size to -1 so later callers read the
     * unscaled dimension again, even if drawing throws.
     */
    public static Drawable scaleDrawable(Drawable drawable, final Context context,float scale) {
    		
        synchronized (IconUtilities.canvas) {
        	
        	try {
        	iconWidth = iconHeight = (int) (context.getResources().getDimension(R.dimen.app_icon_size) * scale);

        	int dw;
            int dh;
            dw = iconWidth;
            dh = iconHeight;
            
            // A BitmapHolderDrawable is rewrapped as a plain BitmapDrawable so the density
            // handling below applies to it. This rewrapped drawable is what gets returned when no
            // redraw happens.
            if(drawable instanceof BitmapHolderDrawable){
            	drawable = new BitmapDrawable(((BitmapHolderDrawable)drawable).getBitmap());
            }
            if (drawable instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable) drawable;
                painter.setIntrinsicWidth(dw);
                painter.setIntrinsicHeight(dh);
            } else if (drawable instanceof BitmapDrawable) {
                // Ensure the bitmap has a density.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                	bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }

            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            int target_width = dw;
            int target_height = dh;
            // A non-positive box, or a fit with one side equal to the box, skips drawing and
            // returns drawable as it stands.
            if(target_width>0 && target_height>0){
            	if(target_width >= width && target_height>=height && ANIMATION_SCALE == 1f){
            		if (width<target_width && height < target_height) {
            			Bitmap.Config c =Bitmap.Config.ARGB_8888;
        			    Bitmap result = Bitmap.createBitmap(iconWidth, iconHeight, c);       
        			    final Canvas canvas = IconUtilities.canvas;
        			    canvas.setBitmap(result);
        			    srcRect.set(drawable.getBounds());
        			    // TOP LEFT
        			    int x = (0);
        			    int y = (0);
        			    drawable.setBounds(x, y, x + target_width, y + target_height);
                        drawable.draw(canvas);
                        drawable.setBounds(srcRect);
        			    drawable = new BitmapHolderDrawable(result);
        			}
            	} else {
            		float ratio = (float)width / height;
            		if(width > height){
            			target_height = (int) (target_width / ratio);
            		} else if (height > width){
            			target_width = (int) (target_height * ratio);
            		}
            		Bitmap.Config c = drawable.getOpacity() != (PixelFormat.OPAQUE) ?
                                        Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            		Bitmap result = Bitmap.createBitmap(iconWidth, iconHeight, c);
       
            		final Canvas canvas = IconUtilities.canvas;
            		canvas.setBitmap(result);
            		srcRect.set(drawable.getBounds());
            		// CENTER IMAGE
            		int x = (iconWidth - target_width) / 2;
            		int y = (iconHeight - target_height) / 2;
            		drawable.setBounds(x, y, x + target_width, y + target_height);
            		drawable.draw(canvas);
            		drawable.setBounds(srcRect);
            		drawable = new BitmapHolderDrawable(result);
            	}
            }
        
            } finally {
            iconHeight = iconWidth = -1;
            }
        }
        
        return drawable;
    
    }
    
    /*
     * 功能：重新设置图标尺寸
     */

    public static Drawable sizeDrawable(Drawable drawable, final Context context,int newWidth,int newHeight){

        // Uses the same fitting as scaleDrawable, but into any newWidth x newHeight box, which may
        // be non-square. A null drawable returns before the lock is taken.
        if(drawable==null) return null;

        synchronized (IconUtilities.canvas) {

            // Overrides the shared box size for this call only; it is reset to -1 at the end so
            // later calls read the dimension again.
            iconWidth=newWidth;
            iconHeight=newHeight;

            int dw;
            int dh;
            dw = iconWidth;
            dh = iconHeight;

            if(drawable instanceof BitmapHolderDrawable){
                drawable = new BitmapDrawable(((BitmapHolderDrawable)drawable).getBitmap());
            }
            if (drawable instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable) drawable;
                painter.setIntrinsicWidth(dw);
                painter.setIntrinsicHeight(dh);
            } else if (drawable instanceof BitmapDrawable) {
                // Ensure the bitmap has a density.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                    bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }

            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            int target_width = dw;
            int target_height = dh;
            if(target_width>0 && target_height>0){
                if(target_width >= width && target_height>=height && ANIMATION_SCALE == 1f){
                    if (width<target_width && height < target_height) {
                        Bitmap.Config c =Bitmap.Config.ARGB_8888;
                        Bitmap result = Bitmap.createBitmap(iconWidth, iconHeight, c);
                        final Canvas canvas = IconUtilities.canvas;
                        canvas.setBitmap(result);
                        srcRect.set(drawable.getBounds());
                        // TOP LEFT
                        int x = (0);
                        int y = (0);
                        drawable.setBounds(x, y, x + target_width, y + target_height);
                        drawable.draw(canvas);
                        drawable.setBounds(srcRect);
                        drawable = new BitmapHolderDrawable(result);
                    }
                } else {
                    // The scale comes from the drawable's longer side; for example, 200x100 into a
                    // 100x50 box gives ratio 2 and a 100x50 image drawn at (0,0).
                    float ratio = (float)width / height;
                    if(width > height){
                        target_height = (int) (target_width / ratio);
                    } else if (height > width){
                        target_width = (int) (target_height * ratio);
                    }
                    Bitmap.Config c = drawable.getOpacity() != (PixelFormat.OPAQUE) ?
                            Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
                    Bitmap result = Bitmap.createBitmap(iconWidth, iconHeight, c);

                    final Canvas canvas = IconUtilities.canvas;
                    canvas.setBitmap(result);
                    srcRect.set(drawable.getBounds());
                    // CENTER IMAGE
                    int x = (iconWidth - target_width) / 2;
                    int y = (iconHeight - target_height) / 2;
                    drawable.setBounds(x, y, x + target_width, y + target_height);
                    drawable.draw(canvas);
                    drawable.setBounds(srcRect);
                    drawable = new BitmapHolderDrawable(result);
                }
            }

            iconHeight = iconWidth = -1;
        }

        return drawable;

    }
	
	/**
	 * 功能：获取主题相关图标
	 */

	public static Drawable getThemedIcon(Drawable d, ActivityInfo info, Context context) {
		// Looks up a theme icon name for the activity's component string. The theme's drawable is
		// used only when a name exists, the current theme id is not "0" and the theme has a
		// drawable by that name; otherwise the given icon is masked.
		Drawable drawable;
		String key = LauncherApplication.findKeyByValue(StringUtils.toComponentString(info));
		if (key != null) {
			drawable = ThemeManager.getCurrentTheme().getThemeResources().getDrawableByName(key);
			if ("0".equals(ThemeManager.getCurrentThemeId()) || drawable == null) {
				drawable = applyIconMask(d, context);
			}
		} else {
			drawable = applyIconMask(d, context);
		}
		return drawable;
	}
	/**
	 * <br>功能简述:获取自由搭配组件的图标
	 * @param themeResources
	 */
	public static List getSkinIconBitmaps(ThemeResourceWrapper themeResources) {

		// Collects, in presetComponents order, the bitmaps of those theme drawables that are
		// BitmapHolderDrawables. Missing names and other drawable types are skipped, so the list
		// may be shorter than presetComponents or empty.
		List list = new ArrayList();

		for (String iconName : CustomSkinAssembleMainActivity.presetComponents) {
			Drawable drawable = themeResources.getDrawableByName(iconName);
			if (drawable != null && drawable instanceof BitmapHolderDrawable) {
				list.add(((BitmapHolderDrawable) drawable).getBitmap());
			}
		}
		return list;
	}
	
	/**
	 * <br>功能简述:初始化尺寸
	 * @param context
	 */
	private static void initSizes(final Context context) {
		// Sets the icon size and the cache size together; for example, a 48 px icon gives a 50x50
		// cache bitmap.
		iconWidth = iconHeight = (int) context.getResources().getDimension(R.dimen.app_icon_size);
		cacheWidth = cacheHeight = iconWidth + 2;
	}

	/**
	 * <br>功能简述:保存主题预览图
	 * @param context
	 * @param themeId
	 * @param path
	 */
	public static void savePreviewImage(Context context, String themeId, String path) {
		// Renders a 120x150 dp theme preview and saves it as a JPEG at path: the wallpaper sized
		// to the preview, with the skin component icons on top in rows of four. Any Exception is
		// printed and not rethrown.
		try {
			ThemeResourceWrapper themeResources;
			themeResources = new ThemeConfig(context, themeId, true).getThemeResources();
		
			int width = DisplayUtil.dipToPx(context, 120);
			int height = DisplayUtil.dipToPx(context, 150);
			
			Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

			Canvas canvas = new Canvas(dest);
			Bitmap bitmap = themeResources.getWallpaperBitmap(width, height);
			// Without a usable wallpaper, nothing is written to path.
			if (bitmap == null || bitmap.isRecycled()) {
			    return;
			}
			canvas.drawBitmap(bitmap, 0, 0, null);
			
	        // Skin component icons, four per row, over the wallpaper
	        int customIcon_width=(width-25)/4;
	        
			// Icons are square and (width-25)/4 wide: a 5 px left margin plus a 5 px gap after
			// each of four icons takes 25 px. For example, width 245 gives 55 px icons at x 5, 65,
			// 125 and 185, ending 5 px from the right edge.
			int currentLeft = 5;
			int currentTop = 10;
			int indexPerRow = 1;
			List iconBitmaps = getSkinIconBitmaps(themeResources);
			for (Bitmap iconBitmap : (List<Bitmap>) iconBitmaps) {
				Bitmap resizeBitmap = scaleBitmap(iconBitmap, customIcon_width, customIcon_width); 
				canvas.drawBitmap(resizeBitmap, currentLeft, currentTop, null);
				currentLeft += (5 + customIcon_width);
				// The post-increment tests the count before advancing it, so after every fourth
				// icon the column goes back to 5 and the row moves down by the icon size plus 10,
				// for example from 10 to 75.
				if ((indexPerRow++)%4==0) {
					indexPerRow = 1;
					currentLeft = 5;
					currentTop += customIcon_width+10;
				}
				BitmapUtils.recycleBitmap(resizeBitmap);
			}
			
			BitmapUtils.saveBitmapAsJpeg(dest, path);
			
			BitmapUtils.recycleBitmap(bitmap);
			BitmapUtils.recycleBitmap(dest);
			for (Bitmap iconBitmap : (List<Bitmap>) iconBitmaps) {
				BitmapUtils.recycleBitmap(iconBitmap);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Draws bitmap at the canvas origin, clipped by the mask's alpha when a mask is given. The
	 * mask is drawn over the bitmap with DST_IN, so each pixel keeps only as much alpha as the
	 * mask has there. Both bitmaps are drawn unscaled at (0,0).
	 */
	private static void drawMasked(Canvas canvas, int width, int height, Bitmap bitmap, Bitmap mask){
		if (mask == null){
			canvas.drawBitmap(bitmap, 0, 0, null);
			return;
		}
		
		// The scratch bitmap keeps the DST_IN step from erasing what is already on the target
		// canvas, such as the placeholder.
		Bitmap tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas tempCanvas = new Canvas();
		tempCanvas.setBitmap(tempBitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(false);
		tempCanvas.drawBitmap(bitmap, 0, 0, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		tempCanvas.drawBitmap(mask, 0, 0, paint);
		canvas.drawBitmap(tempBitmap, 0, 0, null);
		tempBitmap.recycle();
	}
	
    /**
     * Draws the drawable into a new icon-box bitmap. It returns null when the box is non-positive,
     * or when creating or drawing fails, which is logged; applyIconMask uses that null to fall
     * back to the unmasked icon.
     */
    public static Bitmap createThumbnail(Drawable d, Context context){
        synchronized (IconUtilities.canvas) {
        	try{
        		
        	if(iconWidth == -1){
        		iconWidth = iconHeight = (int) context.getResources().getDimension(R.dimen.app_icon_size);
        	}
        	
        	int dw = iconWidth;
            int dh = iconHeight;
            
            if(d instanceof BitmapHolderDrawable){
            	d = new BitmapDrawable(((BitmapHolderDrawable)d).getBitmap());
            }
            if (d instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable) d;
                painter.setIntrinsicWidth(dw);
                painter.setIntrinsicHeight(dh);
            } else if (d instanceof BitmapDrawable) {
                // Ensure the bitmap has a density.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) d;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                	bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }

            int width = d.getIntrinsicWidth();
            int height = d.getIntrinsicHeight();
            
            int target_width = dw;
            int target_height = dh;
            if(target_width<=0 || target_height<=0){
            	return null;
            }
            // Unlike normalizeDrawable, the inner test uses <=, so any drawable that fits,
            // including an exact fit, is drawn with bounds covering the whole box.
            if(target_width >= width && target_height>=height && ANIMATION_SCALE == 1f){
            	if (width<=target_width && height <= target_height) {
            		Bitmap.Config c =Bitmap.Config.ARGB_8888;
        		    Bitmap result = Bitmap.createBitmap(iconWidth, iconHeight, c);       
        		    final Canvas canvas = IconUtilities.canvas;
        		    canvas.setBitmap(result);
        		    srcRect.set(d.getBounds());
        		    // TOP LEFT
        		    int x = (0);
        		    int y = (0);
        		    d.setBounds(x, y, x + target_width, y + target_height);
                    d.draw(canvas);
                    d.setBounds(srcRect);
                    new BitmapHolderDrawable(result);
        		    return result;
        		}
            	return null;
            }
            // Larger drawables are shrunk with their aspect ratio kept and centered, as in
            // normalizeDrawable.
            float ratio = (float)width / height;
            if(width > height){
            	target_height = (int) (target_width / ratio);
            } else if (height > width){
            	target_width = (int) (target_height * ratio);
            }
            Bitmap.Config c = d.getOpacity() != PixelFormat.OPAQUE ?
                                        Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            Bitmap result = Bitmap.createBitmap(iconWidth, iconHeight, c);
       
            final Canvas canvas = IconUtilities.canvas;
            canvas.setBitmap(result);
            srcRect.set(d.getBounds());
            // CENTER IMAGE
            int x = (iconWidth - target_width) / 2;
            int y = (iconHeight - target_height) / 2;
            d.setBounds(x, y, x + target_width, y + target_height);
            d.draw(canvas);
            d.setBounds(srcRect);
            return result;
        	}catch (OutOfMemoryError e){
        		Log.d("Utilities", "create bitmap thumbnail failed.", e);
        	}catch (Exception e){
        		Log.d("Utilities", "create bitmap thumbnail failed.", e);
        	}
        }
        return null;
    	
    }
    
    /**
     * Returns a new icon-box BitmapDrawable. It returns null for a null icon, and the icon
     * untouched when masking is off, the mask bitmaps cannot be loaded or the thumbnail fails.
     */
    public static Drawable applyIconMask(Drawable icon, Context context){
    	if (icon == null){
    		return null;
    	}
    	// Calling createThumbnail while holding this lock works because Java monitors are
    	// reentrant for the same thread.
    	synchronized (IconUtilities.canvas) {
    		if (!PandaSettings.getInstance().isIconMaskEnabled()){
    			return icon;
    		}
    		
    		Resources res = context.getResources();
    		
    		if (iconWidth == -1 || iconHeight == -1){
    			iconWidth = iconHeight = (int) res.getDimension(R.dimen.app_icon_size);
    		}
    		
    		Bitmap.Config c = Bitmap.Config.ARGB_8888;
            Bitmap result = Bitmap.createBitmap(iconWidth, iconHeight, c);
       
            // A separate canvas is needed because createThumbnail retargets the shared one to its
            // own bitmap.
            final Canvas canvas = new Canvas(result);
	    	
	    	Bitmap placeholder = PandaResources.placeholderBitmap;
			Bitmap mask = PandaResources.iconBitmap;
			Bitmap maskup = PandaResources.defaultBitmap;
			
			// The three mask bitmaps are cached in static PandaResources fields and all reloaded
			// when any one is missing. Index 0 becomes the mask, 1 the placeholder and 2 the
			// overlay drawn last.
			if (placeholder == null || mask == null || maskup == null){
				Bitmap[] bitmaps = IconMaskStore.loadMasks(context);
				PandaResources.iconBitmap = bitmaps[0];
				PandaResources.placeholderBitmap = bitmaps[1];
				PandaResources.defaultBitmap = bitmaps[2];
				
				placeholder = PandaResources.placeholderBitmap;
				mask = PandaResources.iconBitmap;
				maskup = PandaResources.defaultBitmap;
				
				if (placeholder == null || mask == null || maskup == null){
					return icon;
				}
			}
			
			// Layer order is the placeholder as background, then the thumbnail clipped by the
			// mask, then maskup on top; all three are drawn unscaled at the origin.
			canvas.drawBitmap(placeholder, 0, 0, null);
			Bitmap tempbmp = createThumbnail(icon, context);
			// If the thumbnail fails, the partly built result is recycled and the original icon is
			// returned.
			if (tempbmp == null){
				BitmapUtils.recycleBitmap(result);
				return icon;
			}
			drawMasked(canvas, iconWidth, iconHeight, tempbmp, mask);
			canvas.drawBitmap(maskup, 0, 0, null);
			BitmapUtils.recycleBitmap(tempbmp);
			
    		return new BitmapDrawable(res, result);
    	}
    }
	
	/**
	 * Draws the drawable centered in a cacheWidth x cacheHeight ARGB_8888 bitmap, which is 2 px
	 * larger than the icon box.
	 */
	public static Bitmap createCacheBitmap(Drawable d, Context context){
		synchronized (IconUtilities.canvas) {
			
			// cacheWidth is checked as well because scaleDrawable and sizeDrawable reset only the
			// icon size.
			if(iconWidth == -1 || cacheWidth == -1) {
				initSizes(context);
				iconWidth = iconHeight = (int) context.getResources().getDimension(R.dimen.app_icon_size);
			}
			
			int drawableWidth = iconWidth;
            int drawableHeight = iconHeight;
            
            if (d instanceof PaintDrawable) {
                PaintDrawable painter = (PaintDrawable) d;
                painter.setIntrinsicWidth(drawableWidth);
                painter.setIntrinsicHeight(drawableHeight);
            } else if (d instanceof BitmapDrawable) {
                // Ensure the bitmap has a density.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) d;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                	bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
                }
            }

            int width = d.getIntrinsicWidth();
            int height = d.getIntrinsicHeight();
            
            int target_width = drawableWidth;
            int target_height = drawableHeight;
            // A non-positive intrinsic width, such as the -1 reported by a drawable with no
            // intrinsic size, keeps the full box size. A drawable smaller on both axes keeps its
            // own size instead of being stretched; for example, 32x32 with a 48 box and a 50 cache
            // is drawn at (9,9). A drawable with one side equal to the box is drawn at the full
            // box size.
            if(width<=0 || width <= 0){
            }
            else if(target_width >= width && target_height>=height){
            	if (width<target_width && height < target_height) {
            		target_width = width;
            		target_height = height;
        		}
            }else{
	            // Larger drawables are shrunk to the box with their aspect ratio kept; for
	            // example, 96x48 with a 48 box becomes 48x24, drawn at (1,13) in the 50x50 cache.
	            float ratio = (float)width / height;
	            if(width > height){
	            	target_height = (int) (target_width / ratio);
	            } else if (height > width){
	            	target_width = (int) (target_height * ratio);
	            }
            }
            
            int targetWidth = cacheWidth;
            int targetHeight = cacheHeight;
            Bitmap result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
       
            final Canvas canvas = IconUtilities.canvas;
            canvas.setBitmap(result);
            // CENTER IMAGE
            int x = (targetWidth - target_width) / 2;
            int y = (targetHeight - target_height) / 2;
            // The bounds are saved and restored so the caller's drawable keeps its own layout
            // after being drawn here.
            srcRect.set(d.getBounds());
            d.setBounds(x, y, x + target_width, y + target_height);
            d.draw(canvas);
            d.setBounds(srcRect);
            return result;
        }
	}
}
