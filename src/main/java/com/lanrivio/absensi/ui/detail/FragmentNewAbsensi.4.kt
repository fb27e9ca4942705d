package com.lanrivio.absensi.ui.detail

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Chronometer
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.lanrivio.absensi.data.AbsensiHeaderEnt
import com.lanrivio.absensi.ui.headerlist.AbsensiListActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

class FragmentNewAbsensi : Fragment(){
    private var isChronometerRunning: Int = 0
    lateinit var bundleDataHeader: AbsensiHeaderEnt

    lateinit var tvTitle: TextView
    lateinit var tvCurrentTime: TextView
    lateinit var mMapView: MapView
    lateinit var viewTimer: Chronometer
    lateinit var txtCheckInTitle: TextView
    lateinit var txtCheckOutTitle: TextView
    lateinit var txtBreakInTitle: TextView
    lateinit var txtBreakOutTitle: TextView

    lateinit var layoutCheckIn: LinearLayout
    lateinit var layoutCheckOut: LinearLayout
    lateinit var layoutBreakIn: LinearLayout
    lateinit var layoutBreakOut: LinearLayout

    lateinit var layoutNotes: LinearLayout
    lateinit var layoutEditCheckIn: LinearLayout
    lateinit var layoutEditCheckOut: LinearLayout
    lateinit var layoutEditBreakIn: LinearLayout
    lateinit var layoutEditBreakOut: LinearLayout

    lateinit var etCheckInEdited: EditText
    lateinit var etCheckInDateEdited: EditText

    lateinit var etCheckOutEdited: EditText
    lateinit var etCheckOutDateEdited: EditText

    lateinit var etBreakInEdited: EditText
    lateinit var etBreakInDateEdited: EditText

    lateinit var etBreakOutEdited: EditText
    lateinit var etBreakOutDateEdited: EditText
    lateinit var etNotes: EditText
    lateinit var btnConfirm: Button
    lateinit var btnDelete: Button

    lateinit var activityParent: AbsensiListActivity
    lateinit var tickIcon: ImageView

    lateinit var layoutMap: LinearLayout

    override fun onStart() {
        super.onStart()
        tvTitle.text = "Time Clock"
    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        mMapView.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mMapView.onLowMemory()
    }

