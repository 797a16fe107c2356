/*
 * Callback for download progress, reporting bytes written, total length, progress, the download ID
 * and the final file URI.
 */
package com.syvotix.english.children.listener;

import android.net.Uri;

public interface UpdateListener {

    /**
     * 操作的回调
     *
     * @param bytesWritten  已写入文件的字节长度
     * @param contentLength 总内容长度
     * @param progress      下载进度
     * @param id            下载的id
     * @param downFile      最终下载的文件
     */
    void action(long bytesWritten, long contentLength, float progress, int id, Uri downFile);

}
