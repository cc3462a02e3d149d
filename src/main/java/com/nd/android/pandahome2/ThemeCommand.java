/*
 * Static entry points that install theme packages, switch themes and restart or notify the
 * launcher, all through the application context taken when the class loads. The install methods
 * import a package through ThemeLoader and look up, via ThemeManager, the installed theme that
 * shares its flag id. Equal versions only select a theme; otherwise the new theme is saved, an
 * upgrade hint is recorded and the old theme is replaced. When the old theme is the current one,
 * applyTheme applies it without restarting, while installTheme and installThemeQuiet restart the
 * process.
 */
package com.nd.android.pandahome2;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.maindock.MainDockController;
import com.nd.android.pandahome2.manage.shop.ThemeDownloadHelper;
import com.nd.android.pandahome2.manage.shop.ThemeProtocol;
import com.nd.android.pandahome2.theme.ThemeConfig;
import com.nd.android.pandahome2.theme.ThemeLoader;
import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.upgradehint.UpgradeHintDao;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

import java.io.File;

public class ThemeCommand {
	private static final Context context = PandaAppUtils.getAppContext();

	public static void restartLauncher() {
		restartProcess(true);
	}

	public static void setPage(int page) {
		PandaSettings.getInstance().setScreenNumber(page);
	}

	/**
	 * Applies themeId, then removes the theme stored under flagId and selects flagId.
	 */
	public static void applyThemeFiles(String themeId, String flagId) {
		ThemeManager.getInstance().applyTheme(themeId);

		ThemeManager.getInstance().removeTheme(flagId);
		ThemeManager.getInstance().selectThemeById(flagId);
	}

