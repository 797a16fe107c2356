/*
 * Data class pairing an Int index with an Int id.
 */
package com.syvotix.aiyueke.libary.data.bean

data class JsIndexBean(
    val index: Int,
    val id: Int
)
