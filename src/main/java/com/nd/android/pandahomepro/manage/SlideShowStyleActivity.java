/*
 * Chooses the frame for one screen's slideshow. Four built-in frame drawables are shown as a radio
 * list, and a checkbox toggles the skin option instead. loadSettings reads frame_index,
 * frame_theme and selectedTheme from "screen<n>", and the adapter uses them to mark the checked
 * row. loadSettings runs again in onResume, so changes made elsewhere show when the user returns.
 */
package com.nd.android.pandahomepro.manage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ListView;

import com.nd.android.pandahomepro.R;

import java.util.ArrayList;

public class SlideShowStyleActivity extends Activity{
	
	 int							screen;
	
	 boolean					frameTheme;
	 private ListView 				frameList;
	 RadioListAdapter 				radioAdapter = new RadioListAdapter(this);
	 ArrayList 						frameDrawables = new ArrayList();	//边框图片
	 int 							frameIndex = -1;		//框架号
	 String 						selectedTheme = null;
	 CheckBox skinCheckBox;
	 
	 //读取设置
	private void loadSettings(){
		SharedPreferences prefs = getSharedPreferences("screen" + screen, Context.MODE_PRIVATE);
		frameIndex = prefs.getInt("frame_index", 0);
		frameTheme = prefs.getBoolean("frame_theme", false);
		selectedTheme = prefs.getString("selectedTheme", null);
		// Needs skinCheckBox assigned first. In onCreate this runs before SkinCheckListener is
		// attached, so this setChecked does not trigger it. In onResume the listener fires if the
		// stored value differs from the box.
		skinCheckBox.setChecked(frameTheme);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		screen = getIntent().getIntExtra("screen", 0);
		setContentView(R.layout.slideshow_framesetting);
		//得到list以及键
		frameList = (ListView)findViewById(R.id.default_frame_list);
		skinCheckBox = (CheckBox)findViewById(R.id.slideshow_frame_skin);
		//添加4种默认边框
		frameDrawables.add(getResources().getDrawable(R.drawable.slideshow_frame_1));
		frameDrawables.add(getResources().getDrawable(R.drawable.slideshow_frame_2)); 
		frameDrawables.add(getResources().getDrawable(R.drawable.slideshow_frame_3)); 
		frameDrawables.add(getResources().getDrawable(R.drawable.slideshow_frame_4)); 
		//最初执行界面适配
		loadSettings();
		frameList.setAdapter(radioAdapter);
		skinCheckBox.setOnCheckedChangeListener(new SkinCheckListener(this));
		//响应按钮事件监听
		findViewById(R.id.slideshow_choose_skin).setOnClickListener(new ChooseSkinClickListener(this));
		
	}
	
	@Override
    public void onResume(){
		super.onResume();
		//重新读取设置并刷新选中状态
		loadSettings();
		// Redraws the rows so the radio states follow the settings just reloaded.
		radioAdapter.notifyDataSetChanged();
	}
	
	

	

}
