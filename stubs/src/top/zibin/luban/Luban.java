// Stand-in for Luban (top.zibin.luban): compresses images on a worker thread into a target folder with BitmapFactory
// and Bitmap.compress, then calls back on the main thread. Files up to the ignoreBy size are copied as they are.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Luban {
    /** The longer edge of a compressed image is brought down to at most this many pixels. */
    private static final int MAX_EDGE = 1280;
    private static final int JPEG_QUALITY = 60;
    private static final AtomicInteger sCounter = new AtomicInteger();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private final List<String> mPaths = new ArrayList<>();
        private int mIgnoreSizeKb = 100;
        private String mTargetDir;
        private OnCompressListener mListener;

        Builder(Context context) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder load(String path) {
            mPaths.add(path);
            return this;
        }

        /** Files of at most this many KB are not compressed. */
        public Builder ignoreBy(int sizeKb) {
            mIgnoreSizeKb = sizeKb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            mTargetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mListener = listener;
            return this;
        }

        /** One compression per loaded path, each on its own worker thread. */
        public void launch() {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            for (final String path : mPaths) {
                if (mListener != null) mListener.onStart();
                // The library runs compressions one at a time on AsyncTask's serial executor. Here
                // they run at once on separate threads, so results can come back out of order.
                new Thread(() -> {
                    try {
                        final File result = compress(path);
                        mainHandler.post(() -> {
                            if (mListener != null) mListener.onSuccess(result);
                        });
                    } catch (final IOException | RuntimeException e) {
                        mainHandler.post(() -> {
                            if (mListener != null) mListener.onError(e);
                        });
                    }
                }, "Luban").start();
            }
        }

        private File compress(String path) throws IOException {
            File source = new File(path == null ? "" : path);
            if (!source.isFile()) throw new FileNotFoundException(path);
            File dir = mTargetDir != null ? new File(mTargetDir) : mContext.getCacheDir();
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            String name = System.currentTimeMillis() + "_" + sCounter.incrementAndGet();

            // The library hands back the source file itself when it is small enough; this stub
            // copies it into the target folder under a new name.
            if (source.length() <= mIgnoreSizeKb * 1024L) {
                String fileName = source.getName();
                int dot = fileName.lastIndexOf('.');
                File target = new File(dir, name + (dot >= 0 ? fileName.substring(dot) : ""));
                copy(source, target);
                return target;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int longEdge = Math.max(options.outWidth, options.outHeight);
            options.inSampleSize = 1;
            // The library picks its scale from the aspect ratio and the edge lengths. This stub
            // only halves the size until the long edge is at most MAX_EDGE.
            while (longEdge / options.inSampleSize > MAX_EDGE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) throw new IOException("not an image: " + path);
            File target = new File(dir, name + ".jpg");
            try (OutputStream out = new FileOutputStream(target)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                    throw new IOException("cannot compress " + path);
                }
            } finally {
                bitmap.recycle();
            }
            return target;
        }

        private static void copy(File source, File target) throws IOException {
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        }
    }
}
