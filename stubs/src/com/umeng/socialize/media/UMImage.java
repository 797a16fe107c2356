// Stand-in for Umeng Share's com.umeng.socialize.media.UMImage: an image to share, from a web address, a file or a drawable.
package com.umeng.socialize.media;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

public class UMImage {
    private final Context context;
    private String url;
    private File file;
    private int resId;

    /** A web address (http/https) or a local file path. */
    public UMImage(Context context, String image) {
        this.context = context.getApplicationContext();
        if (image != null && (image.startsWith("http://") || image.startsWith("https://"))) {
            url = image;
        } else if (image != null) {
            file = new File(image);
        }
    }

    public UMImage(Context context, File file) {
        this.context = context.getApplicationContext();
        this.file = file;
    }

    public UMImage(Context context, int resId) {
        this.context = context.getApplicationContext();
        this.resId = resId;
    }

    /** The web address of the image, or null when it is local. */
    public String asUrl() {
        return url;
    }

    /** A content address another app may read the local image from, or null for a web image. */
    public Uri asStreamUri() throws FileNotFoundException {
        if (resId != 0) {
            return new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(context.getPackageName()).appendPath(String.valueOf(resId)).build();
        }
        if (file == null) {
            return null;
        }
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        }
        // From Android 7 a file:// address may not leave the app, so the image goes through the media store.
        String inserted = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getPath(),
                file.getName(), null);
        if (inserted == null) {
            throw new FileNotFoundException(file.getPath());
        }
        return Uri.parse(inserted);
    }
}
