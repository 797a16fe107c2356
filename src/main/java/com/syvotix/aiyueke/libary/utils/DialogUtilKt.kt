/*
 * Extensions that show a DialogHelper's dialog only if it is hidden, and dismiss it only when the
 * given id matches and it is showing, posting the dismissal to the UI thread.
 */
@file:JvmName("DialogUtilKt")

package com.syvotix.aiyueke.libary.utils

import com.syvotix.aiyueke.libary.utils.DialogUtil.DialogHelper
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import timber.log.Timber

fun DialogHelper.open(): DialogHelper {
    if (!dialog.isShowing) {
        dialog.show()
        Timber.i("Dialog open")
    } else Timber.i("Dialog is showing")
    return this
}

fun DialogHelper.close(target: Int): Boolean {
    if (target == id) if (dialog.isShowing) {
        doAsync {
            uiThread {
                dialog.dismiss()
            }
        }
        return true
    }
    return false
}
