/*
 * Computes MD5 hashes and the signatures of the three monitor reports. Each signature method puts
 * clientname, timespan and token into a fresh map through common, then adds its own lower-case
 * keys. It hands the map to SigUtil.geSig, which sorts the entries, joins them and hashes the
 * result with encrypt. The values signed must be the same values sent with the request.
 */
package com.syvotix.roomlib.extra;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 加密与签名: MD5 of passwords, and the signatures of the monitor calls.
 */
public class InfoUtils {

    /**
     * Indexed by a nibble from 0 to 15. Its upper-case letters make the whole hash upper-case.
     */
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Upper-case hex MD5 of the text.
     */
    public static String encrypt(String text) {
        try {
            // UTF-8, so text that is not ASCII hashes the same on every device. A null text throws
            // NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            char[] hex = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // High nibble first. The byte 0xA7, which is -89 in Java, is sign-extended. After
                // >>> 4 and & 0xf only its top four bits remain, giving 'A' and then '7'.
                hex[i * 2] = HEX_DIGITS[digest[i] >>> 4 & 0xf];
                hex[i * 2 + 1] = HEX_DIGITS[digest[i] & 0xf];
            }
            return new String(hex);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static String getEntryAndExitSig(String userCode, int type, Long timeIn, Long timeOut,
                                            String clientName, int timeSpan, String token) {
        Map<String, String> params = common(clientName, timeSpan, token);
        params.put("usercode", userCode);
        params.put("type", String.valueOf(type));
        // A null timeIn or timeOut is signed as the text "null".
        params.put("timein", String.valueOf(timeIn));
        params.put("timeout", String.valueOf(timeOut));
        return SigUtil.geSig(params);
    }

    public static String getMachineSig(int clientId, String mac, String name, String battery, String version,
                                       String des, String clientName, int timeSpan, String token) {
        Map<String, String> params = common(clientName, timeSpan, token);
        params.put("clientid", String.valueOf(clientId));
        // Null strings such as mac are signed as empty values, because geSig maps null to "".
        params.put("mac", mac);
        params.put("name", name);
        params.put("battery", battery);
        params.put("version", version);
        params.put("des", des);
        return SigUtil.geSig(params);
    }

    public static String getNetworkInfoSig(Long txbytes, Long rxbytes, String mac, String localIp, String netWorkIp,
                                           String dns, String clientName, int timeSpan, String token) {
        Map<String, String> params = common(clientName, timeSpan, token);
        params.put("txbytes", String.valueOf(txbytes));
        params.put("rxbytes", String.valueOf(rxbytes));
        params.put("mac", mac);
        params.put("localip", localIp);
        params.put("networkip", netWorkIp);
        params.put("dns", dns);
        return SigUtil.geSig(params);
    }

    private static Map<String, String> common(String clientName, int timeSpan, String token) {
        // A fresh map on each call. The insertion order does not matter, since geSig sorts.
        Map<String, String> params = new HashMap<>();
        params.put("clientname", clientName);
        params.put("timespan", String.valueOf(timeSpan));
        params.put("token", token);
        return params;
    }
}
