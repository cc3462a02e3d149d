/*
 * Lists locally stored static wallpapers in a Gallery and shows the selected one in a large
 * ImageSwitcher with a position counter. The user can apply or delete it, open
 * WallPaperOnlineActivity or pick another source. onCreate wires the views, registers a receiver
 * for a custom broadcast and loads the list on a background thread behind a progress dialog.
 * Without an SD card it shows a notice instead and never sets up the gallery. Each gallery
 * selection cancels the previous ImageLoadTask and starts one for the new position.
 */
package com.nd.android.pandahome2.wallpaper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.DisplayInfo;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.BitmapUtils;
import com.nd.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StaticWallpaperActivity extends Activity 
	implements View.OnClickListener,AdapterView.OnItemSelectedListener,ViewSwitcher.ViewFactory{

	//是否在 onResume 时重新加载壁纸列表
	boolean reloadOnResume = false;
	TextView indicatorText ;
	ImageSwitcher imageSwitcher;
	 TextView noWallpaperHint;
	 //所有要显示的静态壁纸
	List wallpapers = new ArrayList();
	//壁纸图片适配器
	StaticWallpaperAdapter adapter;
	/**
	 * The preview decode in flight. It is replaced on each selection and cancelled in onDestroy.
	 */
	ImageLoadTask loadTask;
	Gallery gallery;
	ProgressDialog loadingDialog;
	 private StaticWallpaperReceiver newPaperReceiver;
	Context hostContext;
	
	/**
	 * Passed as the load mode to LoadListRunnable: START_LOADING comes from onCreate and
	 * SHOW_CONTENT from the reload in onResume.
	 */
	static final int STATE_START_LOADING = 0;
	static final int STATE_SHOW_CONTENT = 1;
	/**
	 * Decodes at half of each display maximum, so a 480 x 800 maximum gives bounds of 240 x 400.
	 */
	final Drawable loadScaledBitmap(Uri uri,Context context)
	{
		int[]wh = DisplayInfo.getInstance().getMaxSize();
	
		
		return BitmapUtils.decodeUriDrawable(uri, context,wh[0]/2,wh[1]/2);
	}
	Handler reloadHandler = new LoadHandler(this);
	/**
	 * The progress dialog is shown on the calling thread before the list load starts on a new
	 * thread, and what selects the load mode.
	 */
	private void startLoading(int what) {
		loadingDialog.show();
		new Thread(new LoadListRunnable(this,what)).start();
	}
	
	private void applyWallpaper(int position) {
		// Blocks a second apply until onResume clears busy. A failed apply clears busy itself,
		// shows a message and leaves the activity open.
		if (busy) {
			return;
		}
		busy = true;
		try {
			// An invalid position, such as -1 from a gallery with nothing selected, throws here
			// and lands in the catch below.
			WallpaperLocationVO wallpaperLocationVO = (WallpaperLocationVO) wallpapers.get(position);
			
			Uri uri = wallpaperLocationVO.getLocationUri();
			
			// A URI with a scheme is opened through the resolver as two separate streams. A plain
			// path (no scheme) is passed on as a string.
			if(uri.getScheme() != null)
			{
				ThemeManager.applyWallpaperStreams(this,getContentResolver().openInputStream(uri)
						,getContentResolver().openInputStream(uri));
			}
			else
			{
				ThemeManager.startThemeTask(this, uri.toString());
			}
			
			// On success the Launcher activity is started and this one finishes, and busy stays
			// set until onResume.
			setResult(RESULT_OK);
			Intent i = new Intent();
			i.setClass(hostContext, Launcher.class);
			hostContext.startActivity(i);
			finish();
		} catch (Exception ex) {
			android.util.Log.e("PandaHome.StaticWallpaperActivity",
					"Failed to set wallpaper: " + ex);
			busy = false;
			Toast.makeText(hostContext, R.string.panda_wallpaper_apply_failure, Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * The delete listener receives the position captured now, not the selection at the time of the
	 * click.
	 */
	private void confirmDelete(final int position) {
		new AlertDialog.Builder(hostContext).setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(R.string.alert_dialog_confirm_del_wallpaper)
		.setPositiveButton( R.string.common_button_confirm,new DeleteClickListener(this,position))
		.setNegativeButton(R.string.common_button_cancell,new NoopClickListener(this))
		.create().show();
	}
	/**
	 * Builds a new two-item list dialog on each call, and WallpaperChooserListener handles the
	 * choice.
	 */
	public  Dialog createChoiceDialog()
	{
		return new AlertDialog.Builder(hostContext)
        .setItems(new String[]{
        		hostContext.getResources().getString(R.string.panda_wallpaper_resp),
        		hostContext.getResources().getString(R.string.panda_wallpaper_dynomic)
        		}, 
           new WallpaperChooserListener(this))
        .create();
	}
	/**
	 * The ImageSwitcher calls this after setFactory to create its child views. Each child is a
	 * black ImageView that fills the parent and fits the whole image inside.
	 */
	@Override
	public android.view.View makeView() {

	
			ImageView i = new ImageView(this);
			i.setBackgroundColor(0xFF000000);
			i.setScaleType(ImageView.ScaleType.FIT_CENTER);
			i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT
					,FrameLayout.LayoutParams.FILL_PARENT));
			return i;
	  

	}
	

	/**
	 * Any returned intent, whatever its request or result code, opens WallPaperDetailActivity with
	 * the returned URI as the filepath extra when there is one. Without that extra, the detail
	 * screen falls back to the shared wallpaper list at its default position 0.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null)
		{
			
			Intent i = new Intent(getApplicationContext(),WallPaperDetailActivity.class);
			
			Uri uri = data.getData();
			
			Log.e("uri", String.valueOf(uri));
			
			if(uri!=null)
			{
				
			
				i.putExtra("filepath", uri.toString());
			}
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
		
	}


	/**
	 * Apply and delete act on the gallery's current selection, and each first shows a toast if the
	 * list is empty.
	 */
	@Override
	public void onClick(View arg0) 
	{
		switch (arg0.getId()) 
		{
			case R.id.btn_online_paper:
		
				Intent i = new Intent(this,WallPaperOnlineActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				break;
			case R.id.other_wallpaper:
				createChoiceDialog().show();
			
				break;
			case R.id.set:
				if(wallpapers == null  || wallpapers.size() ==0)
	        	{
					Toast.makeText(hostContext, R.string.toast_no_wallpaper,
							Toast.LENGTH_SHORT).show();
					return;
	        	}
				applyWallpaper(gallery.getSelectedItemPosition());
				 
				break;
			case R.id.delete_static_wallpaper:
				 
	        	if(wallpapers == null || wallpapers.size() ==0)
	        	{
	        		Toast.makeText(hostContext, R.string.toast_no_wallpaper,
							Toast.LENGTH_SHORT).show();
	        		return;
	        	}
	        	confirmDelete(gallery.getSelectedItemPosition());
				break;
			default:
				break;
		}
		
	}
	 	
	 /**
	  * hostContext is set before the dialog and listeners that use it are created. The receiver is
	  * registered before the SD card check, so the unconditional unregister in onDestroy always
	  * has a matching registration.
	  */
	 @Override
	 public void  onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.static_wallpaper_activity);
		hostContext = this;
		loadingDialog = new ProgressDialog(hostContext);
		loadingDialog.setMessage(
				hostContext.getResources().getString(R.string.txt_loading));
		indicatorText = (TextView)findViewById(R.id.indicator);
		
		imageSwitcher =(ImageSwitcher)findViewById(R.id.wallpaper);
		imageSwitcher.setFactory(this);
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
		
		noWallpaperHint = (TextView)findViewById(R.id.no_wallpaper_hint);		
		
		this.newPaperReceiver = new StaticWallpaperReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.nd.android.pandahome2.wallpaper.new.paper");
		registerReceiver(this.newPaperReceiver, filter);
		
		// Without an SD card, set and delete get their own listeners, the online and other-source
		// buttons get none from here, and adapter and gallery stay null.
		if(!StringUtils.hasSdcard())
		{
			findViewById(R.id.no_wallpaper_hint).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.no_wallpaper_hint)).setText(R.string.common_no_sdcard);
			findViewById(R.id.set).setOnClickListener(new NoSdcardClickListener(this));
			findViewById(R.id.delete_static_wallpaper).setOnClickListener(new NoSdcardAlertListener(this));
			
			return;
		}
		
		
		adapter = new StaticWallpaperAdapter(this,this);
		
		
		gallery = (Gallery)findViewById(R.id.gallery);
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(this);
		// With fling callbacks off, onItemSelected fires once the gallery settles rather than for
		// every item passed.
		gallery.setCallbackDuringFling(false);  
		
		
		findViewById(R.id.btn_online_paper).setOnClickListener(this);
		findViewById(R.id.set).setOnClickListener(this);
		findViewById(R.id.other_wallpaper).setOnClickListener(this);
		findViewById(R.id.delete_static_wallpaper).setOnClickListener(this);
		
		startLoading(STATE_START_LOADING);
		
		
	}
	 /**
	  * The dialog is dismissed so it is not left attached to a destroyed window. An unfinished
	  * preview task is cancelled and may be interrupted.
	  */
	 @Override
	 protected void onDestroy() 
	{
		 	super.onDestroy();
			
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			unregisterReceiver(this.newPaperReceiver);
			if(loadTask!=null && loadTask.getStatus() !=AsyncTask.Status.FINISHED )
			{
				loadTask.cancel(true);
				loadTask=null;
			}
			
		}
	 
	 /**
	  * An invalid position or an empty list clears the preview and shows the hint. An unfinished
	  * task is stopped through cancelLoad before a new one starts. The counter is one-based, so
	  * position 0 of 12 shows 1/12.
	  */
	 @Override
	 public void onItemSelected(AdapterView p, View v, int position, long id) 
	 {
		 if(position<0 || wallpapers == null  || position > wallpapers.size() || wallpapers.size() ==0)
	     {
	        	imageSwitcher.setImageDrawable(null);
	 				noWallpaperHint.setVisibility(View.VISIBLE);
	     }
		 if(loadTask!=null && loadTask.getStatus() !=AsyncTask.Status.FINISHED )
		{
			 loadTask.cancelLoad();
		}
	
			
    	indicatorText.setText(((position+1))
       +"/"+wallpapers.size());
		loadTask = (ImageLoadTask) new ImageLoadTask(this).execute(position);
		
	
	}
	
	@Override
	public void onNothingSelected(AdapterView parent) 
	{
	}
	
	/**
	 * Set by applyWallpaper and cleared by onResume or by a failed apply.
	 */
	private boolean busy;

	 
	/**
	 * Clearing busy lets apply work again after returning. A pending reload runs in SHOW_CONTENT
	 * mode, and the flag is reset so it runs only once.
	 */
	@Override
	protected  void onResume() 
	{
		super.onResume();
		this.busy = false;  
		if(reloadOnResume)
		{
			startLoading(STATE_SHOW_CONTENT);
			reloadOnResume = false;
		}
		
	}


}
