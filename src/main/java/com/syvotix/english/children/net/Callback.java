/*
 * Five download hooks: start, progress as bytes done out of total, success with the saved path,
 * completion and error.
 */
package com.syvotix.english.children.net;

/**
 * 下载回调: override what is needed; every event does nothing by default.
 */
public abstract class Callback {

    public void onStart() {
    }

    public void onProgress(long progress, long total) {
    }

    /**
     * @param path 保存的文件
     */
    public void onSucess(String path) {
    }

    public void onCompleted() {
    }

    public void onError(Throwable e) {
    }
}
