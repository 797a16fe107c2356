/*
 * Signs request params. addSign adds the common fields and a timestamp to a copy of the params,
 * then sign hashes all of them, so the signature also covers use_name, Token and TimeStamp.
 */
package com.syvotix.base.httpretrofit;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.common.util.MD5Util;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数签名
 */
public class URLUtils {

    public static final String KEY_SIGN = "Sign";
    public static final String KEY_TIMESTAMP = "TimeStamp";

    /**
     * 加签: a copy of the params with use_name, the local token, the time and the signature added.
     */
    @NonNull
    public static Map<String, String> addSign(@NonNull Map<String, String> params) {
        // Works on a copy, so the caller's map is untouched. Any use_name, TimeStamp or Sign the
        // caller put in is overwritten.
        HashMap<String, String> signed = new HashMap<>(params);
        signed.put("use_name", ConfigsForHttpretrofitSDK.use_name_commonParam);
        String token = ConfigsForHttpretrofitSDK.getLoacalToken();
        if (!TextUtils.isEmpty(token)) {
            signed.put("Token", token);
        }
        // Seconds, not milliseconds: 12345678 ms gives "12345".
        signed.put(KEY_TIMESTAMP, String.valueOf(System.currentTimeMillis() / 1000));
        signed.put(KEY_SIGN, sign(signed));
        return signed;
    }

    /**
     * The signature of the params: upper-case hex MD5 of "key=value" pairs sorted by key and
     * joined with "&", the Sign entry itself left out and null values taken as "".
     */
    @NonNull
    public static String sign(@NonNull Map<?, ?> params) {
        // TreeMap sorts keys in String order, where upper case comes first, so {b=2, a=1,
        // TimeStamp=5} joins as "TimeStamp=5&a=1&b=2". Keys with the same text keep the last
        // value.
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            String key = String.valueOf(entry.getKey());
            if (!KEY_SIGN.equals(key)) {
                sorted.put(key, entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return MD5Util.encryptMD5ToHexString(builder.toString());
    }
}
