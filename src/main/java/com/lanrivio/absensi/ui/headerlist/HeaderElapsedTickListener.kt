/*
 * Formats a Chronometer's text as HH:MM:SS of wall-clock time elapsed since its base, so base must
 * hold a System.currentTimeMillis value.
 */
package com.lanrivio.absensi.ui.headerlist

import android.widget.Chronometer

object HeaderElapsedTickListener : Chronometer.OnChronometerTickListener{
    override fun onChronometerTick(chronometer: Chronometer?) {
        val elapsedMillis = System.currentTimeMillis() - chronometer!!.base
        // Example: 3,725,000 ms gives hour 1, remainder 125,000, minutes 2 and seconds 5, shown as
        // 01:02:05. Values under 10 get a leading zero.
        val hour: Int = (elapsedMillis / 3600000).toInt()
        val remainderMillis = elapsedMillis - 3600000 * hour
        val minutes: Int = remainderMillis.toInt() / 60000
        val seconds: Int = (remainderMillis - 60000 * minutes).toInt() / 1000
        chronometer.text = "${if (hour < 10) "0$hour" else hour}:${if (minutes < 10) "0$minutes" else minutes}:${if (seconds < 10) "0$seconds" else seconds}"
    }
}
