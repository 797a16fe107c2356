/*
 * Installs a finished app update: when a download-complete broadcast carries the download ID saved
 * in SharedPreferences, it hands the downloaded file's URI to AppUtils.installApp. If the
 * DownloadManager service is unavailable, it falls back to this app's app-store page through
 * toMarket, which first checks that some activity can open the market link.
 */
package com.syvotix.english.children.broadcast;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.syvotix.english.children.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;

import java.util.List;

public class UpdateBroadcastReceiver extends BroadcastReceiver {
    /**记录下载ID的SharedPreferences名*/
    public static final String SP_NAME = "download_complete";
    /**
     * Preference key under SP_NAME that holds the ID of the download to install.
     */
    public static final String KEY = "reference";

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {
        //若指定下载也安装广播的下载ID和已下载完成的下载ID一致,则进行读取下载文件uri
        long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // A missing extra yields -1 and an unset preference yields 0, so both must be present and
        // equal before anything is installed.
        long exists = context.getSharedPreferences(SP_NAME, 0).getLong(KEY, 0);
        if (exists == reference) {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (manager != null) {
                Uri downloadFileUri = manager.getUriForDownloadedFile(reference);
                //安装APK文件
                AppUtils.installApp(downloadFileUri);
            } else {
                // Reached only when DownloadManager is unavailable; the user is told to get the
                // update from an app store instead.
                ToastUtils.show("请到应用商店下载");
                toMarket(context);
            }
        }
    }

    /**
     * Returns true when at least one activity resolves the intent, so startActivity is only tried
     * when it can succeed.
     */
    public static boolean judge(Context context, Intent intent) {
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.GET_RESOLVED_FILTER);
        if (infos != null && infos.size() > 0) {
            return true;
        }
        return false;
    }

    public static Intent getIntent(Context context) {
        String packageName = context.getPackageName();
        // Builds a market details URI for this app's own package name.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        return new Intent(Intent.ACTION_VIEW, uri);
    }

    public static void toMarket(Context context) {
        Intent intent = getIntent(context);
        if (judge(context, intent)) {
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.show("打开出错, 请联系客服");
            }
        } else {
            ToastUtils.show("找不到应用商店, 请联系客服");
        }
    }

}
