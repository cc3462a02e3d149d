/*
 * Converts between strings and bytes in a named charset and passes null through as null.
 */
package analytics;

import java.io.UnsupportedEncodingException;

public final class StringCodec {
    public static String decode(byte[] bytes, String charset) {
        String data = null;
        try {
            if (bytes != null)
                data = new String(bytes, charset);
            return data;
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name becomes an unchecked IllegalStateException that includes the
            // name, so callers need not catch a checked exception.
            throw new IllegalStateException(charset + ": " + e);
        }
    }

    public static byte[] encode(String text, String charset) {
        try {
            byte[] bytes = null;
            if (text != null)
                bytes = text.getBytes(charset);
            return bytes;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(charset + ": " + e);
        }
    }
}
