/*
 * Small string and Uri helpers: taking the file name from a URL, finding the file path behind a
 * Uri, and trimming text with a wider idea of white space than String.trim has.
 */
package com.syvotix.english.children.util;

import android.content.Context;
import android.net.Uri;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;

public class CommonUtils {

    /**
     * The file name at the end of a URL, without query or fragment:
     * "https://host/srt/a12.srt?v=2" gives "a12.srt".
     */
    public static String getNameFromUrl(String url) {
        if (url == null) return "";
        String path = url;
        // The query is cut before the fragment; with no '/' left, lastIndexOf gives -1, so the
        // whole remaining string is returned.
        int cut = path.indexOf('?');
        if (cut >= 0) path = path.substring(0, cut);
        cut = path.indexOf('#');
        if (cut >= 0) path = path.substring(0, cut);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The file path behind a file:// or content:// Uri, or null when there is none.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) return null;
        // A Uri with no scheme is taken as a plain path.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        // Other schemes, such as content, are resolved by utilcode's UriUtils; when it finds no
        // File the result is null.
        File file = UriUtils.uri2File(uri);
        return file == null ? null : file.getAbsolutePath();
    }

    /**
     * Text without surrounding white space, full-width and no-break spaces included; null gives "".
     */
    public static String trim(String str) {
        if (str == null) return "";
        int start = 0;
        int end = str.length();
        while (start < end && isSpace(str.charAt(start))) start++;
        while (end > start && isSpace(str.charAt(end - 1))) end--;
        return str.substring(start, end);
    }

    private static boolean isSpace(char c) {
        // isWhitespace leaves out no-break spaces such as U+00A0; isSpaceChar catches them, so
        // both are needed.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
