/*
 * Loads dock bar button images by theme key and turns them to face the bar's side. The theme maps
 * a key to an icon name, and that name is looked up among the app's drawable resources. Left keys
 * return the drawable as it is, and other keys return a rotated bitmap copy. Empty keys, and names
 * that resolve to no resource, give null.
 */
package com.nd.android.pandahome2.dockbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nd.android.pandahome2.theme.ThemeConfig;
import com.nd.android.util.BitmapUtils;
import com.nd.android.util.StringUtils;

/**
 * 负责生成DockBar的各类按钮drawable
 * 
 */
public class DockBarDrawableLoader {

	private Context context;
	private Resources resources;
	private ThemeConfig theme;
	
	public DockBarDrawableLoader(Context _context,ThemeConfig _theme) {
		context = _context;
		theme = _theme;
		resources = _context.getResources();
	}
	
	/**
	 * Resolves a drawable by resource name within this package; an empty name, or a name that
	 * getIdentifier cannot find (id 0), yields null.
	 */
	private Drawable loadResourceDrawable( String iconName ) {
        
		Drawable drawable = null;
        
		if ( StringUtils.isEmpty((CharSequence) iconName) == false ) {
			
            int resourceId = resources.getIdentifier(
            		iconName, "drawable", context.getPackageName() );
            
			if ( resourceId != 0 ) {
				drawable = resources.getDrawable( resourceId );
			}
            
		}
        
		return drawable;
		
	}
	
	public Drawable getRotatedDrawable( String dockBarKey ) {
        
		Drawable result = null;
        
		if ( StringUtils.isEmpty((CharSequence) dockBarKey) == false ) {
            
			// The matrix stays the identity for left keys and for any key outside the four groups.
			Matrix matrix = new Matrix();
            
			// Example: doc_bar_expand_bottom_normal matches the bottom group and its image is
			// turned 270 degrees; the matching top key gets 90 degrees and the right key 180.
			if ( "doc_bar_collapse_left_selected".equals( dockBarKey )
                    || "doc_bar_collapse_left_normal".equals( dockBarKey )
                    || "doc_bar_expand_left_normal".equals( dockBarKey )
                    || "doc_bar_expand_left_selected".equals( dockBarKey )
            ) {
				// left keys keep their original orientation
			} else if ( "doc_bar_collapse_right_selected".equals( dockBarKey )
                    || "doc_bar_collapse_right_normal".equals( dockBarKey )
                    || "doc_bar_expand_right_normal".equals( dockBarKey )
                    || "doc_bar_expand_right_selected".equals( dockBarKey )
            ) {
				matrix.setRotate( 180 );
			} else if ( "doc_bar_collapse_bottom_selected".equals( dockBarKey )
                    || "doc_bar_collapse_bottom_normal".equals( dockBarKey )
                    || "doc_bar_expand_bottom_normal".equals( dockBarKey )
                    || "doc_bar_expand_bottom_selected".equals( dockBarKey )
            ) {
				matrix.setRotate( 270 );
			} else if ( "doc_bar_collapse_top_selected".equals( dockBarKey )
                    || "doc_bar_collapse_top_normal".equals( dockBarKey )
                    || "doc_bar_expand_top_normal".equals( dockBarKey )
                    || "doc_bar_expand_top_selected".equals( dockBarKey )
            ) {
				matrix.setRotate( 90 );
			}
            
            // Only left keys skip the bitmap copy; every other non-empty key, including an
            // unrecognised one, is copied through the matrix below.
            if ( "doc_bar_collapse_left_selected".equals( dockBarKey )
                    || "doc_bar_collapse_left_normal".equals( dockBarKey )
                    || "doc_bar_expand_left_normal".equals( dockBarKey )
                    || "doc_bar_expand_left_selected".equals( dockBarKey )
            ) {
				String iconName = theme.getIcon( dockBarKey );
				Drawable d = loadResourceDrawable( iconName );
                if ( d == null ) {
                    // A missing icon returns null at once, before any bitmap work.
                    return null;
                }
				result = d;
			} else {
				
				String iconName = theme.getIcon( dockBarKey );
				
				Drawable d = loadResourceDrawable( iconName );
                if ( d == null ) {
                    return null;
                }
				
				Bitmap bitmap = BitmapUtils.drawableToBitmap( d );
				// Copies the drawable's full intrinsic-size area through the matrix with filtering
				// on, producing the rotated image.
				Bitmap rotateBitmap = Bitmap.
					createBitmap( bitmap, 0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight(), matrix, true );
				
				bitmap.recycle();
				
				result = new BitmapDrawable( rotateBitmap );
	
			}
			
		}
        
		return result;
		
	}
}
