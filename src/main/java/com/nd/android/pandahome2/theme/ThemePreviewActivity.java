/*
 * Shows a full-screen preview of a theme's wallpaper with four sample app icons, and lets the user
 * swipe the wallpaper between three positions. onCreate sets up the window and calls initViews.
 * For type 0, initViews loads the theme named by "themeID" and wires the apply button to
 * ThemeClickListener; for other types it shows the current system wallpaper. The wallpaper is
 * scaled to the screen height and centred by an image matrix, and onTouchEvent scrolls that view
 * using scrollOffset and currentSceen. applyTheme shows a progress dialog and passes the file path
 * to ThemeApplyThread.
 */
package com.nd.android.pandahome2.theme;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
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

import com.nd.android.launcher.IconUtilities;
import com.nd.android.launcher.LauncherApplication;
import com.nd.android.pandahome2.DisplayInfo;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.BitmapUtils;
import com.nd.android.util.StringUtils;

import java.io.InputStream;

public class ThemePreviewActivity extends Activity {
	private static int screenWidth = DisplayInfo.getInstance().getMetrics().widthPixels;
	private static int screenHeight = DisplayInfo.getInstance().getMetrics().heightPixels;
	private Context context;
	private ImageView wallpaperView;
	private int imageWidth;
	private int imageHeight;

	/**
	 * Horizontal distance from the centred view to either edge of the scaled image; set in
	 * initViews and used both as the snap target and to scale finger motion.
	 */
	private int scrollOffset;
	ProgressDialog progressDialog;
	/**
	 * dis sums the finger movement since the last release; xx is the last touch x; currentSceen is
	 * -1, 0 or 1 for the left edge, the centre or the right edge.
	 */
	int dis = 0;

	int xx = 0;
	int currentSceen = 0;
	int movex = 0;
	Bitmap wallpaper = null;
	private Handler handler = new Handler();

	final void applyTheme(String aptPath) {
		// The dialog is indeterminate and stays up after this method returns; the thread is
		// started with this activity and the path.
		progressDialog = ProgressDialog.show(context, null, AppUtil
				.getAppString(R.string.tab1_apply_theme), true);
		ThemeApplyThread thread = new ThemeApplyThread(this, aptPath);
		thread.start();
	}

	public void initViews() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		int type = bundle.getInt("type");
		wallpaperView = (ImageView) this
				.findViewById(R.id.theme_preview_wallpaper);
		Button apply = (Button) this.findViewById(R.id.theme_preview_one);
		Button cancel = (Button) this.findViewById(R.id.theme_preview_two);
		TextView defaultTheme = (TextView) this
				.findViewById(R.id.default_descriptor);

