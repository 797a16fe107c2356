/*
 * Immutable value pairing an integer id with an integer volume.
 */
package com.syvotix.aiyueke.libary.data.bean

data class JsVolumeBean(val id: Int, val volume: Int)
