/*
 * Abstract download callback whose saveFile streams a response body into destFileDir/destFileName
 * in 8 KB chunks. After each chunk it posts the running byte count to progress on the main thread
 * through one shared Handler. saveFile never calls onStart, onSuccess or onError itself; it only
 * reports progress and throws on failure.
 */
package com.syvotix.english.children.net.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 下载回调: saves the downloaded body as destFileDir/destFileName, reporting progress on the
 * main thread.
 */
public abstract class ProgressCallBack<T> {

    /**
     * One main-looper Handler shared by every instance, so progress runs on the UI thread
     * whichever thread calls saveFile.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String destFileDir;
    private final String destFileName;

    public ProgressCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public void onStart() {
    }

    public abstract void onSuccess(T t);

    public abstract void progress(long progress, long total);

    public abstract void onError(Throwable e);

    /**
     * Writes the body to the file, replacing an older one; a failed write leaves no file behind.
     */
    public void saveFile(ResponseBody body) throws IOException {
        File dir = new File(destFileDir);
        // Creates missing parent folders; exists() is checked first because mkdirs returns false
        // when the folder is already there.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, destFileName);
        // contentLength is -1 when the length is unknown; it is passed to progress unchanged, so
        // receivers must accept a negative total.
        long total = body.contentLength();
        long written = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                written += read;
                // The lambda needs an effectively final copy that holds the count at the moment of
                // this chunk, not the later value of written.
                final long progress = written;
                MAIN.post(() -> progress(progress, total));
            }
        } catch (IOException e) {
            // Removes the partial file before rethrowing, so a half-written download is not left
            // looking like a finished one.
            file.delete();
            throw e;
        }
    }
}
