package com.syvotix.aiyueke.libary

import android.content.Context

/**
 * 类描述: 库的全局 Context (the application's), that the preferences of core/ext/PrefExt are kept in.
 * A library screen sets it when it starts, before the first preference is read.
 */
lateinit var AppContext: Context
