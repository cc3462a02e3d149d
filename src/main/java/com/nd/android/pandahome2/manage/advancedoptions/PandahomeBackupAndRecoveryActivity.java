/*
 * A preference screen with a backup entry and a restore entry, plus static helpers that do the
 * file work. A click on either entry is acted on only when PandaResources holds a Launcher
 * context; it then shows a confirmation dialog whose positive button goes to BackupClickListener
 * or RestoreClickListener. backupTo copies the app's SQLite databases (with their -wal and -shm
 * files on API 9 and above) and a fixed set of shared_prefs XML files into a directory.
 * restoreFrom deletes the live copies and copies the backed-up files back. getBackupTime uses five
 * mandatory files to decide whether a backup exists. restartLauncher kills the process after
 * scheduling a relaunch, so the launcher starts again from the files on disk.
 */
package com.nd.android.pandahome2.manage.advancedoptions;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.DateUtil;
import com.nd.android.util.DirectoryUtil;
import com.nd.android.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class PandahomeBackupAndRecoveryActivity extends PreferenceActivity
        implements Preference.OnPreferenceClickListener {
    
    private PreferenceManager preferenceManager;
    private Preference backupPreference;
    private Preference recoveryPreference;
    /**
     * Evaluated once, when the class is initialized. getBackupTime always reads this directory,
     * but backupTo and restoreFrom take a parameter with the same name that shadows it, so they
     * use whatever directory the caller passes.
     */
    public static final String backupDir = Environment.getExternalStorageDirectory().toString() + "/PandaHome2/backup";
    /**
     * A sibling of backupDir under the same PandaHome2 folder on external storage.
     */
    public static final String backupTempDir = Environment.getExternalStorageDirectory().toString() + "/PandaHome2/backup_temp";
    
    /**
     * Returns -1 when external storage is not mounted or any of the five mandatory backup files is
     * missing; otherwise returns launcher.db's modification time in milliseconds since the epoch.
     * For example, if launcher.db exists but config.xml does not, the result is -1. The optional
     * XML files and the -wal/-shm files are not checked, and the context argument is not read.
     */
    public static long getBackupTime(Context appcontext) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return -1;
        }
        // These five files form the mandatory set: backupTo copies them without first checking
        // that they exist, and restoreFrom refuses to run unless all five are present.
        File launcherDbFile = new File(backupDir, "launcher.db");
        File dataDbFile = new File(backupDir, "data.db");
        File docbarDbFile = new File(backupDir, "docbar.db");
        File configXmlFile = new File(backupDir, "config.xml");
        File quickShortcutXmlFile = new File(backupDir, "quick_shortcut.xml");
        if (launcherDbFile.exists() && dataDbFile.exists() && docbarDbFile.exists() &&
        		configXmlFile.exists() && quickShortcutXmlFile.exists()) {
            // Only launcher.db's timestamp stands for the whole backup. File.lastModified returns
            // 0 if the time cannot be read, and 0 is not -1, so that case would still count as a
            // backup.
            return launcherDbFile.lastModified();
        }
        return -1;
    }
    
    /**
     * Returns a localized message for one of three outcomes: storage unavailable, success, or
     * failure. Each branch assigns the message, so the null initial value is never returned. The
     * target directory is emptied first and then refilled, so after a success it holds only the
     * files copied by this call.
     */
    public static String backupTo(String backupDir) {
    	String message = null;
        // Only the external storage state is checked, even when the caller passes a directory that
        // is not on external storage.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            message = PandaAppUtils.getAppContext().getResources().getString(R.string.setting_backup_sdcard_unavailable);
        } else {
        	// The app's private data root. The live databases sit under /databases and the
        	// preference files under /shared_prefs beneath it.
        	String dataDir = PandaAppUtils.getAppContext().getApplicationInfo().dataDir;
            // The -wal and -shm files are SQLite's write-ahead log and shared-memory companions.
            // They are copied together with the main .db file so that the backup keeps changes
            // that are still in the log and not yet written into the database file.
            File launcherDbFile = new File(dataDir + "/databases/launcher.db");
            File launcherWalFile = new File(dataDir + "/databases/launcher.db-wal");
            File launcherShmFile = new File(dataDir + "/databases/launcher.db-shm");
            File backupLauncherDbFile = new File(backupDir, "launcher.db");
            File backupLauncherWalFile = new File(backupDir, "launcher.db-wal");
            File backupLauncherShmFile = new File(backupDir, "launcher.db-shm");
            
            File dataDbFile = new File(dataDir + "/databases/data.db");
            File dataWalFile = new File(dataDir + "/databases/data.db-wal");
            File dataShmFile = new File(dataDir + "/databases/data.db-shm");
            File backupDataDbFile = new File(backupDir, "data.db");
            File backupDataWalFile = new File(backupDir, "data.db-wal");
            File backupDataShmFile = new File(backupDir, "data.db-shm");
            
            File docbarDbFile = new File(dataDir + "/databases/docbar.db");
            File docbarWalFile = new File(dataDir + "/databases/docbar.db-wal");
            File docbarShmFile = new File(dataDir + "/databases/docbar.db-shm");
            File backupDocbarFile = new File(backupDir, "docbar.db");
            File backupDocbarWalFile = new File(backupDir, "docbar.db-wal");
            File backupDocbarShmFile = new File(backupDir, "docbar.db-shm");
            
            // The preference files are named one by one. A new preference file that is not added
            // to this list, and to the matching list in restoreFrom, is neither backed up nor
            // restored.
            File configXmlFile = new File(dataDir + "/shared_prefs/config.xml");
            File backupConfigXmlFile = new File(backupDir, "config.xml");
            
            File quickShortcutXmlFile = new File(dataDir + "/shared_prefs/quick_shortcut.xml");
            File backupQuickShortcutXmlFile = new File(backupDir, "quick_shortcut.xml");
            
            File dockbarXmlFile = new File(dataDir + "/shared_prefs/dockbar.xml");
            File backupDockbarXmlFile = new File(backupDir, "dockbar.xml");
            
            File setXmlFile = new File(dataDir + "/shared_prefs/set.xml");
            File backupSetXmlFile = new File(backupDir, "set.xml");
            
            File appencryptXmlFile = new File(dataDir + "/shared_prefs/appencrypt.xml");
            File backupAppEncryptXmlFile = new File(backupDir, "appencrypt.xml");
            
            File widgetXmlFile = new File(dataDir + "/shared_prefs/widget_management_config.xml");
            File backupWidgetXmlFile = new File(backupDir, "widget_management_config.xml");
            
            File themeSettingXmlFile = new File(dataDir + "/shared_prefs/theme_setting.xml");
            File backupThemeSettingXmlFile = new File(backupDir, "theme_setting.xml");
            
            File skinPrefXmlFile = new File(dataDir + "/shared_prefs/skin_prefrence.xml");
            File backupSkinPrefXmlFile = new File(backupDir, "skin_prefrence.xml");
            
            File localConfigXmlFile = new File(dataDir + "/shared_prefs/local_config.xml");
            File backupLocalConfigXmlFile = new File(backupDir, "local_config.xml");
            
            File widboXmlFile = new File(dataDir + "/shared_prefs/weibo.xml");
            File backupWeiboXmlFile = new File(backupDir, "weibo.xml");
            
            File fuelManagelXmlFile = new File(dataDir + "/shared_prefs/panda_fuelmanage.xml");
            File backupFuelManageXmlFile = new File(backupDir, "panda_fuelmanage.xml");
            
            File themeMediaConfigXmlFile = new File(dataDir + "/shared_prefs/theme_media_config.xml");
            File backupThemeMediaConfigXmlFile = new File(backupDir, "theme_media_config.xml");
            
            try {
            	// The mkdirs result is not checked. If the directory still does not exist, the
            	// first createNewFile throws an IOException, which is reported as a failed backup.
            	File newDir = new File(backupDir);
                if (!newDir.exists()) {
                	newDir.mkdirs();
                }
                // The old contents are wiped because the optional files below are copied only when
                // they exist. Without the wipe, an old weibo.xml, for example, would remain in the
                // backup after the live file was removed, and a later restore would bring it back.
                DirectoryUtil.deleteDirectoryContents(newDir);
                // The mandatory files come first and are copied with no existence check. An
                // IOException from any of them ends the backup at that point.
                backupLauncherDbFile.createNewFile();
				FileUtil.copyFile(launcherDbFile.getAbsolutePath(), backupLauncherDbFile.getAbsolutePath());
				backupDataDbFile.createNewFile();
				FileUtil.copyFile(dataDbFile.getAbsolutePath(), backupDataDbFile.getAbsolutePath());
				backupDocbarFile.createNewFile();
				FileUtil.copyFile(docbarDbFile.getAbsolutePath(), backupDocbarFile.getAbsolutePath());
				backupConfigXmlFile.createNewFile();
				FileUtil.copyFile(configXmlFile.getAbsolutePath(), backupConfigXmlFile.getAbsolutePath());
				backupQuickShortcutXmlFile.createNewFile();
				FileUtil.copyFile(quickShortcutXmlFile.getAbsolutePath(), backupQuickShortcutXmlFile.getAbsolutePath());
				// Build.VERSION.SDK_INT > 8 means API level 9 or higher. Only on those devices are
				// the six sidecar files copied, and they are copied without checking that they
				// exist.
				if (Build.VERSION.SDK_INT > 8) {
					backupLauncherWalFile.createNewFile();
					FileUtil.copyFile(launcherWalFile.getAbsolutePath(), backupLauncherWalFile.getAbsolutePath());
					backupLauncherShmFile.createNewFile();
					FileUtil.copyFile(launcherShmFile.getAbsolutePath(), backupLauncherShmFile.getAbsolutePath());
					backupDataWalFile.createNewFile();
					FileUtil.copyFile(dataWalFile.getAbsolutePath(), backupDataWalFile.getAbsolutePath());
					backupDataShmFile.createNewFile();
					FileUtil.copyFile(dataShmFile.getAbsolutePath(), backupDataShmFile.getAbsolutePath());
					backupDocbarWalFile.createNewFile();
					FileUtil.copyFile(docbarWalFile.getAbsolutePath(), backupDocbarWalFile.getAbsolutePath());
					backupDocbarShmFile.createNewFile();
					FileUtil.copyFile(docbarShmFile.getAbsolutePath(), backupDocbarShmFile.getAbsolutePath());
				}
				// Each optional preference file is copied only if it exists, so a preference the
				// user never created is skipped instead of failing the backup.
				if (dockbarXmlFile.exists()) {
					backupDockbarXmlFile.createNewFile();
					FileUtil.copyFile(dockbarXmlFile.getAbsolutePath(), backupDockbarXmlFile.getAbsolutePath());
				}
				if (setXmlFile.exists()) {
					backupSetXmlFile.createNewFile();
					FileUtil.copyFile(setXmlFile.getAbsolutePath(), backupSetXmlFile.getAbsolutePath());
				}
				if (appencryptXmlFile.exists()) {
					backupAppEncryptXmlFile.createNewFile();
					FileUtil.copyFile(appencryptXmlFile.getAbsolutePath(), backupAppEncryptXmlFile.getAbsolutePath());
				}
				if (widgetXmlFile.exists()) {
					backupWidgetXmlFile.createNewFile();
					FileUtil.copyFile(widgetXmlFile.getAbsolutePath(), backupWidgetXmlFile.getAbsolutePath());
				}
				if (themeSettingXmlFile.exists()) {
					backupThemeSettingXmlFile.createNewFile();
					FileUtil.copyFile(themeSettingXmlFile.getAbsolutePath(), backupThemeSettingXmlFile.getAbsolutePath());
				}
				if (skinPrefXmlFile.exists()) {
					backupSkinPrefXmlFile.createNewFile();
					FileUtil.copyFile(skinPrefXmlFile.getAbsolutePath(), backupSkinPrefXmlFile.getAbsolutePath());
				}
				if (localConfigXmlFile.exists()) {
					backupLocalConfigXmlFile.createNewFile();
					FileUtil.copyFile(localConfigXmlFile.getAbsolutePath(), backupLocalConfigXmlFile.getAbsolutePath());
				}
				if (widboXmlFile.exists()) {
					backupWeiboXmlFile.createNewFile();
					FileUtil.copyFile(widboXmlFile.getAbsolutePath(), backupWeiboXmlFile.getAbsolutePath());
				}
				if (fuelManagelXmlFile.exists()) {
					backupFuelManageXmlFile.createNewFile();
					FileUtil.copyFile(fuelManagelXmlFile.getAbsolutePath(), backupFuelManageXmlFile.getAbsolutePath());
				}
				if (themeMediaConfigXmlFile.exists()) {
					backupThemeMediaConfigXmlFile.createNewFile();
					FileUtil.copyFile(themeMediaConfigXmlFile.getAbsolutePath(), backupThemeMediaConfigXmlFile.getAbsolutePath());
				}
                
                // Reached only when every copy above finished without an IOException.
                message = PandaAppUtils.getAppContext().getResources().getString(R.string.setting_backup_success);
            } catch (IOException e) {
            	
            	// Files copied before the failing step stay in the directory that was emptied
            	// earlier, so the backup is partial. If all five mandatory files were already
            	// copied, getBackupTime will still report a valid time for it.
            	message = PandaAppUtils.getAppContext().getResources().getString(R.string.setting_backup_failed);
            }
        }
        
        return message;
    }
    
 
    
    /**
     * Requires recoveryPreference to be set, so it can be called only after onCreate's
     * findPreference. When a backup exists, it enables the restore entry and sets its summary to
     * the localized latest-time label followed by the formatted date. When no backup exists, it
     * leaves the entry's enabled state and summary unchanged. The preferenceManager parameter is
     * not read.
     */
    public void updateBackupSummary(PreferenceManager preferenceManager) {
    	 long lastTime = getBackupTime(PandaAppUtils.getAppContext());
         if (lastTime != -1) {
             recoveryPreference.setEnabled(true);
             StringBuilder builder = new StringBuilder(PandaAppUtils.getAppContext().getString(R.string.setting_backup_lastest_time));
             builder.append(DateUtil.formatDate(new Date(lastTime)));
             recoveryPreference.setSummary(builder.toString());
         }
         
    }
	
	@Override
    protected void onCreate(Bundle savedBundle)
    {
    	super.onCreate(savedBundle);
    	preferenceManager = this.getPreferenceManager();
	   	// Set before the preferences are inflated, so the inflated entries read and write the
	   	// "application" preferences file and not the default one.
	   	preferenceManager.setSharedPreferencesName("application");
	   	this.addPreferencesFromResource(R.xml.preference_backup_and_recovery);
	   	
	   	backupPreference = this.findPreference("backup_setting");
	   	recoveryPreference = this.findPreference("recovery_to_backup");
	   	// Enables restore only if a complete backup exists. updateBackupSummary then adds the
	   	// timestamp summary only in that case, so with no backup the entry stays disabled and
	   	// keeps its XML summary.
	   	recoveryPreference.setEnabled(getBackupTime(this) != -1);
	   	updateBackupSummary(preferenceManager);
	   	backupPreference.setOnPreferenceClickListener(this);
	   	recoveryPreference.setOnPreferenceClickListener(this);
	   	// A fully transparent ARGB cache colour hint, so the list does not paint a solid cache
	   	// colour over the window background while it scrolls.
	   	this.getListView().setCacheColorHint(Color.parseColor("#00000000"));
	}	
	

	/**
	 * Does nothing unless PandaResources currently holds a Launcher; instanceof is false for null,
	 * so a missing context also means the click is ignored. Always returns false, which marks the
	 * click as not consumed, so the Preference's default click handling still runs after the
	 * dialog is shown.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		if(PandaResources.getContext() != null && PandaResources.getContext() instanceof Launcher )
		{	
			if(preference == backupPreference)
			{
					// The backup confirmation dialog. Confirming goes to BackupClickListener with
					// this activity; cancelling goes to CloseActivityDialogListener.
					AlertDialog panandahomeBAR_AlertDialog = new AlertDialog.Builder(this).setTitle(R.string.common_tip)
						.setMessage(R.string.setting_backup_tobackup_message)
						.setPositiveButton(R.string.common_button_confirm, new BackupClickListener(this))
						.setNegativeButton(R.string.common_button_cancell, new CloseActivityDialogListener(this))
						.create();
					panandahomeBAR_AlertDialog.show();
					
			}
			else
				if(preference == recoveryPreference)// 恢复备份
				{					
					// The restore confirmation dialog. Confirming goes to RestoreClickListener and
					// cancelling goes to CloseRestoreDialogListener. The recovery entry can be
					// clicked only when onCreate or updateBackupSummary has enabled it.
					AlertDialog panandahomeBAR_AlertDialog1 = new AlertDialog.Builder(this).setTitle(R.string.common_tip)
							.setMessage(R.string.setting_backup_torestore_message)
							.setPositiveButton(R.string.common_button_confirm, new RestoreClickListener(this))
							.setNegativeButton(R.string.common_button_cancell, new CloseRestoreDialogListener(this))
	    					.create();
					panandahomeBAR_AlertDialog1.show();
					
					
				}
		 }
		
		return false;
	}
	
	/**
	 * One BackupHandler per activity instance, created together with the activity and given a
	 * reference to it.
	 */
	Handler handler = new BackupHandler(this);
	/**
	 * Does nothing unless PandaResources holds a Launcher. Otherwise it finishes that launcher,
	 * builds a HOME intent to relaunch Launcher with the extra restart=true, schedules that intent
	 * through AlarmManager, and exits the process. Killing the process drops any open database
	 * connections and in-memory SharedPreferences, so the new launcher reads the files on disk
	 * again.
	 */
	public static void restartLauncher() {	
        Context context = PandaResources.getContext();
        if (context instanceof Launcher) {
            ((Launcher) context).finish();
            Intent intent = new Intent();
            intent.setClass(context, Launcher.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the start is fired by the alarm, not from a
            // running activity. CLEAR_TOP removes any activities that sit above an existing
            // Launcher in that task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("restart", true);
            intent.addCategory(Intent.CATEGORY_HOME);
            // Schedule the launcher to start again, then kill the current process
            PendingIntent restartIntent = PendingIntent.getActivity(
            		PandaResources.getContext(), 0, intent, intent.getFlags());
            AlarmManager mgr = (AlarmManager) PandaResources.getContext().getSystemService(Context.ALARM_SERVICE);
            // With AlarmManager.RTC, the trigger time is wall-clock milliseconds since the epoch.
            // A time of 100 is far in the past, so the alarm is due at once and fires as soon as
            // the system handles it.
            mgr.set(AlarmManager.RTC, 100, restartIntent);
            // The alarm must be set before this call, because nothing after System.exit runs. The
            // pending alarm survives the process and relaunches the launcher.
            System.exit(2);
        }
        
    }

	/**
	 * Returns a localized message: not found, read-only, restore succeeded, or restore failed. Its
	 * strings come from PandaResources.getContext(), so that context must be set; the click
	 * handler offers restore only when it holds a Launcher. External storage state is not checked:
	 * if storage is unmounted, the exists() checks fail and the result is the not-found message.
	 */
	public static String restoreFrom(String backupDir) {
		  String message = null;
		  String dataDir = PandaAppUtils.getAppContext().getApplicationInfo().dataDir;
		  File backupLauncherDbFile = new File(backupDir, "launcher.db");
		  File backupLauncherWalFile = new File(backupDir, "launcher.db-wal");
		  File backupLauncherShmFile = new File(backupDir, "launcher.db-shm");
		  File backupDataDbFile = new File(backupDir, "data.db");
		  File backupDataWalFile = new File(backupDir, "data.db-wal");
		  File backupDataShmFile = new File(backupDir, "data.db-shm");
		  File backupDocbarDbFile = new File(backupDir, "docbar.db");
		  File backupDocbarWalFile = new File(backupDir, "docbar.db-wal");
		  File backupDocbarShmFile = new File(backupDir, "docbar.db-shm");
		  File backupConfigXmlFile = new File(backupDir, "config.xml");
		  File backupQuickShortcutXmlFile = new File(backupDir, "quick_shortcut.xml");
		  File backupDockbarXmlFile = new File(backupDir, "dockbar.xml");
		  File backupSetXmlFile = new File(backupDir, "set.xml");
		  File backupAppEncryptXmlFile = new File(backupDir, "appencrypt.xml");
		  File backupWidgetXmlFile = new File(backupDir, "widget_management_config.xml");
          File backupThemeSettingXmlFile = new File(backupDir, "theme_setting.xml");
          File backupSkinPrefXmlFile = new File(backupDir, "skin_prefrence.xml");
          File backupLocalConfigXmlFile = new File(backupDir, "local_config.xml");
          File backupWeiboXmlFile = new File(backupDir, "weibo.xml");
          File backupFuelManageXmlFile = new File(backupDir, "panda_fuelmanage.xml");
          File backupThemeMediaConfigXmlFile = new File(backupDir, "theme_media_config.xml");
          // All five mandatory files must be in the backup, the same set getBackupTime requires.
          // If any is missing, nothing on the device is touched.
          if (!(backupLauncherDbFile.exists() && backupDataDbFile.exists() && 
        		  backupDocbarDbFile.exists() && backupConfigXmlFile.exists() && backupQuickShortcutXmlFile.exists())) {
        	  message = PandaResources.getContext().getResources().getString(R.string.setting_backup_not_found);
          } else if(!(backupLauncherDbFile.canRead() && backupLauncherDbFile.canRead() && 
      		  		  backupDocbarDbFile.canRead() && backupConfigXmlFile.canRead() && 
      		  		  backupQuickShortcutXmlFile.canRead())) {
      		 // A canRead check runs as a second gate, before any live file is deleted.
      		 message = PandaResources.getContext().getResources().getString(R.string.setting_backup_readonly);
          } else {
        	  File launcherDbFile = new File(dataDir + "/databases/launcher.db");
              File launcherWalFile = new File(dataDir + "/databases/launcher.db-wal");
              File launcherShmFile = new File(dataDir + "/databases/launcher.db-shm");
              File dataDbFile = new File(dataDir + "/databases/data.db");
              File dataWalFile = new File(dataDir + "/databases/data.db-wal");
              File dataShmFile = new File(dataDir + "/databases/data.db-shm");
              File docbarDbFile = new File(dataDir + "/databases/docbar.db");
              File docbarWalFile = new File(dataDir + "/databases/docbar.db-wal");
              File docbarShmFile = new File(dataDir + "/databases/docbar.db-shm");
              File configXmlFile = new File(dataDir + "/shared_prefs/config.xml");
              File quickShortcutXmlFile = new File(dataDir + "/shared_prefs/quick_shortcut.xml");
              File dockbarXmlFile = new File(dataDir + "/shared_prefs/dockbar.xml");
              File setXmlFile = new File(dataDir + "/shared_prefs/set.xml");
              File appencryptXmlFile = new File(dataDir + "/shared_prefs/appencrypt.xml");
              File widgetXmlFile = new File(dataDir + "/shared_prefs/widget_management_config.xml");
              File themeSettingXmlFile = new File(dataDir + "/shared_prefs/theme_setting.xml");
              File skinPrefXmlFile = new File(dataDir + "/shared_prefs/skin_prefrence.xml");
              File localConfigXmlFile = new File(dataDir + "/shared_prefs/local_config.xml");
              File widboXmlFile = new File(dataDir + "/shared_prefs/weibo.xml");
              File fuelManagelXmlFile = new File(dataDir + "/shared_prefs/panda_fuelmanage.xml");
              File themeMediaConfigXmlFile = new File(dataDir + "/shared_prefs/theme_media_config.xml");
        	  // Every live file is deleted before any copying starts. A preference file that is
        	  // missing from the backup therefore ends up missing after the restore, instead of
        	  // keeping its current contents. Old -wal/-shm files are also removed so they cannot
        	  // pair with a restored .db file. The result of delete() is not checked.
        	  if (launcherDbFile.exists()) {
        		  launcherDbFile.delete();
        	  }
        	  if (dataDbFile.exists()) {
        		  dataDbFile.delete();
        	  }
        	  if (docbarDbFile.exists()) {
        		  docbarDbFile.delete();
        	  } 
        	  // Same API-level rule as backupTo: on API 8 and below, the sidecar files are neither
        	  // deleted nor restored.
        	  if (Build.VERSION.SDK_INT > 8) {
        		  if (launcherWalFile.exists()) {
            		  launcherWalFile.delete();
            	  }
              	  if (launcherShmFile.exists()) {
              		launcherShmFile.delete();
              	  }
              	  if (dataWalFile.exists()) {
              		  dataWalFile.delete();
              	  }
              	  if (dataShmFile.exists()) {
              		  dataShmFile.delete();
              	  }
              	  if (docbarWalFile.exists()) {
              		  docbarWalFile.delete();
              	  }
              	  if (docbarShmFile.exists()) {
              		  docbarShmFile.delete();
              	  }
        	  }
        	  if (configXmlFile.exists()) {
        		  configXmlFile.delete();
        	  } 
        	  if (quickShortcutXmlFile.exists()) {
        		  quickShortcutXmlFile.delete();
        	  } 
        	  if (dockbarXmlFile.exists()) {
        		  dockbarXmlFile.delete();
        	  } 
        	  if (setXmlFile.exists()) {
        		  setXmlFile.delete();
        	  }
        	  if (appencryptXmlFile.exists()) {
        		  appencryptXmlFile.delete();
        	  }
        	  if (widgetXmlFile.exists()) {
        		  widgetXmlFile.delete();
        	  }
        	  if (themeSettingXmlFile.exists()) {
        		  themeSettingXmlFile.delete();
        	  }
        	  if (skinPrefXmlFile.exists()) {
        		  skinPrefXmlFile.delete();
        	  }
        	  if (localConfigXmlFile.exists()) {
        		  localConfigXmlFile.delete();
        	  }
        	  if (widboXmlFile.exists()) {
        		  widboXmlFile.delete();
        	  }
        	  if (fuelManagelXmlFile.exists()) {
        		  fuelManagelXmlFile.delete();
        	  }
        	  if (themeMediaConfigXmlFile.exists()) {
        		  themeMediaConfigXmlFile.delete();
        	  }
        	  // Copying starts only after all the deletions, with the mandatory files first. Any
        	  // exception, not just an IOException, is caught here. The live files deleted above
        	  // are not brought back, so a failure leaves only the files copied before it.
        	  try {
        		  launcherDbFile.createNewFile();
        		  FileUtil.copyFile(backupLauncherDbFile.getAbsolutePath(), launcherDbFile.getAbsolutePath());
        		  dataDbFile.createNewFile();
        		  FileUtil.copyFile(backupDataDbFile.getAbsolutePath(), dataDbFile.getAbsolutePath());
        		  docbarDbFile.createNewFile();
        		  FileUtil.copyFile(backupDocbarDbFile.getAbsolutePath(), docbarDbFile.getAbsolutePath()); 
        		  configXmlFile.createNewFile();
        		  FileUtil.copyFile(backupConfigXmlFile.getAbsolutePath(), configXmlFile.getAbsolutePath()); 
        		  quickShortcutXmlFile.createNewFile();
        		  FileUtil.copyFile(backupQuickShortcutXmlFile.getAbsolutePath(), quickShortcutXmlFile.getAbsolutePath());
        		  // On API 9 and above, the six sidecar files are copied back without checking
        		  // that they exist in the backup.
        		  if (Build.VERSION.SDK_INT > 8) {
        			  launcherWalFile.createNewFile();
        			  FileUtil.copyFile(backupLauncherWalFile.getAbsolutePath(), launcherWalFile.getAbsolutePath());
        			  launcherShmFile.createNewFile();
            		  FileUtil.copyFile(backupLauncherShmFile.getAbsolutePath(), launcherShmFile.getAbsolutePath());
            		  dataWalFile.createNewFile();
            		  FileUtil.copyFile(backupDataWalFile.getAbsolutePath(), dataWalFile.getAbsolutePath());
            		  dataShmFile.createNewFile();
            		  FileUtil.copyFile(backupDataShmFile.getAbsolutePath(), dataShmFile.getAbsolutePath());
            		  docbarWalFile.createNewFile();
            		  FileUtil.copyFile(backupDocbarWalFile.getAbsolutePath(), docbarWalFile.getAbsolutePath());
            		  docbarShmFile.createNewFile();
            		  FileUtil.copyFile(backupDocbarShmFile.getAbsolutePath(), docbarShmFile.getAbsolutePath());
        		  }
        		  // Each optional preference file is restored only if the backup holds it. Because
        		  // the live copy was already deleted, a file absent from the backup stays absent
        		  // after the restore.
        		  if (backupDockbarXmlFile.exists()) {
        			  dockbarXmlFile.createNewFile();
            		  FileUtil.copyFile(backupDockbarXmlFile.getAbsolutePath(), dockbarXmlFile.getAbsolutePath());
        		  }
        		  if (backupSetXmlFile.exists()) {
        			  setXmlFile.createNewFile();
            		  FileUtil.copyFile(backupSetXmlFile.getAbsolutePath(), setXmlFile.getAbsolutePath());
        		  }
        		  if (backupAppEncryptXmlFile.exists()) {
        			  appencryptXmlFile.createNewFile();
            		  FileUtil.copyFile(backupAppEncryptXmlFile.getAbsolutePath(), appencryptXmlFile.getAbsolutePath());
        		  }
        		  
        		  if (backupWidgetXmlFile.exists()) {
        			  widgetXmlFile.createNewFile();
            		  FileUtil.copyFile(backupWidgetXmlFile.getAbsolutePath(), widgetXmlFile.getAbsolutePath());
        		  }
        		  if (backupThemeSettingXmlFile.exists()) {
        			  themeSettingXmlFile.createNewFile();
            		  FileUtil.copyFile(backupThemeSettingXmlFile.getAbsolutePath(), themeSettingXmlFile.getAbsolutePath());
        		  }
        		  if (backupSkinPrefXmlFile.exists()) {
        			  skinPrefXmlFile.createNewFile();
            		  FileUtil.copyFile(backupSkinPrefXmlFile.getAbsolutePath(), skinPrefXmlFile.getAbsolutePath());
        		  }
        		  if (backupLocalConfigXmlFile.exists()) {
        			  localConfigXmlFile.createNewFile();
            		  FileUtil.copyFile(backupLocalConfigXmlFile.getAbsolutePath(), localConfigXmlFile.getAbsolutePath());
        		  }
        		  if (backupWeiboXmlFile.exists()) {
        			  widboXmlFile.createNewFile();
            		  FileUtil.copyFile(backupWeiboXmlFile.getAbsolutePath(), widboXmlFile.getAbsolutePath());
        		  }
        		  if (backupFuelManageXmlFile.exists()) {
        			  fuelManagelXmlFile.createNewFile();
            		  FileUtil.copyFile(backupFuelManageXmlFile.getAbsolutePath(), fuelManagelXmlFile.getAbsolutePath());
        		  }
        		  if (backupThemeMediaConfigXmlFile.exists()) {
        			  themeMediaConfigXmlFile.createNewFile();
            		  FileUtil.copyFile(backupThemeMediaConfigXmlFile.getAbsolutePath(), themeMediaConfigXmlFile.getAbsolutePath());
        		  }
        		  // Reached only when every copy above completed without throwing.
        		  message = PandaResources.getContext().getResources().getString(R.string.setting_backup_restore_success);
                  
        	  } catch (Exception e) {
        		  e.printStackTrace();
        		  message = PandaResources.getContext().getResources().getString(R.string.setting_backup_restore_failed);  
        	  }
          }
		  return message;
	}

}
