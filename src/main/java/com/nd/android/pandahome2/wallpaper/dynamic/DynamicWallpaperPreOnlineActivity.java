/*
 * Shows one online wallpaper passed in as an intent extra. It displays the title, labels the
 * button by the wallpaper's state, and fetches the preview on a pool thread while a progress
 * dialog is up. PreviewHandler gets the load result on the main thread through the shared
 * previewBitmap, progressDialog and previewImage fields. The button either starts the download
 * service and closes, shows the price, or hands install or uninstall to DynamicWallpaperUtil. When
 * that returns through onActivityResult, the state is read again and the button relabelled.
 */
package com.nd.android.pandahome2.wallpaper.dynamic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 壁纸在线预览Activity
 */
public class DynamicWallpaperPreOnlineActivity extends Activity implements View.OnClickListener{
	Context context;									//上下文
	/**
	 * Built at field initialisation on the main thread, so its messages run there and can touch
	 * the views.
	 */
	Handler handler = new PreviewHandler(this);			//handler
	/**
	 * A null value when message 1 arrives counts as a failed load, and PreviewHandler then
	 * substitutes a default icon.
	 */
	Bitmap previewBitmap = null;						//预览图
	WallpaperInfo2 wallpaper;								//带预览的壁纸对象
		
	/**
	 * onActivityResult does not check this code or the uninstall code; any returning result
	 * triggers a state reread.
	 */
	private final int installRequestCode = 1100;		//安装请求码（用于返回检测用）
	private final int uninstallRequestCode = 1101;		//卸载请求码（用于返回检测用）
	/**
	 * Created with five threads in onCreate, though each startLoading submits a single loader;
	 * shut down in onDestroy.
	 */
	private ExecutorService executor;					//线程池
	private Runnable loadTask;							//加载执行
	
	
	ImageView previewImage;								//预览图片
	private Button downloadButton;						//下载按钮
	ProgressDialog progressDialog;
	private TextView titleView;
	Message message = new Message();
	
	/**
	 * 初始化界面组件
	 */
	private void initViews() {
		downloadButton = (Button)findViewById(R.id.btn_download);
		previewImage = (ImageView)findViewById(R.id.im_preview);
		titleView = (TextView)findViewById(R.id.tv_title);
		
		// wallpaper is read from the intent in onCreate just before initViews, so a missing extra
		// fails here with a NullPointerException.
		titleView.setText(wallpaper.getTitle());
		
		//根据状态改变按钮文本信息（-1：未下载，1：未安装，2：已安装）
		switch(wallpaper.getState()){
			case -1:
				downloadButton.setText(getString(R.string.dynamic_wallpaper_download));
				break;
			case 1:
				downloadButton.setText(getString(R.string.dynamic_wallpaper_install));
				break;
			case 2:
				downloadButton.setText(getString(R.string.dynamic_wallpaper_uninstall));
				break;
		}
		// The charge label overrides the state label, but onClick still dispatches by state, so
		// the price hint appears only when the state is -1.
		if(!wallpaper.isDownloadable()){
			downloadButton.setText(getString(R.string.dynamic_wallpaper_charge));
		}
		
		downloadButton.setOnClickListener(this);
		
		//开始预览下载
		startLoading();
	}
	
	
	private void startLoading(){
		// The dialog must be showing before the task starts, because PreviewHandler dismisses it
		// on message 1.
		progressDialog.setMessage(getString(R.string.dynamic_wallpaper_onloading));
		progressDialog.show();
		
		// The loader keeps a reference to this activity and runs on a pool thread, not the main
		// thread.
		loadTask = new DynamicWallpaperPreviewLoader(this);
		executor.execute(loadTask);
	}
	
	/**
	 * 下载预览图
	 */
	final boolean downloadPreview() {
		String imageUrl = wallpaper.getUrl();
		// The file name is the last path segment of the URL, so a URL ending in /a/b.jpg is saved
		// as b.jpg in the cache folder.
		String imagePath = "/sdcard/PandaHome2/caches/wallpaper/" + ImageUtils.getFileName(imageUrl, true);
		
		HttpURLConnection conn = null;
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			URL url = new URL(imageUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			
			is = conn.getInputStream();
			fos = new FileOutputStream(new File(imagePath));
			// Copies in 1024-byte chunks and flushes after each write, until read returns -1 at
			// end of stream.
			byte[] buff = new byte[1024];
			while(true){
				int count = is.read(buff);
				if(count == -1){
					break;
				}
				fos.write(buff, 0, count);
				fos.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure (connect, read or file open) deletes the partly written file and reports
			// false; the finally block still runs.
			new File(imagePath).delete();
			return false;
		}finally{
			// Errors while closing are swallowed, so the result reflects only the copy itself.
			try{
				if(fos != null){
					fos.close();
				}
				if(is != null){
					is.close();
				}
				if(conn != null){
					conn.disconnect();
				}
			}catch(Exception e){}
		}
		return true;
	}
	
	/**
	 * 下载/安装壁纸
	 */
	private void onDownloadClicked(){
		// Only downloadable wallpapers go to the download service, with the whole object as the
		// same extra key this activity reads. The preview then closes.
		if(wallpaper.isDownloadable()){
			Intent intent = new Intent(this, DynamicWallpaperDownloadService.class);
			intent.putExtra("extra_wp_vo", wallpaper);
			startService(intent);
			Toast.makeText(context, getString(R.string.dynamic_wallpaper_begin_download), Toast.LENGTH_SHORT).show();
			finish();
		}else{
			showChargeHint();
		}
	}
	
	private void showChargeHint(){
		// a priced wallpaper keeps its price in the author field
		Toast.makeText(context, getString(R.string.market_price, wallpaper.getAuthor()), Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 回收位图资源
	 */
	private void recycleBitmap(){
		// Skips a bitmap that is already recycled, so calling this twice is harmless.
		if(previewBitmap != null && !previewBitmap.isRecycled()){
			previewBitmap.recycle();
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Runs for every result, including a cancelled one, because the state is read from the
		// device rather than from resultCode.
		int state = DynamicWallpaperUtil.getDownloadStatus(context, wallpaper);
		wallpaper.setState(state);
		switch(state){
			case -1:
				downloadButton.setText(getString(R.string.dynamic_wallpaper_download));
				break;
			case 1:
				downloadButton.setText(getString(R.string.dynamic_wallpaper_install));
				break;
			case 2:
				downloadButton.setText(getString(R.string.dynamic_wallpaper_uninstall));
				break;
		}
	}
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Exceptions from install or uninstall are only logged, and the button keeps its label.
		switch(wallpaper.getState()){
		
		case -1:
			onDownloadClicked();
			break;
		case 1:
			try {
				DynamicWallpaperUtil.installWallpaper(this, wallpaper, installRequestCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				DynamicWallpaperUtil.uninstallWallpaper(this, wallpaper, uninstallRequestCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, because initViews looks up its views by id.
		setContentView(R.layout.wp_dynamic_online_preview);
		
		this.wallpaper = (WallpaperInfo2)getIntent().getSerializableExtra("extra_wp_vo");
		this.context = this;
		this.executor = Executors.newFixedThreadPool(5);
		// The executor and the dialog must exist before initViews, which calls startLoading.
		this.progressDialog = new ProgressDialog(this);
		
		initViews();
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// shutdown stops new submissions but lets a running loader finish.
		recycleBitmap();
		executor.shutdown();
		super.onDestroy();
	}
	
}
