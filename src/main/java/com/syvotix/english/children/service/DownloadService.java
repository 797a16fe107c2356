/*
 * Bound service that downloads a file on a new background thread with its own OkHttpClient and
 * relays every event to a DownloadCallback on the main thread. A client binds, gets the service
 * from DownloadBinder, then calls downApk. onPrepare runs on the caller's thread, then onProgress
 * zero or more times, then onComplete or onFail. Each downApk call starts its own thread, and
 * downloads with the same file name write to the same file.
 */
package com.syvotix.english.children.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the update apk for a bound client and reports progress on the main thread.
 */
public class DownloadService extends Service {

    public interface DownloadCallback {
        void onPrepare();

        void onProgress(int p);

        void onComplete(File file);

        void onFail(String message);
    }

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    private final DownloadBinder mBinder = new DownloadBinder();
    /**
     * Main-looper Handler so every callback after onPrepare runs on the UI thread, though the work
     * runs on the download thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One client per service instance, reused by every download it starts.
     */
    private final OkHttpClient mClient = new OkHttpClient();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** Downloads url to the app's download folder; progress is 0..100. */
    public void downApk(String url, DownloadCallback callback) {
        // Called synchronously before the thread starts, so it runs on whichever thread called
        // downApk.
        callback.onPrepare();
        new Thread(() -> {
            File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // getExternalFilesDir returns null when external storage is unavailable; the internal
            // cache folder is the fallback.
            if (dir == null) dir = getCacheDir();
            // The file name is the last path segment without its query: "a/b/app.apk?v=3" gives
            // "app.apk". A URL ending in "/" gives an empty name, which falls back to update.apk.
            String name = url.substring(url.lastIndexOf('/') + 1);
            int query = name.indexOf('?');
            if (query >= 0) name = name.substring(0, query);
            if (name.isEmpty()) name = "update.apk";
            File file = new File(dir, name);
            // try-with-resources closes the response, and with it the body, on every path,
            // including the thrown HTTP error.
            try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                long total = body.contentLength();
                long done = 0;
                int lastPercent = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        // The multiply is done in long before the cast: done 4,096,000 of total
                        // 8,192,000 gives 50. With no known length (total -1 or 0) the value stays
                        // 0, so a single progress call is posted.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // Only a changed percent is posted, so the main thread gets one message
                        // per percent step instead of one per 8 KB chunk.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            mHandler.post(() -> callback.onProgress(percent));
                        }
                    }
                }
                mHandler.post(() -> callback.onComplete(file));
            } catch (Exception e) {
                // The partial file is deleted so a failed or non-2xx download leaves no truncated
                // apk behind.
                file.delete();
                // Some exceptions carry no message; the fixed text keeps onFail from receiving
                // null.
                String message = e.getMessage() == null ? "下载失败" : e.getMessage();
                mHandler.post(() -> callback.onFail(message));
            }
        }).start();
    }
}
