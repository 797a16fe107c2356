package com.syvotix.aiyueke.libary.core.ext

import com.syvotix.aiyueke.libary.AppContext
import com.agora.smallclass.core.ext.Preference
import kotlin.reflect.jvm.jvmName

/**
 * 类描述: SharedPreferences扩展
 */
inline fun <reified R, T : Any> R.pref(default: T) =
    Preference(AppContext, "", default, R::class.jvmName)
