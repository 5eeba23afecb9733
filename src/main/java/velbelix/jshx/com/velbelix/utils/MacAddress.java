/*
 * Returns a device identifier in MAC form, tried in order: WifiManager's address, the hardware
 * address of interface wlan0, then a random address created once and kept in the "config"
 * preferences. Any source that gives null, an empty string or 02:00:00:00:00:00 is skipped. The
 * stored fallback gives the same value on every later call that reaches it.
 */
package velbelix.jshx.com.velbelix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.Locale;

/**
 * 设备的 MAC 地址（用作推送别名和登录设备的标识）
 */
public class MacAddress {
    /**
     * Android 6.0 起系统对应用返回的固定假地址
     */
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";
    private static final String SP_NAME = "config";
    private static final String KEY_MAC = "macAddress";

    /**
     * 依次取 WifiManager 给出的地址、wlan0 网卡的硬件地址；都拿不到时用本机第一次生成并保存的地址，
     * 所以同一台设备每次得到的都一样
     */
    public static String getMacAddress(Context context) {
        String mac = null;
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                mac = info.getMacAddress();
            }
        }
        if (!isValid(mac)) {
            mac = getWlanMac();
        }
        if (!isValid(mac)) {
            mac = getSavedMac(context);
        }
        return mac;
    }

    private static boolean isValid(String mac) {
        return mac != null && mac.length() > 0 && !DEFAULT_MAC.equals(mac);
    }

    private static String getWlanMac() {
        try {
            // getByName returns null when there is no interface with that name.
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            if (wlan == null) {
                return null;
            }
            return format(wlan.getHardwareAddress());
        } catch (SocketException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String getSavedMac(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // The first call finds no entry and generates one; later calls read it back.
        String mac = sp.getString(KEY_MAC, null);
        if (mac == null) {
            byte[] bytes = new byte[6];
            // After the random fill, the first byte is adjusted: clearing bit 0 makes the address
            // unicast and setting bit 1 marks it locally administered, as IEEE 802 defines.
            new SecureRandom().nextBytes(bytes);
            // 本地管理的单播地址
            bytes[0] = (byte) ((bytes[0] & 0xfc) | 0x02);
            mac = format(bytes);
            // apply writes in the background, and the value is returned at once.
            sp.edit().putString(KEY_MAC, mac).apply();
        }
        return mac;
    }

    private static String format(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            // Masking with 0xff stops negative bytes from printing sign-extended. Each byte
            // becomes two lowercase hex digits, and the bytes are joined by colons.
            sb.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return sb.toString();
    }
}
