/*
 * Shows one online wallpaper at a time from the list the grid screen keeps in
 * WallPaperOnlineActivity.currentList, starting at the index passed as extra_wp_vo_pos. If a
 * wallpaper's cache file exists, it is decoded here and the handler gets message 0. Otherwise a
 * DownloadRunnable fetches it into the real-size cache directory on a new thread while a progress
 * dialog shows. Horizontal drags on the preview move it through CameraTranslateAnimation, and a
 * release past 100 pixels steps to the next or previous entry with wrap-around. The download
 * button copies the cached file into the pictures folder only while saveRequested is set.
 * onDestroy recycles bitmaps and deletes the cache folder.
 */
package com.nd.android.pandahome2.wallpaper;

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
import com.nd.android.util.BitmapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

public class WallPaperDetailOnlineActvitiy extends Activity implements
		GestureDetector.OnGestureListener, View.OnClickListener ,View.OnTouchListener {

	/**
	 * Assigned in onCreate to the same list object as WallPaperOnlineActivity.currentList, so both
	 * screens see one list.
	 */
	private ArrayList wallPapers;
	ImageView previewImage;
	TextView authorText;
	TextView sizeText;
	TextView downloadText;
	TextView displayText;
	private Button downloadButton;

	/**
	 * Index into wallPapers; showNext and showPrevious keep it within 0..size-1 by wrapping.
	 */
	private int position = 0;

	WallPaperVO currentWallPaper;
	
	private GestureDetector gestureDetector;

	ProgressDialog loadingDialog;

	/**
	 * Left edge of the preview, captured each time a load starts; the release animation in onTouch
	 * is built from it.
	 */
	private float originalLeft;
	
	/**
	 * Drag distance from the gesture's first down event, set by onScroll and read on ACTION_UP; it
	 * is reset to 0 only after a page change.
	 */
	float dragOffsetX;
	
	/**
	 * Gate for saveWallPaper; it starts false and onDestroy sets it false again.
	 */
	boolean saveRequested = false;

	/**
	 * Decoded from the cache file in showCurrent and recycled in onDestroy.
	 */
	Bitmap currentBitmap;

	Handler handler = new DetailHandler(this);
	
	/**
	 * Binds the views and the save button and adds a colon after the three label texts. It then
	 * loads the current wallpaper only when the network is up; with no network, only a toast shows
	 * and nothing loads.
	 */
	private void initViews() {
		loadingDialog = new ProgressDialog(this);
		loadingDialog
				.setMessage(getString(R.string.panda_wallpaper_on_loading));
		displayText = (TextView) this.findViewById(R.id.tv_diplay);
		previewImage = (ImageView) this.findViewById(R.id.im_preview);
		authorText = (TextView) this.findViewById(R.id.tv_author);
		downloadText = (TextView) this.findViewById(R.id.tv_download);
		sizeText = (TextView) this.findViewById(R.id.tv_size);
		downloadButton = (Button) this.findViewById(R.id.btn_download);
		downloadButton.setOnClickListener(this);

		authorText.setText(new StringBuilder(
				getString(R.string.panda_wallpaper_author)).append(":")
				.toString());
		downloadText.setText(new StringBuilder(
				getString(R.string.panda_wallpaper_download)).append(":")
				.toString());
		sizeText.setText(new StringBuilder(
				getString(R.string.panda_wallpaper_size)).append(":")
				.toString());
		
		previewImage.setOnTouchListener(this);

		if (WallPaperUtils.isNetworkAvailable(this)) {
			loadCurrentPaper();
		} else {
			Toast.makeText(this,
					getString(R.string.panda_wallpaper_no_net),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Replaces the dialog made in initViews with a fresh one and shows it. This method dismisses
	 * the dialog only when reading the URL or building the file name or cache path throws, for
	 * example when the download URL is null.
	 */
	private void loadCurrentPaper() {
		loadingDialog = new ProgressDialog(this);
		loadingDialog
				.setMessage(getString(R.string.panda_wallpaper_on_loading));
		loadingDialog.show();
		try {
			URL downloadPath = currentWallPaper.getDownloadUrl();
			String fileName = WallPaperUtils.getFileName(
					downloadPath.toString(), true);

			String cacheDir = WallPaperUtils.getRealCachePath();

			// 下载一个壁纸，缓存本地，用来显示（大尺寸） 异步
			new Thread(new DownloadRunnable(this,downloadPath,fileName,cacheDir)).start();

		} catch (Exception e1) {
			loadingDialog.dismiss();
			Toast.makeText(this,
					getString(R.string.panda_wallpaper_download_failed),
					Toast.LENGTH_SHORT).show();
		}
		
		// Recorded after the download thread is started, and also when starting it failed.
		originalLeft = previewImage.getLeft();
	}

	/**
	 * The target is the URL-derived file name when the wallpaper has no name or only blanks.
	 * Otherwise it is name@sourceId followed by getFileExtension of that file name; for example,
	 * name Sea, sourceId 42 and file a.jpg give Sea@42 plus the extension of a.jpg.
	 */
	private void saveWallPaper() {

		if(!saveRequested) {
			return ;
		}

		String wpName = currentWallPaper.getName();
		String name = WallPaperUtils.getFileName(currentWallPaper
				.getDownloadUrl().toString(), true);
		// The cache URI's string form is used directly as a file path.
		File cacheFile = new File(currentWallPaper.getCacheUri().toString());

		File saveFile = null;
		if (wpName == null || wpName.trim().length() == 0) {
			saveFile = new File("/sdcard/PandaHome2/Pictures/" + name);
		} else {
			saveFile = new File("/sdcard/PandaHome2/Pictures/" + wpName + "@"
					+ currentWallPaper.getSourceId()
					+ WallPaperUtils.getFileExtension(name));
		}

		// Rejects a target whose canonical path is not under the pictures folder, as a name
		// containing ../ could produce.
		if (!isInsideFolder(new File("/sdcard/PandaHome2/Pictures/"), saveFile)) {
			Toast.makeText(this,
					getString(R.string.panda_wallpaper_download_failed),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// An existing target is never overwritten; the user is told it already exists instead.
		if (!saveFile.exists()) {
			FileInputStream inputStream = null;
			FileOutputStream outputStream = null;
			try {
				
				inputStream = new FileInputStream(cacheFile);
				outputStream = new FileOutputStream(saveFile);

				int i = -1;

				// Copies in 1 KB chunks, flushing after each write. The success toast and the
				// new-paper broadcast follow only when the whole copy finishes without an
				// exception.
				byte[] buffer = new byte[1024];
				while ((i = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, i);
					outputStream.flush();
				}

				Toast
						.makeText(this,
								getString(R.string.panda_wallpaper_download_success),
								Toast.LENGTH_SHORT).show();
				
				Intent intent = new Intent("com.nd.android.pandahome2.wallpaper.new.paper");
				
				sendBroadcast(intent);
				
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this,
						getString(R.string.panda_wallpaper_download_failed),
						Toast.LENGTH_SHORT).show();
			} finally {
				// Exceptions thrown while closing are swallowed, so they cannot surface after the
				// result toast.
				try {
					if (inputStream != null) {
						inputStream.close();
					}

					if (outputStream != null) {
						outputStream.close();
					}

				} catch (Exception e2) {

				}
			}

		} else {
			Toast.makeText(this, getString(R.string.panda_wallpaper_existed),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Appending the separator stops a sibling such as Pictures2 from matching Pictures by prefix.
	 * A path that cannot be resolved counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 显示下一张图片
	 */
	private void showNext() {
		// Wraps from the last index to 0; with 5 items, position 4 becomes 0.
		if (position == (wallPapers.size() - 1)) {
			position = 0;
		} else {
			position = position + 1;
		}

		showCurrent();
	}

	/**
	 * 显示前一张图片
	 */
	private void showPrevious() {
		// Wraps from 0 to the last index; with 5 items, position 0 becomes 4.
		if (position == 0) {
			position = wallPapers.size() - 1;
		} else {
			position = position - 1;
		}

		showCurrent();
	}

	/**
	 * 显示当前图片
	 */
	private void showCurrent() {
		// A null cache URI and a missing cache file both fall back to downloading again.
		currentWallPaper = (WallPaperVO) wallPapers.get(position);

		// 载入当前缓存
		Uri cacheUri = currentWallPaper.getCacheUri();

		if (cacheUri != null) {
			File cacheFile = new File(cacheUri.toString());

			if (cacheFile.exists()) {
				// Decoding runs on the UI thread, and currentBitmap is set before message 0 is
				// sent.
				currentBitmap = BitmapFactory.decodeFile(cacheUri.toString());
				handler.sendEmptyMessage(0);
			} else {
				 loadCurrentPaper();
			}
		} else {
			loadCurrentPaper();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_download:
			saveWallPaper();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wallpaper_online_preview);

		Intent intent = getIntent();
		// The list comes from the grid screen's static field, not the intent; only the index
		// travels as an extra, defaulting to 0.
		wallPapers = WallPaperOnlineActivity.currentList;
		position = intent.getIntExtra("extra_wp_vo_pos",
				0);
		
		currentWallPaper = (WallPaperVO)wallPapers.get(position);
		
		// Fed only from onTouch, which forwards every touch event on the preview.
		gestureDetector = new GestureDetector(this);

		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Recycles the displayed drawable's bitmap, then currentBitmap, then deletes the whole
		// real-size cache folder. Cache URIs kept on these wallpapers can then name missing files,
		// and showCurrent downloads those again.
		if (previewImage != null) {
			BitmapDrawable drawable = (BitmapDrawable) previewImage
					.getDrawable();
			if (drawable != null) {
				Bitmap bitmap = drawable.getBitmap();
				BitmapUtils.recycleBitmap(bitmap);
			}
		}

		BitmapUtils.recycleBitmap(currentBitmap);

		WallPaperUtils.deleteRecursively("/sdcard/PandaHome2/caches/wallpaper/wpreal/");

		saveRequested = false;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {		
		// The detector's result is not used by onTouch, which always returns true itself.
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
		
		 // Within 100 pixels, the preview follows the finger at once because the duration is 0.
		 // Beyond that, the preview stops moving and the offset is left for onTouch to act on.
		 dragOffsetX = e2.getX() - e1.getX();  
		 
		 boolean consume;
		 
		 if (Math.abs(dragOffsetX) > 100) {
			 consume = false;
		 }else {
			 consume = true;
			 CameraTranslateAnimation animation = new CameraTranslateAnimation(dragOffsetX);
			animation.setFillAfter(true);
			animation.setDuration(0);
			previewImage.startAnimation(animation);
		 }
		
		return consume;
	}

	@Override
	public void onShowPress(MotionEvent e) {		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {		
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		
		// On release, a drag of at least 100 pixels changes the wallpaper: negative (leftward)
		// shows the next one and positive shows the previous, so -150 shows the next. Either way,
		// a one-second animation built from originalLeft then runs.
		if(event.getAction() ==MotionEvent.ACTION_UP) {
			if(Math.abs(dragOffsetX) >=100) {
		        if (dragOffsetX<0) {
		        	showNext();
		        }else {
		        	showPrevious();
		        }
		        
		        dragOffsetX = 0;
			}
			
			CameraTranslateAnimation animation = new CameraTranslateAnimation(originalLeft);
			animation.setDuration(1000);
			animation.setFillAfter(true);
			previewImage.startAnimation(animation);
		}
		
		return true;
	}
	
}
