package com.syvotix.aiyueke.libary.data.bean

import com.syvotix.aiyueke.libary.switchvideo.SwitchVideoModel

/**
 * 类描述: 当前要上的课: its id, title, the courseware page and the class video's sources.
 */
data class LiveClassBean(
    val ClassId: Int,
    val Title: String,
    val CoursewareUrl: String,
    val Videos: List<SwitchVideoModel>?
)
