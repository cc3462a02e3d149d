/*
 * Handles theme management broadcasts: onReceive reads the type extra and starts a task for it
 * with this receiver, the context and the intent. The static and synchronized methods below set,
 * delete, add, add-and-apply or install a theme. Each first points AppBootstrap at the received
 * context, then checks its extra and does the work through ThemeManager, ThemeLoader or
 * ThemeInstaller. Each answers with a result broadcast of the same type, 1 for success and 0 for
 * failure, except that a successful set or add-and-apply starts a thread instead. The themeId
 * field is shared state written by setTheme, deleteTheme and addThemeNow.
 */
package com.nd.android.pandahomepro.assit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahomepro.AppBootstrap;
import com.nd.android.pandahomepro.ThemeException;
import com.nd.android.pandahomepro.theme.ThemeLoader;
import com.nd.android.pandahomepro.theme.ThemeManager;
import com.nd.android.pandahomepro.theme.Theme;
import com.nd.android.pandahomepro.model.ThemeItem;

import java.io.File;
import java.io.IOException;

/**
 * 接受广播，处理主题的增删和应用
 * 
 */
public class ThemeManageReceiver2 extends BroadcastReceiver
{

	/**
	 * Base directory for XML theme descriptions; installThemeXml accepts only paths that resolve
	 * inside it.
	 */
	static String themeInfoDir = "/sdcard/nd/pandahome/themeinfo";
	Handler handler = new Handler();

	Runnable runnable = new ThemeRefreshTask(this);

	/**
	 * Types 5, 7 and 8 carry a file path in the path extra, and every other type carries a theme
	 * id in themeId.
	 */
	static void sendResult(int type, int result, String themeId)
	{
		Intent intent = new Intent("com.nd.android.pandahome.manage_theme2_result");
		intent.putExtra("type", type);
		intent.putExtra("result", result);
		if (type == 5)
		{
			intent.putExtra("path", themeId);
		}
	  else if (type == 7)
		{
			intent.putExtra("path", themeId);
		}
	  else if (type == 8)
		{
			intent.putExtra("path", themeId);
		}
		else
		{
			intent.putExtra("themeId", themeId);
		}
		AppBootstrap.getContext().sendBroadcast(intent);
	}

	static void sendSuccessResult(int type, String themeId)
	{
		sendResult(type, 1, themeId);
	}

