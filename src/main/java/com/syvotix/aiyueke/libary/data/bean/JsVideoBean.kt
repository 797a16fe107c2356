/*
 * Immutable value holding an index, id, begin time and end time.
 */
package com.syvotix.aiyueke.libary.data.bean

data class JsVideoBean(val index: Int, val id: Int, val begintime: Long, val endtime: Long)
