// Stand-in for part of China Unicom's one-key login SDK (com.unicom.xiaowo.login.network): looks up a host's IPv4
// address and packs it into the int that ConnectivityManager.requestRouteToHost takes.
package com.unicom.xiaowo.login.network;

import java.net.Inet4Address;
import java.net.InetAddress;

final class HostAddressUtil {

    private HostAddressUtil() {
    }

    /** The IPv4 address of hostName (a host name or an address with a scheme and path), or null when unknown. */
    static String resolveHost(String hostName) {
        if (hostName == null) {
            return null;
        }
        String host = hostName.replaceFirst("^[a-zA-Z]+://", "").replaceFirst("[:/?].*$", "");
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address) {
                    return address.getHostAddress();
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /** "a.b.c.d" as an int with a in the lowest byte, as requestRouteToHost reads it; -1 when it is no IPv4 address. */
    static int ipToInt(String ipAddress) {
        if (ipAddress == null) {
            return -1;
        }
        String[] parts = ipAddress.split("\\.");
        if (parts.length != 4) {
            return -1;
        }
        int packed = 0;
        try {
            for (int i = 0; i < 4; i++) {
                int part = Integer.parseInt(parts[i]);
                if (part < 0 || part > 255) {
                    return -1;
                }
                packed |= part << (8 * i);
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        return packed;
    }
}
