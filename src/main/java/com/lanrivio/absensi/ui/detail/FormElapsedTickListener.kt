/*
 * Tick listener that replaces the chronometer's text with the time since its base as zero-padded
 * hours, minutes and seconds.
 */
package com.lanrivio.absensi.ui.detail

import android.widget.Chronometer

object FormElapsedTickListener : Chronometer.OnChronometerTickListener {
    override fun onChronometerTick(chronometer: Chronometer) {
        val time = System.currentTimeMillis() - chronometer.base
        // For example, 3,725,000 ms gives h=1, m=2, s=5, shown as 01:02:05; hours aren't capped at
        // 24.
        val h = (time / (60 * 60 * 1000)).toInt()
        var remainder = time - h * 3600 * 1000
        val m = (remainder / (60 * 1000)).toInt()
        remainder -= m * 60 * 1000
        val s = (remainder/1000).toInt()
        val hh = if (h < 10) "0$h" else h
        val mm = if (m < 10) "0$m" else m
        val ss = if (s < 10) "0$s" else s
        chronometer.text = "$hh:$mm:$ss"
    }
}
