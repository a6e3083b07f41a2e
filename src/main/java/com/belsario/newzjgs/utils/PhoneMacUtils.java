/*
 * Finds the network interface named wlan0, in any letter case, and formats its hardware address as
 * lower-case hex pairs joined by colons. Any exception while listing the interfaces also gives
 * null.
 */
package com.belsario.newzjgs.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public class PhoneMacUtils {

    /**
     * Hardware address of the Wi-Fi interface (wlan0) as "aa:bb:cc:dd:ee:ff", or null when the
     * device has no such interface or does not reveal its address.
     */
    public static String getWifiMac(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the first interface named wlan0 is examined. If it has no address, the
                // method returns null without looking further.
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null || address.length == 0) {
                    return null;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Masking with 0xFF turns a negative byte into 0..255, so the byte 0xAB (-85)
                    // prints as ab and not as a sign-extended value.
                    sb.append(String.format("%02x", b & 0xFF));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
