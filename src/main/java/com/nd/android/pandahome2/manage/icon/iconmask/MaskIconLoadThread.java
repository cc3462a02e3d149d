/*
 * Background thread that loads the activity's mask items into cachedItems and then posts
 * ResetSelectionRunnable to the activity's handler. Ordinary exceptions are only logged. An
 * OutOfMemoryError posts OutOfMemoryRunnable instead, and neither failure posts the reset.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import android.util.Log;

/**
 * 可替换图标加载线程
 *
 */
class MaskIconLoadThread extends Thread
{
	final IconMaskManageActivity activity;
	
	MaskIconLoadThread(IconMaskManageActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run() 
	{
		try 
		{
			// 加载替换图标
			activity.cachedItems = activity.loadMaskItems();
		} 
		catch (Exception e) 
		{
			Log.d("IconMaskManageActivity", "get mask icon failed.", e);
			return;
		}
		catch (OutOfMemoryError e)
		{
			Log.d("IconMaskManageActivity", "get mask icon failed.cause by out of memory!", e);
			activity.handler.post(new OutOfMemoryRunnable(this));
			return;
		}
		activity.handler.post(new ResetSelectionRunnable(this));
	}
}
