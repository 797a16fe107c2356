/*
 * Immutable holder for a single word string, compared by value.
 */
package com.syvotix.aiyueke.libary.data.bean

data class JsWordParamsBean(val word: String)
