/*
 * Full-screen preview of a theme's wallpaper with four sample app icons. With extra type 0, the
 * theme named by "themeID" is loaded: its wallpaper is decoded at a reduced sample size and its
 * icons are placed above four labels, falling back to system icons. Otherwise, or if decoding
 * gives no bitmap, the system wallpaper is shown instead. The image is scaled to screen height and
 * can be dragged sideways between three snap positions tracked by pageIndex. The apply button
 * calls applyTheme, which shows a progress dialog and hands the work to PreviewApplyThread.
 */
package com.nd.android.pandahomepro.theme;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.launcher.IconUtil;
import com.nd.android.launcher.LauncherApplication;
import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.ScreenInfo;
import com.nd.android.util.BitmapUtil;
import com.nd.android.util.ResourceUtil;

import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public class ThemePreviewActivity extends Activity{
	/**
	 * Screen size is read once, when the class loads, and shared by all instances.
	 */
	private static int screenWidth = ScreenInfo.getInstance().getDisplayMetrics().widthPixels;
	private static int screenHeight = ScreenInfo.getInstance().getDisplayMetrics().heightPixels;

	ProgressDialog progressDialog;
	private ImageView wallpaperView;
	private int wallpaperWidth;
	private int wallpaperHeight;
	/**
	 * Half the extra width of the wallpaper once scaled to screen height. This is how far the view
	 * scrolls to reach either side.
	 */
	private int scrollOffset;
	/**
	 * pageIndex is -1 (left), 0 (centre) or 1 (right).
	 */
	private int touchX = 0, pageIndex = 0;
	/**
	 * Total finger travel in the current gesture. It is reset on ACTION_UP.
	 */
	private int dragDistance = 0;
	Context context;
	private Bitmap previewBitmap = null;



	private Handler handler = new Handler();


	/**
	 * 显示进度框并在后台线程中应用主题
	 */
	void applyTheme(String themeId) {
		progressDialog = ProgressDialog.show(context, null,
				ResourceUtil.getString(R.string.tab1_apply_theme), true);
		new PreviewApplyThread(this, themeId).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_preview);
		context = this;
		Intent currentIntent = getIntent();
		// getExtras() must not be null, so the intent must carry "type".
		int type = currentIntent.getExtras().getInt("type");

		wallpaperView = (ImageView) findViewById(R.id.theme_preview_wallpaper);

		Button one = (Button) findViewById(R.id.theme_preview_one);
		Button two = (Button) findViewById(R.id.theme_preview_two);

		// The theme is loaded only for type 0. For any other type no theme loads, previewBitmap
		// stays null and the system wallpaper is shown.
		if (type == 0) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			one.setText(R.string.common_button_apply);
			
			String themeId = currentIntent.getExtras().getString("themeID");
			System.out.println(themeId);
			Theme theme1 = null;
			if (themeId != null) {
				theme1 = new Theme(context, themeId, (byte) 0);
			}
			// theme1 can be null only when themeId is null, since any non-null id builds a Theme.
			if (theme1 == null) {
				Toast.makeText(context, "theme not exist", 3000).show();
				finish();
				return;
			}

			findViewById(R.id.default_descriptor);
			
			TextView[] textView = new TextView[] { 
			        (TextView) findViewById(R.id.icon1), 
			        (TextView) findViewById(R.id.icon2),
			        (TextView) findViewById(R.id.icon3), 
			        (TextView) findViewById(R.id.icon4) };

	
			InputStream inputStream = theme1.getThemeResources().getWallpaperStream();
			// This stream is used only to read the image size. A second stream is opened below for
			// decoding, because this one has been read.
			int[] size = ImageSize.read(inputStream);


	        try {            
	        	inputStream.close();
            } catch (Exception e) {
                    e.printStackTrace();
            }
            /*
             * Options 是为了加载 大背景大，而手机屏幕像素低。
             */
    		BitmapFactory.Options options = new BitmapFactory.Options();
    		int[] limitedSize = ScreenInfo.getInstance().getLimitedSize();
			// Integer division with the smaller ratio. For example, a 1920x1600 image with a
			// 480x800 limit gives min(4, 2) = 2. An image smaller than the limit gives 0, which
			// BitmapFactory treats as 1.
			options.inSampleSize = (int) Math.min((size[0] / limitedSize[0]),(size[1] / limitedSize[1]));
			InputStream wallpaperStream = theme1.getThemeResources().getWallpaperStream();
			try {
				previewBitmap = BitmapFactory.decodeStream(wallpaperStream,null,options);
			} finally {
				try {
					wallpaperStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			String[] icons = new String[] {
					"com.android.contacts|com.android.contacts.DialtactsActivity",
					"com.android.mms|com.android.mms.ui.ConversationList",
					"com.android.browser|com.android.browser.BrowserActivity",
					"com.android.music|com.android.music.MusicBrowserActivity" };
			for (int i = 0; i < icons.length; i++) {
				Drawable iconDrawableTemp = theme1.getThemeResources().getIconDrawable(icons[i]);
				if (iconDrawableTemp == null) {
					PackageManager manager = getPackageManager();
					Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
					mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					List<ResolveInfo> resInfos = manager.queryIntentActivities(mainIntent,0);
					Iterator<ResolveInfo> iterator = resInfos.iterator();
					while (iterator.hasNext()) {
						ResolveInfo resinfo = iterator.next();
						ComponentName componentname = com.nd.android.util.ComponentUtil.getComponentName(resinfo);
						// The component key from LauncherApplication is compared with icons[i],
						// ignoring case. Null keys are skipped.
						String comp = LauncherApplication.getComponentKey(componentname);
						if (comp != null) {
						    if(comp.equalsIgnoreCase(icons[i])){
							iconDrawableTemp = resinfo.loadIcon(manager);
							// System icons are resized to match; icons from the theme are used as
							// they are.
							iconDrawableTemp = IconUtil.resizeIcon(iconDrawableTemp,context);
							break; 
							}
						}
			
					}
				}
				// When no icon is found, the label is left without a drawable.
				if (iconDrawableTemp != null) {
					textView[i].setCompoundDrawablesWithIntrinsicBounds(null,
							iconDrawableTemp, null, null);
					textView[i].setCompoundDrawablePadding(5);
				} 
			}
			one.setOnClickListener(new PreviewApplyClickListener(this , themeId));

		}

		two.setOnClickListener(new PreviewTwoClickListener(this));

		if (previewBitmap == null) {
			// The fallback assumes the system wallpaper drawable is a BitmapDrawable.
			WallpaperManager wallpaperManager = ((WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE));
			wallpaperHeight = ((BitmapDrawable) wallpaperManager.getDrawable()).getBitmap().getHeight();
			wallpaperWidth = ((BitmapDrawable) wallpaperManager.getDrawable()).getBitmap().getWidth();
			// For example, a 960x800 wallpaper on a 480x800 screen has scale 1, scaled width 960,
			// and offset (960 - 480) / 2 = 240.
			scrollOffset = (int) (wallpaperWidth * (((float) screenHeight) / wallpaperHeight) - screenWidth) / 2;
			Matrix matrix = new Matrix();
			matrix.reset();
			// Scales evenly so the wallpaper fills the screen height, then shifts it left by
			// scrollOffset to centre it.
			matrix.setScale(screenHeight * 1.0f / wallpaperHeight,screenHeight * 1.0f / wallpaperHeight);
			matrix.postTranslate(-scrollOffset, 0);
			wallpaperView.setImageMatrix(matrix);
			wallpaperView.setImageBitmap(((BitmapDrawable) wallpaperManager.getDrawable()).getBitmap());
		} else {
			wallpaperHeight = previewBitmap.getHeight();
			wallpaperWidth = previewBitmap.getWidth();
			scrollOffset = (int) (wallpaperWidth * (((float) screenHeight) / wallpaperHeight) - screenWidth) / 2;
			Matrix matrix = new Matrix();
			matrix.reset();
			matrix.setScale(screenHeight * 1.0f / wallpaperHeight,screenHeight * 1.0f / wallpaperHeight);
			matrix.postTranslate(-scrollOffset, 0);
			wallpaperView.setImageMatrix(matrix);
			wallpaperView.setImageBitmap(previewBitmap);
		}
	}


	
    @Override
    protected void onDestroy() {
            super.onDestroy();
            BitmapUtil.recycle(previewBitmap);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Ratio of wallpaper scroll to finger movement. With an offset of 240 on a 480-wide
		// screen, f = 0.5, so a 100 px drag scrolls 50 px.
		float f = (float) scrollOffset / screenWidth; 
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchX = (int) event.getX();
			break;

		case MotionEvent.ACTION_MOVE:
			if (wallpaperView != null) {
				// touchX holds the step since the last event here, and is reset to the absolute x
				// at the end of the block.
				touchX = (int) event.getX() - touchX;
				dragDistance += touchX;
				// 向右拖动
				if (touchX > 0 && pageIndex >= 0)
					wallpaperView.scrollBy(-(int)(touchX * f) , 0);
				if (touchX < 0 && pageIndex <= 0 )
					wallpaperView.scrollBy(-(int)(f*touchX),0);
				touchX = (int) event.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
			//当位移超过屏幕宽度一半的时候，贴到另一边
			if (pageIndex == 1) {
				if (dragDistance > screenWidth / 2) {
					wallpaperView.scrollTo(0, 0);
					pageIndex--;
				} else {
					wallpaperView.scrollTo(scrollOffset, 0);
				}
				dragDistance = 0;
				
			} else if (pageIndex == -1) {
				if (dragDistance < -screenWidth / 2) {
					wallpaperView.scrollTo(0, 0);
					pageIndex++;
				} else {
					wallpaperView.scrollTo(-scrollOffset, 0);
				}
				dragDistance = 0;
				
			}else if(pageIndex == 0){
				if (dragDistance > screenWidth / 2) {
					wallpaperView.scrollTo(-scrollOffset, 0);
					pageIndex--;
				} else if (dragDistance < -screenWidth / 2) {
					wallpaperView.scrollTo(scrollOffset, 0);
					pageIndex++;
				}else {
					wallpaperView.scrollTo(0, 0);
				}
				dragDistance = 0;
				
			}else{
				dragDistance = 0;
			}
			break;
		}
		// Consumes every touch event, so none reach other handlers.
		return true;
	}
}
