/*
 * Bitmap helpers for saving to a JPEG file and for reading pictures from a path or a content Uri.
 * getSmallBitmap decodes in two passes. A bounds-only pass reads the size, sampleSize picks a
 * power-of-two factor, and the real decode applies it. Failures show up as null returns rather
 * than checked exceptions.
 */
package com.syvotix.english.children.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {

    /**
     * Writes the bitmap as a JPEG file dir/name (dir is made if missing).
     *
     * @return the file's path, or null when it could not be written
     */
    public static String saveBitmap(Bitmap bitmap, String dir, String name) {
        if (bitmap == null) return null;
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) return null;
        File file = new File(folder, name);
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality is 90 of 100. try-with-resources closes the stream before the path reaches
            // the caller.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes a picture file scaled down (by powers of two) to about the size it is shown at, so a
     * camera photo does not fill the memory.
     */
    public static Bitmap getSmallBitmap(String path, int reqHeight, int reqWidth) {
        if (path == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outHeight and outWidth are filled in and no pixels are
        // allocated.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outHeight, options.outWidth, reqHeight, reqWidth);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        if (uri == null) return null;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // Decodes at full size. Unlike getSmallBitmap, there is no sampling.
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static int sampleSize(int height, int width, int reqHeight, int reqWidth) {
        int size = 1;
        // A zero or negative request means no scaling.
        if (reqHeight <= 0 || reqWidth <= 0) return size;
        // Doubles while both halved sides still meet the request. For example, a 3000x4000 picture
        // asked for at 750x1000 passes at 2 and at 4, then stops because 3000/8 = 375 < 750, so
        // the result is 4.
        while (height / (size * 2) >= reqHeight && width / (size * 2) >= reqWidth) {
            size *= 2;
        }
        return size;
    }
}
