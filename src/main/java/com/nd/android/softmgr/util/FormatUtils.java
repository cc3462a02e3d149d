/*
 * String helpers: locale language, fixed-decimal formatting, byte sizes with 1000-based units, and
 * extracting a numeric parameter from a query string.
 */
package com.nd.android.softmgr.util;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FormatUtils {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String getLanguage2() {
        Locale local = Locale.getDefault();

        return local.getLanguage();
    }

    /**
     * Uses the default locale's grouping, so 1234.5 with scale 2 gives "1,234.50" in an English
     * locale.
     */
    public static String formatDecimal(double value, int scale) {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(scale);
        nf.setMaximumFractionDigits(scale);
        return nf.format(value);
    }

    public static String formatSize(long value, int scale) {
        String str = null;
        // Example with scale 2: 2,500,000 gives "2.50MB", 1,500 gives "1KB" by integer division,
        // and 999 gives "999B". Exactly 1,000,000 is not above the MB threshold, so it gives
        // "1000KB".
        if (value / Math.pow(1000, 2) > 1000) {
            str = formatDecimal(value / Math.pow(1000, 3), scale) + "GB";
        } else if (value / 1000 > 1000) {
            str = formatDecimal(value / Math.pow(1000, 2), scale) + "MB";
        } else if (value / 1000 > 0) {
            str = value / 1000 + "KB";
        } else {
            str = value + "B";
        }
        return str;
    }

    public static String extractParam(String expression, String param) {
        // param is used as a regex and matched anywhere, so "id" also matches inside "pid=5". For
        // example, "a=1&id=42" with "id" gives "42", "id=" gives "", and no match gives null.
        Pattern p = Pattern.compile(param + "=\\d*");
        Matcher m = p.matcher(expression);
        String retValue = null;
        if (m.find()) {
            String token = m.group();
            retValue = token.substring(param.length() + 1);
        }
        return retValue;
    }

    public static boolean isChinese() {
        return getLanguage2().equalsIgnoreCase("zh");
    }

}
