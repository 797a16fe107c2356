/*
 * Reads the current date from a web server's Date response header and formats it, giving null when
 * anything fails.
 */
package com.syvotix.english.children.util;

import com.syvotix.common.config.Hosts;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NetworkUtils {

    /**
     * Both the connect and the read wait at most this long, so a failed call returns after about
     * ten seconds at worst.
     */
    private static final int TIMEOUT_MILLIS = 5000;

    /**
     * The date a web server reports (its Date header) in the given pattern, so a diary entry does
     * not take a wrong phone clock; null when the server can't be reached. Not on the main thread.
     */
    public static String getWebDateTime(String url, String format) {
        try {
            // The address given is passed through Hosts.url before use.
            URLConnection connection = new URL(Hosts.url(url)).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.connect();
            // getDate gives 0 when the response has no Date header, which is reported as null
            // rather than as the 1970 epoch.
            long date = connection.getDate();
            if (date == 0) return null;
            return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(date));
        } catch (IOException e) {
            return null;
        }
    }
}
