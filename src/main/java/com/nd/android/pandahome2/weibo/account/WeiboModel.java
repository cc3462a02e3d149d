/*
 * Serializable base class for Weibo data objects. Its static helpers turn string attributes from
 * an AttributeSource into ints, booleans and GMT dates, and map missing, empty or "null" values to
 * -1 or false.
 */
package com.nd.android.pandahome2.weibo.account;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import com.nd.android.pandahome2.weibo.account.error.AttributeSource;

public class WeiboModel implements Serializable {

    /**
     * Maps a format string to one shared SimpleDateFormat. The map is guarded by locking itself,
     * and each formatter by locking the formatter.
     */
    private static Map dateFormatCache = new HashMap();

    private static final boolean debugEnabled = FeatureFlags.isEnabled();

    private transient int previousCursor = -1;
    private transient int nextCursor = -1;
    private transient long totalNumber = -1L;

    protected static int parseIntAttr(String name, AttributeSource source) {
        String res = source.getAttribute(name);
        // A missing, empty or literal "null" attribute yields -1; other non-numeric text makes
        // parseInt throw NumberFormatException.
        if (res == null || "".equals(res) || "null".equals(res)) {
            return -1;
        }
        return Integer.parseInt(res);
    }

    protected static Date parseDate(String str, String format) throws WeiboException {
        // A null or empty input returns null instead of a Date. Input is parsed with English names
        // in GMT, and a parse failure becomes a WeiboException quoting the text.
        if (str == null || "".equals(str)) {
            return null;
        }
        SimpleDateFormat sdf;
        synchronized (dateFormatCache) {
            sdf = (SimpleDateFormat) dateFormatCache.get(format);
            if (sdf == null) {
                sdf = new SimpleDateFormat(format, Locale.ENGLISH);
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                dateFormatCache.put(format, sdf);
            }
        }
        try {
            // SimpleDateFormat is not thread safe
            synchronized (sdf) {
                return sdf.parse(str);
            }
        } catch (ParseException pe) {
            throw new WeiboException("Unexpected format(" + str
                    + ") returned from sina.com.cn");
        }
    }

    protected static boolean parseBoolean(String name, AttributeSource source) {
        String res = source.getAttribute(name);
        // A missing, empty or "null" value is false. Otherwise only "true", in any case, gives
        // true, so "1" gives false.
        if (res == null || "".equals(res) || "null".equals(res)) {
            return false;
        }
        return Boolean.valueOf(res).booleanValue();
    }

}