	static void installThemePackage(Context context, Intent intent)
	{
		AppBootstrap.setContext(context);
		String path = intent.getStringExtra("path");
		// A missing or empty path is reported as a type 5 failure without calling the installer.
		if ((path == null) || "".equals(path))
		{
			Log.v("ThemeManageReceiver2", "get theme fail: path is null!");
			sendResult(5, 0, path);
			return;
		}
		try
		{
			// Any exception from the installer becomes a failure result; success is sent only
			// after install returns normally.
			new ThemeInstaller().install(context, path, 0, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.v("ThemeManageReceiver2", "get theme fail: exception!");
			sendResult(5, 0, path);
			return;
		}
		Log.v("ThemeManageReceiver2", "get theme success!");
		sendResult(5, 1, path);
	}

	static void setTheme(ThemeManageReceiver2 receiver, Context context, Intent intent)
	{
		AppBootstrap.setContext(context);
		receiver.themeId = intent.getStringExtra("themeId");
		// Checked in order: an empty id fails, and an id equal to the current theme succeeds
		// without reapplying. An unknown id fails unless it is "0". Otherwise the theme is applied
		// and the theme list broadcast is sent.
		String currentThemeId = ThemeManager.getCurrentTheme().getId();
		boolean success;
		if ((receiver.themeId == null) || ("".equals(receiver.themeId)))
		{
			Log.v("ThemeManageReceiver2", "set theme fail: themeId is null!");
			success = false;
		}
		else if (receiver.themeId.equals(currentThemeId))
		{
			Log.v("ThemeManageReceiver2", "Theme is Current theme!");
			success = true;
		}
		else if (!ThemeManager.themeExists(context, receiver.themeId) && !"0".equals(receiver.themeId))
		{
			Log.v("ThemeManageReceiver2", "set theme fail: themeId is not exist!");
			success = false;
		}
		else
		{
			ThemeManager.applyTheme(receiver.themeId);
			Log.v("ThemeManageReceiver2", "set theme...");
			context.sendBroadcast(new Intent("nd.panda.theme.list"));
			success = true;
		}
		// On success no result is sent here; the switch thread is started instead, so only
		// failures are reported with type 1.
		if (success)
		{
			new ThemeSwitchThread(receiver, context).start();
		}
		else
		{
			sendResult(1, 0, receiver.themeId);
		}
	}

	static void installThemePicture(Context context, Intent intent)
	{
		AppBootstrap.setContext(context);
		String path = intent.getStringExtra("path");
		if ((path == null) || "".equals(path))
		{
			Log.v("ThemeManageReceiver2", "get theme fail: path is null!");
			sendResult(7, 0, path);
			return;
		}
		try
		{
			// Same flow as installThemePackage, but with install mode 1 and result type 7.
			new ThemeInstaller().install(context, path, 1, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.v("ThemeManageReceiver2", "get theme fail: exception!");
			sendResult(7, 0, path);
			return;
		}
		Log.v("ThemeManageReceiver2", "get theme success!");
		sendResult(7, 1, path);
	}

	static void installThemeXml(Context context, Intent intent)
	{
		AppBootstrap.setContext(context);
		String xmlThemeId = intent.getStringExtra("themeId");
		// The id is joined into the path before any check, so a null id gives a path ending in
		// null.xml, which is what the failure result reports.
		String path = themeInfoDir + "/" + xmlThemeId + ".xml";
		// isInThemeInfoDir rejects ids that resolve outside themeInfoDir: "../x" resolves to
		// /sdcard/nd/pandahome/x.xml and fails.
		if ((xmlThemeId == null) || "".equals(xmlThemeId) || !isInThemeInfoDir(path))
		{
			Log.v("ThemeManageReceiver2", "get theme fail: path is null!");
			sendResult(8, 0, path);
			return;
		}
		try
		{
			new ThemeInstaller().install(context, path, 2, xmlThemeId);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.v("ThemeManageReceiver2", "get theme fail: exception!");
			sendResult(8, 0, path);
			return;
		}
		Log.v("ThemeManageReceiver2", "get theme success!");
		sendResult(8, 1, path);
	}

	/**
	 * Holds the theme id of the request being handled by setTheme, deleteTheme or addThemeNow, and
	 * is shared across calls on this receiver.
	 */
	String themeId;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// When Launcher.runState is -1 the launcher activity is started first.
		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's context.
		// Handling continues without waiting for it.
		if (Launcher.runState == -1)
		{
			Intent lauchIntent = new Intent(context, Launcher.class);
			lauchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lauchIntent);
		}
		// A missing type reads as -1 and, like any unlisted value, hits default: nothing runs and
		// no result is sent.
		int type = intent.getIntExtra("type", -1);
		Log.v("ThemeManageReceiver2", "ThemeManageReceiver2...type=" + type);
		switch (type)
		{
		case 1:
			new SetThemeTask(this, context, intent).start();
				break;

		case 2:
			new DeleteThemeTask(this, context, intent).start();
				break;

		case 3:
			new AddThemeTask(this, context, intent).start();
				break;

		case 4:
			new AddThemeNowTask(this, context, intent).start();
				break;

		case 5:
			new InstallThemeTask(this, context, intent).start();
				break;

		case 6:
			new ReloadThemeTask(this).start();
				break;

		case 7:
			new InstallPictureThemeTask(this, context, intent).start();
				break;

		case 8:
			new InstallThemeXmlTask(this, context, intent).start();
				break;

		default:
				break;
		}
	}

	final synchronized void deleteTheme(Context context, Intent intent)
	{
		AppBootstrap.setContext(context);
		boolean success = false;
		themeId = intent.getStringExtra("themeId");
		if ((themeId == null) || ("".equals(themeId)))
		{
			success = false;
			Log.v("ThemeManageReceiver2", "delete theme fail: themeId is null!");
		}
		else
		{
			// Theme "0" is the default theme and is never deleted.
			if ("0".equalsIgnoreCase(themeId))
			{
				success = false;
				Log.v("ThemeManageReceiver2", "delete theme fail: can not delete default theme!");
			}
			else
			{
				Theme theme = ThemeManager.getCurrentTheme();
				// Deleting the active theme first switches to theme "0", so the deleted theme does
				// not stay applied.
				if ((theme != null) && (themeId.equals(theme.getId())))
				{
					ThemeManager.applyTheme("0");
				}

				int result =ThemeInstaller.deleteTheme(context, themeId);
				ThemeManager.removeTheme(themeId);
				// For installer results 2, 3 and 4 the file cleanup below is skipped, but every
				// result still ends in a success broadcast.
				if ((result == 3) || result == 4 || result == 2 )
				{

				}
				else
				{
					ThemeItem item = new ThemeItem();
					item.id = themeId;
					String themeFile = item.id;
					// Only the part before the first slash names the theme folder and the picture
					// filter: id "abc/v2" gives "abc".
					int index = themeFile.indexOf("/");
					if (-1 != index)
					{
						themeFile = themeFile.substring(0, index);
					}

					if (isThemeDirectory(themeFile))
					{
						com.nd.android.util.FileUtil.deleteDirectory("/sdcard/PandaHome2/Themes//" + themeFile);
					}
					File ndThemesPicsDir = new File("/sdcard/PandaHome2/Pictures");
					if (ndThemesPicsDir.exists())
					{
						// Files in Pictures that PictureFilter accepts for this theme name are
						// deleted one by one; a null listing deletes nothing.
						File[] files = ndThemesPicsDir.listFiles(new PictureFilter(this,themeFile));
						if (files != null)
						{
							for (File file : files)
							{
								file.delete();
							}
						}
					}
				}
				context.sendBroadcast(new Intent(
						"nd.panda.theme.list"));
				Log.v("ThemeManageReceiver2", "delete theme success!");
				success = true;
			}
		}
		if (success == true)
		{
			sendResult(2, 1, themeId);
		}
		else
		{
			sendResult(2, 0, themeId);
		}
	}

