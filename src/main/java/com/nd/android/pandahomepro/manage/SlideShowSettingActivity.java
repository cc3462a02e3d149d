/*
 * Lets the user pick a screen from a list and then edit that screen's slideshow settings on a
 * panel shown in the list's place. Each screen keeps its settings in its own preference file,
 * "screen<n>". After a change, leaving the panel with Back, or pausing after a resume, stores the
 * interval and sends the "nd.pandahome.slideshow" broadcast. settingChanged is cleared after
 * sending, so the same change is not broadcast twice.
 */
package com.nd.android.pandahomepro.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.nd.android.pandahomepro.LauncherSettings;
import com.nd.android.pandahomepro.R;

public class SlideShowSettingActivity extends Activity{
	private ScreenListAdapter	screenAdapter;
	int	selectedScreen = -1;
	ListView								screenList;
	/***
    *	设置改变
    */
	boolean					settingChanged = false;
	/**
	 * 状态改变等待
	 */
	boolean 				pendingChange = false;
	/**
	 * 恢复执行
	 */
	boolean 				resumed = false;
	/**
	 * 屏幕数
	 */
	int						screenCount;
	
	//关闭除当前选中屏外其余各屏的幻灯片
	static void disableOtherScreens(SlideShowSettingActivity activity){
		// Writes enable=false into every screen file from 0 to screenCount-1 except
		// selectedScreen. When selectedScreen is -1, every screen is disabled. Each commit writes
		// to storage before returning.
		Log.i("diableother", String.valueOf(activity.selectedScreen));
		for(int i = 0; i < activity.screenCount; i++){
			if(i != activity.selectedScreen){
				SharedPreferences.Editor settings = activity.getSharedPreferences("screen" + i, Context.MODE_PRIVATE).edit();
				settings.putBoolean("enable", false);
				settings.commit();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置风格布局
		setContentView(R.layout.slideshow_setting_layout);
		//实现显示的列表
		screenList = (ListView)findViewById(R.id.screen_list);
		screenList.setVisibility(View.VISIBLE);
		setTitle(R.string.slideshow);	//设置为滑屏功能
		
		//隐藏设置面板
		findViewById(R.id.showslide_setting).setVisibility(View.INVISIBLE);
		
		//得到屏幕数
		screenCount = LauncherSettings.getInstance().getScreenCount();
		// A count of zero or less falls back to five screens.
		if(screenCount <= 0)
			screenCount = 5;		//默认5屏
		screenAdapter = new ScreenListAdapter(this);
		screenList.setAdapter(screenAdapter);
		screenList.setOnItemClickListener(new ScreenItemClickListener(this));		//设置列表项点击监听
		
	}
	
	
	
	public boolean onKeyDown(int keyCode,KeyEvent event){
		//响应后退键
        if(keyCode == KeyEvent.KEYCODE_BACK && screenList.getVisibility() != View.VISIBLE){
            screenList.setVisibility(View.VISIBLE);
            findViewById(R.id.showslide_setting).setVisibility(View.INVISIBLE);
            if(settingChanged){
            	screenAdapter.notifyDataSetChanged();
            	if(selectedScreen != -1){
	            	EditText intervalText = (EditText)findViewById(R.id.slideshow_interval);
	            	Editable edit = intervalText.getText();
	            	if(edit != null){
	            		String value = edit.toString();
	            		try{
	            			SharedPreferences.Editor settings = getSharedPreferences("screen" + selectedScreen, Context.MODE_PRIVATE).edit();
	            			// The field holds seconds and is stored as milliseconds, so "5"
	            			// becomes 5000. Empty or non-numeric text throws
	            			// NumberFormatException, which is caught here. The old interval then
	            			// stays, but the broadcast below is still sent.
	            			settings.putInt("interval", Integer.valueOf(value) * 1000);
	            			settings.commit();
	            		}
	            		catch(Exception e){
	            			e.printStackTrace();
	            		}
	            	}
            	}
            	Log.i("slideshow", "settingchanged");
            	sendBroadcast(new Intent("nd.pandahome.slideshow"));
            	settingChanged = false;
            }
            // Resetting to -1 marks that no screen is open, so a later onPause writes no interval.
            selectedScreen = -1;
            return true;
        }
        return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause(){	//暂停的恢复依赖于resumed
		super.onPause();

		// resumed is set in onResume, so this save runs only after at least one resume. It repeats
		// the Back-key save for when the user leaves with the panel still open.
		if(settingChanged && resumed){
        	screenAdapter.notifyDataSetChanged();		//list中的数据发生变化 重绘
        	
        	if(selectedScreen != -1){
	        	EditText intervalText = (EditText)findViewById(R.id.slideshow_interval);
	        	Editable edit = intervalText.getText();
	        	if(edit != null){
	        		String value = edit.toString();
	        		try{
	        			//每屏一个sharedpreferences，命名方式是这样的
	        			SharedPreferences.Editor settings = getSharedPreferences("screen" + selectedScreen, Context.MODE_PRIVATE).edit();//第二个参数是保存的文件的访问方式
	        			settings.putInt("interval", Integer.valueOf(value) * 1000);//秒转换为毫秒
	        			settings.commit();//保存
	        		}
	        		catch(Exception e){
	        			e.printStackTrace();
	        		}
	        	}
        	}
        	Log.i("slideshow", "settingchanged");
        	sendBroadcast(new Intent("nd.pandahome.slideshow"));		//发送广播
        	settingChanged = false;
		}
		
	}

	@Override
	protected void onResume(){
		super.onResume();
		resumed = true;
		
	}
	
}
