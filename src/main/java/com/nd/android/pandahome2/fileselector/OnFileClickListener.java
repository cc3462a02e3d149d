package com.nd.android.pandahome2.fileselector;

import android.view.View;

/**
 * 定义文件点击事件接口
 * 
 */
public interface OnFileClickListener {
	/**
	 * 处理文件点击事件
	 * 
	 * @param v
	 *            当前view
	 * @param params
	 *            其他参数
	 */
	public Object onFileClick(View v, Object params);
}
