/*
 * Runs a loop on its own thread that formats the current time once a second with the supplied
 * formatter and shows it in the fragment's current-time label. Each tick goes through doAsync to
 * the UI thread, where the shared AtomicReference is set and then read back into the label.
 * Interrupting the thread ends the loop.
 */
package com.lanrivio.absensi.ui.detail

import android.annotation.SuppressLint
import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicReference
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class ExistingRecordClockThread internal constructor(
    private val fragment: FragmentNewAbsensi,
    private val timeFormattedCurrent: AtomicReference<String?>,
    private val outputFormatterCurrent: SimpleDateFormat
) : Thread() {
    // Refreshes the current time label once a second until interrupted.
    @SuppressLint("SetTextI18n")
    override fun run() {
        try {
            while (!isInterrupted) {
                // Sleeping first means the first refresh comes one second after start; an
                // interrupt during the sleep lands in the outer catch and ends run.
                sleep(1000)
                doAsync {
                    uiThread {
                        try {
                            timeFormattedCurrent.set(outputFormatterCurrent.format(Date()))
                        } catch (e: java.lang.Exception) {
                            Log.d("error", e.toString())
                            // If formatting throws, the label is set to empty text.
                            timeFormattedCurrent.set("")
                        }
                        fragment.tvCurrentTime.text=timeFormattedCurrent.get()
                    }
                }
            }
        } catch (e: InterruptedException) {
        }
    }
}
