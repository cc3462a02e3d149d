/*
 * Handles an uncaught exception by logging one debug line and printing the throwable's stack
 * trace, then returns without passing it on to any other handler.
 */
package com.nd.android.pandahome2.manage.icon.iconmask;

import android.util.Log;

/**
 * 未捕获异常日志处理器
 *
 */
class ExceptionLogHandler implements Thread.UncaughtExceptionHandler
{
	final IconMaskManageActivity activity;
	
	ExceptionLogHandler(IconMaskManageActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable)
	{
		Log.d("TAG","uncaught exception is catched!");
		throwable.printStackTrace();
	}

}
