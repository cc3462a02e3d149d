/*
 * Static file helpers for free SD card space, file names from URLs, deletion, existence checks,
 * JPEG saving and creating parent directories.
 */
package com.nd.android.softmgr.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils
{
	public static long getAvailableSdcardSize()
	{
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Boxing to Long makes the product a long, so two int values from a large card cannot
		// overflow.
		Long blockSize = Long.valueOf(statFs.getBlockSize());
		Long blocks = Long.valueOf(statFs.getAvailableBlocks());
		return blockSize*blocks;
	}


	public static String getFileName(String url, boolean containsSuffix){
		if(url == null){
			return null;
		}
		if(containsSuffix){
			return url.substring(url.lastIndexOf("/")+1);
		}else{
			int start = url.lastIndexOf("/")+1;
			int end = url.lastIndexOf(".");
			return url.substring(start, end < start ? url.length() : end);
		}

	}

	public static void deleteFile(String fileName)
	{
		File file = new File(fileName);
		if(file.exists())
		{
			file.delete();
		}
	}

	public static boolean isFileInDir(String path,String name)
	{
		boolean blvalue = false;
		if(name == null)
		{
			name = "";
		}
		if(path == null)
		{
			path = "";
		}
		// Avoids a double slash when path already ends in "/". A null or empty path yields name
		// alone, because lastIndexOf gives -1, which equals length - 1.
		if(path.lastIndexOf("/") == (path.length()-1) )
		{
			path = path +name;
		}
		else
		{
			path = path + "/" +name;
		}

		File file = new File(path);
		if(file.exists())
		{
			blvalue = true;
		}
		return blvalue;
	}


	public static boolean saveBitmap(String path,String bFileName,Bitmap map)
	{
		boolean bl = false;
		try
		{
			File file = new File(path);
			if(file.exists() || file.mkdirs())
			{
				// A blank name is replaced by the current time in milliseconds plus ".jpg".
				if(bFileName == null || bFileName.trim().length() == 0 )
				{
					bFileName = System.currentTimeMillis()+".jpg";
				}

				FileOutputStream fos = new FileOutputStream(path + "/" +bFileName);
				// Writes at quality 100 and closes the stream even if compress throws; true is
				// returned only when the directory exists or was made and the write completed.
				try
				{
					map.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
				}
				finally
				{
					fos.close();
				}
				bl = true;
			}
		}
		catch( Exception e )
		{
			bl = false;
			e.printStackTrace();
		}
		return bl;
	}

	public static File ensureParentDirs(String filePath){
		File file = new File(filePath);
		// The parent is everything before the last separator of the absolute path; recursing
		// before mkdirs creates the ancestors first.
		File parentDir = new File(file.getAbsolutePath().substring(0,file.getAbsolutePath().lastIndexOf(File.separator)));
		if(!parentDir.exists()){
			ensureParentDirs(parentDir.getPath());
			parentDir.mkdirs();
		}
		return file;
	}


	public static boolean exists2(String id)
	{
		// Any exception while checking counts as the file not existing.
		try {
			File file = new File(id);
			if (file.exists()) {
				return true;
			}
		} catch (Exception e) {
		}

		return false;
	}
}