    fun populateExistingData() {
        var dateCheckInEdited = ""
        var timeCheckInEdited = ""
        var dateCheckOutEdited = ""
        var timeCheckOutEdited = ""
        var dateBreakInEdited = ""
        var timeBreakInEdited = ""
        var dateBreakOutEdited = ""
        var timeBreakOutEdited = ""
        var dateCheckIn = ""
        var dateCheckOut = ""
        var dateBreakIn = ""
        var timeBreakIn = ""
        var dateBreakOut = ""
        var timeBreakOut = ""

        var timeCheckIn = ""
        var timeCheckOut = ""
        val currentTime = AtomicReference<String?>()
        currentTime.set("")
        val dfTime = SimpleDateFormat("HH:mm", Locale.US)

        try {
            currentTime.set(dfTime.format(Date()))
        } catch (e: java.lang.Exception) {
            Log.d("error", e.toString())
            currentTime.set("")
        }
        tvCurrentTime.text = currentTime.get()
        val th =
            FragmentNewAbsensiPopulateExistingDataThreadClosure(this, currentTime, dfTime)
        th.start()
        tvCurrentTime.setVisibility(View.GONE)
        tvTitle.setText("Time Clock")
        etNotes.setText(bundleDataHeader.Notes)
        val dfOutput = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        val dfDate = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
        val dfTimeOutput2 = SimpleDateFormat("HH:mm", Locale.US)

        //======= Time Clock ========//
        try {
            var dt: Date?
            var dateTime: String? = null
            var parsedDateTime: Date? = null
            if (bundleDataHeader.CheckIn != null) {
                if (bundleDataHeader.CheckIn.toString().contains("1900-01-01")) {
                    dateCheckIn = "-"
                    timeCheckIn = "-"
                    dateTime = "1900-01-01T00:00:00"
                    parsedDateTime = dfOutput.parse(dateTime)
                } else {
                    dt = dfOutput.parse(bundleDataHeader.CheckIn as String)
                    dateCheckIn = dfDate.format(dt)
                    timeCheckIn = dfTimeOutput2.format(dt)
                }
            } else {
                dt = dfOutput.parse(bundleDataHeader.WaktuBuat as String)
                dateCheckIn = dfDate.format(dt)
                timeCheckIn = dfTimeOutput2.format(dt)
            }
            if (bundleDataHeader.CheckOut != null) {
                if (bundleDataHeader.CheckOut.toString().contains("1900-01-01")) {
                    dateCheckOut = "-"
                    timeCheckOut = "-"
                    dateTime = "1900-01-01T00:00:00"
                    parsedDateTime = dfOutput.parse(dateTime)
                } else {
                    dt = dfOutput.parse(bundleDataHeader.CheckOut as String)
                    dateCheckOut = dfDate.format(dt)
                    timeCheckOut = dfTimeOutput2.format(dt)
                }
            } else {
                dateCheckOut = "-"
                timeCheckOut = "-"
                dateTime = "1900-01-01T00:00:00"
                parsedDateTime = dfOutput.parse(dateTime)
            }

            // Check In Edit
            if (bundleDataHeader.CheckInEdited != null) {
                if (bundleDataHeader.CheckInEdited.toString().contains("1900-01-01")) {
                    dateCheckInEdited = "-"
                    timeCheckInEdited = "-"
                    dateTime = "1900-01-01T00:00:00"
                    parsedDateTime = dfOutput.parse(dateTime)
                } else {
                    dt = dfOutput.parse(bundleDataHeader.CheckInEdited as String)
                    dateCheckInEdited = dfDate.format(dt)
                    timeCheckInEdited = dfTimeOutput2.format(dt)
                }
            } else {
                dateCheckInEdited = "-"
                timeCheckInEdited = "-"
                dateTime = "1900-01-01T00:00:00"
                parsedDateTime = dfOutput.parse(dateTime)
            }

            // Check Out Edit
            if (bundleDataHeader.CheckOutEdited != null) {
                if (bundleDataHeader.CheckOutEdited.toString().contains("1900-01-01")) {
                    dateCheckOutEdited = "-"
                    timeCheckOutEdited = "-"
                    dateTime = "1900-01-01T00:00:00"
                    parsedDateTime = dfOutput.parse(dateTime)
                } else {
                    dt = dfOutput.parse(bundleDataHeader.CheckOutEdited as String)
                    dateCheckOutEdited = dfDate.format(dt)
                    timeCheckOutEdited = dfTimeOutput2.format(dt)
                }
            } else {
                dateCheckOutEdited = "-"
                timeCheckOutEdited = "-"
                dateTime = "1900-01-01T00:00:00"
                parsedDateTime = dfOutput.parse(dateTime)
            }

            // Break In
            if (bundleDataHeader.BreakIn != null) {
                if (bundleDataHeader.BreakIn.toString().contains("1900-01-01")) {
                    dateBreakIn = "-"
                    timeBreakIn = "-"
                    dateTime = "1900-01-01T00:00:00"
                    parsedDateTime = dfOutput.parse(dateTime)
                } else {
                    dt = dfOutput.parse(bundleDataHeader.BreakIn as String)
                    dateBreakIn = dfDate.format(dt)
                    timeBreakIn = dfTimeOutput2.format(dt)
                }
            } else {
                dateBreakIn = "-"
                timeBreakIn = "-"
                dateTime = "1900-01-01T00:00:00"
                parsedDateTime = dfOutput.parse(dateTime)
            }

            // Break Out
            if (bundleDataHeader.BreakOut != null) {
                if (bundleDataHeader.BreakOut.toString().contains("1900-01-01")) {
                    dateBreakOut = "-"
                    timeBreakOut = "-"
                    dateTime = "1900-01-01T00:00:00"
                    parsedDateTime = dfOutput.parse(dateTime)
                } else {
                    dt = dfOutput.parse(bundleDataHeader.BreakOut as String)
                    dateBreakOut = dfDate.format(dt)
                    timeBreakOut = dfTimeOutput2.format(dt)
                }
            } else {
                dateBreakOut = "-"
                timeBreakOut = "-"
                dateTime = "1900-01-01T00:00:00"
                parsedDateTime = dfOutput.parse(dateTime)
            }

            // Break In Edited
            if (bundleDataHeader.BreakInEdited != null) {
                if (bundleDataHeader.BreakInEdited.toString().contains("1900-01-01")) {
                    dateBreakInEdited = "-"
                    timeBreakInEdited = "-"
                    dateTime = "1900-01-01T00:00:00"
                    parsedDateTime = dfOutput.parse(dateTime)
                } else {
                    dt = dfOutput.parse(bundleDataHeader.BreakInEdited as String)
                    dateBreakInEdited = dfDate.format(dt)
                    timeBreakInEdited = dfTimeOutput2.format(dt)
                }
            } else {
                dateBreakInEdited = "-"
                timeBreakInEdited = "-"
                dateTime = "1900-01-01T00:00:00"
                parsedDateTime = dfOutput.parse(dateTime)
            }

            // Break Out Edited
            if (bundleDataHeader.BreakOutEdited != null) {
                if (bundleDataHeader.BreakOutEdited.toString().contains("1900-01-01")) {
                    dateBreakOutEdited = "-"
                    timeBreakOutEdited = "-"
                    dateTime = "1900-01-01T00:00:00"
                    parsedDateTime = dfOutput.parse(dateTime)
                } else {
                    dt = dfOutput.parse(bundleDataHeader.BreakOutEdited as String)
                    dateBreakOutEdited = dfDate.format(dt)
                    timeBreakOutEdited = dfTimeOutput2.format(dt)
                }
            } else {
                dateBreakOutEdited = "-"
                timeBreakOutEdited = "-"
                dateTime = "1900-01-01T00:00:00"
                parsedDateTime = dfOutput.parse(dateTime)
            }
        } catch (e: java.lang.Exception) {
            dateCheckIn = "-"
            timeCheckIn = "-"
            dateCheckOut = "-"
            timeCheckOut = "-"
            dateCheckInEdited = "-"
            timeCheckInEdited = "-"
            dateCheckOutEdited = "-"
            timeCheckOutEdited = "-"
            dateBreakIn = "-"
            timeBreakIn = "-"
            dateBreakOut = "-"
            timeBreakOut = "-"
            dateBreakInEdited = "-"
            timeBreakInEdited = "-"
            dateBreakOutEdited = "-"
            timeBreakOutEdited = "-"
        }
        if (bundleDataHeader.CheckInEdited == null) {
            etCheckInEdited.setText(timeCheckIn)
            etCheckInDateEdited.setText(dateCheckIn)
        } else {
            if (bundleDataHeader.CheckInEdited.toString().contains("1900-01-01")) {
                etCheckInEdited.setText(timeCheckIn)
                etCheckInDateEdited.setText(dateCheckIn)
            } else {
                etCheckInEdited.setText(timeCheckInEdited)
                etCheckInDateEdited.setText(dateCheckInEdited)
            }
        }
        if (bundleDataHeader.CheckOutEdited == null) {
            etCheckOutEdited.setText(timeCheckOut)
            etCheckOutDateEdited.setText(dateCheckOut)
        } else {
            if (bundleDataHeader.CheckOutEdited.toString().contains("1900-01-01")) {
                etCheckOutEdited.setText(timeCheckOut)
                etCheckOutDateEdited.setText(dateCheckOut)
            } else {
                etCheckOutEdited.setText(timeCheckOutEdited)
                etCheckOutDateEdited.setText(dateCheckOutEdited)
            }
        }
        if (bundleDataHeader.BreakInEdited == null) {
            etBreakInEdited.setText(timeBreakIn)
            etBreakInDateEdited.setText(dateBreakIn)
        } else {
            if (bundleDataHeader.BreakInEdited.toString().contains("1900-01-01")) {
                etBreakInEdited.setText(timeBreakIn)
                etBreakInDateEdited.setText(dateBreakIn)
            } else {
                etBreakInEdited.setText(timeBreakInEdited)
                etBreakInDateEdited.setText(dateBreakInEdited)
            }
        }
        if (bundleDataHeader.BreakOutEdited == null) {
            etBreakOutEdited.setText(timeBreakOut)
            etBreakOutDateEdited.setText(dateBreakOut)
        } else {
            if (bundleDataHeader.BreakOutEdited.toString().contains("1900-01-01")) {
                etBreakOutEdited.setText(timeBreakOut)
                etBreakOutDateEdited.setText(dateBreakOut)
            } else {
                etBreakOutEdited.setText(timeBreakOutEdited)
                etBreakOutDateEdited.setText(dateBreakOutEdited)
            }
        }
        if (!((bundleDataHeader.CheckIn!!.contains("1900-01-01")
                    && bundleDataHeader.CheckInEdited!!.contains("1900-01-01"))
            || (bundleDataHeader.CheckOut!!.contains("1900-01-01")
                    && bundleDataHeader.CheckOutEdited!!.contains("1900-01-01")))
            && bundleDataHeader.IsSubmitted == 0
        ) {
            tickIcon.setVisibility(View.VISIBLE)
            btnConfirm.setVisibility(View.VISIBLE)
            btnDelete.setVisibility(View.VISIBLE)
            layoutCheckOut.setVisibility(View.GONE)
            txtCheckInTitle.setVisibility(View.VISIBLE)
            layoutEditCheckIn.setVisibility(View.VISIBLE)
            txtCheckOutTitle.setVisibility(View.VISIBLE)
            layoutEditCheckOut.setVisibility(View.VISIBLE)
            txtBreakInTitle.setVisibility(View.VISIBLE)
            layoutEditBreakIn.setVisibility(View.VISIBLE)
            txtBreakOutTitle.setVisibility(View.VISIBLE)
            layoutEditBreakOut.setVisibility(View.VISIBLE)
            layoutNotes.visibility = View.VISIBLE
            layoutBreakIn.setVisibility(View.GONE)
            layoutBreakOut.setVisibility(View.GONE)
        } else {
            tickIcon.setVisibility(View.INVISIBLE)
            btnConfirm.setVisibility(View.GONE)
            btnDelete.setVisibility(View.GONE)
            (txtCheckInTitle as View).visibility = View.GONE
            layoutEditCheckIn.setVisibility(View.GONE)
            txtCheckOutTitle.setVisibility(View.GONE)
            layoutEditCheckOut.setVisibility(View.GONE)
            txtBreakInTitle.setVisibility(View.GONE)
            layoutEditBreakIn.setVisibility(View.GONE)
            txtBreakOutTitle.setVisibility(View.GONE)
            layoutEditBreakOut.setVisibility(View.GONE)
            layoutNotes.visibility = View.GONE
        }
        if (!(bundleDataHeader.CheckIn!!.contains("1900-01-01")
                    && bundleDataHeader.CheckInEdited!!.contains("1900-01-01"))
            && (bundleDataHeader.CheckOut!!.contains("1900-01-01")
                    && bundleDataHeader.CheckOutEdited!!.contains("1900-01-01"))
        ) {
            if (bundleDataHeader.IsSubmitted == 0) {
                tvCurrentTime.setVisibility(View.VISIBLE)
                if (isChronometerRunning == 0) {
                    try {
                        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                        val newBase = (sdf.parse(bundleDataHeader.CheckIn) as Date).time
                        val sharedPreferences =
                            activityParent.getSharedPreferences(
                                "timerPref",
                                Activity.MODE_PRIVATE
                            )
                        val chronoBaseValue = sharedPreferences.getLong(
                            "chronoBaseValue",
                            SystemClock.elapsedRealtime()
                        )

                        viewTimer.setBase(newBase)
                        viewTimer.start()
                    } catch (exception: java.lang.Exception) {
                        Log.d("exception", exception.toString())
                    }
                }
                layoutCheckIn.setVisibility(View.GONE)
                layoutCheckOut.setVisibility(View.VISIBLE)

                // Offer break-out until one is recorded, then break-in until one is recorded
                if (bundleDataHeader.BreakOut!!.contains("1900-01-01")
                    && bundleDataHeader.BreakOutEdited!!.contains("1900-01-01")
                ) {
                    layoutBreakOut.setVisibility(View.VISIBLE)
                    layoutBreakIn.setVisibility(View.GONE)
                } else {
                    layoutBreakOut.setVisibility(View.GONE)
                    if (bundleDataHeader.BreakIn!!.contains("1900-01-01")
                        && bundleDataHeader.BreakInEdited!!.contains("1900-01-01")
                    ) {
                        layoutBreakIn.setVisibility(View.VISIBLE)
                        layoutCheckOut.setVisibility(View.GONE)
                    } else {
                        layoutBreakIn.setVisibility(View.GONE)
                        layoutCheckOut.setVisibility(View.VISIBLE)
                    }
                }
            }
        }

        // Jika clock sudah submitted, maka tampilkan semua editable
        if (bundleDataHeader.IsSubmitted == 1) {
            txtCheckInTitle.setVisibility(View.VISIBLE)
            layoutEditCheckIn.setVisibility(View.VISIBLE)
            etCheckInEdited.setEnabled(false)
            etCheckInDateEdited.setEnabled(false)
            txtCheckOutTitle.setVisibility(View.VISIBLE)
            layoutEditCheckOut.setVisibility(View.VISIBLE)
            etCheckOutEdited.setEnabled(false)
            etCheckOutDateEdited.setEnabled(false)
            txtBreakInTitle.setVisibility(View.VISIBLE)
            layoutEditBreakIn.setVisibility(View.VISIBLE)
            etBreakInEdited.setEnabled(false)
            etBreakInDateEdited.setEnabled(false)
            txtBreakOutTitle.setVisibility(View.VISIBLE)
            layoutEditBreakOut.setVisibility(View.VISIBLE)
            etBreakOutEdited.setEnabled(false)
            etBreakOutDateEdited.setEnabled(false)
            layoutNotes.visibility = View.VISIBLE
            etNotes.setEnabled(false)
        }

        // Jika Check-In tidak diisi sama sekali, maka matikan map
        if (bundleDataHeader.CheckIn!!.contains("1900-01-01") && bundleDataHeader.CheckInEdited!!.contains(
                "1900-01-01"
            )
        ) {
            layoutMap.setVisibility(View.GONE)
        } else {
            layoutMap.setVisibility(View.VISIBLE)
            mMapView.getMapAsync(object : OnMapReadyCallback {
                override fun onMapReady(mMap: GoogleMap) {
                    googleMap = mMap
                    googleMap.uiSettings.isCompassEnabled = true
                    googleMap.uiSettings.isMyLocationButtonEnabled = true
                    googleMap.uiSettings.isRotateGesturesEnabled = true

                    // Add a marker at the record's location and move the camera there.
                    val latLng =
                        LatLng(bundleDataHeader.Lat!!.toDouble(), bundleDataHeader.Lng!!.toDouble())
                    googleMap.addMarker(
                        MarkerOptions()
                            .position(latLng).title("Title").snippet("TitleName")
                    )
                    val cameraPosition =
                        CameraPosition.Builder().target(latLng).zoom(12f).build()
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
                }
            })
        }
    }
}
