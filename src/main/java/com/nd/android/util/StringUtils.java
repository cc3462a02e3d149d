package com.nd.android.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Environment;

import com.nd.android.pandahome2.PandaAppUtils;
import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.util.FormatUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * String, number, colour and key helpers shared across the launcher.
 */
public class StringUtils {
	private static final Random random = new Random();

	private static final Pattern EMAIL_PATTERN = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	private static final Pattern ACCOUNT_PATTERN = Pattern.compile("^\\w+$");

	/**
	 * True for null or a zero-length text; whitespace counts as content.
	 */
	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	/**
	 * Same as isEmpty.
	 */
	public static boolean isNullOrEmpty(CharSequence s) {
		return isEmpty(s);
	}

	public static boolean isNotEmpty(CharSequence s) {
		return !isEmpty(s);
	}

	/**
	 * True for null, empty text or text of whitespace only.
	 */
	public static boolean isBlank(CharSequence s) {
		return s == null || s.toString().trim().length() == 0;
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Reads a text column by name. Null when the cursor has no such column or the value is null.
	 */
	public static String getString(Cursor cursor, String columnName) {
		int index = cursor.getColumnIndex(columnName);
		return index == -1 ? null : cursor.getString(index);
	}

	/**
	 * Trims surrounding whitespace, such as the line breaks around an XML element's text. Null
	 * stays null.
	 */
	public static String normalize(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * Same as normalize; used for values read from theme XML.
	 */
	public static String decodeValue(String s) {
		return normalize(s);
	}

	/**
	 * Tidies a file path built from a folder and a value read from XML: surrounding whitespace is
	 * trimmed, backslashes become slashes and repeated slashes collapse into one. For example
	 * "/sdcard/a/" + "\\res\\b.png" gives "/sdcard/a/res/b.png".
	 */
	public static String resolvePath(String path) {
		if (path == null)
			return null;
		return path.trim().replace('\\', '/').replaceAll("/{2,}", "/");
	}

	/**
	 * True when the value ends in a file extension that starts with a letter, such as "bg.png";
	 * colours like "#ff0000" and numbers like "1.5" are not paths.
	 */
	public static boolean isFilePath(String value) {
		String ext = getExtension(normalize(value));
		return ext.length() > 0 && Character.isLetter(ext.charAt(0));
	}

	/**
	 * Text after the last '.' of the name, or "" when there is none. For example "a.b.JPG" gives
	 * "JPG".
	 */
	public static String getExtension(String fileName) {
		if (fileName == null)
			return "";
		int index = fileName.lastIndexOf('.');
		return index == -1 ? "" : fileName.substring(index + 1);
	}

	/**
	 * Same as getExtension.
	 */
	public static String getFileExtension(String fileName) {
		return getExtension(fileName);
	}

	/**
	 * Doubles single quotes, so the text can stand inside a quoted SQL literal. Null stays null.
	 */
	public static String escape(String s) {
		return s == null ? null : s.replace("'", "''");
	}

	/**
	 * Replaces the characters a FAT formatted SD card cannot store in a name (: * ? " < > |) with
	 * '_'; slashes are kept, so a whole path can be passed.
	 */
	public static String encode(String path) {
		return path.replaceAll("[:*?\"<>|]", "_");
	}

	/**
	 * Characters 0 to 255 pass through unchanged; every other character becomes its UTF-8 bytes as
	 * %XX escapes, so a URL with Chinese text can be opened.
	 */
	public static String encodeUrl(String url) {
		StringBuffer encoded = new StringBuffer();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c <= 255) {
				encoded.append(c);
				continue;
			}
			try {
				byte[] bytes = Character.toString(c).getBytes("UTF-8");
				for (int j = 0; j < bytes.length; j++) {
					encoded.append('%').append(Integer.toHexString(bytes[j] & 0xff).toUpperCase());
				}
			} catch (Exception e) {
			}
		}
		return encoded.toString();
	}

	/**
	 * Fetches the URL as UTF-8 text with its lines joined without line breaks. Any failure returns
	 * null.
	 */
	public static String getUrlContent(String url) {
		InputStream in = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
			connection.setConnectTimeout(10000);
			in = connection.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			StringBuffer buffer = new StringBuffer();
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				buffer.append(line);
			}
			return buffer.toString();
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Same as getUrlContent: the text found at the given URL.
	 */
	public static String readText(String url) {
		return getUrlContent(url);
	}

