/*
 * Reads the device's MAC address from Wi-Fi or from the eth0 interface and returns it upper-cased.
 * The Wi-Fi path takes the address string as the system reports it. The Ethernet path hex-encodes
 * the raw hardware bytes without separators.
 */
package com.kv.applock.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public final class MacUtils {

    public static String getWifiMac(Context context) {

        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                String mac = info.getMacAddress();
                Logger.error("LM", "======WifiMAC======= " + mac.toLowerCase());
                return mac.toUpperCase();
            }
            // Null means no connection info or no address. An exception gives an empty string
            // instead.
            return null;
        } catch (Exception e) {
            return "";
        }
    }
    
    public static String getEthernetMac() {
        byte[] mac = null;
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (nif.getDisplayName().equals("eth0")) {
                    mac = nif.getHardwareAddress();
                    // An eth0 without a hardware address ends the search with null. A zero-length
                    // address lets the loop keep looking.
                    if (mac == null) {
                        return null;
                    } else {
                        if (mac.length > 0) {
                            break;
                        }
                    }
                }
            }
            // no eth0 interface with a hardware address
            if (mac == null || mac.length == 0) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mac == null) {
            return null;
        }
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < mac.length; i++) {
            String s = Integer.toHexString(mac[i] & 0xFF);
            // Pads each byte to two hex digits. Byte 0x0A gives "a", and 0 + "a" concatenates to
            // "0a", so six bytes always yield twelve characters.
            buf.append(s.length() == 1 ? 0 + s : s);
        }
        String m = buf.toString();
        Logger.error("LM", "======EthMac======= " + m);
        return m.toUpperCase();
    }
}
