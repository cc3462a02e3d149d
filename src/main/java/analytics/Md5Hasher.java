package analytics;

import java.security.MessageDigest;

import org.apache.commons.codec.binary.Hex;

public class Md5Hasher {
    private static String TAG = Md5Hasher.class.getSimpleName();

    private byte[] data;

    public Md5Hasher(byte[] paramArrayOfByte) {
        this.data = paramArrayOfByte;
    }

    /**
     * Returns the hex MD5 digest, or null if hashing fails. A null input array also ends in null
     * through the catch.
     */
    public final String hexDigest() {
        String str = null;
        try {
            MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
            localMessageDigest.update(this.data, 0, this.data.length);
            byte[] outBuffet = localMessageDigest.digest();
            str = new String(Hex.encodeHex(outBuffet));
        } catch (Exception localException) {
            AnalyticsManager.log(TAG, localException.toString());
        }
        return str;
    }
}
