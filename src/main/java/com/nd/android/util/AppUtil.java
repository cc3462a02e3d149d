/*
 * Static helpers shared across the launcher. They cover reading strings, fetching URL text and
 * images over HTTP, launching, installing and uninstalling apps, recording launch statistics,
 * deleting files and directories, screen and locale checks, and toasts. Several helpers read the
 * static appContext, which setAppContext sets. The screen, locale and language checks fall back to
 * PandaAppUtils.getAppContext() while it is null, whereas getAppString returns an empty string and
 * logAndToast passes it straight on. startActivitySafely hands the component to a LaunchRecordTask
 * on a new thread, so the provider work in recordLiveFolderLaunch and updateDailyLaunchStats runs
 * off the calling thread. The toast throttle and the decode counter live in static fields shared
 * by every caller, with no locking.
 */
package com.nd.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.ApkSignatureReader;
import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.appencrypt.AppEncryptLauncher;
import com.nd.android.pandahome2.livefolder.CustomLiveFolderProvider;
import com.nd.android.pandahomepro.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public class AppUtil {
    /**
     * Set by setAppContext. It is public and not final, so any caller can replace it.
     */
    public static Context appContext = null;
    /**
     * While false, logDebug writes nothing.
     */
    public static boolean debugEnabled = false;
    /**
     * Wall-clock millis of the last toast shown by showThrottledToast; 0 means none has been shown
     * yet.
     */
    private static long lastToastTime = 0;
    /**
     * Counts decodes in decodeBitmapFromFile between explicit garbage-collection requests.
     */
    private static int cnt = 0;
    private static String DOWNLOADPATH = "/sdcard/image_download.log";

    /**
     * Returns the last-modified time, in millis, of the package's APK file found through
     * ApplicationInfo.sourceDir. Returns 0 when the package is unknown or any step throws;
     * File.lastModified also gives 0 for a missing file.
     */
    public static long getPackageModifiedTime(String packageName, Context context ) {
    	PackageManager pm = context.getPackageManager(); 
    	long modifyTime = 0;
    	try {
    	    ApplicationInfo info = pm.getApplicationInfo(packageName, 0 ); 
    	    String srcFile = info.sourceDir; 
    	    modifyTime=new File(srcFile).lastModified(); 
    	}catch(Exception e) {}
    	return modifyTime;
    }
    public static AppContext getComponentHelper() {
        return AppContext.getInstance();
    }

    /**
     * Returns an empty string rather than null until setAppContext has run.
     */
    public static String getAppString(int resId) {
        if (appContext != null)
            return appContext.getResources().getString(resId);
        else
            return "";
    }

    public static String getContextString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * Returns the response body decoded with the named charset, with lines joined without
     * separators, so line breaks are lost. Returns null on any failure, including a malformed URL,
     * an unsupported charset or an HTTP error status.
     */
    public static String fetchUrlContent(String strUrl, String encode) {
    	InputStream in = null;
    	 try {
         	logDebug("get url="+urlEncode(strUrl));
             // urlEncode escapes only characters above 255, so spaces and reserved characters must
             // already be escaped by the caller.
             URL url = new URL(urlEncode(strUrl));

             HttpURLConnection connection = (HttpURLConnection) url.openConnection();
             // Only connecting is bounded at 10 seconds; no read timeout is set, so a stalled read
             // can block indefinitely.
             connection.setConnectTimeout(10000);
             in = connection.getInputStream();

             BufferedReader reader = new BufferedReader(new InputStreamReader(
                     in, encode));

             StringBuffer strBuffer = new StringBuffer();
             String line = reader.readLine();
             while (line != null) {
                 strBuffer.append(line);
                 line = reader.readLine();
             }

             reader.close();

             return strBuffer.toString();

         } catch (Exception e) {
         	logDebug("getURLContent:"+strUrl);
             logDebug(e.getMessage());
             return null;
         }finally{			
			if(in!=null){
				try{
					in.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
    }

    /**
     * Shifts a date by whole days, each counted as exactly 86,400,000 ms. Formatting to seconds
     * and reparsing through Timestamp.valueOf drops the milliseconds. For example, iDay -60
     * subtracts 5,184,000,000 ms, and iDay 1 turns 12:00:00.750 into 12:00:00.000 of the next day.
     */
    public static Date addDaysToDate(Date date, int iDay) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strDate = df.format(date);
        java.sql.Timestamp tp = java.sql.Timestamp.valueOf(strDate);

        BigDecimal bd = new BigDecimal(86400000);
        bd = bd.multiply(new BigDecimal(iDay));
        long time = tp.getTime() + bd.longValue();

        Date dtReturn = new java.util.Date(time);

        return dtReturn;
    }

    /**
     * Sets a listener on the window's decor view that hides the soft keyboard when a touch reaches
     * it. The listener always reports the touch as handled.
     */
    public static void setupTouchToHideKeyboard(Activity activity) {
        final InputMethodManager imManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View rootView = activity.getWindow().getDecorView();
        rootView.setOnTouchListener(new HideKeyboardOnTouchListener(imManager));
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }
    
    /**
     * Reads the num column of the first counter row for the package whose is_del is 0. Returns 0
     * when there is no such row or the query returns null.
     */
    public static int getLaunchNum(Context context, String packageName) {
    	ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(CustomLiveFolderProvider.counterUri, null, "package_name='" + packageName + "' AND is_del=0", null, null);
        int num = 0;
        if(cursor != null) {
        	if(cursor.getCount() > 0) {
        		cursor.moveToFirst();
        		num = cursor.getInt(cursor.getColumnIndex("num"));
        	}
        	cursor.close();
        }
        return num;
    }

    /**
     * Bumps the package's live-folder counter and stamps latest_launch_time with the current time.
     * Without a matching row, a new row is inserted with num 1 and is_del 0. Otherwise the first
     * row's num plus one is written to every matching row; for example, num 4 becomes 5.
     */
    public static void recordLiveFolderLaunch(Context context, ComponentName cmpName) {
        Cursor cursor = null;
        try {
            String packageName = cmpName.getPackageName();
            ContentResolver contentResolver = context.getContentResolver();
            cursor = contentResolver.query(CustomLiveFolderProvider.counterUri, null, "package_name='" + packageName + "' AND is_del=0", null, null);
            ContentValues cv = new ContentValues();
            // The insert path keeps this 1; the update path overwrites it below.
            cv.put("num", 1);
            cv.put("latest_launch_time", System.currentTimeMillis());
            // A null cursor is treated like an empty result, so the insert path runs.
            if (cursor == null || cursor.getCount() <= 0) {
                cv.put("package_name", packageName);
                cv.put("is_del", 0);
                contentResolver.insert(CustomLiveFolderProvider.counterUri, cv);
            } else {
                cursor.moveToFirst();
                int num = cursor.getInt(cursor.getColumnIndex("num")) + 1;
                cv.put("num", num);
                contentResolver.update(CustomLiveFolderProvider.counterUri, cv, "package_name='" + packageName + "' AND is_del=0", null);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Keeps one usage row per package per day, keyed by a yyyyMMdd date number. It first deletes
     * rows 60 days old or older. It then reads today's launch_count for the package and writes
     * back that value plus one, or 1 if no row was found, through an update using the same
     * condition. Any exception ends the method silently.
     */
    public static void updateDailyLaunchStats(Context context, ComponentName cmpName) {
        Cursor launchCounter = null;
        try {
            String packageName = cmpName.getPackageName();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Date currentDate = new Date();
            // A yyyyMMdd value read as a long sorts in date order, which lets the delete condition
            // compare with <=.
            long intCurrentDate = Long.parseLong(sdf.format(currentDate));

            // The cutoff is exactly 60 days back, and <= removes that day as well as every earlier
            // one.
            long intBeforeDate = Long.parseLong(sdf.format(addDaysToDate(currentDate, -60)));
            ContentResolver contentResolver = context.getContentResolver();
            final String deleteCondition = "launch_date<=" + intBeforeDate;
            contentResolver.delete(CustomLiveFolderProvider.appUseCountUri, deleteCondition, null);

            final String condition = "launch_date=" + intCurrentDate + " AND package='" + packageName + "'";

            launchCounter = contentResolver.query(CustomLiveFolderProvider.appUseCountUri, null, condition, null, null);
            int newCount = 1;
            if (launchCounter != null) {
                if (launchCounter.getCount() > 0) {
                    launchCounter.moveToFirst();
                    int count = launchCounter.getInt(launchCounter.getColumnIndex("launch_count"));
                    newCount = count + 1;
                }
                launchCounter.close();
            }

            ContentValues cv = new ContentValues();
            cv.put("launch_count", newCount);
            cv.put("package", packageName);
            cv.put("launch_date", intCurrentDate);
            // Today's row is updated, or made by the first launch of the day.
            contentResolver.update(CustomLiveFolderProvider.appUseCountUri, cv, condition, null);
        } catch (Exception e) {
        } finally {
            if (launchCounter != null)
                launchCounter.close();
        }
    }

    /**
     * Launches the intent in a new task through AppEncryptLauncher.startEncryptedActivity. For an
     * explicit intent it first starts a LaunchRecordTask thread. It rewrites the quick-contact
     * action to ACTION_VIEW on API 8 and later. When the PandaResources context is a Launcher, it
     * clears the component's new-install mark. A missing activity or a SecurityException shows the
     * activity_not_found toast, other exceptions propagate, and a null intent does nothing.
     */
    public static void startActivitySafely(Context baseContext, Intent intent) {
      if (intent != null) {
        // FLAG_ACTIVITY_NEW_TASK lets the launch proceed from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ComponentName cmpName = intent.getComponent();
            // Recording starts before the launch is attempted, so it happens even if the launch
            // then fails.
            if (cmpName != null) {
                (new Thread(new LaunchRecordTask(baseContext, cmpName))).start();
            }
            String action = intent.getAction();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO
		    && action!=null && action.equals("com.android.contacts.action.QUICK_CONTACT"))
            {
                intent.setAction(android.content.Intent.ACTION_VIEW);
            }

            if (cmpName != null && PandaResources.hasNewInstallApp(cmpName.getClassName())) {
                Context ctx = PandaResources.getContext();
                if (ctx instanceof Launcher) {
                	PandaResources.removeNewInstallApp(cmpName.getClassName(), false);
                }
            }

            AppEncryptLauncher.startEncryptedActivity(intent, baseContext);


        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(baseContext, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException se) {
            Toast.makeText(baseContext, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e("startActivitySafely", "Launcher does not have the permission to launch " + intent + ". Make sure to create a MAIN intent-filter for the corresponding activity " +
                    "or use the exported attribute for this activity.", se);
        }
      }
}

    /**
     * Shows the text with Toast.LENGTH_LONG; null text is replaced by a fixed placeholder rather
     * than throwing.
     */
    public static void showShortToast(Context context, String text) {
        if (text == null) {
            text = "null point" ;
        }
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Drops any call that arrives less than 3000 ms after the last toast this method showed. The
     * very first call only records the time and still shows. For example, calls at t=0 and t=3000
     * both show, while one at t=2999 is dropped. A null context is logged but still passed to
     * Toast.makeText.
     */
    public static void showThrottledToast(Context context, String text) {
        if (lastToastTime == 0)
            lastToastTime = System.currentTimeMillis();
        else if (System.currentTimeMillis() - lastToastTime < 3000)
            return;

        if (text == null) {
            text = "null point" ;
        }
        
        if(context==null){
        	Log.e("TT", "context is null!!!");
        }
        
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();

        // The time is taken only after a toast is shown, so dropped calls do not extend the quiet
        // period.
        lastToastTime = System.currentTimeMillis();
    }
	
	/**Delete a file, or a directory with all its contents**/
    public static void deleteFileRecursively(File file) {
    	// Works depth first, because File.delete fails on a non-empty directory. Failures are
    	// ignored. A null listing skips straight to deleting the directory itself, which then
    	// fails if it still has entries.
    	if (file.isDirectory()) {
    		File[] files = file.listFiles();
    		if (files != null && files.length != 0) {
    			for (int i = 0; i < files.length; ++i) {
    				deleteFileRecursively(files[i]);		
    				files[i].delete();
    			}
    		}
    	}

        file.delete();
    }            
	
    /**
     * Empties a directory but keeps the directory itself. Does nothing for a plain file, a missing
     * path, or an empty or unlistable directory.
     */
    public static void deleteDirectoryContents(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0)
                return;

            for (int i = 0; i < files.length; ++i) {
                deleteFileRecursively(files[i]);        
                files[i].delete();
            }
        }
    } 

    /**
     * Uses the shared appContext and is subject to the same 3-second throttle as
     * showThrottledToast.
     */
    public static void logAndToast(String message) {
        logDebug(message);
        showThrottledToast(appContext, message);
    }

    public static void logDebug(String message) {
        if (debugEnabled)
            Log.d("[dout]", "str>>>>>>>>>>>>>" + message);
    }

    /**
     * Opens the system installer for the APK file. If a package with the same name is already
     * installed and isSignedBySame rejects the file, it instead shows the signature-conflict toast
     * and returns false. A package that is not installed, or whose lookup throws, is allowed. True
     * means the installer was asked to open, not that installation finished; a failed
     * startActivity is only printed and still returns true.
     */
    public static boolean installApk(Context context, File file) {
        ApkSignatureReader apkSignatureReader = new ApkSignatureReader();
        String packageName = apkSignatureReader.getArchivePackageName(context, file);

        ApplicationInfo packageInfo = null;
        PackageManager pm = context.getPackageManager();
        try {
        	packageInfo = pm.getApplicationInfo(packageName, 0);
        } catch (Exception e) {
        }

        boolean allow;
        if (packageInfo == null) {
            allow = true;
        } else {
            allow = apkSignatureReader.isSignedBySame(context, packageName, file.getAbsolutePath());
        }

        if (!allow) {
            Toast.makeText(context, R.string.common_signal_conflict, Toast.LENGTH_LONG).show();
        }else {
			// Sets the setting to "1" only for the startActivity call. The finally block restores
			// the old value as soon as the call returns, which is before the user answers the
			// installer. Since API 17 the setting is no longer a System one and reads as null.
			String allowVal = "1";
			String key = "install_non_market_apps";
			ContentResolver cr = context.getContentResolver();
			String stateStr = android.provider.Settings.System.getString(cr,
					key);
			// The setting is written, and restored in finally, only when its current value differs
			// from "1".
			if (!allowVal.equals(stateStr))
				android.provider.Settings.System.putString(cr, key, allowVal);
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri uri = Uri.fromFile(file);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// A file URI with the package-archive MIME type routes the view intent to the
				// package installer.
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (!allowVal.equals(stateStr))
					android.provider.Settings.System.putString(cr, key, stateStr);
			}
        }
        return allow;
    }
    
    /**
     * Compares the result of toString, so any object whose string form is empty also counts as
     * empty.
     */
    public static boolean isNullOrEmpty(Object obj) {
      return obj == null || obj.toString().equals("");
    }

    /**
     * Compares the default display's current pixel width, which changes with orientation, against
     * 480. A width of exactly 480 counts as wide.
     */
    public static boolean isWideScreen() {
        boolean isWideScreen = false;
        WindowManager windowManager = appContext == null ? (WindowManager) PandaAppUtils.getAppContext().getSystemService(Context.WINDOW_SERVICE) : (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display =windowManager.getDefaultDisplay();
	if (display.getWidth()>=480){       
                isWideScreen=true;       
            }     
	return isWideScreen; 
    }

    /**
     * A width under 320 pixels counts as small. For widths from 320 to 479, neither this check nor
     * isWideScreen is true.
     */
    public static boolean isSmallScreen() {
        boolean isSmallScreen = false;
        WindowManager windowManager = appContext == null ? (WindowManager) PandaAppUtils.getAppContext().getSystemService(Context.WINDOW_SERVICE) :(WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        Display display =windowManager.getDefaultDisplay();
    	if (display.getWidth()<320){       
                isSmallScreen=true;       
            }     
    	return isSmallScreen; 
    }

    /**
     * Passes the prefix plus the URL's last path segment to StringUtils.encode; for example,
     * prefix p_ and path x/y/b.png give encode the input p_b.png.
     */
    public static String buildImageCacheName(String imageUrl, String prefix) {
        String imageName = getFileName(imageUrl);
        return StringUtils.encode(prefix + imageName);
    }

    /**
     * Opens a view intent on a download-redirect URL built from the SDK level and productId, which
     * is inserted without encoding. Throws ActivityNotFoundException if no app can view the URL.
     */
    public static void openAppDownloadPage(Context context, String productId) {
        int sdkVersion = Build.VERSION.SDK_INT;
        String strUrl = String.format("http://apps.example/soft.ashx/SoftUrl?mt=4&redirect=1&fwv=%s&packagename=%s", sdkVersion + "", productId);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strUrl));
     	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     	context.startActivity(intent);
    }

    /**
     * Deletes a single file or a whole directory tree by path.
     */
    public static void deleteFile(String fileName) {
        File file = new File(fileName);
        deleteFileRecursively(file);
    }

    /**
     * Whether this is the full version. No licence of a full version exists in this build, so
     * it never is: the features it gates (the today-hot categories) stay off.
     */
    public static boolean isFullVersion() {
        return false;
    }

    /**
     * Compares only the language code, so every Chinese locale matches regardless of country.
     */
    public static boolean isChineseLocale() {
        Locale locale = appContext == null ? PandaAppUtils.getAppContext().getResources().getConfiguration().locale :appContext.getResources().getConfiguration().locale;
        return locale.getLanguage().equals("zh");
    }

    /**
     * True exactly when getPackageInfo does not throw NameNotFoundException.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }

    /**
     * Tests FLAG_EXTERNAL_STORAGE in the app's flags; an unknown package prints its stack trace
     * and yields false.
     */
    public static boolean isAppFlagSet(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            return (appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Copies an asset into the app's files directory under the same name, then passes the copy to
     * installApk. fileName must be a plain name without path separators, because openFileOutput
     * rejects separators. Copy errors are only printed, so installApk is called even when the copy
     * failed.
     */
    public static void copyAssetToFile(Context context, String fileName) {
        InputStream in= null;
        FileOutputStream os = null;
        AssetManager am = context.getAssets();
        try {
            in = am.open(fileName);
            // MODE_WORLD_READABLE lets other processes, such as the package installer, read the
            // copied file.
            os = context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
            byte[] buf = new byte[1024];
            int len = 0;
            while ((len = in.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
            os.flush();
        }catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(in != null){
                try {
                        in.close();
                } catch (IOException e) {
                        e.printStackTrace();
                }
            }
            if(os != null){
                try {
                        os.close();
                } catch (IOException e) {
                        e.printStackTrace();
                }
            }
        }

        // getFileStreamPath resolves the same name to the file just written by openFileOutput.
        File file = new File(context.getFileStreamPath(fileName).getAbsolutePath());
        installApk(context, file);
    }

    /**
     * When no activity handles the intent, shows a dialog with the no-market message and an OK
     * button that does nothing beyond closing it. Any other exception is only logged under the
     * caller's class name.
     */
    public static void startMarketActivity(final Context context, Intent i) {
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException ex) {
            AlertDialog alertDialog = new AlertDialog.Builder(context)
            .setTitle(R.string.tip)
            .setMessage(context.getResources().getText(R.string.no_market_title))
            .setPositiveButton(R.string.alert_dialog_ok, new NoOpClickListener())
            .create();
            alertDialog.show();
        } catch (Exception ex) {
          Log.e(context.getClass().getName(), "startMarketActivity Exception: " + ex.getMessage());
        }
    }

    /**
     * Requests removal through ACTION_DELETE on a package: URI. No NEW_TASK flag is added, so the
     * context must be an Activity.
     */
    public static void uninstallApp(Context context, String pkgName) {
    	Uri packageURI = Uri.fromParts("package", pkgName, null);  
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);  
        context.startActivity(uninstallIntent);  
    }
    
    /**
     * Returns the text after the last slash. Because split drops trailing empty strings, a/b/
     * yields b. A string made only of slashes yields an empty array, and the index then throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getFileName(String url) {
        String[] strs = url.split("\\/");
        String fileName = strs[strs.length - 1];
        return fileName;
    }
    
    /**
     * Returns -1 for null or non-numeric input, so a real -1 in the input cannot be told apart
     * from a failure.
     */
    public static int parseIntSafe(String value) {
        int i = -1;
        try {
            i = Integer.parseInt(value);
        } catch (Exception e) {
            AppUtil.logDebug("pase int error");
        }

        return i;
    }

    public static void hideSoftKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Only checks for an su file in /system/bin or /system/xbin; an exception during the check
     * counts as not rooted.
     */
    public static boolean isDeviceRooted() {
    	try {    		    		
            if (new File("/system/bin/su").exists() 
            		|| new File("/system/xbin/su").exists())
                return true;	        	     
    	}catch(Exception e) {}
    	
    	return false;
    }
    /**
     * 打开系统设定->应用程序->管理应用程序中的应用程序详细信息页面
     * 
     * @param context
     * @param packageName
     */
    public static void openAppDetailsSettings(Context context, String packageName) {
      // From API 9 the public details-settings action with a package: URI is used. Earlier
      // releases target the settings class directly, with the package name in both extras. No
      // NEW_TASK flag is added.
      Intent intent = new Intent();
      
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
          intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
          intent.setData(Uri.fromParts("package", packageName, null));
      }
      else {
          intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
          intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
          intent.putExtra("pkg", packageName);
      }
      
      context.startActivity(intent);
  }
	/**
	 * Creates the directory and any missing parents. The result of mkdirs is not checked, and
	 * errors only reach logDebug, so the directory may still be missing afterwards.
	 */
	public static void ensureDirectoryExists(String dir) {
		try {
    	File dirFile = new File(dir);
    	if (!dirFile.exists())
    		dirFile.mkdirs();
    	else
    	{
    	    if (dirFile.isFile())
    	    	dirFile.mkdirs();
    	}

		} catch (Exception e) {
			AppUtil.logDebug(e.getMessage());
		}
	}
    /**
     * Works like fetchUrlContent, but decodes with the platform default charset and does not log
     * the request URL.
     */
    public static String fetchUrlContentDefault(String strUrl) {
    	InputStream in = null;
    	 try {
             URL url = new URL(urlEncode(strUrl));

             HttpURLConnection connection = (HttpURLConnection) url.openConnection();
             connection.setConnectTimeout(10000);
             in = connection.getInputStream();

             BufferedReader reader = new BufferedReader(new InputStreamReader(in));

             StringBuffer strBuffer = new StringBuffer();
             String line = reader.readLine();
             while (line != null) {
                 strBuffer.append(line);
                 line = reader.readLine();
             }

             reader.close();

             return strBuffer.toString();

         } catch (Exception e) {

             logDebug("getURLContent:"+strUrl);
             logDebug(e.getMessage());
             return null;

         }finally{			
			if(in!=null){
				try{
					in.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
    }

    /**
     * Percent-encodes only characters above 255, as uppercase hex of their UTF-8 bytes. Everything
     * from 0 to 255, including space, % and Latin-1 letters, passes through unchanged. For
     * example, U+4E2D becomes %E4%B8%AD.
     */
    public static String urlEncode(String s) {
        final StringBuffer encodedUrl = new StringBuffer();
        for (int i = 0; i < s.length(); ++i) {
            final char c = s.charAt(i);
            if (c >= 0 && c <= 255) {
                encodedUrl.append(c);
                continue;
            }

            byte[] bytes = new byte[0];
            try {
                bytes = Character.toString(c).getBytes("UTF-8");
            } catch (Exception e) {}
            for (int j = 0; j < bytes.length; ++j) {
                int current = bytes[j];
                // Java bytes are signed, so adding 256 turns -28 back into 228, which is E4 in
                // hex. UTF-8 bytes of characters above 255 are all at least 0x80, so each byte
                // always yields two hex digits.
                if (current < 0)
                    current += 256;
                encodedUrl.append("%" + Integer.toHexString(current).toUpperCase());
            }
        }

        return encodedUrl.toString();
    }

    /**
     * The device query parameters a statistics request carries: system version and language.
     */
    public static String getStatParam() {
        // Only the OS release string goes through urlEncode; the language code is appended as is.
        return "osv=" + urlEncode(Build.VERSION.RELEASE) + "&lang=" + getLanguageCode();
    }

    public static String getLanguageCode() {
        return appContext == null ? PandaAppUtils.getAppContext().getResources().getConfiguration().locale.getLanguage() :appContext.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Returns false both for unknown packages and for packages without FLAG_SYSTEM.
     */
    public static boolean isSystemApp(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        boolean isSystemApp = false;
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(packageName, 0);
            isSystemApp = (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return isSystemApp;
    }

    /**
     * Returns null when the file cannot be decoded, and in that case deletes the file through
     * FileUtil.deleteFile. cnt climbs to 10 with each call, whether or not the decode succeeded.
     * The call that finds it at 10 resets it and calls System.gc, so garbage collection is
     * requested on every eleventh call.
     */
    public static Bitmap decodeBitmapFromFile(String fileName) {
        Bitmap b = null;
        try {
            b = BitmapFactory.decodeFile(fileName);
            if (b == null)
                FileUtil.deleteFile(fileName);

            // Request a garbage collection after every ten decodes
            if (cnt < 10) {
                cnt++;
            } else {
                cnt = 0;
                System.gc();
            }

        } catch (Exception e) {
            AppUtil.logDebug("error!!! getBitmapForFile3");
        }

        return b;
    }
    
    /**
     * Downloads the URL to saveToPath only when that file does not exist yet. Returns true after a
     * completed download, and false when the file already existed or anything failed. Once the
     * output file has been opened, a failure deletes the partial file.
     */
    public static boolean downloadImage(String strUrl, String saveToPath) {
    	InputStream inStream = null;
    	OutputStream os = null;
    	try {
    		AppUtil.logDebug("downloadImageByurl = "+strUrl);
    		Log.i("com.nd.android.pandahome2", "downloadImageByurl " + strUrl);
    		File imageFile = new File(saveToPath);
            if (!imageFile.exists()) {
            	
            	URL url = new URL(strUrl);
            	URLConnection con = url.openConnection();
              	con.setConnectTimeout(10 * 1000);

              	con.setRequestProperty("User-Agent","Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6"); 

              	inStream = con.getInputStream();
                 
                // A body that the server marks as gzip-encoded is read through GZIPInputStream, so
                // the saved file holds the decompressed bytes.
                if (con.getContentEncoding() != null && con.getContentEncoding().equalsIgnoreCase("gzip")) {
                	inStream = new GZIPInputStream(con.getInputStream());
                }

              	byte buffer[] = new byte[256];
              	os = new FileOutputStream(imageFile);
              	int index = 0;
              	while ((index = inStream.read(buffer)) != -1) {
              		os.write(buffer, 0, index);
              	}
              	
              	return true;
            }
            return false;
        } catch (Exception e) {
        	e.printStackTrace();
        	if (os != null)
        		new File(saveToPath).delete();
        }finally {
        	// Each close has its own catch, because either stream may still be null here, for
        	// example when the file already existed.
        	try {
				os.close();
			} catch (Exception e) {
			}
        	try {
				inStream.close();
			} catch (Exception e) {
			}
        }
        return false;
	}

}
