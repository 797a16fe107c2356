package com.syvotix.aiyueke.libary.switchvideo

/**
 * 类描述: 一个视频源: its name (the definition shown, e.g. "标准") and its url.
 */
data class SwitchVideoModel(
    val name: String,
    val url: String
)
