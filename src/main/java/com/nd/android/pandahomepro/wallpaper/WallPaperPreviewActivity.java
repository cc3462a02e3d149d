/*
 * Previews a local wallpaper cut to the launcher's current screen, and applies it on request.
 * setLauncher must run before onCreate, which reads the workspace, screen count and current cell
 * layout from the static launcher. onCreate starts a LoadPreviewTask thread behind a progress
 * dialog, and the apply button starts an ApplyWallpaperRunnable thread behind a new dialog.
 * createScreenBitmap scales the preview to the wallpaper manager's desired size, and
 * recycleBitmaps frees both bitmaps.
 */
package com.nd.android.pandahomepro.wallpaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nd.android.launcher.CellLayout;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.Workspace;
import com.nd.android.pandahomepro.R;

import java.lang.ref.WeakReference;

public class WallPaperPreviewActivity extends Activity implements
		View.OnClickListener {

	/*
	 * for local background draw
	 */
	int childCount;
	Workspace workspace;
	CellLayout cellLayout;

	ImageView wallpaperView;
	Bitmap previewBitmap;
	String localPath;
	String filePath;
	WallpaperLocationVO location;

	private int position;
	int desiredWidth;
	int desiredHeight;

	ProgressDialog progressDialog;

	/**
	 * Static, so it outlives any one activity; setLauncher must set it before this activity is
	 * created.
	 */
	static Launcher launcher;

	/**
	 * 通过上下文获取launcher
	 */
	public static void setLauncher(Context context) {
		launcher = (Launcher) context;
	}

	Bitmap scaledBitmap;

	/**
	 * Each bitmap is set to null after recycling, so a second call skips it. The collector is then
	 * requested five times.
	 */
	final void recycleBitmaps() {
		if (previewBitmap != null && !previewBitmap.isRecycled()) {
			previewBitmap.recycle();
			previewBitmap = null;
		}
		if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
			scaledBitmap.recycle();
			scaledBitmap = null;
		}

		for (int i = 0; i < 5; ++i) {
			System.gc();
		}
	}

	/**
	 * Scales the preview to the wallpaper size and cuts out the part shown
	 * behind the current screen, below the status bar.
	 */
	private WeakReference createScreenBitmap() {
		WeakReference reference;
		// Returns null while no preview bitmap is loaded.
		if (previewBitmap == null) {
			reference = null;
		} else {
			Bitmap bitmap = BitmapHelper.resize(previewBitmap, desiredWidth,
					desiredHeight);
			View decorView = launcher.getWindow().getDecorView();
			Rect rect = new Rect();
			decorView.getWindowVisibleDisplayFrame(rect);
			int top = rect.top;
			// The x offset is the current screen times the per-screen step. E.g. bitmap width 960,
			// cell width 480 and 3 screens give a step of (960-480)/2 = 240, so screen 2 starts at
			// x=480. A single screen starts at x=0.
			Bitmap screenBitmap = Bitmap.createBitmap(bitmap, childCount > 1
					? workspace.getCurrentScreen()
							* ((bitmap.getWidth() - cellLayout.getWidth()) / (childCount - 1)) : 0,
					top, decorView.getWidth(), decorView.getHeight() - top);
			// Only a weak reference to the cut bitmap is returned, so callers must check it for
			// null.
			reference = new WeakReference(screenBitmap);
		}
		return reference;
	}

	private boolean destroyed = false;

	Handler handler = new PreviewHandler(this);

	private Button applyButton;

	@Override
	public void onClick(View arg0) {
		// Each press replaces the loading dialog with a new one.
		progressDialog = new ProgressDialog(WallPaperPreviewActivity.this);
		progressDialog.setMessage(this
				.getString(R.string.panda_wallpaper_on_setting));
		progressDialog.show();

		Thread thread = new Thread(new ApplyWallpaperRunnable(this));
		thread.start();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.wallpaper_preview);

		workspace = launcher.getWorkspace();
		childCount = workspace.getChildCount();
		// Cell layout of the screen that is current at creation; onDestroy clears its background.
		cellLayout = (CellLayout) workspace.getChildAt(workspace.getCurrentScreen());

		this.position = this.getIntent().getIntExtra("pos_in_list", 0);
		filePath = this.getIntent().getStringExtra("filepath");

		// location stays null when the list is missing or empty; otherwise position must be a
		// valid index into it.
		if (WallpaperCache.locations != null
				&& WallpaperCache.locations.size() > 0) {
			location = (WallpaperLocationVO) WallpaperCache.locations
					.get(this.position);
		}
		
		WallpaperManager wallpaperManager = (WallpaperManager) this.getSystemService(Context.WALLPAPER_SERVICE);
		// Desired minimum wallpaper size; createScreenBitmap scales the preview to it.
		desiredWidth = wallpaperManager.getDesiredMinimumWidth();
		desiredHeight = wallpaperManager.getDesiredMinimumHeight();

		wallpaperView = (ImageView) this.findViewById(R.id.im_wallpaper);
		applyButton = (Button) this.findViewById(R.id.btn_apply);
		applyButton.setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(this
				.getString(R.string.panda_wallpaper_on_loading));
		progressDialog.show();
		Thread thread = new Thread(new LoadPreviewTask(this));
		thread.start();
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		recycleBitmaps();
		// Clears the background of the launcher's cell layout, which outlives this activity, after
		// this activity's bitmaps are freed.
		cellLayout.setBackgroundDrawable(null);
		super.onDestroy();
	}
}
