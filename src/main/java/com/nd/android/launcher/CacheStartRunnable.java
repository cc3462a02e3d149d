/*
 * When run, starts a new thread with a PriorityRunnable wrapping this task and returns at once.
 */
package com.nd.android.launcher;

class CacheStartRunnable implements Runnable
{
  final LauncherApplication application;

  CacheStartRunnable(LauncherApplication launcherApplication){
	  application = launcherApplication;
  }

  @Override
  public void run()
  {
    Thread thread = new Thread(new PriorityRunnable(this));
    thread.start();
  }
}
