package com.nd.android.pandahome2.fileselector;

import android.view.View;

/**
 * The host activity implements this to receive the absolute path of a long-pressed directory.
 */
public interface OnFileLongClickListener {
	/**
	 * 处理文件长按事件 
	 * 
	 * @param v
	 *            当前view
	 * @param params
	 *            其他参数
	 */
	public Object onFileLongClick(View v, Object params);
}
