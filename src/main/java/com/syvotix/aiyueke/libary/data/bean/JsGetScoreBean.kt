/*
 * Data class holding an overall score plus four Double sub-scores.
 */
package com.syvotix.aiyueke.libary.data.bean

data class JsGetScoreBean(
    val score: Double,
    val express: Double,
    val watch: Double,
    val understand: Double,
    val memory: Double
)
