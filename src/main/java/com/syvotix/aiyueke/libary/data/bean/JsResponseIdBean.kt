package com.syvotix.aiyueke.libary.data.bean

/**
 * 类描述: 返回给js的整体的实体类，只需要传出一个id
 */
data class JsResponseIdBean(
    val id: Int
)