	/**
	 * Parses a decimal integer, giving the default for null or text that is not a number.
	 */
	public static int parseInt(String s, int defaultValue) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * Same as parseInt(s, -1).
	 */
	public static int parseInt(String s) {
		return parseInt(s, -1);
	}

	/**
	 * Same as parseInt(s, -1).
	 */
	public static int toInt(String s) {
		return parseInt(s, -1);
	}

	/**
	 * Same as parseInt(s, defaultValue).
	 */
	public static int parseIntSafe(String s, int defaultValue) {
		return parseInt(s, defaultValue);
	}

	/**
	 * Same as parseInt(s, defaultValue).
	 */
	public static int parseIntOrDefault(String s, int defaultValue) {
		return parseInt(s, defaultValue);
	}

	/**
	 * A random number from 0 up to, not including, n.
	 */
	public static int randomInt(int n) {
		return random.nextInt(n);
	}

	/**
	 * Parses "#RRGGBB" or "#AARRGGBB" (also colour names that Color.parseColor knows). Null or text
	 * that does not parse gives 0, the transparent "no colour".
	 */
	public static int parseColor(String s) {
		try {
			return Color.parseColor(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Formats a colour as "#AARRGGBB" with upper-case hex digits, the form parseColor reads back.
	 * For example 0xB2191919 gives "#B2191919".
	 */
	public static String formatColor(int color) {
		String hex = Integer.toHexString(color).toUpperCase();
		while (hex.length() < 8) {
			hex = "0" + hex;
		}
		return "#" + hex;
	}

	/**
	 * The colour with its alpha replaced by the given 0-255 value. For example alpha 200 and
	 * 0xFFFFFFFF give 0xC8FFFFFF.
	 */
	public static int alphaColor(int alpha, int color) {
		return (alpha << 24) | (color & 0x00FFFFFF);
	}

	/**
	 * Same as alphaColor.
	 */
	public static int applyAlpha(int alpha, int color) {
		return alphaColor(alpha, color);
	}

	/**
	 * Same as alphaColor.
	 */
	public static int colorWithAlpha(int alpha, int color) {
		return alphaColor(alpha, color);
	}

	/**
	 * Same as alphaColor.
	 */
	public static int withAlpha(int alpha, int color) {
		return alphaColor(alpha, color);
	}

	/**
	 * Same as alphaColor.
	 */
	public static int getColor(int alpha, int color) {
		return alphaColor(alpha, color);
	}

	/**
	 * Key of a component: "package|class", for example
	 * "com.android.contacts|com.android.contacts.DialtactsActivity". Theme and icon lookups
	 * compare keys ignoring case.
	 */
	public static String componentToString(ComponentName component) {
		return component.getPackageName() + "|" + component.getClassName();
	}

	/**
	 * Same as componentToString.
	 */
	public static String getAppId(ComponentName component) {
		return componentToString(component);
	}

	/**
	 * Key "package|class" of an activity.
	 */
	public static String toComponentKey(ActivityInfo info) {
		return info.packageName + "|" + info.name;
	}

	/**
	 * Same as toComponentKey(ActivityInfo).
	 */
	public static String getComponentKey(ActivityInfo info) {
		return toComponentKey(info);
	}

	/**
	 * Same as toComponentKey(ActivityInfo).
	 */
	public static String toComponentString(ActivityInfo info) {
		return toComponentKey(info);
	}

	/**
	 * Key "package|class" of the resolved activity.
	 */
	public static String toComponentKey(ResolveInfo info) {
		return toComponentKey(info.activityInfo);
	}

	/**
	 * Same as toComponentKey(ResolveInfo).
	 */
	public static String getActivityKey(ResolveInfo info) {
		return toComponentKey(info);
	}

	/**
	 * Same as toComponentKey(ResolveInfo).
	 */
	public static String buildKey(ResolveInfo info) {
		return toComponentKey(info);
	}

	/**
	 * Key "package|class" of an app row.
	 */
	public static String getAppKey(com.nd.android.pandahome2.model2.AppInfo info) {
		return info.getPackageName() + "|" + info.getClassName();
	}

	/**
	 * Same as getAppKey.
	 */
	public static String buildAppKey(com.nd.android.pandahome2.model2.AppInfo info) {
		return getAppKey(info);
	}

	/**
	 * Drawable name of an app icon in a theme of the new icon format: the activity class, with a
	 * leading '.' resolved against the app's package, dots turned into '_' and lower-cased, looked
	 * up in the theme package. For example ("com.foo.Main", "com.foo", "t.pkg") gives
	 * "t.pkg:drawable/com_foo_main".
	 */
	public static String buildIconResourceName(String className, String packageName, String themePackage) {
		String name = className.startsWith(".") ? packageName + className : className;
		return themePackage + ":drawable/" + name.replace('.', '_').toLowerCase();
	}

	/**
	 * Old-style theme drawable name: the resource name prefixed by the package name, with dots
	 * turned into '_'. For example ("t.pkg", "folder") gives "t_pkg_folder".
	 */
	public static String buildPackageResourceName(String packageName, String resName) {
		return packageName.replace('.', '_') + "_" + resName;
	}

	/**
	 * Values mapped to the given name. The list is new and may be changed by the caller; it is
	 * empty when nothing is mapped.
	 */
	public static List findMappedNames(Map map, String name) {
		List names = new ArrayList();
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if (name != null && name.equals(entry.getKey())) {
				names.add(entry.getValue());
			}
		}
		return names;
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Same as isPackageInstalled: whether the app a hot-soft item names is already installed.
	 */
	public static boolean exists(Context context, String packageName) {
		return isPackageInstalled(context, packageName);
	}

	/**
	 * True while external storage is mounted for reading and writing.
	 */
	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Same as hasSdCard.
	 */
	public static boolean hasSdcard() {
		return hasSdCard();
	}

	/**
	 * Same as hasSdCard.
	 */
	public static boolean isSdCardAvailable() {
		return hasSdCard();
	}

	/**
	 * Same as hasSdCard.
	 */
	public static boolean isSdCardMounted() {
		return hasSdCard();
	}

	/**
	 * Whether theme packages may still be copied to the SD card: same as hasSdCard.
	 */
	public static boolean canContinue() {
		return hasSdCard();
	}

	/**
	 * True when the default locale's language is Chinese.
	 */
	public static boolean isChinese() {
		return FormatUtils.isChinese();
	}

	/**
	 * Sharing to the microblog service is offered in Chinese only.
	 */
	public static boolean isWeiboSupported() {
		return isChinese();
	}

	/**
	 * Same as isWeiboSupported.
	 */
	public static boolean isOneKeyShareSupported() {
		return isWeiboSupported();
	}

	/**
	 * True when a theme's note holds no purchase address, so it cannot be bought.
	 */
	public static boolean isUnsupportedNote(String note) {
		return isEmpty(note);
	}

	/**
	 * The hot-soft folder is part of the today-hot feature.
	 */
	public static boolean shouldAddHotSoftFolder() {
		return InstallConfig.isTodayHotSupported(PandaAppUtils.getAppContext());
	}

	/**
	 * This build uses the main theme server, not the backup one.
	 */
	public static boolean isDefaultServer() {
		return true;
	}

	/**
	 * The last digits of the current time in seconds, for example 9 digits give at most
	 * 999999999.
	 */
	public static int generateTs(int digits) {
		long modulus = 1;
		for (int i = 0; i < digits; i++) {
			modulus *= 10;
		}
		return (int) (System.currentTimeMillis() / 1000 % modulus);
	}

	/**
	 * The key the upgrade server shares with the app for signing a request with the given time
	 * stamp. The real key is not part of these sources; a placeholder stands in for it, as in
	 * ThemeProtocol.hashWithSalt.
	 */
	public static String getSignKey(int ts) {
		return "SIGN_KEY_PLACEHOLDER";
	}

	public static boolean isValidEmail(String email) {
		return email != null && EMAIL_PATTERN.matcher(email).matches();
	}

	/**
	 * Account names and passwords may hold letters, digits and '_' only.
	 */
	public static boolean isValidAccount(String account) {
		return account != null && ACCOUNT_PATTERN.matcher(account).matches();
	}

	/**
	 * Same as FormatUtils.formatSize: bytes as B, KB, MB or GB in steps of 1000, for example
	 * formatSize(2048000, 2) gives "2.05MB".
	 */
	public static String formatSize(long size, int scale) {
		return FormatUtils.formatSize(size, scale);
	}

	/**
	 * The widget_skin_size text with the size filled in.
	 */
	public static String formatSize(Context context, String size) {
		return String.format(context.getString(R.string.widget_skin_size), size);
	}
}
