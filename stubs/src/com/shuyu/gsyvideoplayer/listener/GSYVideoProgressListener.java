// Stands in for GSYVideoPlayer (not served by any registry): progress reports of a playing view.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
