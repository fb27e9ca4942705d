package com.lanrivio.absensi.utility

import android.app.Activity
import android.app.DatePickerDialog
import android.widget.EditText
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

// Date picker for the form's date fields: the chosen date is written as dd-MMM-yyyy
fun setCalendar(activity: Activity, editText: EditText) {
    // Opens on today's date; the same Calendar is reused, so picking changes only the date and
    // keeps the current time of day.
    val calendar = Calendar.getInstance()
    DatePickerDialog(activity, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
        calendar.set(year, month, dayOfMonth)
        // Locale.US keeps English month abbreviations on any device, e.g. 1 December 2026 becomes
        // 01-Dec-2026.
        editText.setText(SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(calendar.time))
    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
}
