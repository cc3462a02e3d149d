/*
 * Builds one list row for a picture folder: a thumbnail stretched to 60x60 px, then the folder
 * name, then the picture count, laid out left to right and centred vertically. The constructor
 * sets no image or text. The three views are package-visible fields, so the code that creates the
 * row must fill them.
 */
package com.nd.android.pandahomepro.manage;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PictureFolderView extends LinearLayout {

	ImageView thumb;			//缩略图
	TextView nameText;			//目录名
	TextView countText;			//图片数
	private SlideShowPicker folderList;
	
	public PictureFolderView(SlideShowPicker folderList, Context context) {
		super(context);
		
		this.folderList = folderList;
		setOrientation(HORIZONTAL);		//横向设置
		setGravity(Gravity.CENTER_VERTICAL);	//垂直居中
		
		thumb = new ImageView(context);
		// These sizes are raw pixels, not density-independent units, so the thumbnail looks
		// smaller on denser screens.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(60, 60);
		thumb.setScaleType(ImageView.ScaleType.FIT_XY);	//拉伸填充
		addView(thumb, lp);		//添加实现绘制
		
		nameText = new TextView(context);		//显示文本
		lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The 15 px margin separates the name from the thumbnail. The count follows the name with
		// no gap.
		lp.leftMargin = 15;
		addView(nameText, lp);
		
		countText = new TextView(context);
		lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(countText, lp);
	}
}
