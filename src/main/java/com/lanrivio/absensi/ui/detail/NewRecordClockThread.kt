/*
 * Runs a loop on its own thread that once a second formats the current time and date with the two
 * supplied formatters, storing each in its shared AtomicReference. Each tick goes through doAsync
 * to the UI thread, where both references are set and the time is written to the fragment's
 * current-time label. Interrupting the thread ends the loop.
 */
package com.lanrivio.absensi.ui.detail

import android.annotation.SuppressLint
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicReference
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class NewRecordClockThread internal constructor(
    private val fragment: FragmentNewAbsensi,
    private val timeFormatted: AtomicReference<String?>,
    private val timeFormatter: SimpleDateFormat,
    private val dateFormatted: AtomicReference<String?>,
    private val dateFormatter: SimpleDateFormat
) : Thread() {
    // Refreshes the current time label once a second until interrupted.
    @SuppressLint("SetTextI18n")
    override fun run() {
        try {
            while (!isInterrupted) {
                // The first refresh comes one second after start; an interrupt during the sleep
                // lands in the outer catch and ends run.
                sleep(1000)
                doAsync {
                    uiThread {
                        try {
                            timeFormatted.set(timeFormatter.format(Date()))
                            // The date is only stored in dateFormatted; the label below shows just
                            // the time.
                            dateFormatted.set(dateFormatter.format(Date()))
                        } catch (e: java.lang.Exception) {
                            Log.d("error", e.toString())
                            // If either format throws, both values are blanked, so the label shows
                            // empty text.
                            timeFormatted.set("")
                            dateFormatted.set("")
                        }
                        fragment.tvCurrentTime.text=timeFormatted.get()
                    }
                }
            }
        } catch (e: InterruptedException) {
        }
    }
}
