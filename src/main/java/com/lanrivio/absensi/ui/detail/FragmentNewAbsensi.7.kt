package com.lanrivio.absensi.ui.detail

import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.fragment.app.Fragment
import com.lanrivio.absensi.ui.headerlist.AbsensiListActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Fragment for entering a new attendance record.
 */
class FragmentNewAbsensi : Fragment() {

    lateinit var activityParent: AbsensiListActivity
    lateinit var builder: NotificationCompat.Builder

    //References to UI components:
    lateinit var etCheckInEdited: EditText //Input field for editing the check-in time.
    lateinit var etCheckInDateEdited: EditText //Input field for editing the check-in date.
    lateinit var etBreakInEdited: EditText //Input field for editing the break-in time.
    lateinit var etBreakOutEdited: EditText //Input field for editing the break-out time.
    lateinit var etBreakInDateEdited: EditText //Input field for editing the break-in date.
    lateinit var etBreakOutDateEdited: EditText //Input field for editing the break-out date.
    lateinit var etCheckOutEdited: EditText //Input field for editing the check-out time.
    lateinit var etCheckOutDateEdited: EditText //Input field for editing the check-out date.
    lateinit var tickIcon: ImageView //Tick icon, re-enabled when validation fails.

    //Validates the check-in, break and check-out date and time fields of the form
    fun validateFields(): Boolean {
        //Date formatters
        val dateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
        val dateTimeFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US)

        try {
            val dateCheckIn = dateFormat.parse(etCheckInDateEdited.text.toString())
            val dateCheckOut = dateFormat.parse(etCheckOutDateEdited.text.toString())

            //Parse current date without time
            val dateCurrent = dateFormat.parse(dateFormat.format(Date()))

            //Format combined date and time for check-in and check-out
            val waktuCheckIn = "${etCheckInDateEdited.text} ${etCheckInEdited.text}"
            val dateTimeCheckIn = dateTimeFormat.parse(waktuCheckIn)

            val waktuCheckOut = "${etCheckOutDateEdited.text} ${etCheckOutEdited.text}"
            val dateTimeCheckOut = dateTimeFormat.parse(waktuCheckOut)

            //Time in milliseconds
            val milisDateCheckIn = dateCheckIn.time
            val milisDateCheckOut = dateCheckOut.time
            val milisDateCurrent = dateCurrent.time
            val milisDateTimeCheckIn = dateTimeCheckIn.time
            val milisDateTimeCheckOut = dateTimeCheckOut.time

            //Check if check-in is after check-out
            if (milisDateTimeCheckIn > milisDateTimeCheckOut) {
                Toast.makeText(
                    activityParent,
                    "Waktu Check In tidak boleh lebih dari waktu Check Out",
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }

            //If there is a break, validate its time
            if (!etBreakInDateEdited.text.toString().equals("-")) {
                if (!etBreakOutDateEdited.text.toString().equals("-")) {
                    val waktuBreakOut = "${etBreakOutDateEdited.text} ${etBreakOutEdited.text}"
                    val dateTimeBreakOut = dateTimeFormat.parse(waktuBreakOut)

                    val waktuBreakIn = "${etBreakInDateEdited.text} ${etBreakInEdited.text}"
                    val dateTimeBreakIn = dateTimeFormat.parse(waktuBreakIn)

                    val milisDateTimeBreakOut = dateTimeBreakOut.time
                    val milisDateTimeBreakIn = dateTimeBreakIn.time

                    //Break out jam lebih dari break in
                    if (milisDateTimeBreakOut > milisDateTimeBreakIn) {
                        Toast.makeText(
                            activityParent,
                            "Waktu Break Out tidak boleh lebih dari waktu Break In",
                            Toast.LENGTH_SHORT
                        ).show()
                        return false
                    }

                    //Break out harus di antara check in dan check out
                    if (milisDateTimeBreakOut < milisDateTimeCheckIn || milisDateTimeBreakOut > milisDateTimeCheckOut) {
                        Toast.makeText(
                            activityParent,
                            "Waktu Break Out harus berada di antara waktu Check In dan Check Out",
                            Toast.LENGTH_SHORT
                        ).show()
                        return false
                    }

                    //Break in harus di antara check in dan check out
                    if (milisDateTimeBreakIn < milisDateTimeCheckIn || milisDateTimeBreakIn > milisDateTimeCheckOut) {
                        Toast.makeText(
                            activityParent,
                            "Waktu Break In harus berada di antara waktu Check In dan Check Out",
                            Toast.LENGTH_SHORT
                        ).show()
                        return false
                    }
                }
            }

            //Ensure the break-in date is not in the future
            if (!etBreakInDateEdited.text.toString().equals("-")) {
                val dateBreakIn = dateFormat.parse(etBreakInDateEdited.text.toString())
                val milisDateBreakIn = dateBreakIn.time
                if (milisDateBreakIn > milisDateCurrent) {
                    Toast.makeText(
                        activityParent,
                        "Tanggal Break In tidak boleh lebih dari tanggal hari ini",
                        Toast.LENGTH_SHORT
                    ).show()
                    return false
                }
            }

            //Ensure the break-out date is not in the future
            if (!etBreakOutDateEdited.text.toString().equals("-")) {
                val dateBreakOut = dateFormat.parse(etBreakOutDateEdited.text.toString())
                val milisDateBreakOut = dateBreakOut.time
                if (milisDateBreakOut > milisDateCurrent) {
                    Toast.makeText(
                        activityParent,
                        "Tanggal Break Out tidak boleh lebih dari tanggal hari ini",
                        Toast.LENGTH_SHORT
                    ).show()
                    return false
                }
            }

            //Ensure the check-in date is not in the future
            if (milisDateCheckIn > milisDateCurrent) {
                Toast.makeText(
                    activityParent,
                    "Tanggal Check In tidak boleh lebih dari tanggal hari ini",
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }

            // Ensure the check-out date is not in the future
            if (milisDateCheckOut > milisDateCurrent) {
                Toast.makeText(
                    activityParent,
                    "Tanggal Check Out tidak boleh lebih dari tanggal hari ini",
                    Toast.LENGTH_SHORT
                ).show()
                return false
            }

            return true

        } catch (e: Exception) {
            //Catch any unexpected errors
            Log.d("error", e.toString())
            tickIcon.isEnabled = true
            return false
        }
    }
}
