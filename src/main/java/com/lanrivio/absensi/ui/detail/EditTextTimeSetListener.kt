/*
 * Writes the time chosen in a TimePickerDialog into the given EditText as zero-padded 24-hour
 * HH:mm, so 9 and 5 become 09:05.
 */
package com.lanrivio.absensi.ui.detail

import android.annotation.SuppressLint
import android.app.TimePickerDialog
import android.widget.EditText
import android.widget.TimePicker

internal class EditTextTimeSetListener(private val etTime:EditText) : TimePickerDialog.OnTimeSetListener {
    @SuppressLint("SetTextI18n")
    override fun onTimeSet(p1: TimePicker?, hourOfDay: Int, minute: Int) {
        etTime.setText(hourOfDay.toString().padStart(2,'0')+":"+minute.toString().padStart(2,'0'))
    }
}
