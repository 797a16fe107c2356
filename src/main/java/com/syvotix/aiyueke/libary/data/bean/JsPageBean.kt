/*
 * Data class wrapping a single index value kept as a String.
 */
package com.syvotix.aiyueke.libary.data.bean

data class JsPageBean(val index: String)
