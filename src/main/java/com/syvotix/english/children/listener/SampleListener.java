package com.syvotix.english.children.listener;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * Video player callback with empty methods; callers override the events they need.
 */
public class SampleListener extends GSYSampleCallBack {
}
