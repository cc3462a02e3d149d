/*
 * Sets the running thread to priority 19 before reloading shortcuts through the holder's
 * application, so the reload runs at that priority.
 */
package com.nd.android.launcher;

class PriorityRunnable implements Runnable
{
	final CacheStartRunnable holder;
	
	PriorityRunnable(CacheStartRunnable owner)
	{
		holder = owner;
	}

	@Override
	public void run()
	{
		// 以最低线程优先级执行
		android.os.Process.setThreadPriority(19);
		holder.application.reloadShortcuts(holder.application);
	}
}
