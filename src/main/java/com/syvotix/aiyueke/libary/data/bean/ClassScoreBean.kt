package com.syvotix.aiyueke.libary.data.bean

/**
 * 类描述: 提交的课堂成绩, the courseware's JsGetScoreBean for one class.
 */
data class ClassScoreBean(
    val ClassId: Int,
    val Score: Double,
    val Express: Double,
    val Watch: Double,
    val Understand: Double,
    val Memory: Double
)
