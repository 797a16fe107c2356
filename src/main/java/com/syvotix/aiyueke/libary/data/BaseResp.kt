package com.syvotix.aiyueke.libary.data

/**
 * 类描述: 接口返回的整体结构 {"ErrorCode":0,"Msg":"","Body":...}; ErrorCode 0 is success.
 */
data class BaseResp<T>(
    val ErrorCode: Int,
    val Msg: String,
    val Body: T?
)
