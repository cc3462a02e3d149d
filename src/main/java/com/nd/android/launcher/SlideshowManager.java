/*
 * Builds and updates photo slideshows on workspace screens from the SharedPreferences file named
 * "screen" plus the screen index. For an enabled screen, the settings are copied into a
 * LayoutState kept in configs. The screen's photo_img ImageLayout is then placed and sized, and an
 * ImageSwitcher inside it gets a frame bitmap, the SlideShowStorage image paths, an interval and a
 * transition. refreshScreen does this for one screen, or removes the switcher when the screen is
 * disabled. setPhotoVisible only changes visibility.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.manage.SlideShowStorage;
import com.nd.android.pandahome2.model.ThemeInfo;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.theme.ThemeResourceLoader;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.widget.ImageSwitcher;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 幻灯片管理类
 * @see Workspace
 * @see ImageSwitcher
 */
public class SlideshowManager {
	Workspace workspace;
	/**
	 * Maps a screen index (boxed Integer) to the LayoutState built from that screen's settings. A
	 * later refresh of the same screen replaces the entry.
	 */
	HashMap configs = new HashMap();
	SlideshowManager(Workspace context){
		workspace = context;
	}
	/**
	 * Picks a frame in order. First, a non-null selectedTheme other than "0" loads slideshow_frame
	 * from that theme's panda_slideshow.xml. Otherwise, if frame_theme is true, it uses the
	 * current theme's named drawable. If both give nothing, it falls back to a built-in frame
	 * chosen by frame_index (0 to 3, default 0).
	 */
	private Bitmap loadFrameBitmap(int mScreen){   
        
    	SharedPreferences settings = workspace.getContext().getSharedPreferences("screen"+mScreen, Context.MODE_PRIVATE);
        int id = settings.getInt("frame_index", 0);   
        boolean icon_themed = settings.getBoolean("frame_theme", false);
        String t = settings.getString("selectedTheme", null);
        Bitmap b = null;
        if(t != null && !t.equals("0")){
        	Log.i("id",t);
        	ThemeInfo ti = ThemeManager.getInstance().getThemeById(t);
        	ThemeResourceLoader loader = new ThemeResourceLoader(workspace.getContext(), ti);
        	loader.load("panda_slideshow.xml");
        	Drawable d = loader.getDrawable3("slideshow_frame");
        	if(d != null){
        		// Draws the drawable at its intrinsic size into a new ARGB_8888 bitmap, so the
        		// switcher gets a Bitmap and not a Drawable. For example, a 200x150 drawable gives
        		// a 200x150 bitmap.
        		b = Bitmap.createBitmap(d.getIntrinsicWidth(),d.getIntrinsicHeight(),Bitmap.Config.ARGB_8888);
        		Canvas canvas = new Canvas(b);
        		d.setBounds(0, 0, d.getIntrinsicWidth(),d.getIntrinsicHeight());
        		d.draw(canvas);
        	}
        }else if(icon_themed){
        	Drawable d = ThemeManager.getCurrentTheme().getThemeResources().getNamedDrawable("slideshow_frame");
        	if(d != null){
        		b = Bitmap.createBitmap(d.getIntrinsicWidth(),d.getIntrinsicHeight(),Bitmap.Config.ARGB_8888);
        		Canvas canvas = new Canvas(b);
        		d.setBounds(0, 0, d.getIntrinsicWidth(),d.getIntrinsicHeight());
        		d.draw(canvas);
        	}
        }
        // Also covers the case where a themed lookup ran but found no slideshow_frame drawable.
        if(b == null){
	        int res = 0;
	    	switch(id){
	    	case 0:
	    		res = R.drawable.slideshow_frame_1;
	    		break;
	    	case 1:
	    		res = R.drawable.slideshow_frame_2;
	    		break;
	    	case 2:
	    		res = R.drawable.slideshow_frame_3;
	    		break;
	    	case 3:
	    		res = R.drawable.slideshow_frame_4;
	    		break;
	    	}
	
	    	b = BitmapFactory.decodeResource(workspace.getContext().getResources(),res );
        }
        return b;
	}
	/**
	 * 初始化幻灯片
	 */
	public void initSlideshows(){
		// A screen count below 1 is treated as 6 screens.
		int sc = PandaSettings.getInstance().getScreenNumber();
		if(sc < 1){
			sc = 6;
		}
		for(int mScreen=0;mScreen<sc;mScreen++){
			SharedPreferences settings = workspace.getContext().getSharedPreferences("screen"+mScreen, Context.MODE_PRIVATE);
			// LayoutState fields are reused to hold the settings: spanX is the effect, flags the
			// interval in ms (default 6000), spanY and cellY are x and y, and screen and rank are
			// width and height. Missing geometry values read as -1.
			LayoutState l = new LayoutState(this); 
			l.isFull = settings.getBoolean("enable", false);
	        if(l.isFull){
	        	l.isLocked = false;
				l.cellX = mScreen;
	        	l.spanX = settings.getInt("effect", 0);
	        	l.flags = settings.getInt("interval", 6000);
	        	l.spanY = settings.getInt("x", -1);
	        	l.cellY = settings.getInt("y", -1);
	        	l.screen = settings.getInt("width", -1);
	        	l.rank = settings.getInt("height", -1);
	    		configs.put(mScreen, l);
	        	
	    		ImageLayout pimg = (ImageLayout) workspace.getScreenLayout(mScreen).findViewById(R.id.photo_img);
				ImageSwitcher s;
				pimg.setVisibility(View.VISIBLE);
				int dir =  workspace.getContext().getResources().getConfiguration().orientation;
				// In portrait, x, y, width and height go straight onto the layout. In landscape
				// they swap: left takes y, top takes x, width takes height and height takes width.
				// For example, x=10, y=40, w=300, h=200 gives left 40, top 10, width 200, height
				// 300.
				if(dir == Configuration.ORIENTATION_PORTRAIT){
					pimg.left = l.spanY;
					pimg.top = l.cellY;
					pimg.itemWidth = l.screen;
					pimg.itemHeight = l.rank;
				}else{
					pimg.left = l.cellY;
					pimg.top = l.spanY;
					pimg.itemWidth = l.rank;
					pimg.itemHeight = l.screen;
				}
				// Makes one ImageSwitcher per ImageLayout. A switcher that already exists is
				// re-laid out and reset before it gets a new frame and new paths.
				if(pimg.getChildCount() == 0){
					s = new ImageSwitcher(workspace.getContext());
					pimg.addView(s);
				}else{
					s = (ImageSwitcher) pimg.getChildAt(0);
        			s.requestLayout();
        			s.reset();
				}
				l.isLocked = true;
				Log.i("initslide","init");
				s.setPendingBitmap(loadFrameBitmap(mScreen));
				ArrayList files = SlideShowStorage.loadPaths(mScreen);
				if(files.size() > 0){
					for(int k=0;k<files.size();k++){
						s.addImagePath((String) files.get(k));
					}
					s.setInterval(l.flags);
					s.setTransition(l.spanX);
					return;
				}else{
					break;
				}
	        }
		}
	}
	/**
	 * 刷新相应屏幕
	 */
	public void refreshScreen(int mScreen){
		// Does the same setup as initSlideshows, for one screen only. The transition is read again
		// from the "effect" key, which holds the same value as l.spanX.
		SharedPreferences settings = workspace.getContext().getSharedPreferences("screen"+mScreen, Context.MODE_PRIVATE);
		LayoutState l = new LayoutState(this); 
		l.isFull = settings.getBoolean("enable", false);
        if(l.isFull){
        	l.isLocked = false;
			l.cellX = mScreen;
        	l.spanX = settings.getInt("effect", 0);
        	l.spanY = settings.getInt("x", -1);
        	l.cellY = settings.getInt("y", -1);
        	l.screen = settings.getInt("width", -1);
        	l.rank = settings.getInt("height", -1);
        	l.flags = settings.getInt("interval", 6000);
    		configs.put(mScreen, l);
    		View view = workspace.getScreenLayout(mScreen);
    		ImageLayout pimg = (ImageLayout) view.findViewById(R.id.photo_img);
			ImageSwitcher s;
			pimg.setVisibility(View.VISIBLE);
			int dir =  workspace.getContext().getResources().getConfiguration().orientation;
			if(dir == Configuration.ORIENTATION_PORTRAIT){
				pimg.left = l.spanY;
				pimg.top = l.cellY;
				pimg.itemWidth = l.screen;
				pimg.itemHeight = l.rank;
			}else{
				pimg.left = l.cellY;
				pimg.top = l.spanY;
				pimg.itemWidth = l.rank;
				pimg.itemHeight = l.screen;
			}
			if(pimg.getChildCount() == 0){
				s = new ImageSwitcher(workspace.getContext());
				pimg.addView(s);
			}else{
				s = (ImageSwitcher) pimg.getChildAt(0);
    			s.requestLayout();
    			s.reset();
			}
			s.setPendingBitmap(loadFrameBitmap(mScreen));
			l.isLocked = true;
			ArrayList files = SlideShowStorage.loadPaths(mScreen);
			// With no stored paths, the switcher keeps its frame but gets no interval or
			// transition.
			if(files.size() > 0){
				for(int k=0;k<files.size();k++){
					s.addImagePath((String) files.get(k));
				}
				s.setInterval(l.flags);
				s.setTransition(settings.getInt("effect", 0));
			}
        }else{
        	// For a disabled screen, auto-switching stops before the switcher is removed and the
        	// layout is hidden with GONE. A layout with no child is left as it is.
        	View view = workspace.getScreenLayout(mScreen);
        	ImageLayout pimg = (ImageLayout) view.findViewById(R.id.photo_img);
        	if(pimg.getChildCount()>0){
        		ImageSwitcher is = (ImageSwitcher) pimg.getChildAt(0);
        		is.stopAutoSwitch();
        		pimg.removeAllViews();
        		pimg.setVisibility(View.GONE);
        	}
        }
	}

	/**
	 * 设置是否显示幻灯片
	 */
	public void setPhotoVisible(boolean visible, int mScreen) {
		SharedPreferences settings = workspace.getContext().getSharedPreferences("screen"+mScreen, Context.MODE_PRIVATE);
        // Acts only when the screen's slideshow is enabled. Hiding uses INVISIBLE, so the photo
        // layout keeps its space in the layout.
        if(settings.getBoolean("enable", false)){
        	if(!visible){
        		workspace.getScreenLayout(mScreen).findViewById(R.id.photo_img).setVisibility(View.INVISIBLE);
        	}else{
        		workspace.getScreenLayout(mScreen).findViewById(R.id.photo_img).setVisibility(View.VISIBLE);
        	}
        }
	}
}
