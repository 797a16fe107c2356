/*
 * Open base activity that extends AppCompatActivity and implements BaseView, holding a nullable
 * ImmersionBar and a dialog helper, both null until assigned.
 */
package com.syvotix.aiyueke.libary.base

import android.support.v7.app.AppCompatActivity

import com.syvotix.aiyueke.libary.utils.DialogUtil
import com.gyf.barlibrary.ImmersionBar

open class BaseActivity : AppCompatActivity(), BaseView {
    var mImmersionBar: ImmersionBar? = null
    var dialogHelper: DialogUtil.DialogHelper? = null
}
