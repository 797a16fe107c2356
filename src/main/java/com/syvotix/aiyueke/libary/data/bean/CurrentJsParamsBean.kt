/*
 * Data class pairing an Int id with a mutable completion flag.
 */
package com.syvotix.aiyueke.libary.data.bean

data class CurrentJsParamsBean(
    val id: Int,
    var isComplate: Boolean
)