	private static boolean isInThemeInfoDir(String path)
	{
		try
		{
			// Comparing canonical paths resolves ".." and links, and the appended separator stops
			// a sibling such as themeinfo2 from passing as inside. An IOException counts as
			// outside.
			return new File(path).getCanonicalPath().startsWith(new File(themeInfoDir).getCanonicalPath() + File.separator);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	private static boolean isThemeDirectory(String themeFile)
	{
		try
		{
			// The folder must sit directly under Themes after canonicalisation. "abc" passes,
			// "..", which resolves to PandaHome2, fails, and "", which resolves to Themes itself,
			// also fails.
			File base = new File("/sdcard/PandaHome2/Themes").getCanonicalFile();
			File dir = new File(base, themeFile).getCanonicalFile();
			return base.equals(dir.getParentFile());
		}
		catch (IOException e)
		{
			return false;
		}
	}

	final synchronized void addTheme(Context context, Intent intent)
	{
		AppBootstrap.setContext(context);
		boolean success = false;
		// This local variable hides the field, so addTheme leaves the shared themeId unchanged.
		// Failures report "" because the id is set only after save succeeds.
		String themeId = "";
		String path = intent.getStringExtra("path");
		if ((path == null) || "".equals(path))
		{
			success = false;
			Log.v("ThemeManageReceiver2", "add theme fail: path is null!");
			sendResult(3, 0, "");
		}
		else
		{
			File file = new File(path);
			if (!file.exists())
			{
				success = false;
				Log.v("ThemeManageReceiver2", "add theme fail: file not found!");
				sendResult(3, 0, "");
			}else{
			try
			{
				// Only ThemeException is caught; load and save must both succeed before the list
				// broadcast and the success result.
				Theme theme = ThemeLoader.getInstance().loadTheme(path);				
				theme.save();
				// 成功的话
				themeId = theme.getId();
				context.sendBroadcast(new Intent(
						"nd.panda.theme.list"));
				success = true;
			}
			catch (ThemeException e)
			{
				e.printStackTrace();
				success = false;
				Log.v("ThemeManageReceiver2", "add theme fail: exception!");
				sendResult(3, 0, themeId);
			}
		if (success)
		{	
			Log.v("ThemeManageReceiver2", "add theme success!");
			sendResult(3, 1, themeId);			
		}
		 }
		}
	}

	final synchronized void addThemeNow(Context context, Intent intent)
	{
		AppBootstrap.setContext(context);
		boolean success = false;
		String path = intent.getStringExtra("path");
		if ((path == null) || "".equals(path))
		{
			success = false;
			Log.v("ThemeManageReceiver2", "add theme now fail: path is null!");
			sendResult(4, 0, "");
		}
		else
		{
			File file = new File(path);
			if (!file.exists())
			{
				Log.v("ThemeManageReceiver2",
						"add theme now fail: file not found!");
				sendResult(4, 0, "");
			}
			else
			{
				try
				{
					Theme theme = ThemeLoader.getInstance().loadTheme(path);
					theme.save();
					// Unlike addTheme, this writes the shared field; the theme is saved and
					// applied before the list broadcast.
					themeId = theme.getId();
					ThemeManager.applyTheme(themeId);
					success = true;
					Log.v("ThemeManageReceiver2", "set theme...");
					context.sendBroadcast(new Intent(
							"nd.panda.theme.list"));
				}
				catch (ThemeException e)
				{
					e.printStackTrace();
					success = false;
					Log.v("ThemeManageReceiver2",
							"add theme now fail: exception!");
					sendResult(4, 0, themeId);
				}

				if (success)
				{
					// No success result is sent here; the apply thread is started instead.
					new ApplyThemeThread(this, context).start();
				}
			}
		}
	}
}
