/*
 * Returns a device identifier that is worked out once and then cached in PreferenceStore. Later
 * calls return the stored value without asking hardware services.
 */
package analytics;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.UUID;

public final class DeviceIdProvider {
    public static String getDeviceId2(Context context) {
        String deviceId = null;
        String id = PreferenceStore.getImei(context);
        if (id == null) {
            // Falls back in order: the telephony id as it is; a hashed random UUID when that id
            // equals the fixed zero string; a hashed Wi-Fi MAC address when it is null or blank.
            deviceId = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
            boolean flag = "000000000000000".equals(deviceId);
            if (flag) {
                deviceId = UUID.randomUUID().toString();
                deviceId = new Md5Hasher(StringCodec.encode(deviceId, "UTF-8")).hexDigest();
            } else {
                if ((deviceId != null) && (!deviceId.trim().equals(""))) {
                    flag = false;
                } else {
                    flag = true;
                }
                if (flag) {
                    deviceId = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo().getMacAddress();
                    if (deviceId != null)
                        deviceId = new Md5Hasher(StringCodec.encode(deviceId, "UTF-8")).hexDigest();
                    else
                        deviceId = null;
                }
            }
            if (deviceId != null)
                PreferenceStore.saveImei(context, deviceId);
            // A null result is not saved, so the fixed zero string is returned now and the lookup
            // runs again on the next call.
            if (deviceId == null)
                deviceId = "000000000000000";
            id = deviceId;
        }
        return id;
    }
}
