/*
 * Data class pairing an Int id with an Int score, unlike JsGetScoreBean's Doubles.
 */
package com.syvotix.aiyueke.libary.data.bean

data class JsScoreBean(
    val id: Int,
    val score: Int
)
