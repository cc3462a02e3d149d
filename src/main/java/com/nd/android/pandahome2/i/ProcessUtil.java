/*
 * Reads device memory figures and, on construction, a saved properties file of lock states. The
 * constructor stores the context in a static field shared by all instances, then init resolves the
 * package and activity managers and loads the properties. getAvailableMemory depends on the
 * activity manager set up there. getTotalMemory reads the kernel's memory summary file directly
 * and needs no setup.
 */
package com.nd.android.pandahome2.i;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

public class ProcessUtil{

	private final String tag = "ProcessUtil";
	
	private static Context context;

	private PackageManager packageManager;
	private ActivityManager activityManager;

	private Properties lockStatus;

	public ProcessUtil(Context context)
	{
		ProcessUtil.context = context;
		init();
	}

	private void init()
	{
		Log.d(tag, "init");
		packageManager = context.getApplicationContext().getPackageManager();
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		loadLockStatus();
	}

	private void loadLockStatus()
	{
		FileInputStream lockInput = null;
		try{
			 // If the file cannot be opened, the exception is swallowed before the Properties
			 // object is created, so lockStatus stays null.
			 lockInput = context.openFileInput("LockStatus.properties");
			 lockStatus = new Properties();
			 lockStatus.load(lockInput);
		}catch (Exception e1) {
		}finally{
			if(lockInput != null)
			{
				try {
					lockInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getAvailableMemory()
	{// 获取android当前可用内存大小
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// availMem is in bytes, and the return divides by 1024*1024 with integer division, so
		// 1610612736 bytes gives "1536MB".
		activityManager.getMemoryInfo(mi);
		// mi.availMem; 当前系统的可用内存
		return Long.toString(mi.availMem / (1024 * 1024)) + "MB";// 将获取的内存大小规格化
	}

	public String getTotalMemory()
	{
		Log.d(tag, "getTotalMemo");
		String str = null;
		File file = new File("/proc/meminfo");
		BufferedReader br = null;
		try
		{

			br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

			while ((str = br.readLine()) != null)
			{
				// Scans until a line contains memtotal in any letter case; if no line does, str
				// ends as null.
				if (str.toLowerCase().indexOf("memtotal") != -1)
				{
					break;
				}
			}

			br.close();
			if(str != null)
			{
				// Strips every non-digit, so "MemTotal:  2048000 kB" becomes "2048000", and
				// dividing by 1000 then gives "2048MB".
				str = str.replaceAll("\\D*", "").trim();
			}
			return Integer.parseInt(str)/1000 + "MB";
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}finally
		{
			if(br != null)
			{
				try {
					br.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return null;
	}

}
