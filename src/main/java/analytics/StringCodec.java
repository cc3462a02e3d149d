package analytics;

import java.io.UnsupportedEncodingException;

public final class StringCodec {
    /**
     * Null bytes give null. An unknown charset name is rethrown as IllegalStateException carrying
     * that name.
     */
    public static String decode(byte[] paramArrayOfByte, String paramString) {
        String data = null;
        try {
            if (paramArrayOfByte != null)
                data = new String(paramArrayOfByte, paramString);
            return data;
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
            throw new IllegalStateException(paramString + ": " + localUnsupportedEncodingException);
        }
    }

    /**
     * A null string gives null bytes. An unknown charset name is rethrown as IllegalStateException
     * carrying that name.
     */
    public static byte[] encode(String paramString1, String paramString2) {
        try {
            byte[] arrayOfByte = null;
            if (paramString1 != null)
                arrayOfByte = paramString1.getBytes(paramString2);
            return arrayOfByte;
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
            throw new IllegalStateException(paramString2 + ": " + localUnsupportedEncodingException);
        }
    }
}
