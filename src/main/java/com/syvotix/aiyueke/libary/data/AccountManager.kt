/*
 * Singleton whose token, score, page and page-time properties each delegate to pref, with an empty
 * or zero default.
 */
package com.syvotix.aiyueke.libary.data

import com.syvotix.aiyueke.libary.core.ext.pref

object AccountManager {

    var token: String by pref("")

    var currentScore: String by pref("")

    var currentPage: String by pref("")

    var currentPageTime: Long by pref(0L)
}