		TextView icon1 = (TextView) this.findViewById(R.id.icon1);
		TextView icon2 = (TextView) this.findViewById(R.id.icon2);
		TextView icon3 = (TextView) this.findViewById(R.id.icon3);
		TextView icon4 = (TextView) this.findViewById(R.id.icon4);
		TextView[] icons = { icon1, icon2, icon3, icon4 };
		// Only type 0 loads a theme; other types go straight to the system wallpaper below and
		// leave the apply button without a listener.
		if (type == 0) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			apply.setText(R.string.common_button_apply);
			String themeid = intent.getExtras().getString("themeID");
			ThemeConfig info = null;
			if (themeid != null)
				info = ThemeConfig.create(context, themeid);
			if (info == null) {
				Toast.makeText(context, "theme not exist", 3000).show();
				this.finish();
				return;
			}
			InputStream isTesture = info.getThemeResources()
					.getWallpaperStream(); // 获取壁纸流
			// This first stream is read only to measure the image and is then closed; a second
			// stream is opened later for the actual decode.
			int[] image_size = ThemeBitmaps
					.getImageSize(isTesture); // 获得图片尺寸
			try {
				isTesture.close();
				isTesture = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			int[] maxSize = DisplayInfo.getInstance().getMaxSize();
			// Integer division gives the downsample factor from the smaller ratio: a 1920x1600
			// image with a 960x800 maximum gives min(2, 2) = 2, and an image smaller than the
			// maximum gives 0, which BitmapFactory treats as 1.
			opts.inSampleSize = Math.min(image_size[0] / maxSize[0], image_size[1]
					/ maxSize[1]);

			// Theme id "0" uses the wallpaper packaged with the app instead of the theme stream,
			// and opts is not applied to it.
			if (themeid.equals("0")) {
				wallpaper = BitmapFactory
						.decodeResource(context.getResources(),
								R.drawable.default_theme_wallpaper);
			} else {
				InputStream isWallpaper = info.getThemeResources()
						.getWallpaperStream();
				wallpaper = BitmapFactory.decodeStream(isWallpaper, null, opts);
				try {
					isWallpaper.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			

			String[] iconStr = { "com.android.contacts|com.android.contacts.DialtactsActivity",
					"com.android.mms|com.android.mms.ui.ConversationList",
					"com.android.browser|com.android.browser.BrowserActivity",
					"com.android.music|com.android.music.MusicBrowserActivity" };
			for (int i = 0; i < iconStr.length; i++) {
				Drawable d = info.getThemeResources().getDrawableByName(
						iconStr[i]);
				if (d == null) {
					Drawable drawable = null;
					PackageManager pm = this.getPackageManager();
					Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
					mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					for (ResolveInfo info1 : pm.queryIntentActivities(
							mainIntent, 0)) {
						// Each launcher activity's component key is mapped through
						// LauncherApplication.findKeyByValue and compared with the wanted key
						// without regard to case; the first hit's icon is normalized before use.
						String keyTemp = StringUtils.toComponentKey(info1);
						String tag = LauncherApplication.findKeyByValue(keyTemp);
						if (tag != null && tag.equalsIgnoreCase(iconStr[i])) {
							drawable = info1.loadIcon(pm);
							d = IconUtilities.normalizeDrawable(drawable, context);
							break;
						}
					}
				}
				// When neither the theme nor an installed app gives an icon, the TextView keeps
				// whatever the layout gave it.
				if (d != null) {
					TextView view = icons[i];
					view.setCompoundDrawablesWithIntrinsicBounds(null, d, null,
							null);
					view.setCompoundDrawablePadding(5);
				}
			}
			apply.setOnClickListener(new ThemeClickListener(this, themeid));
		}

		cancel.setOnClickListener(new FinishClickListener(this));
		if (wallpaper == null) {
			WallpaperManager wm = (WallpaperManager) this
					.getSystemService(Context.WALLPAPER_SERVICE);
			imageHeight = ((BitmapDrawable) wm.getDrawable()).getBitmap()
					.getHeight();
			imageWidth = ((BitmapDrawable) wm.getDrawable()).getBitmap()
					.getWidth();

			// The image is scaled so its height fills the screen, and scrollOffset is half the
			// overflow width: a 960x800 image on a 480x800 screen gives scale 1 and (960 - 480) /
			// 2 = 240, so translating by -240 shows the middle.
			scrollOffset = (int) (imageWidth
					* (screenHeight * 1f / imageHeight) - screenWidth) / 2;
			Matrix matrix = new Matrix();
			matrix.reset();
			matrix.setScale(screenHeight * 1f / imageHeight, screenHeight * 1f
					/ imageHeight);
			matrix.postTranslate(-scrollOffset, 0);
			wallpaperView.setImageMatrix(matrix);
			wallpaperView.setImageBitmap(((BitmapDrawable) wm.getDrawable())
					.getBitmap());
		} else {
			imageHeight = wallpaper.getHeight();
			imageWidth = wallpaper.getWidth();

			scrollOffset = (int) (imageWidth
					* (screenHeight * 1f / imageHeight) - screenWidth) / 2;
			Matrix matrix = new Matrix();
			matrix.reset();
			matrix.setScale(screenHeight * 1f / imageHeight, screenHeight * 1f
					/ imageHeight);
			matrix.postTranslate(-scrollOffset, 0);
			wallpaperView.setImageMatrix(matrix);
			wallpaperView.setImageBitmap(wallpaper);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, so both window changes are made
		// first.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_preview);
		context = this;
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BitmapUtils.recycleBitmap(wallpaper);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// ab turns finger motion into scroll distance: with scrollOffset 240 and width 480 it is
		// 0.5, so a 100-pixel drag scrolls 50 pixels.
		float ab = (float) scrollOffset / screenWidth;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xx = (int) event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (wallpaperView != null) {
				movex = (int) event.getX() - xx;
				dis += movex;
				// Dragging right scrolls only while not at the left edge (-1), and dragging left
				// only while not at the right edge (1).
				if (movex > 0) {
					if (currentSceen > -1)
						wallpaperView.scrollBy(-(int) (movex * ab), 0);
				}
				if (movex < 0) {
					if (currentSceen < 1)
						wallpaperView.scrollBy(-(int) (movex * ab), 0);
				}
				xx = (int) event.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
			// On release the view snaps: a total drag over half the screen width moves one
			// position, otherwise the view returns to the position it left; from 0, a drag of +300
			// on a 480-pixel screen exceeds 240 and snaps to -scrollOffset, the left edge.
			if (currentSceen == 1) {
				if (dis > screenWidth / 2) {
					wallpaperView.scrollTo(0, 0);
					currentSceen--;
				} else {
					wallpaperView.scrollTo(scrollOffset, 0);
				}
				dis = 0;
			} else if (currentSceen == -1) {
				if (dis < -screenWidth / 2) {
					wallpaperView.scrollTo(0, 0);
					currentSceen++;
				} else {
					wallpaperView.scrollTo(-scrollOffset, 0);
				}
				dis = 0;
			} else if (currentSceen == 0) {
				if (dis > screenWidth / 2) {
					wallpaperView.scrollTo(-scrollOffset, 0);
					currentSceen--;
				} else if (dis < -screenWidth / 2) {
					wallpaperView.scrollTo(scrollOffset, 0);
					currentSceen++;
				} else
					wallpaperView.scrollTo(0, 0);
				dis = 0;
			} else {
				dis = 0;
			}
			break;
		default:
			break;
		}
		// Every touch event is reported as consumed.
		return true;
	}
}
