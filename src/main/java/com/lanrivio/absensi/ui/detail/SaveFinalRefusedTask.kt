/*
 * Async-context callback that shows the server response's message as a short toast on the UI
 * thread.
 */
package com.lanrivio.absensi.ui.detail

import android.widget.Toast

import com.lanrivio.absensi.data.HeaderResponse

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class SaveFinalRefusedTask(private val absensi:FragmentNewAbsensi, private val headerResponse: HeaderResponse) : (AnkoAsyncContext<FragmentNewAbsensi>) -> Unit {
    override fun invoke(p1: AnkoAsyncContext<FragmentNewAbsensi>) {
        p1.uiThread {
            // Uses the fragment's activityParent as the toast context, not the async receiver.
            Toast.makeText(absensi.activityParent,headerResponse.message,Toast.LENGTH_SHORT).apply { show() }.show()
        }
    }
}
