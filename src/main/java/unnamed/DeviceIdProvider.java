package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * The phone's address on the camera's Wi-Fi, which the camera sends its events to.
 */
public class DeviceIdProvider {
    public static String getDeviceId(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifi == null || wifi.getConnectionInfo() == null ? 0 : wifi.getConnectionInfo().getIpAddress();
        return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
    }
}
