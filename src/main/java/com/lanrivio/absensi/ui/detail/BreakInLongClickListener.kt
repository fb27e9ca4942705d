/*
 * Handles a long press that records a break-in: it stamps the current time into the fragment's
 * header bundle, marks the break as done, shows a toast and saves in the background.
 */
package com.lanrivio.absensi.ui.detail

import android.annotation.SuppressLint
import android.view.View
import android.widget.Toast
import com.lanrivio.absensi.data.breakIn
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.jetbrains.anko.doAsync

internal class BreakInLongClickListener(private val fragment: FragmentNewAbsensi) :
    View.OnLongClickListener {
    @SuppressLint("SimpleDateFormat")
    override fun onLongClick(view: View): Boolean {
        // Formats now as local time to the second, with no zone or milliseconds; Locale.US keeps
        // the digits ASCII.
        val inputFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        val breakInDateTime=inputFormatter.format(Date())
        fragment.apply {
            isDoneBreakIn = 1
            bundleDataHeader.breakIn=breakInDateTime
            Toast.makeText(activityParent, "Break In", Toast.LENGTH_SHORT).show()
            doAsync {
                executeSave()
            }
        }
        return true
    }
}
