/*
 * Stamps the current time as the header's break-out on a long press, flags break-out as done,
 * shows a toast, then saves off the main thread.
 */
package com.lanrivio.absensi.ui.detail

import android.view.View
import android.widget.Toast
import com.lanrivio.absensi.data.breakOut

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.jetbrains.anko.doAsync

class BreakOutLongClickListener (private val absensi:FragmentNewAbsensi) :View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        // Locale.US keeps the digits ASCII regardless of device locale.
        val date= SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date())
        absensi.isDoneBreakOut = 1
        absensi.bundleDataHeader.breakOut =date
        Toast.makeText(absensi.activityParent,"Break Out",Toast.LENGTH_SHORT).show()
        absensi.doAsync {
            absensi.executeSave()
        }
        return true
    }
}
