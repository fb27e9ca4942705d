/*
 * Runs as an Anko async callback that shows a short success toast on the UI thread, then reloads
 * the detail fragment's data.
 */
package com.lanrivio.absensi.ui.detail

import android.widget.Toast
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class ConfirmSucceededTask(val absensi: FragmentNewAbsensi) : (AnkoAsyncContext<FragmentNewAbsensi>) -> Unit {
    override fun invoke(ctx: AnkoAsyncContext<FragmentNewAbsensi>) {
        ctx.uiThread {
            Toast.makeText(absensi.activityParent, "Data berhasil disimpan", Toast.LENGTH_SHORT).apply { show() }.show()
            // The reload runs on the UI thread because the fragment refreshes its views.
            absensi.populateExistingData()
        }
    }
}
