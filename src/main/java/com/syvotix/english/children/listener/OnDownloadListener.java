/*
 * One method per download status; only success carries the file's Uri and only running carries a
 * progress value.
 */
package com.syvotix.english.children.listener;

import android.net.Uri;

/**
 * States of an APK download watched through DownloadManager.
 */
public interface OnDownloadListener {

    /**
     * @param uri the downloaded file
     */
    void onStatusSuccessful(Uri uri);

    void onStatusFailed();

    void onStatusPending();

    /**
     * @param progress 0 to 100
     */
    void onStatusRunning(float progress);

    void onStatusPaused();
}
