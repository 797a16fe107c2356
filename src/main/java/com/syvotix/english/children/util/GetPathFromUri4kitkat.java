/*
 * Finds a file path for a picked document's Uri; all the work is done by
 * CommonUtils.getRealFilePath.
 */
package com.syvotix.english.children.util;

import android.content.Context;
import android.net.Uri;

public class GetPathFromUri4kitkat {

    /**
     * The file path of a picked document (Android 4.4 and later give content:// Uris).
     */
    public static String getPath(Context context, Uri uri) {
        return CommonUtils.getRealFilePath(context, uri);
    }
}
