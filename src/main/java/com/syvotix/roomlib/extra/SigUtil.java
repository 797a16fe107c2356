/*
 * Builds the signature used by the monitor reports from a map of parameters, independent of the
 * order of the map.
 */
package com.syvotix.roomlib.extra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 请求签名
 */
public class SigUtil {

    /**
     * key + lower-case value of every param, sorted a-z, joined with "," and MD5-hashed (upper-case
     * hex).
     */
    public static String geSig(Map<String, String> params) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            // Key and value are joined with no separator, and only the value is lowercased: mac =
            // "AB" gives "macAB" in the key's own case, here "macab".
            list.add(entry.getKey() + value.toLowerCase());
        }
        // Sorting makes the result independent of map order: timespan 30 and clientname X give
        // "clientnamex,timespan30".
        Collections.sort(list);
        StringBuilder builder = new StringBuilder();
        for (String item : list) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(item);
        }
        return InfoUtils.encrypt(builder.toString());
    }
}
