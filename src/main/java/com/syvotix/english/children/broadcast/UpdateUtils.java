/*
 * Downloads an update APK through the system DownloadManager and reports its progress, falling
 * back to the app store page when no download service exists. downloadAPK asks for storage write
 * permission, enqueues the download, saves the returned reference in SharedPreferences and hands
 * it to the caller's Listener. The caller then polls updateProgress with that reference, which
 * reads one download row and maps its status onto OnDownloadListener callbacks, using the shared
 * static notify flag to fire paused and pending callbacks once.
 */
package com.syvotix.english.children.broadcast;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.syvotix.english.children.R;
import com.syvotix.english.children.listener.OnDownloadListener;
import com.syvotix.english.children.util.AtyUtils;
import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

public class UpdateUtils {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static UpdateUtils instance = new UpdateUtils();
    public static final String SP_NAME = "download_complete";
    public static final String KEY = "reference";
    /**
     * Starts true; a paused or pending poll clears it after firing its callback, and a running
     * poll sets it again, so polls PENDING, PENDING, RUNNING, PAUSED, PAUSED fire onStatusPending
     * once, onStatusRunning once and onStatusPaused once. Being static, it is shared by every
     * download polled in the process.
     */
    public static boolean notify = true;

    public static UpdateUtils getInstance() {
        return instance;
    }

    private UpdateUtils() {
    }

    @SuppressLint("CheckResult")
    public void downloadAPK(FragmentActivity activity, String apk, boolean isAutomatic, Listener listener) {
        String desc = StringUtils.getString(R.string.permission_rw_download_apk, StringUtils.getString(R.string.app_name));
        new RxPermissions(activity)
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> {
                    if (permission.granted) {
                        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                        // Without a DownloadManager service nothing can be enqueued, so the user
                        // is sent to the store page and the listener is never called.
                        if (manager == null) {
                            ToastUtils.show("请到应用商店下载");
                            toMarket(activity);
                            return;
                        }
                        Uri uri = Uri.parse(apk);
                        DownloadManager.Request request = new DownloadManager.Request(uri);
                        String name = AppUtils.getAppName() + ".apk";
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // The APK MIME type is set so the completed file is recognised as an
                        // installable package when opened.
                        request.setMimeType("application/vnd.android.package-archive");
                        request.allowScanningByMediaScanner();
                        request.setVisibleInDownloadsUi(true);
                        long reference = manager.enqueue(request);
                        // The reference is persisted under SP_NAME and KEY so it can be read back
                        // after this activity is gone; the listener receives it together with
                        // isAutomatic, which this method only passes through.
                        activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putLong(KEY, reference).apply();
                        listener.action(reference, isAutomatic);
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        ToastUtils.showLong(desc);
                    } else {
                        new AlertDialog.Builder(activity)
                                .setMessage(desc)
                                .setPositiveButton("确定", (dialog, which) -> {
                                    AtyUtils.gotoPermission(activity);
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                })
                                .setNegativeButton("取消", (dialog, which) -> SensorsDataAutoTrackHelper.trackDialog(dialog, which))
                                .setOnCancelListener(dialog -> {
                                })
                                .show();
                    }
                });
    }

    public static void updateProgress(Activity activity, long reference, OnDownloadListener onDownloadListener) {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            Logger.d("updateProgress", "兄弟 没有下载器啊");
            return;
        }
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(reference);
        // Filtering by the reference yields at most one row; an unknown or removed id gives an
        // empty cursor, which the else branch closes without any callback.
        Cursor cursor = manager.query(query);
        if (cursor.moveToFirst()) {
            long downloadId = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID));
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // For a download that has not finished successfully this Uri is null, which is why it
            // is only dereferenced in the successful branch.
            Uri uri = manager.getUriForDownloadedFile(downloadId);
            @SuppressLint("Range")
            long downloadBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            @SuppressLint("Range")
            long totalBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            cursor.close();
            System.out.println("下载进度: " + downloadBytes + "/" + totalBytes);
            switch (status) {
                case DownloadManager.STATUS_PAUSED://下载已暂停
                    if (notify) {
                        notify = false;
                        onDownloadListener.onStatusPaused();
                    }
                    break;
                case DownloadManager.STATUS_PENDING://下载即将开始
                    if (notify) {
                        notify = false;
                        onDownloadListener.onStatusPending();
                    }
                    break;
                case DownloadManager.STATUS_SUCCESSFUL: //下载完成
                    Logger.d("下载成功, 打开文件, 文件路径Uri: " + uri.toString());
                    onDownloadListener.onStatusSuccessful(uri);
                    break;
                case DownloadManager.STATUS_FAILED: //下载已失败
                    onDownloadListener.onStatusFailed();
                    break;
                default: //下载正在进行
                    notify = true;
                    // Multiplying by 1.0f makes this float division; with 3,000,000 of 12,000,000
                    // bytes it gives 0.25 * 100 = 25.0, while pure long division would stay at 0
                    // until the file completed.
                    float progress = (downloadBytes * 1.0f / totalBytes) * 100.0f;
                    onDownloadListener.onStatusRunning(progress);
                    break;
            }
        } else {
            cursor.close();
        }
    }

    public static boolean judge(Context context, Intent intent) {
        PackageManager manager = context.getPackageManager();
        // Returns true when at least one activity resolves the intent; a null or empty result
        // means no store can open it.
        List<ResolveInfo> data = manager.queryIntentActivities(intent, 64);
        if (data != null && data.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static Intent getIntent(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName()); //跳转到应用详情界面
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        return intent;
    }

    public static void toMarket(Context context) {
        Intent intent = getIntent(context);
        boolean judgeValue = judge(context, intent);
        if (judgeValue) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.show("打开出错, 请联系客服");
            }

        } else {
            ToastUtils.show("找不到应用商店, 请联系客服");
        }
    }

    public interface Listener {
        /**
         * Called once per successful enqueue with the DownloadManager id to poll and the
         * isAutomatic value given to downloadAPK.
         */
        void action(long reference, boolean isAutomatic);
    }
}
