package com.nd.android.util;

import android.content.pm.ResolveInfo;

/**
 * The names the pandahomepro screens use for the StringUtils helpers, plus the build's edition
 * flags. Each helper does what the StringUtils member it calls does.
 */
public class DeviceUtil {

	public static boolean isEmpty(CharSequence text) {
		return StringUtils.isEmpty(text);
	}

	public static boolean isBlank(CharSequence text) {
		return StringUtils.isBlank(text);
	}

	/**
	 * Same as StringUtils.normalize.
	 */
	public static String safeText(String text) {
		return StringUtils.normalize(text);
	}

	/**
	 * Same as StringUtils.normalize; used for file names read from skin XML.
	 */
	public static String toFileName(String fileName) {
		return StringUtils.normalize(fileName);
	}

	/**
	 * Parses the theme's "_boxed_alpha" value, which is saved as a decimal number, giving -1 when
	 * it is missing or not a number (same as StringUtils.toInt).
	 */
	public static int parseHex(String value) {
		return StringUtils.toInt(value);
	}

	/**
	 * The colour with its alpha replaced; note the colour comes first here.
	 */
	public static int applyAlpha(int color, int alpha) {
		return StringUtils.alphaColor(alpha, color);
	}

	public static int parseColor(String color) {
		return StringUtils.parseColor(color);
	}

	/**
	 * Same as StringUtils.formatColor.
	 */
	public static String colorToString(int color) {
		return StringUtils.formatColor(color);
	}

	public static String getFileExtension(String fileName) {
		return StringUtils.getFileExtension(fileName);
	}

	public static String encodeUrl(String url) {
		return StringUtils.encodeUrl(url);
	}

	/**
	 * Same as StringUtils.getActivityKey.
	 */
	public static String getAppId(ResolveInfo info) {
		return StringUtils.getActivityKey(info);
	}

	public static boolean isWeiboSupported() {
		return StringUtils.isWeiboSupported();
	}

	/**
	 * Same as StringUtils.isOneKeyShareSupported.
	 */
	public static boolean isShareSupported() {
		return StringUtils.isOneKeyShareSupported();
	}

	/**
	 * An update is downloaded by the app itself only when the SD card can take it; otherwise the
	 * market page opens.
	 */
	public static boolean canDownloadDirectly() {
		return StringUtils.isSdCardAvailable();
	}

	/**
	 * This build is the default edition, not the mirror ("BBX") one.
	 */
	public static boolean isDefaultEdition() {
		return true;
	}

	/**
	 * This build talks to the release servers, not the test ones.
	 */
	public static boolean isReleaseEnv() {
		return true;
	}
}