	/**
	 * Sets the no-restore flag and then kills this process. When isRestart is true it first starts
	 * Launcher as a new, cleared task with a restart extra, so the launcher comes back.
	 */
	public static void restartProcess(boolean isRestart) {
		if (isRestart) {
			Intent intent = new Intent();
			intent.setClass(context, Launcher.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("restart", true);
			context.startActivity(intent);
		}

		PandaSettings.getInstance().setNoRestoreFlag(true);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Returns {saved theme id, whether the current theme was replaced, flag theme id}, starting
	 * from empty strings and false. An exception is logged, and the array is returned with
	 * whatever was filled in before it.
	 */
	public static Object[] applyTheme(String aptPath) {
		Object[] result = new Object[] { "", false, "" };

		try {
			PandaAppUtils.ensureDirectories();
			ThemeConfig config = ThemeLoader.getInstance().importZipTheme(
					aptPath);
			String[] flagInfo = ThemeManager.getInstance().getThemeFlagInfo(
					context, config.getIdFlag());

			String flagId = flagInfo[0];
			String flagVersion = flagInfo[1];

			result[2] = flagId;

			// Equal versions mean the package is already installed, so the imported theme id is
			// selected and nothing is saved.
			if (flagVersion.equals(config.getVersion())) {
				// 此为相同主题包，不需要安装
				result[1] = false;
				ThemeManager.getInstance().selectThemeById(config.getThemeId());
			} else {
				// Any saveNew result other than 1 returns with only the flag theme id set.
				if (config.saveNew() == 1) {
					PandaLog.debug("Command", "theme:" + config.getThemeId());
					result[0] = config.getThemeId();

					// A path recorded by a download passes its stored value to the theme setting,
					// and the entry is removed afterwards.
					if (ThemeDownloadHelper.downloadPaths.containsKey(aptPath)) {
						ThemeProtocol.saveThemeSetting(config.getThemeId(),
								(String) ThemeDownloadHelper.downloadPaths.get(aptPath),
								context);
						ThemeDownloadHelper.downloadPaths.remove(aptPath);
					}

					// The hint and replacement steps run only when a theme id was found for this
					// flag.
					if (!"".equals(flagId)) {
						UpgradeHintDao.deleteHints(Integer.valueOf(2),
								config.getIdFlag());
						UpgradeHintDao.saveThemeUpgrade(flagId,
								config.getThemeId(), config.getVersion());
						if (flagId.equals(ThemeManager.getCurrentThemeId())) {
							// 如果安装的是当前正在使用的主题，需要更新为新的主题
							result[1] = true;

							applyThemeAndReload(config.getThemeId(), flagId);
						} else {
							// 如果安装的不是当前正在使用的主题，只需要移除原来的主题并且启用新主题
							ThemeManager.getInstance().removeTheme(flagId);

							// 启用新主题
							ThemeManager.getInstance().selectThemeById(flagId);
						}
					}

				}
			}

		} catch (Exception e) {
			PandaLog.warn("Command", "aptPath:" + aptPath);
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns the existing theme id when the versions match, the new id after a save returning 1,
	 * and null otherwise. An exception also shows the install-failure toast.
	 */
	public static String installTheme(String aptPath) {
		try {
			PandaAppUtils.ensureDirectories();
			ThemeConfig config = ThemeLoader.getInstance().importDownloadedTheme(aptPath);
			String[] flagInfo = ThemeManager.getInstance().getThemeFlagInfo(context, config.getIdFlag());

			// 比较版本，如果已经安装过，则不重新安装
			if (flagInfo[1].equals(config.getVersion())) {
				// 应用主题
				ThemeManager.getInstance().selectThemeById(config.getThemeId());
				return flagInfo[0]; // 返回主题id
			}

			// 保存为新版本
			if (config.saveNew() == 1) {
				PandaLog.debug("Command", "theme:" + config.getThemeId());

				if (!"".equals(flagInfo[0])) {
					UpgradeHintDao.deleteHints(Integer.valueOf(2), config.getIdFlag());
					UpgradeHintDao.saveThemeUpgrade(flagInfo[0], config.getThemeId(), config.getVersion());

					// 如果安装的是当前正在使用的主题，需要更新为新的主题并重启
					if (flagInfo[0].equals(ThemeManager.getCurrentThemeId())) {
						// This path ends in restartLauncher, which kills this process.
						applyThemeAndRestart(config.getThemeId(), flagInfo[0]);
					}
					// 如果安装的不是当前正在使用的主题，只需要移除原来的主题并且启用新主题
					else {
						ThemeManager.getInstance().removeTheme(flagInfo[0]);

						// 启用新主题
						ThemeManager.getInstance().selectThemeById(flagInfo[0]);
					}
				}

				return config.getThemeId();
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (context != null) {
				Toast.makeText(context, R.string.install_fail, Toast.LENGTH_SHORT).show();
			}
			PandaLog.warn("Command", "aptPath:" + aptPath);
		}

		return null;
	}

	/**
	 * Sends the theme-apply broadcast with type 4 and reload true; broadcastReload sends the same
	 * intent with the reload value it is given.
	 */
	public static void broadcastApplyTheme() {
		Intent don = new Intent("nd.panda.theme.apply");
		don.putExtra("type", 4);
		don.putExtra("reload", true);
		context.sendBroadcast(don);
	}

	public static void setMode(int mode) {
		PandaSettings.getInstance().setDefaultScreen(mode);
	}

	/**
	 * Sets the no-restore and dock-style-by-theme flags, then runs applyThemeFiles without
	 * restarting.
	 */
	public static void applyThemeAndReload(String themeName, String flagId) {
		PandaSettings.getInstance().setNoRestoreFlag(true);
		PandaSettings.getInstance().setDockStyleByTheme(true);

		applyThemeFiles(themeName, flagId);
	}

	public static void broadcastReload(boolean isReload)
	{
		Intent don = new Intent("nd.panda.theme.apply");
		don.putExtra("type", 4);
		don.putExtra("reload", isReload);
		context.sendBroadcast(don);
	}

	/**
	 * Follows the same steps as installTheme but imports through importThemeFolder with both
	 * options false. Failures still show the toast when a context exists.
	 */
	public static String installThemeQuiet(String aptPath)
	{
		try {
			PandaAppUtils.ensureDirectories();
			ThemeConfig config = ThemeLoader.getInstance().importThemeFolder(aptPath, false, false);
			String[] flagInfo = ThemeManager.getInstance().getThemeFlagInfo(context, config.getIdFlag());

			// 比较版本，如果已经安装过，则不重新安装
			if (flagInfo[1].equals(config.getVersion())) {

				// 应用主题
				ThemeManager.getInstance().selectThemeById(config.getThemeId());
				return flagInfo[0]; // 返回主题id
			}

			// 保存为新版本
			if (config.saveNew() == 1) {
				PandaLog.debug("Command", "theme:" + config.getThemeId());

				if (!"".equals(flagInfo[0])) {
					UpgradeHintDao.deleteHints(Integer.valueOf(2),
							config.getIdFlag());
					UpgradeHintDao.saveThemeUpgrade(flagInfo[0],
							config.getThemeId(), config.getVersion());

					// 如果安装的是当前正在使用的主题，需要更新为新的主题并重启
					if (flagInfo[0].equals(ThemeManager.getCurrentThemeId())) {
						applyThemeAndRestart(config.getThemeId(),flagInfo[0]);
					}
					// 如果安装的不是当前正在使用的主题，只需要移除原来的主题并且启用新主题
					else {
						ThemeManager.getInstance().removeTheme(flagInfo[0]);

						// 启用新主题
						ThemeManager.getInstance().selectThemeById(flagInfo[0]);
					}
				}

				return config.getThemeId();
			}

		} catch (Exception e) {
            if (context != null)
                Toast.makeText(context, R.string.install_fail, Toast.LENGTH_SHORT).show();
			PandaLog.warn("Command", "aptPath:" + aptPath);
			e.printStackTrace();
		}

		return null;

	}
	public static void startHomeService() {
		Intent startService = new Intent(context, HomeService.class);
		startService.putExtra("type", 101);
		context.startService(startService);
	}

	/**
	 * Runs the same steps as applyThemeAndReload, followed by a process restart.
	 */
	public static void applyThemeAndRestart(String themeName, String flagId) {
		PandaSettings.getInstance().setNoRestoreFlag(true);
		PandaSettings.getInstance().setDockStyleByTheme(true);

		ThemeManager.getInstance().applyTheme(themeName);

		ThemeManager.getInstance().removeTheme(flagId);
		ThemeManager.getInstance().selectThemeById(flagId);

		restartLauncher();
	}

	/**
	 * Returns null on every path; a failure is only logged.
	 */
	public static String installApk(String apkPath)
	{
		try {
			PandaAppUtils.ensureDirectories();
			AppUtil.installApk(context, new File(apkPath));

		} catch (Exception e) {
			PandaLog.warn("Command", "apkPath:" + apkPath);
			e.printStackTrace();
		}

		return null;
	}

	public static void sendLoaderBroadcast() {
		Intent don = new Intent("pandahome.intent.startLoader");
		context.sendBroadcast(don);
	}

	/**
	 * Applies the theme and pushes it to the main dock before restarting. No flags are set and no
	 * old theme is removed.
	 */
	public static void applyThemeRestart(String themeName) {
		ThemeManager.getInstance().applyTheme(themeName);
		MainDockController.applyCurrentTheme();

		restartLauncher();
	}

	/**
	 * Only applies the theme: there is no restart, broadcast or settings change.
	 */
	public static void setThemeName(String themeName) {
		ThemeManager.getInstance().applyTheme(themeName);
	}
}
