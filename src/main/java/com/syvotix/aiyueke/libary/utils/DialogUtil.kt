/*
 * Builds a full-screen loading dialog that cannot be cancelled and wraps it with an integer id, so
 * callers can later close only the dialog whose id they name. The dialog is created but not shown;
 * the open and close extensions act on the returned DialogHelper.
 */
package com.syvotix.aiyueke.libary.utils

import android.app.Activity
import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.syvotix.aiyueke.libary.R
import com.syvotix.aiyueke.libary.base.BaseActivity
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnBackPressListener
import com.orhanobut.dialogplus.ViewHolder
import timber.log.Timber

object DialogUtil {

    fun createDialogLoading(ctx: Context, id: Int): DialogHelper {
        if (ctx is BaseActivity) {
            // close(0) only dismisses the host's current dialog when that helper was created with
            // id 0, since close compares the target with the id; a helper with any other id stays
            // open.
            ctx.dialogHelper?.close(0)
        }
        Timber.i("createDialogLoading")

        val dialog = DialogPlus.newDialog(ctx)
            .setContentHolder(ViewHolder(R.layout.dialog_base_progress))
            .setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            .setGravity(Gravity.CENTER)
            .setContentBackgroundResource(R.color.transparent)
            .setOverlayBackgroundResource(R.color.tranblack)
            .setCancelable(false)
            .setOnBackPressListener(object : OnBackPressListener {
                // Back press is passed to the host activity when ctx is an Activity;
                // otherwise it is ignored.
                override fun onBackPressed(dialog: DialogPlus?) {
                    (ctx as? Activity)?.onBackPressed()
                }
            })
            .create()
        // Callers keep this id and pass the same value to close, so unrelated close calls leave
        // the dialog alone.
        return DialogHelper(id, dialog)
    }

    data class DialogHelper(val id: Int, val dialog: DialogPlus)

    /**
     * isShow is a mutable flag defaulting to false, kept apart from the AlertDialog's own showing
     * state.
     */
    data class AlterDialogHelper(
        val dialog: AlertDialog,
        val view: View,
        var isShow: Boolean = false
    )
}
