/*
 * Manages one screen's photo list and switches between three views by replacing the content view:
 * the plain list, a delete list with checkboxes, and a drag-to-reorder list. All three adapters
 * read the same photos list. onResume clears that list and refills it through LoadPhotosTask, so
 * photos added in the picker appear on return. viewMode holds 0 for the plain list and 1 for the
 * delete list. loadThumbnail supplies the small bitmaps that the rows cache.
 */
package com.nd.android.pandahomepro.manage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.widget.DragListener;
import com.nd.android.util.widget.DragMoveListener;
import com.nd.android.util.widget.DragableListView;

import java.util.ArrayList;

public class SlideShowListActivity extends Activity {
	/**
	 * 当前屏幕序号
	 */
	int screen = -1;
	/**
	 * 照片列表
	 */
	ArrayList photos = new ArrayList();
	private int viewMode;
	/**
	 * 照片列表对象
	 */
	PhotoListAdapter photoAdapter;
	/**
	 * 照片删除Adapter
	 */
	private RemoveListAdapter removeAdapter;
	/**
	 * 照片排序Adapter
	 */
	ArrangeListAdapter arrangeAdapter;
	//setup the title and adapters
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		setTitle(R.string.photo_list);		//将标题设置为照片目录
		screen = intent.getIntExtra("screen", 0);	//当前屏幕序号
		photoAdapter = new PhotoListAdapter(this);		//照片列表对象
		removeAdapter = new RemoveListAdapter(this);	// 照片删除Adapter
		arrangeAdapter = new ArrangeListAdapter(this);	// 照片排序Adapter
		showPhotoList();
	}
	
	/**
	 * Replacing the content view discards any delete or reorder view, so calling this goes back to
	 * the plain list.
	 */
	final void showPhotoList() {		//显示照片列表
		setContentView(R.layout.slideshow_photolist_layout); //将view初始化为 显示listView 布局
		ListView list = (ListView) findViewById(R.id.slideshow_photolist); //得到布局列表中id
		list.setAdapter(photoAdapter);		//显示照片列表适配器
		viewMode = 0;			//列表模式
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0,0,0, R.string.slideshow_add)		//添加照片菜单项
				.setAlphabeticShortcut('A').setIcon(			//设置快捷键
						android.R.drawable.ic_menu_add);
		menu.add(0,1,0,R.string.slideshow_delete)		//删除照片菜单项
				.setAlphabeticShortcut('W').setIcon(		//设置快捷键
						android.R.drawable.ic_menu_delete);
		menu.add(0,2,0, R.string.slideshow_rearrange)//排序菜单项
				.setAlphabeticShortcut('s').setIcon(			//设置快捷键
						android.R.drawable.ic_menu_sort_by_size);
		return true;
	}
	/**
	 * The ids match those added in onCreateOptionsMenu: 0 opens SlideShowPicker for this screen, 1
	 * shows the delete view, and 2 shows the reorder view. Any other id goes to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item){		//菜单选项按钮
		switch (item.getItemId()){
			case 0:{
				//start picker to select images.
				Intent intent = new Intent(this, SlideShowPicker.class);	//打开一个新界面
				intent.putExtra("screen", screen);		//传入屏幕序号
				startActivity(intent);					//启动选择界面
				break;
			}
			case 1: //delete
				// Each setContentView inflates a fresh layout, so the confirm and cancel listeners
				// must be attached again every time this view is shown.
				setContentView(R.layout.slideshow_remove_layout);	//装载布局
				ListView list = (ListView)findViewById(R.id.slideshow_remove_list);//装载当前列表
				list.setAdapter(removeAdapter);					//设置适配器
				viewMode = 1;									//设置模式为1
				
				// 添加确认按钮
				findViewById(R.id.slideshow_remove_button).setOnClickListener(new RemoveConfirmClickListener(this));
				findViewById(R.id.slideshow_remove_cancel).setOnClickListener(new RemoveCancelClickListener(this));
				break;
			case 2:
				setContentView(R.layout.slideshow_arrange_layout);
				DragableListView list2 = (DragableListView)findViewById(R.id.edit_slideshow_list);
				list2.setAdapter(arrangeAdapter);
				// Both drag listeners are fields built once with this activity, and they are
				// reused each time the reorder view is built.
				list2.setDragMoveListener(dragMoveListener);
				list2.setDragListener(dragListener);
				//add buttons
				findViewById(R.id.slideshow_arrange_button).setOnClickListener(new ArrangeConfirmClickListener(this));
				findViewById(R.id.slideshow_arrange_cancel).setOnClickListener(new ArrangeCancelClickListener(this));
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	Handler handler = new PhotoListHandler(this);			//设置信息传递
	/**
	 * Decodes an image at reduced size for a thumbnail of about 80 px. A bounds-only pass runs
	 * first. When either side exceeds 80, the sample size is the larger side divided by 80 plus
	 * one, so 200 gives 3. Images no larger than 80 px decode whole. decodeFile returns null when
	 * the file cannot be decoded.
	 */
	public static Bitmap loadThumbnail(String filePath){	//读取缩略图
		BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int width = options.outHeight;
        int height = options.outWidth;
        if( width > 80 || height > 80){
	        if(width >= height)
	        	options.inSampleSize = width / 80 + 1;
	        else
	        	options.inSampleSize = height / 80 + 1;
	        options.outHeight = width / options.inSampleSize;
	        options.outWidth = height / options.inSampleSize;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);

	}
	@Override
	protected void onResume(){		//重新加载照片列表
		super.onResume();
		
		//load the photo list.
		photos.clear();			//清除照片装载
		LoadPhotosTask task = new LoadPhotosTask(this);
		task.execute(0);
		
	}
	
	 private DragListener dragListener = new ArrangeDragListener(this);

     
     private DragMoveListener dragMoveListener = new ArrangeMoveListener(this);
	

	 
}
