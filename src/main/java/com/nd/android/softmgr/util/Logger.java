/*
 * Wraps android.util.Log and prints only when the threshold allows; with logLevel 0 every debug,
 * warn and error message is printed, while a logLevel of 2 would silence only debug.
 */
package com.nd.android.softmgr.util;

import android.util.Log;

public class Logger {
    private static int logLevel = 0;

    public static void debug(String tag, String s) {
        if(1 >= logLevel)
            Log.d(tag, s);
    }

    public static void warn(String tag, String s) {
        if(3 >= logLevel)
            Log.w(tag, s);
    }

    public static void error(String tag, String s) {
        if(4 >= logLevel)
            Log.e(tag, s);
    }
}
