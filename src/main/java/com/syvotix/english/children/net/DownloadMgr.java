/*
 * Writes an OkHttp ResponseBody to a file and reports the saved path or the IO error to a Callback
 * on the main thread. When no file name is given, one is made from the content type and the
 * current time. When no directory is given, Constants.FILES_DIR is used. One shared instance is
 * handed out through getInstance, and each call swaps in the latest callback.
 */
package com.syvotix.english.children.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.syvotix.english.children.app.Constants;
import com.syvotix.english.children.util.TimeUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * <pre>
 * desc   : 下载相关
 * </pre>
 **/
public class DownloadMgr {
    private static String APK_CONTENTTYPE = "application/vnd.android.package-archive";
    private static String PNG_CONTENTTYPE = "image/png";
    private static String JPG_CONTENTTYPE = "image/jpeg";
    private static String MP4_CONTENTTYPE = "video/mpeg4";
    private static String PDF_CONTENTTYPE = "application/pdf";
    private static String WTF_CONTENTTYPE = "application/octet-stream";

    /**
     * Static and overwritten on every unnamed download, so it holds the suffix chosen by the most
     * recent call.
     */
    private static String fileSuffix = "";

    private Callback mCallback;

    public DownloadMgr(Callback callback) {
        this.mCallback = callback;
    }

    private static DownloadMgr sInstance;
    private Handler handler;

    /**
     * Callers share one instance and the callback is replaced on every call, so only the most
     * recent caller receives results.
     */
    public static synchronized DownloadMgr getInstance(Callback callback) {
        if (sInstance == null) {
            sInstance = new DownloadMgr(callback);
        }
        sInstance.mCallback = callback;
        return sInstance;
    }

    public boolean writeResponseBodyToDisk(Context context, String filePath, String fileName, ResponseBody body) {

        // A main-looper handler is made per call, so onSucess and onError are always posted to the
        // UI thread whatever thread writes the file.
        handler = new Handler(Looper.getMainLooper());

        // The full media-type string is compared, so a type carrying parameters such as
        // "image/png; charset=x" matches none of the constants and gets ".unknow".
        String contentType = body.contentType() == null ? "" : body.contentType().toString();

        if (TextUtils.isEmpty(fileName)) {
            if (contentType.equals(APK_CONTENTTYPE)) {
                fileSuffix = ".apk";
            } else if (contentType.equals(PNG_CONTENTTYPE)) {
                fileSuffix = ".png";
            } else if (contentType.equals(JPG_CONTENTTYPE)) {
                fileSuffix = ".jpg";
            } else if (contentType.equals(MP4_CONTENTTYPE)) {
                fileSuffix = ".mp4";
            } else if (contentType.equals(PDF_CONTENTTYPE)) {
                fileSuffix = ".pdf";
            } else if (contentType.equals(WTF_CONTENTTYPE)) {
                fileSuffix = ".wtf";
            } else {
                fileSuffix = ".unknow";
            }
            // For example, "image/png" gives ".png" and a name like the date pattern
            // yyyyMMddHHmmssSSS followed by ".png"; downloads within the same millisecond would
            // share a name.
            fileName = TimeUtils.getDate("yyyyMMddHHmmssSSS") + fileSuffix;
        }

        if (TextUtils.isEmpty(filePath)) {
            filePath = Constants.FILES_DIR;
        }


        File file1 = new File(filePath);

        // Creates any missing parent directories; the result is ignored, and a failure shows up as
        // an IOException when the stream opens.
        file1.mkdirs();

        File file = new File(filePath, fileName);

        Logger.d("path:>>>>" + file.getAbsolutePath() + "\ncontentType:>>>" + contentType);

        InputStream inputStream = null;
        OutputStream outputStream = null;

        // 关闭流时的 IOException 也按失败处理
        try {
            if (file.exists()) {
                // Removes any earlier file with the same name before the copy starts.
                file.delete();
            }

            try {
                byte[] fileReader = new byte[4096];

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    // Copies in 4096-byte chunks until read returns -1 at end of stream, writing
                    // only the bytes actually read.
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                }

                outputStream.flush();

                if (mCallback != null) {
                    String absolutePath = file.getAbsolutePath();
                    Logger.d(absolutePath);
                    // The success callback is posted, not run, so it fires after this method has
                    // already returned.
                    handler.post(() -> mCallback.onSucess(absolutePath));
                }
                return true;
            } catch (IOException e) {
                if (mCallback != null) {
                    handler.post(() -> mCallback.onError(e));
                }
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            if (mCallback != null) {
                handler.post(() -> mCallback.onError(e));
            }
            return false;
        }
    }

}
