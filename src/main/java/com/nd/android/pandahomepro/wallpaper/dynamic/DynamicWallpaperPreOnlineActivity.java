/*
 * Shows the preview and title of one online dynamic wallpaper, plus a button whose action follows
 * the wallpaper's status. onCreate reads the DownloadTask extra, starts a worker HandlerThread,
 * shows a progress dialog and posts PreviewLoadTask to that worker. On click, status -1 starts
 * DynamicWallpaperDownloadService for a downloadable wallpaper and closes the screen, 1 opens the
 * installer and 2 the system uninstaller. When either returns, onActivityResult reads the status
 * again and relabels the button; downloadWallpaper streams the file at the download URL into the
 * wallpaper cache.
 */
package com.nd.android.pandahomepro.wallpaper.dynamic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DynamicWallpaperPreOnlineActivity extends Activity
		implements View.OnClickListener {
	
	Context context;
	DownloadTask wallpaper;
	ImageView previewImage;
	Bitmap cachedBitmap = null;
	private TextView titleText;
	private Button downloadButton;
	ProgressDialog progressDialog;
	private HandlerThread handlerThread;
	
	/** 安装器返回代码 */
	private final int installRequestCode = 1100;
	/** 卸载器返回代码 */
	private final int uninstallRequestCode = 1101;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wp_dynamic_online_preview);
        wallpaper = 
        	(DownloadTask)this.getIntent().
        		getSerializableExtra("extra_wp_vo");
        context = this;
        
        handlerThread = new HandlerThread("handlerThread");
        handlerThread.start();
        // Bound to the worker thread's looper, so PreviewLoadTask runs off the UI thread.
        handlerWorker = new Handler(handlerThread.getLooper());
        progressDialog = new ProgressDialog(this);
        
        downloadButton = (Button)findViewById(R.id.btn_download);
        previewImage = (ImageView)findViewById(R.id.im_preview);
        titleText = (TextView)findViewById(R.id.tv_title);

        titleText.setText(wallpaper.getTitle());
        // A status other than -1, 1 or 2 keeps the label set in the layout.
        switch(wallpaper.getStatus()) {
	        case -1:
	        	downloadButton.setText(
	        		this.getString(R.string.dynamic_wallpaper_download));
	        	break;
	        case 1:
	        	downloadButton.setText(getString(R.string.dynamic_wallpaper_install));
	        	break;
	        case 2:
	        	downloadButton.setText(getString(R.string.dynamic_wallpaper_uninstall));
	        	break;
        }
        // A wallpaper that cannot be downloaded shows the charge label whatever its status.
        if (!wallpaper.isDownloadable()) {
        	downloadButton.setText(
        		this.getString(R.string.dynamic_wallpaper_charge));
        }
        downloadButton.setOnClickListener(this);
        
		progressDialog.setMessage(
			context.getString(R.string.dynamic_wallpaper_onloading));
		progressDialog.show();
        
        loadPreviewTask = new PreviewLoadTask(this);
        handlerWorker.post(loadPreviewTask);
    }
    
    /**
	 * 处理下载/安装/卸载动作
	 */
	@Override
	public void onClick(View v) {
		switch(wallpaper.getStatus()) {
		case -1:
			// A status -1 wallpaper that is not downloadable does nothing when clicked.
			if (wallpaper.isDownloadable()) {
				Intent service = new Intent(this, 
					DynamicWallpaperDownloadService.class);
				service.putExtra("extra_wp_vo", wallpaper);
				startService(service);
				Toast.makeText(context, getString(
					R.string.dynamic_wallpaper_begin_download), 
						Toast.LENGTH_SHORT).show();
				// The download continues in the service after this screen closes.
				finish();
			}
			break;
		case 1:
			// 安装 
			try {
			    WallpaperInstallHelper.install(this, wallpaper, installRequestCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			// 卸载
			try {
	        	Uri uri = Uri.parse("package:" + wallpaper.getPackageName());
	        	// ACTION_DELETE with a package: URI opens the system uninstall screen; its result
	        	// comes back to onActivityResult.
	        	Intent intent2 = new Intent(Intent.ACTION_DELETE, uri);
	        	startActivityForResult(intent2, uninstallRequestCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
    
    private Runnable loadPreviewTask;
    
    /** 工作线程的 Handler */
    private Handler handlerWorker;
    
    /**
     * 下载预览图
     */
    final boolean downloadWallpaper() {
    	// The download URL, held in packageName, is both the source and, through
    	// WallpaperFileUtil.toFileName, the name of the cache file.
    	String packageName = wallpaper.getDownloadUrl();
    	String id = WallpaperFileUtil.toFileName(packageName);
    	String picFile = "/sdcard/PandaHome2/caches/wallpaper/" + id;
    	HttpURLConnection conn = null;
    	InputStream is = null;
        FileOutputStream fos = null;
    	try {
			URL url = new URL(packageName);
			conn = 
				(HttpURLConnection)url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			fos = new FileOutputStream(new File(picFile));
			byte[] buffer = new byte[1024];
			while (true) {
		          // Copies in 1024-byte chunks until read returns -1 at end of stream, flushing
		          // after each chunk.
		          int length = is.read(buffer);
		          if (length == -1)
		        	  break;
		          fos.write(buffer, 0, length);
		          fos.flush();
		        }
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// If the output file was already opened, the partial file is deleted and the method
			// returns false.
			if(fos != null)
				new File(picFile).delete();
		} finally {
			// Streams and connection are closed on both paths, and errors while closing are
			// ignored.
			try {          
				if(fos != null)            
					fos.close();
				if(is != null)
					is.close();
				if(conn != null)
					   conn.disconnect();
			} catch (Exception e) {}
		}
		return false;
    }
    
    /**
     * 消息处理器
     */
    Message message  = new Message();
    /**
     * Created when the activity is constructed, before onCreate runs.
     */
    Handler uiHandler = new PreviewMessageHandler(this);
	
    @Override
    protected void onDestroy() {
    	// Recycled only if a preview bitmap was stored and is not already recycled.
    	if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
    		cachedBitmap.recycle();
    	}
    	if (handlerThread != null) {
    		handlerThread.quit();
    	}
    	super.onDestroy();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The status is read again from the package state rather than from resultCode, so a
		// cancelled install or uninstall still shows the right label.
		int status = WallpaperInstallHelper.getStatus(context, wallpaper);
		wallpaper.setStatus(status);
		switch(status) {
			case -1:
				downloadButton
					.setText(getString(R.string.dynamic_wallpaper_download));
				break;
			case 1:
				downloadButton
					.setText(getString(R.string.dynamic_wallpaper_install));
				break;
			case 2:
				downloadButton
					.setText(getString(R.string.dynamic_wallpaper_uninstall));
				break;
		}
	}
    
}
