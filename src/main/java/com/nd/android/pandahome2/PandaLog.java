/*
 * Each method logs only when PandaAppUtils.logLevel is at or below its threshold: verbose 1, debug
 * 2, info 3, warn 4, error 5. At level 3, for example, only info, warn and error pass, and any
 * level above 5 silences them all.
 */
package com.nd.android.pandahome2;

import android.util.Log;

/**
 * 按 PandaAppUtils.logLevel 过滤后输出日志
 */
public class PandaLog {
	public static void verbose(String tag, String message) {
		if (PandaAppUtils.logLevel <= 1) {
			Log.v(tag, message);
		}
	}
	
	public static void errorWithTrace(String tag, String message, Throwable e) {
		if (PandaAppUtils.logLevel <= 5) {
			Log.e(tag, message, e);
		}		
	}
	
	public static void debug(String tag, String message) {
		if (PandaAppUtils.logLevel <= 2) {
			Log.d(tag, message);
		}
	}
	
	public static void info(String tag, String message) {
		if (PandaAppUtils.logLevel <= 3) {
			Log.i(tag, message);
		}
	}

	public static void warn(String tag, String message) {
		if (PandaAppUtils.logLevel <= 4) {
			Log.w(tag, message);
		}
	}
	
	public static void error(String tag, String message) {
		if (PandaAppUtils.logLevel <= 5) {
			Log.e(tag, message);
		}
	}
}
