/*
 * Compile-time constants for the base URL and API credential strings, inlined wherever used.
 */
package com.syvotix.aiyueke.libary.core

/**
 * 类描述: 常量
 */
object Constants {
    const val BASE_URL = "http://api.example/"
    const val APPID = "YOUR_APP_ID"
    const val SECRET = "YOUR_SECRET"
    const val XFYUN_APP_KEY = "YOUR_XFYUN_APP_KEY"
}
