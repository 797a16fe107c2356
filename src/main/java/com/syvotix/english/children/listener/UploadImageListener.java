package com.syvotix.english.children.listener;

/**
 * Where a new head picture comes from, chosen in the upload popup.
 */
public interface UploadImageListener {

    /**
     * 从相册选择
     */
    void photo();

    /**
     * 拍照
     */
    void camera();
}
