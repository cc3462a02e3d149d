/*
 * Computes the MD5 digest of the byte array given at construction and returns it as hex text.
 */
package analytics;

import java.security.MessageDigest;

import org.apache.commons.codec.binary.Hex;

public class Md5Hasher {
    private static String TAG = Md5Hasher.class.getSimpleName();

    private byte[] data;

    public Md5Hasher(byte[] data) {
        this.data = data;
    }

    public final String hexDigest() {
        String hex = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(this.data, 0, this.data.length);
            byte[] digest = messageDigest.digest();
            // The 16 digest bytes become 32 lowercase hex characters.
            hex = new String(Hex.encodeHex(digest));
        } catch (Exception e) {
            // Any failure, including null data, is logged and yields null, so callers must handle
            // a null digest.
            AnalyticsManager.log(TAG, e.toString());
        }
        return hex;
    }
}
