/*
 * Shows one online wallpaper from the list shared with WallPaperOnlineActivity, lets the user
 * swipe horizontally to the previous or next entry, and copies the shown file into the save
 * directory. onCreate and showWallPaper either decode a file already at the entry's thumb URI and
 * signal the handler, or start a background DownloadWallpaperTask with the cache and temp file
 * names. onScroll drags the image while the finger moves. onTouch decides on release whether to
 * change entry, then slides the image back to startLeft. The save button only acts while
 * canDownload is true.
 */
package com.nd.android.pandahomepro.wallpaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

public class WallPaperDetailOnlineActvitiy extends Activity implements
		View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {

	private GestureDetector gestureDetector;
	private Button downloadButton;

	TextView authorView;
	TextView sizeView;
	TextView tvDisplay;
	ImageView previewImage;
	TextView downloadView;

	/**
	 * Same list object as WallPaperOnlineActivity.wallPapers; position indexes into it.
	 */
	private ArrayList wallPapers;
	private int position = 0;
	/**
	 * Horizontal drag from the press to the latest scroll event, in pixels; positive means the
	 * finger moved right. onTouch resets it to 0 after a swipe that changes entry.
	 */
	private float scrollDistance;
	WallPaperVO currentWallPaper;
	Bitmap bitmap;

	/**
	 * Left edge of the preview image, captured when a download starts; the release animation
	 * returns the image to it.
	 */
	private float startLeft;

	ProgressDialog progressDialog;

	/**
	 * Receives message 0 in showWallPaper once bitmap holds a decoded local file.
	 */
	Handler handler = new ShowWallpaperHandler(this);

	/**
	 * download wall paper from network
	 */
	private void downloadWallPaper() {
		// The dialog is shown before the thread starts. The catch dismisses it only when building
		// the URL or file names throws; failures inside the thread are not caught here.
		this.progressDialog.show();
		try {
			URL url = currentWallPaper.getDownloadUrl();
			String cachedFileName = WallpaperCache.fileNameOf(url.toString(),
					true);
			String tempFileName = WallpaperCache.tempFileName();
			Thread thread = new Thread(new DownloadWallpaperTask(this, url,
					cachedFileName, tempFileName));
			thread.start();
		} catch (Exception e) {
			this.progressDialog.dismiss();
			Toast.makeText(
					this,
					this.getString(R.string.panda_wallpaper_download_failed),
					Toast.LENGTH_SHORT).show();
		}

		// Recorded on every call, including after a failed start.
		this.startLeft = this.previewImage.getLeft();
	}

	private void showWallPaper() {
		currentWallPaper = (WallPaperVO) this.wallPapers.get(position);

		Uri uri = currentWallPaper.getThumbUri();
		if (uri != null) {
			// The thumb URI string is used as a plain file path, so only URIs whose string form is
			// a path can pass the exists check.
			File tempFileTest = new File(uri.toString());
			if (tempFileTest.exists()) {
				bitmap = BitmapFactory.decodeFile(uri.toString());
				handler.sendEmptyMessage(0);
			} else {
				downloadWallPaper();
			}
		} else {
			downloadWallPaper();
		}
	}

	/**
	 * Gates the save button in onClick; onDestroy sets it back to false.
	 */
	boolean canDownload = false;

	/**
	 * Compares canonical paths, so "..", symbolic links and the like in the target are resolved
	 * before the check. The trailing separator keeps out siblings that share the prefix: with base
	 * /a/wp, /a/wp/x.jpg passes but /a/wpx/x.jpg fails.
	 */
	private static boolean isInSaveDir(File file) throws IOException {
		String base = new File(WallpaperConstants.SAVE_DIR).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_download:
			if (this.canDownload) {
				String name = currentWallPaper.getName();
				String path = currentWallPaper.getDownloadUrl().toString();
				// The cache name serves as the fallback file name and, through extensionOf,
				// supplies the extension kept when the entry has a name.
				String targetFileName = WallpaperCache.fileNameOf(path, true);
				File sourceFile = new File(currentWallPaper.getThumbUri()
						.toString());
				File targetFile = null;
				// A null or blank name falls back to the cache file name. Otherwise the file is
				// the name followed by whatever extensionOf returns for the cache name.
				if (name == null || name.trim().length() == 0) {
					targetFile = new File(WallpaperConstants.SAVE_DIR
							+ targetFileName);
				} else {
					targetFile = new File(WallpaperConstants.SAVE_DIR + name
							+ WallpaperCache.extensionOf(targetFileName));
				}
				// An existing file is not overwritten. The current time in milliseconds is put in
				// front of its name in the same directory.
				if (targetFile.exists()) {
					targetFile = new File(targetFile.getParent() + "/"
							+ System.currentTimeMillis() + targetFile.getName());
				}
				FileInputStream inputStream = null;
				FileOutputStream outputStream = null;
				try {
					// Checked after the final name is chosen, because the entry name is joined
					// into the path and could point outside the save directory. Such a target
					// throws, and the failure toast is shown.
					if (!isInSaveDir(targetFile)) {
						throw new IOException(targetFile.getPath());
					}
					inputStream = new FileInputStream(sourceFile);
					outputStream = new FileOutputStream(targetFile);
					byte[] buffer = new byte[1024];
					int read;
					// Copies in 1024-byte blocks until read returns -1, flushing after each block.
					while ((read = inputStream.read(buffer)) != -1) {
						outputStream.write(buffer, 0, read);
						outputStream.flush();
					}
					Toast.makeText(
							this,
							this.getString(R.string.panda_wallpaper_download_success),
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(
							this,
							this.getString(R.string.panda_wallpaper_download_failed),
							Toast.LENGTH_SHORT).show();
				} finally {
					// Both streams are closed even when opening or copying failed; errors while
					// closing are ignored.
					try {
						if (inputStream != null)
							inputStream.close();
						if (outputStream != null)
							outputStream.close();
					} catch (Exception e) {
					}
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_online_preview);

		Intent intent = this.getIntent();

		this.wallPapers = WallPaperOnlineActivity.wallPapers;
		this.position = intent.getIntExtra("extra_wp_vo_pos", 0);
		// Entry at the passed position, default 0; the shared list must be non-empty and the index
		// must be inside it.
		currentWallPaper = (WallPaperVO) this.wallPapers.get(position);

		// 手势识别 用于滑动识别 动画消失、显示下一个
		this.gestureDetector = new GestureDetector(this);
		// 下载进度
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage(this
				.getString(R.string.panda_wallpaper_on_loading));

		tvDisplay = (TextView) findViewById(R.id.tv_diplay);
		previewImage = (ImageView) findViewById(R.id.im_preview);
		authorView = (TextView) findViewById(R.id.tv_author);
		downloadView = (TextView) findViewById(R.id.tv_download);
		sizeView = (TextView) findViewById(R.id.tv_size);
		downloadButton = (Button) findViewById(R.id.btn_download);
		downloadButton.setOnClickListener(this);
		authorView.setText(this.getString(R.string.panda_wallpaper_author)
				+ ":");
		downloadView.setText(this
				.getString(R.string.panda_wallpaper_download) + ":");
		sizeView.setText(this.getString(R.string.panda_wallpaper_size) + ":");

		// 设置触摸事件 ，用于识别手势拖动。
		previewImage.setOnTouchListener(this);

		// With no network nothing is loaded, so the preview stays empty until a swipe calls
		// showWallPaper.
		if (!WallpaperCache.isOnline(this)) {
			Toast.makeText(this,
					getString(R.string.panda_wallpaper_no_net),
					Toast.LENGTH_SHORT).show();
		} else {
			downloadWallPaper();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The image's own bitmap is recycled first. The isRecycled check below then skips bitmap
		// when it is the same object.
		BitmapDrawable bmpDraw = (BitmapDrawable) previewImage.getDrawable();
		if (bmpDraw != null) {
			Bitmap b = bmpDraw.getBitmap();
			b.recycle();
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		// Empties CACHE_DIR through WallpaperCache as the screen closes.
		WallpaperCache.clearDir(WallpaperConstants.CACHE_DIR);
		this.canDownload = false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Distance is measured from the press, not per event. A press at x=50 with the finger at
		// x=130 gives 80, and the image is dragged 80 pixels. At x=170 it gives 120, so no drag is
		// started, but the value is still stored for onTouch.
		float sangle = e2.getX() - e1.getX();
		scrollDistance = sangle;
		if (Math.abs(sangle) > 100) {
			return false;
		} else {
			ScrollAnimation scrollAnimation = new ScrollAnimation(sangle);
			scrollAnimation.setFillAfter(true);
			scrollAnimation.setDuration(0);
			previewImage.startAnimation(scrollAnimation);
			return true;
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Release uses the last stored distance: 100 or more to the right shows the previous
			// entry, 100 or more to the left shows the next. Both ends wrap. With 5 entries, a
			// right swipe at position 0 goes to 4, and a left swipe at 4 goes to 0.
			if (Math.abs(this.scrollDistance) >= 100) {
				if ((this.scrollDistance) >= 0) {
					if (position == 0) { // 得到未图片的位置
						this.position = this.wallPapers.size() - 1;
					} else {
						this.position -= 1;
					}
					showWallPaper();
				} else {
					if (position == this.wallPapers.size() - 1) {
						this.position = 0;
					} else {
						this.position += 1;
					}
					showWallPaper();
				}
				this.scrollDistance = 0;
			}
			// 把图片方向恢复
			ScrollAnimation scrollAnimation = new ScrollAnimation(this.startLeft);
			scrollAnimation.setDuration(1000);
			scrollAnimation.setFillAfter(true);
			previewImage.startAnimation(scrollAnimation);
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
