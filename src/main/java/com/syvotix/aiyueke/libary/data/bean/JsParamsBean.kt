/*
 * Data class carrying only an Int id, which drives its equality.
 */
package com.syvotix.aiyueke.libary.data.bean

data class JsParamsBean(val id: Int)
