package com.nd.android.pandahome2.wallpaper.dynamic;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Display;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具类
 */
public class ImageUtils {
	
	/**
	 * 获取缩放后的Bitmap
	 * @param uri		统一资源定位符
	 * @param context	上下文对象
	 * @param width		希望的宽
	 * @param height	希望的高
	 * @return			如果成功则返回，uri为空则返回空
	 * @throws FileNotFoundException 
	 */
	public static Bitmap loadScaledBitmap(Uri uri,Context context,int width,int height) throws FileNotFoundException{
		if (uri == null){ 
			return null;
		} 
		ContentResolver resolver = context.getContentResolver(); 
		
		// Load the dimensions of the image 
		BitmapFactory.Options options = new BitmapFactory.Options(); 
		// The first pass reads only width and height and allocates no pixels.
		options.inJustDecodeBounds = true; 

		// A URI with a scheme (content:, file:, android.resource:) is opened through the resolver.
		// One without a scheme is treated as a plain file path.
		if (uri.getScheme() != null){
			InputStream boundsStream = resolver.openInputStream(uri);
			try {
				BitmapFactory.decodeStream(boundsStream, null, options); 
			} finally {
				closeStream(boundsStream);
			}
		}else {
			BitmapFactory.decodeFile(uri.toString(), options);
		}
		
		int scale = 1; 

		final int sourceWidth = options.outWidth;
		final int sourceHeight = options.outHeight;

		// Compute the final dimension we would like to use 
		final int dstWidth = width; 
		final int dstHeight = height; 

		// The longer source side sets the scale against the matching target side. Example:
		// 1600x1200 to width 480 gives round(3.33) = 3.
		if (sourceWidth > sourceHeight) { 
			scale = Math.round((float) sourceWidth / dstWidth); 
		} else { 
			scale = Math.round((float) sourceHeight / dstHeight); 
		} 
		// A source under half the target rounds to 0, so it is clamped to 1 (full size).
		if (scale == 0) { 
			scale = 1; 
		} 

		options.inJustDecodeBounds = false; 
		// The decoder rounds inSampleSize down to a power of two, so 3 decodes at half size.
		options.inSampleSize = scale; 

		Bitmap chosenImage = null; 

		// The bounds pass consumed the first stream, so a fresh one is opened.
		InputStream imageStream;
		if (uri.getScheme() != null){
			imageStream = resolver.openInputStream(uri);
		}else {
			imageStream = new FileInputStream(new File(uri.toString()));
		}
		try {
			chosenImage = BitmapFactory.decodeStream(imageStream, null, options);
		} finally {
			closeStream(imageStream);
		}
		return chosenImage;
	}
	
	/**
	 * 按屏幕尺寸从文件获取缩放后的Bitmap
	 * @param path		文件路径
	 * @param display	屏幕
	 * @return			如果成功则返回，失败则返回空
	 */
	public static Bitmap loadScaledBitmapFromFile(String path,Display display){ 
		FileInputStream inputStream = null;
		// A missing file returns null before any decoding.
		if(!new File(path).exists()){
			return null;
		}
		
		
		// The target is the current display size, so the result is roughly screen-sized.
		int width = display.getWidth();
		int height = display.getHeight();
		// Load the dimensions of the image 
		BitmapFactory.Options options = new BitmapFactory.Options(); 
		options.inJustDecodeBounds = true; 
		
		BitmapFactory.decodeFile(path, options);
		int scale = 1; 
		
		final int sourceWidth = options.outWidth;
		final int sourceHeight = options.outHeight;
		
		// Compute the final dimension we would like to use 
		final int dstWidth = width; 
		final int dstHeight = height; 
		
		if (sourceWidth > sourceHeight) { 
			scale = Math.round((float) sourceWidth / dstWidth); 
		} else { 
			scale = Math.round((float) sourceHeight / dstHeight); 
		} 
		if (scale == 0) { 
			scale = 1; 
		} 
		
		options.inJustDecodeBounds = false; 
		options.inSampleSize = scale; 
		
		Bitmap chosenImage = null; 
		
		// Any I/O or decode error is logged, and null is returned.
		try {
			inputStream = new FileInputStream(new File(path));
			chosenImage = BitmapFactory.decodeStream(inputStream, null, options);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeStream(inputStream);
		}
		
		return chosenImage;
	}
	
	/**
	 * 获取文件名(带扩展名或不带扩展名)
	 * @param url					URL地址
	 * @param containsExtension		是否包含扩展名
	 * @return						如果成功则返回文件名，失败或无法获取则返回null
	 */
	public static String getFileName(String url,boolean containsExtension){
		if(url == null || url.trim().length() == 0){
			return null;
		}
		
		// Returns the text after the last '/', or the whole string if there is none. Example:
		// a/b/c.png gives c.png, or c without the extension.
		return containsExtension ? url.substring(url.lastIndexOf("/") + 1) : 
			url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
	}
	
	/**
	 * 判断在指定目录下是否存在指定文件
	 * @param dir	指定目录
	 * @param name	文件名
	 * @return		true表示存在指定文件，否则返回false
	 */
	public static boolean fileExists(String dir,String name){
		name = name == null ? "" : name;
		dir = dir == null ? "" : dir;
		// Joins with exactly one '/'. An empty dir leaves just the name.
		dir = dir.lastIndexOf("/") == dir.length() - 1 ? dir + name : dir + "/" + name;
		return new File(dir).exists();
	}
	
	private static void closeStream(InputStream in){
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 把给定图片保存到指定文件
	 * @param dir		保存目录
	 * @param name		文件名
	 * @param bitmap	图片
	 * @return			如果保存成功则返回true，否则返回false
	 */
	public static boolean saveBitmap(String dir,String name,Bitmap bitmap){
		try {
			File parentFile = new File(dir);
			if(!parentFile.exists()){
				boolean mkdirs = parentFile.mkdirs();
				if(!mkdirs){
					return false;
				}
			}
			// A blank name falls back to the current time in milliseconds plus ".jpg".
			name = name == null || name.trim().length() == 0 
				? System.currentTimeMillis() + ".jpg" : name;
			FileOutputStream fos = 
				new FileOutputStream(dir + "/" + name);
			
			// Saved as JPEG at quality 100, so any transparency is lost.
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
