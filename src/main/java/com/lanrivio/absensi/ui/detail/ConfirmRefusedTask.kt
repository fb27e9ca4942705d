/*
 * Runs as an Anko async callback that shows the rejected request's server message as a short toast
 * over the detail fragment's parent activity.
 */
package com.lanrivio.absensi.ui.detail

import android.widget.Toast
import com.lanrivio.absensi.data.HeaderResponse
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class ConfirmRefusedTask(val absensi: FragmentNewAbsensi, val headerResponse: HeaderResponse) : (AnkoAsyncContext<FragmentNewAbsensi>) -> Unit {
    override fun invoke(ctx: AnkoAsyncContext<FragmentNewAbsensi>) {
        ctx.uiThread {
            // The text comes from the header response, so an empty message gives an empty toast.
            Toast.makeText(absensi.activityParent, headerResponse.message, Toast.LENGTH_SHORT).apply { show() }.show()
        }
    }
}
