/*
 * Static helpers for the box screens. They start activities and show a toast on failure, and open
 * the system app-details page chosen by API level. They paint a container from a drawable or a
 * theme-tinted color. They also check the locale language and the shape of color and number
 * strings.
 */
package com.nd.android.pandahome2.pandabox.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.StringUtils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PandaBoxUtils {
	
	/**
	 * <BR>功能简述:安全启动一个Activity
	 * <BR>功能详细描述:如果启动失败，则会弹出Toast
	 * <BR>通个简述:注意此方法实际上总是会使用FLAG_ACTIVITY_CLEAR_TOP
	 */
    public static void startActivitySafely(Context context, Intent intent) {
		try {
			// setFlags replaces any flags the caller set instead of adding to them.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
			
		} catch (Exception e) {
			// Any exception from startActivity, such as no matching activity, ends here; the
			// caller gets no signal besides the toast.
			Toast.makeText(context, R.string.process_change_failed, Toast.LENGTH_SHORT).show();
		}
	}
    
    /**
     * <BR>功能简述:打开应用详情界面
     */
    public static void openAppDetails(Context context, String packageName) {
        final Intent intent = new Intent();
        final int apiLevel = Build.VERSION.SDK_INT;
        // The package-name extra key is "pkg" from API 8 on, and the longer settings key before
        // that.
        final String SYSCFG_PACKAGE = Build.VERSION.SDK_INT >= 8 ? "pkg" : "com.android.settings.ApplicationPkgName";
        // From API 9 the public details action takes the package as a package: URI; lower levels
        // open the settings app's InstalledAppDetails class directly with the name as an extra.
        if (apiLevel >= 9) { // 2.3 and above
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageName, null));
        } else if (apiLevel == 8) { // 2.2
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(SYSCFG_PACKAGE, packageName);
        } else { // 2.1 and below
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra(SYSCFG_PACKAGE, packageName);
        }
        context.startActivity(intent);
    }
	
	public static void setGroupBackground(ViewGroup container, Drawable bg) {
		if(bg != null){
			container.setBackgroundDrawable(bg);
		} 
		else {
			//透明度==EB,不透明部分==191919
			String alphaValue = ThemeManager.getCurrentTheme().getText("_boxed_alpha");
			int alpha = StringUtils.toInt(alphaValue);
			// A -1 from toInt is taken as unset and replaced by 235, which is hex EB.
			if (alpha == -1) alpha = 235;
			int baseColor = Color.parseColor("#191919");
			container.setBackgroundColor(StringUtils.withAlpha(alpha, baseColor));
		}  
	}
	
	public static boolean isChineseLocale(Context context){
		Locale locale = context.getResources().getConfiguration().locale;
	    String language = locale.getLanguage();
	    // Only the language is compared, so zh_CN and zh_TW both return true.
	    return language.equals("zh");
	}
	
	public static boolean isHexColor(String colorString) {
		if (colorString == null) return false;
		// Requires exactly '#' plus six hex digits: "#1a2B3c" passes, while "#FFF" and "#FF000000"
		// fail.
		String p = "^#[0-9a-fA-F]{6}$";
		Pattern pattern = Pattern.compile(p);
		Matcher matcher = pattern.matcher(colorString);
		return matcher.matches();
	}
	
	public static boolean isPositiveInteger(String numberString) {
		if (numberString == null) return false;
		// The leading 1-9 rules out "0", "007", "+5" and "-3"; length is unbounded, so a match may
		// not fit in an int.
		String p = "^[1-9][0-9]*$";
		Pattern pattern = Pattern.compile(p);
		Matcher matcher = pattern.matcher(numberString);
		return matcher.matches();
	}
}
