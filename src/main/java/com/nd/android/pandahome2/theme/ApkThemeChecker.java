/*
 * Runs on a background thread to find installed packages with an activity for the apk_theme intent
 * action that appear in neither the DOWN_LOG nor the Theme table. It then starts one
 * ApkThemeInstallThread per remaining package and joins each one in turn. The static running flag,
 * totalTasks and finishedTasks are shared by all instances. A checker whose run begins while
 * another is active skips all work, and the finally block resets all three however run ends.
 */
package com.nd.android.pandahome2.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;

import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.PandaLog;
import com.nd.android.pandahome2.database.DatabaseManager;
import com.nd.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 检索APK依赖的主题（APK已经安装之后）
 *
 */
public class ApkThemeChecker extends Thread
{
	/**
	 * Set at the start of run and cleared in finally; a true value makes run do nothing.
	 */
	private static boolean running = false;
	/**
	 * Number of install threads the current run starts; 0 outside a run because finally resets it.
	 */
	private static int totalTasks = 0;
	/**
	 * Raised once per joined install thread and reset to 0 together with totalTasks.
	 */
	private static int finishedTasks = 0;
	
	private final String threadName = "CheckApkTheme";
	private Context context;
	
	public ApkThemeChecker()
	{
		// Application context, used for the package manager and the database.
		context = PandaAppUtils.getAppContext();
	}
	
	/**
	 * Returns 0 when no check is in progress, since run resets it in finally.
	 */
	public static int getTotalTasks()
	{
		return totalTasks;
	}
	
	@Override
	public void run()
	{
		if (!running)
		{
			running = true;
			try
			{
				PandaLog.debug(threadName, "CheckApkThemes...");
				// Background priority so the scan, the queries and the thread launches yield to
				// the UI thread.
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

	        	Intent themeIntent = new Intent("com.nd.android.pandadesktop.apk_theme");
	        	PackageManager pm = context.getPackageManager();
	        	// Every matching activity counts, so a package with several such activities is
	        	// added to packages once per activity.
	        	List<ResolveInfo> apps = pm.queryIntentActivities(themeIntent, 0); 

	        	if (apps != null)
	        	{
	        		ArrayList<String> packages = new ArrayList<String>();
	        		for (ResolveInfo info : apps)
	        		{
	        			String pkg = info.activityInfo.packageName;
	        			if (!StringUtils.isEmpty(pkg))
	        			{
	        				packages.add(pkg);
	        			}
	        		}
	        		
	        		// Builds "select ID from DOWN_LOG where ID in (...)", e.g. packages a and b
	        		// give "...in ('a','b'," before the trailing comma is cut.
	        		if (packages.size() > 0) 
	        		{
		        		DatabaseManager manager;
		        		Cursor cursor;
		    			StringBuffer stringBuffer = new StringBuffer();
		    			stringBuffer.append("select ID from DOWN_LOG where ID in (");
		    			for(String pkg: packages)
		    				stringBuffer.append("'" + pkg + "',");
		        		// Drops the last comma and closes the parenthesis; the list is non-empty
		        		// here, so there is always a comma to drop.
		        		stringBuffer = new StringBuffer(stringBuffer.substring(0, stringBuffer.length() - 1) + ")");
		        		
		        		//过滤已经在DOWN_LOG中的APK
		    			manager = new DatabaseManager(context);
		    			manager.open();
						cursor = manager.query(stringBuffer.toString());
		    			
						if (cursor != null)
						{
							// If every listed package already has a DOWN_LOG row, nothing is left
							// to install and run returns at once; finally still resets the state.
							if (cursor.getCount() == packages.size())
							{
								cursor.close();
								manager.close();
								return;
							}
							for (boolean hasRow = cursor.moveToFirst(); hasRow; hasRow = cursor.moveToNext()) {
								// remove(Object) drops only the first occurrence, so a package
								// listed twice keeps one entry.
								packages.remove(cursor.getString(0));
							}
							cursor.close();
						}
						
						//过滤已经在THEME表中的APK
						cursor = manager.query(stringBuffer.toString().replace("from DOWN_LOG", "from Theme"));
		    			
						// The same ID list is reused for the Theme table by replacing the table
						// name in the text, so it still names packages the DOWN_LOG pass removed.
						if (cursor != null)
						{
							// If the DOWN_LOG pass emptied the list, run returns before reading
							// any Theme rows.
							if (packages.isEmpty())
							{
								cursor.close();
								manager.close();
								return;
							}
							for (boolean hasRow = cursor.moveToFirst(); hasRow; hasRow = cursor.moveToNext()) {
								packages.remove(cursor.getString(0));
							}
							cursor.close();
						}
						
						manager.close();
	        		}//--if (packages.size() > 0) --end--//
		    	
	        		// An empty list gives 0 tasks and no thread is started.
	        		totalTasks = packages.size();
	        		PandaLog.debug(threadName, "totalTask:" + totalTasks);
					
	        		List<Thread> insertThreads = new ArrayList<Thread>();
					for (String pkg: packages)
					{
						// When StringUtils.canContinue is false, no more threads are launched and
						// run returns without joining the ones already started.
						if (!StringUtils.canContinue())
						{
							return;
						}
						// Each package gets its own thread, and all of them start before the first
						// join.
						Thread insertThread = new ApkThemeInstallThread(pkg);
						insertThreads.add(insertThread);
						insertThread.start();
					}
					
					//循环等待所有线程完成
		    		for(Thread thread: insertThreads)
		    		{
		    			try
		    			{
							// An interrupted join is only logged, and that thread still counts as
							// finished.
							thread.join();
						}
		    			catch (InterruptedException e)
		    			{
							e.printStackTrace();
						}
		    			finishedTasks++;
		    		}
	        	}
        	}
			finally
        	{
				running = false;
				totalTasks = finishedTasks = 0;
        	}
		}
	}
}
