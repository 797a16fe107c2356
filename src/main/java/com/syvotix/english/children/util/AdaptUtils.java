/*
 * Turns a File into a Uri that can be handed to another app, leaving the work to
 * UriUtils.file2Uri.
 */
package com.syvotix.english.children.util;

import android.content.Context;
import android.net.Uri;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;

public class AdaptUtils {

    /**
     * A Uri another app (the camera) may write: a FileProvider Uri from Android 7 on.
     */
    public static Uri getUriForFile(Context context, File file) {
        return UriUtils.file2Uri(file);
    }
}
