/*
 * Turns the links the app meets into loadable urls. Resource paths get the media host, and
 * web-view urls get the signed public parameters. Every result that is not returned early passes
 * through Hosts.url.
 */
package com.syvotix.english.children.util.acs;

import android.net.Uri;
import android.text.TextUtils;

import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.common.config.Hosts;

import java.util.HashMap;
import java.util.Map;

/**
 * 链接处理
 */
public class UrlUtils {

    /**
     * A relative resource path gets the media host in front; an http(s) url stays as it is.
     * Either is moved to the server when the Hosts setting is on.
     */
    public static String shouldResAddBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Only http and https urls go through Hosts.url unchanged in form. Other schemes are
        // caught by the next test.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return Hosts.url(url);
        }
        if (url.contains("://")) {
            return url;
        }
        // Hosts.MEDIA is put directly in front, so "/img/a.png" and "img/a.png" both become
        // Hosts.MEDIA + "img/a.png".
        return Hosts.url(Hosts.MEDIA + (url.startsWith("/") ? url.substring(1) : url));
    }

    /**
     * The url with the public parameters (those of SyvotixEncipherUtils.encryptParameter) added
     * to its query; a parameter the url already has keeps its value. Moved to the server when
     * the Hosts setting is on, as the web views load it.
     */
    public static String addPublicParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Map<String, String> params = new HashMap<>();
        // Fills Token, UID, Platform, AppVersion, TimeStamp and a first Sign. The Sign is computed
        // again below, once the url's own parameters are merged in.
        SyvotixEncipherUtils.encryptParameter(params);
        Uri uri = Uri.parse(url);
        // The sign covers the values sent: the url's own parameters, and its own value of a key
        // it already has.
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        params.put(URLUtils.KEY_SIGN, URLUtils.sign(params));
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Only keys the url lacks are appended, so no key appears twice. For "page?UID=5", the
            // UID from encryptParameter is replaced by 5 before signing and is not added again.
            if (uri.getQueryParameter(entry.getKey()) == null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return Hosts.url(builder.build().toString());
    }
}
