/*
 * Lists picture folders so photos can be chosen for the screen given in the "screen" extra.
 * onCreate resets the camera folder (path /sdcard/DCIM/Camera) and the all-pictures entry (empty
 * path) to no thumbnail and a count of zero. It then starts LoadFoldersTask and attaches the item
 * click listener.
 */
package com.nd.android.pandahomepro.manage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.nd.android.pandahomepro.R;

public class SlideShowPicker extends Activity{		//照片目录选择页面
	FolderListAdapter folderAdapter;
	private FolderInfo cameraFolder = new FolderInfo(this);
	FolderInfo allFolder = new FolderInfo(this);
	int screen;
	boolean loading = false;
	Handler handler = new FolderHandler(this);

	//判断文件名是否以图片扩展名结尾
	static boolean isPictureFile(SlideShowPicker picker, String fileName){
		// Matches the lower-cased name against each suffix in the picture_ends array. It returns
		// false when none matches, and also when the array is empty.
		for(String end : picker.getResources().getStringArray(R.array.picture_ends)){
			if(fileName.toLowerCase().endsWith(end))
				return true;
		}
		return false;
	}

	public void onCreate(Bundle savedInstanceState){		//装载布局
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slideshow_picker_layout);	//装载布局
		setTitle(R.string.photo_list);
		screen = getIntent().getIntExtra("screen", 0);
		ListView list = (ListView)findViewById(R.id.photo_list);	//得到xml里id建立文件数据列表
		folderAdapter = new FolderListAdapter(this, getBaseContext());	//照片文件目录构造与显示
		list.setAdapter(folderAdapter);						//设置文件目录适配器
		cameraFolder.thumbnail = null;								//设置参数
		cameraFolder.path = "/sdcard/DCIM/Camera";
		cameraFolder.count = 0;
		allFolder.thumbnail = null;
		allFolder.path = "";
		allFolder.count = 0;
		LoadFoldersTask task = new LoadFoldersTask(this);	//加载数据文件目录
		task.execute(0);
		//add listener
		list.setOnItemClickListener(new FolderItemClickListener(this));
	}
}
