/*
 * Records check-in on a long press: stamps the header's check-in time, starts the fragment's
 * timer, stores the timer base in shared preferences, updates notification 1, then saves in the
 * background.
 */
package com.lanrivio.absensi.ui.detail

import android.content.Context
import android.view.View
import android.widget.Toast
import com.lanrivio.absensi.data.checkIn

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.jetbrains.anko.doAsync

class CheckInLongClickListener (private val absensi:FragmentNewAbsensi) :View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        val date= SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date())
        absensi.isDoneCheckIn = 1
        absensi.bundleDataHeader.checkIn =date
        Toast.makeText(absensi.activityParent,"Checked In",Toast.LENGTH_SHORT).show()

        // Start the chronometer
        absensi.viewTimer.base = System.currentTimeMillis()
        absensi.viewTimer.start()
        // Kept as an Int flag of 1, like isDoneCheckIn above.
        absensi.isChronometerRunning = 1

        // Insert chronometer base time value to sharedPreference
        absensi.activityParent.getSharedPreferences("timerPref", Context.MODE_PRIVATE).edit()
            .putLong("chronoBaseValue", absensi.viewTimer.base)
            .commit()

        // Update notification
        absensi.builder.setOngoing(false)
        absensi.builder.setContentText("Checked In")
        // Reusing id 1 replaces the existing notification instead of adding another, and
        // setOngoing(false) lets the user swipe it away.
        absensi.notificationManager.notify(1, absensi.builder.build())

        absensi.doAsync {
            absensi.executeSave()
        }
        // Returning true consumes the long press so no normal click follows.
        return true
    }
}
