/*
 * Handles a long press that records check-out: it stamps the current time into the header bundle,
 * marks check-out done, clears and stops the running timer, then saves through CheckOutSaveTask
 * off the UI thread.
 */
package com.lanrivio.absensi.ui.detail

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.Toast
import com.lanrivio.absensi.data.checkOut
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.jetbrains.anko.doAsync

internal class CheckOutLongClickListener(internal val fragment: FragmentNewAbsensi) :
    View.OnLongClickListener {
    @SuppressLint("SimpleDateFormat", "SetTextI18n")
    override fun onLongClick(view: View): Boolean {

        val inputFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        val checkOutDateTime=inputFormatter.format(Date())

        fragment.apply {
            isDoneCheckOut = 1
            bundleDataHeader.checkOut=checkOutDateTime
            Toast.makeText(activityParent, "Checked Out", Toast.LENGTH_SHORT).show()
            // Wipes every key in the timerPref file before the chronometer is stopped.
            activityParent.getSharedPreferences("timerPref", Context.MODE_PRIVATE).edit().clear().apply()
            viewTimer.stop()
            isChronometerRunning = 0
            // The task gets this listener and can reach the fragment through its internal fragment
            // property.
            doAsync(exceptionHandler = null, CheckOutSaveTask(this@CheckOutLongClickListener))
        }
        return true
    }
}
