package com.nd.android.launcher;

class CacheStartRunnable implements Runnable
{
  final LauncherApplication application;

  CacheStartRunnable(LauncherApplication paramLauncherApplication){
	  application = paramLauncherApplication;
  }

  @Override
  public void run()
  {
    // Starts a new thread on every run, so the calling thread returns at once.
    Thread localThread = new Thread(new PriorityRunnable(this));
    localThread.start();
  }
}
