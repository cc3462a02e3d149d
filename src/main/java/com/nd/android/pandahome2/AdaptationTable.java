/*
 * Holds one fixed lookup table and nothing else. Each row ties a stock application's package and
 * activity to an intent description (action, optional data, optional MIME type) plus a Boolean
 * flag. Rows are positional arrays of Object, so a reader indexes columns 0 to 6 and casts each
 * cell to its String, String[], Uri or Boolean type. The class has no methods, so any matching by
 * key, or any use of the intent columns, is left to the code that reads the table.
 */
package com.nd.android.pandahome2;

import android.content.Intent;
import android.net.Uri;

/**
 * The stock applications a theme gives icons to, and how to find each on the device. A row is
 * { key "package|activity" in lower case, package name(s), class name(s), intent action, intent
 * data (Uri.EMPTY: none), MIME type ("": none), Boolean findLauncherName }. The package and class
 * are single strings or parallel String arrays.
 */
public class AdaptationTable {

	/**
	 * There are 18 rows, and in every row the key is the package and class of its first pair,
	 * joined by "|" and lower-cased: "com.android.mms" with "com.android.mms.ui.ConversationList"
	 * gives "com.android.mms|com.android.mms.ui.conversationlist". Columns 1 and 2 are plain
	 * Strings except in the two contacts rows, where they are String[], so a reader must test the
	 * type before casting; index 0 of the package array goes with index 0 of the class array.
	 * Column 3 mixes Intent constants with literal action strings, and Uri.EMPTY in column 4 or ""
	 * in column 5 marks that part as unused.
	 */
	public static final Object[][] entries = {
		{ "com.google.android.apps.maps|com.google.android.maps.mapsactivity",
			"com.google.android.apps.maps", "com.google.android.maps.MapsActivity",
			Intent.ACTION_VIEW, Uri.parse("geo:0,0?q="), "", Boolean.TRUE },
		{ "com.android.email|com.android.email.activity.welcome",
			"com.android.email", "com.android.email.activity.Welcome",
			Intent.ACTION_SENDTO, Uri.parse("mailto:"), "", Boolean.TRUE },
		{ "com.android.mms|com.android.mms.ui.conversationlist",
			"com.android.mms", "com.android.mms.ui.ConversationList",
			Intent.ACTION_MAIN, Uri.EMPTY, "vnd.android-dir/mms-sms", Boolean.TRUE },
		{ "com.android.calculator2|com.android.calculator2.calculator",
			"com.android.calculator2", "com.android.calculator2.Calculator",
			Intent.ACTION_VIEW, Uri.EMPTY, "", Boolean.FALSE },
		{ "com.android.contacts|com.android.contacts.dialtactsactivity",
			new String[] { "com.android.contacts", "com.android.dialer" },
			new String[] { "com.android.contacts.DialtactsActivity", "com.android.dialer.DialtactsActivity" },
			Intent.ACTION_DIAL, Uri.EMPTY, "", Boolean.FALSE },
		{ "com.android.contacts|com.android.contacts.dialtactscontactsentryactivity",
			new String[] { "com.android.contacts", "com.android.contacts" },
			new String[] { "com.android.contacts.DialtactsContactsEntryActivity", "com.android.contacts.activities.PeopleActivity" },
			Intent.ACTION_VIEW, Uri.parse("content://contacts/people"), "", Boolean.TRUE },
		{ "com.android.alarmclock|com.android.alarmclock.alarmclock",
			"com.android.alarmclock", "com.android.alarmclock.AlarmClock",
			"android.intent.action.SHOW_ALARMS", Uri.EMPTY, "", Boolean.FALSE },
		{ "com.android.settings|com.android.settings.settings",
			"com.android.settings", "com.android.settings.Settings",
			"android.settings.SETTINGS", Uri.EMPTY, "", Boolean.FALSE },
		{ "com.android.browser|com.android.browser.browseractivity",
			"com.android.browser", "com.android.browser.BrowserActivity",
			Intent.ACTION_VIEW, Uri.parse("http://"), "", Boolean.TRUE },
		{ "com.android.music|com.android.music.musicbrowseractivity",
			"com.android.music", "com.android.music.MusicBrowserActivity",
			Intent.ACTION_VIEW, Uri.EMPTY, "audio/*", Boolean.TRUE },
		{ "com.android.camera|com.android.camera.gallerypicker",
			"com.android.camera", "com.android.camera.GalleryPicker",
			Intent.ACTION_VIEW, Uri.EMPTY, "image/*", Boolean.TRUE },
		{ "com.android.camera|com.android.camera.camera",
			"com.android.camera", "com.android.camera.Camera",
			"android.media.action.STILL_IMAGE_CAMERA", Uri.EMPTY, "", Boolean.FALSE },
		{ "com.android.camera|com.android.camera.videocamera",
			"com.android.camera", "com.android.camera.VideoCamera",
			"android.media.action.VIDEO_CAMERA", Uri.EMPTY, "", Boolean.FALSE },
		{ "com.android.voicedialer|com.android.voicedialer.voicedialeractivity",
			"com.android.voicedialer", "com.android.voicedialer.VoiceDialerActivity",
			"android.intent.action.VOICE_COMMAND", Uri.EMPTY, "", Boolean.FALSE },
		{ "com.google.android.voicesearch|com.google.android.voicesearch.recognitionactivity",
			"com.google.android.voicesearch", "com.google.android.voicesearch.RecognitionActivity",
			"android.speech.action.WEB_SEARCH", Uri.EMPTY, "", Boolean.FALSE },
		{ "com.android.vending|com.android.vending.assetbrowseractivity",
			"com.android.vending", "com.android.vending.AssetBrowserActivity",
			Intent.ACTION_VIEW, Uri.parse("market://search?q="), "", Boolean.TRUE },
		{ "com.android.weather|com.android.weather.weatheractivity",
			"com.android.weather", "com.android.weather.WeatherActivity",
			Intent.ACTION_VIEW, Uri.EMPTY, "", Boolean.FALSE },
		{ "com.android.calendar|com.android.calendar.calendaractivity",
			"com.android.calendar", "com.android.calendar.CalendarActivity",
			Intent.ACTION_VIEW, Uri.parse("content://com.android.calendar/time"), "", Boolean.TRUE },
	};
}
