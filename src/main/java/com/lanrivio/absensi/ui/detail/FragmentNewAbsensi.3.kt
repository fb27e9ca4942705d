package com.lanrivio.absensi.ui.detail

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.Chronometer
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.lanrivio.absensi.R
import com.lanrivio.absensi.data.AbsensiHeaderEnt
import com.lanrivio.absensi.ui.headerlist.AbsensiListActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import unnamed.setCalendar

class FragmentNewAbsensi() : Fragment() {
    var isCheckInEdited: Int = 0
    var isCheckOutEdited: Int = 0
    var isBreakInEdited: Int = 0
    var isBreakOutEdited: Int = 0

    lateinit var bundleDataHeader: AbsensiHeaderEnt

    lateinit var googleMap: GoogleMap
    lateinit var mMapView: MapView

    lateinit var activityParent: AbsensiListActivity
    lateinit var fragmentManagerContainer: FragmentManager

    lateinit var etTanggalAbsensi: EditText
    lateinit var tickIcon: ImageView
    lateinit var cancelIcon: ImageView
    lateinit var btnConfirm: Button
    lateinit var btnDelete: Button
    lateinit var tvTitle: TextView
    lateinit var layoutCheckIn: LinearLayout
    lateinit var layoutCheckOut: LinearLayout
    lateinit var layoutBreakIn: LinearLayout
    lateinit var layoutBreakOut: LinearLayout
    lateinit var tvCurrentTime: TextView
    lateinit var etCheckInEdited: EditText
    lateinit var etCheckOutEdited: EditText
    lateinit var etBreakInEdited: EditText
    lateinit var etBreakOutEdited: EditText
    lateinit var etCheckInDateEdited: EditText
    lateinit var etCheckOutDateEdited: EditText
    lateinit var etBreakInDateEdited: EditText
    lateinit var etBreakOutDateEdited: EditText
    lateinit var etNotes: EditText
    lateinit var txtCheckInTitle: TextView
    lateinit var layoutEditCheckIn: LinearLayout
    lateinit var txtCheckOutTitle: TextView
    lateinit var layoutEditCheckOut: LinearLayout
    lateinit var txtBreakInTitle: TextView
    lateinit var layoutEditBreakIn: LinearLayout
    lateinit var txtBreakOutTitle: TextView
    lateinit var layoutEditBreakOut: LinearLayout
    lateinit var layoutMap: LinearLayout
    lateinit var layoutNotes: LinearLayout
    lateinit var viewTimer: Chronometer

    fun initView(v: View, savedInstanceState: Bundle?) {
        mMapView = v.findViewById(R.id.mapview)
        mMapView.onCreate(savedInstanceState)
        mMapView.onResume()
        try {
            MapsInitializer.initialize(activityParent.applicationContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        mMapView.getMapAsync(OnMapReadyCallback { mMap ->
            googleMap = mMap

            googleMap.uiSettings.isCompassEnabled = true
            googleMap.uiSettings.isMyLocationButtonEnabled = true
            googleMap.uiSettings.isRotateGesturesEnabled = true

            // For dropping a marker at a point on the Map
            //latitude and longitude
            val latLng = LatLng(
                    bundleDataHeader.Lat!!.toDouble(),
                    bundleDataHeader.Lng!!.toDouble())
            googleMap.addMarker(
                    MarkerOptions().position(latLng).title("Title").snippet("TitleName")
            )
            // For zooming automatically to the location of the marker
            val cameraPosition = CameraPosition.Builder().target(latLng).zoom(12f).build()
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        })

        etTanggalAbsensi = v.findViewById(R.id.etTanggalAbsensi)
        tickIcon = v.findViewById(R.id.tickIcon)
        cancelIcon = v.findViewById(R.id.cancelIcon)
        btnConfirm = v.findViewById(R.id.btnConfirm)
        btnDelete = v.findViewById(R.id.btnDelete)
        tvTitle = v.findViewById(R.id.order_title)
        layoutCheckIn = v.findViewById(R.id.layout_check_in)
        layoutCheckOut = v.findViewById(R.id.layout_check_out)
        layoutBreakIn = v.findViewById(R.id.layout_break_in)
        layoutBreakOut = v.findViewById(R.id.layout_break_out)
        tvCurrentTime = v.findViewById(R.id.tvCurrentTime)
        etCheckInEdited = v.findViewById(R.id.etCheckInEdited)
        etCheckOutEdited = v.findViewById(R.id.etCheckOutEdited)
        etBreakInEdited = v.findViewById(R.id.etBreakInEdited)
        etBreakOutEdited = v.findViewById(R.id.etBreakOutEdited)
        etCheckInDateEdited = v.findViewById(R.id.etCheckInDateEdited)
        etCheckOutDateEdited = v.findViewById(R.id.etCheckOutDateEdited)
        etBreakInDateEdited = v.findViewById(R.id.etBreakInDateEdited)
        etBreakOutDateEdited = v.findViewById(R.id.etBreakOutDateEdited)
        etNotes = v.findViewById(R.id.etNotes)
        txtCheckInTitle = v.findViewById(R.id.txtCheckInTitle)
        layoutEditCheckIn = v.findViewById(R.id.layoutEditCheckIn)
        txtCheckOutTitle = v.findViewById(R.id.txtCheckOutTitle)
        layoutEditCheckOut = v.findViewById(R.id.layoutEditCheckOut)
        txtBreakInTitle = v.findViewById(R.id.txtBreakInTitle)
        layoutEditBreakIn = v.findViewById(R.id.layoutEditBreakIn)
        txtBreakOutTitle = v.findViewById(R.id.txtBreakOutTitle)
        layoutEditBreakOut = v.findViewById(R.id.layoutEditBreakOut)
        layoutMap = v.findViewById(R.id.layout_map)
        layoutNotes = v.findViewById(R.id.layout_notes)
        viewTimer = v.findViewById(R.id.view_timer)
        viewTimer.onChronometerTickListener = FragmentNewAbsensiInitViewClosure2
        viewTimer.text = "00:00:00"

        cancelIcon.setOnClickListener {
            val fragment = fragmentManagerContainer.findFragmentByTag("fragmentNewAbsensi") as FragmentNewAbsensi

            fragmentManagerContainer.beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_bottom).remove(fragment).commit()
            fragmentManagerContainer.popBackStack()
        }

        etTanggalAbsensi.setOnClickListener {
            setCalendar(activityParent, etTanggalAbsensi)
        }

        layoutCheckIn.setOnLongClickListener(FragmentNewAbsensiInitViewClosure5(this))
        layoutCheckIn.setOnClickListener {
            val toast = Toast.makeText(activityParent, "Tekan tombol lebih lama untuk Check In", Toast.LENGTH_SHORT)
            toast.show()
        }
        layoutCheckOut.setOnLongClickListener(FragmentNewAbsensiInitViewClosure7(this))
        layoutCheckOut.setOnClickListener {
            val toast = Toast.makeText(activityParent, "Tekan tombol lebih lama untuk Check Out", Toast.LENGTH_SHORT)
            toast.show()
        }
        layoutBreakIn.setOnLongClickListener(FragmentNewAbsensiInitViewClosure9(this))
        layoutBreakIn.setOnClickListener {
            val toast = Toast.makeText(activityParent, "Tekan tombol lebih lama untuk Break In", Toast.LENGTH_SHORT)
            toast.show()
        }
        layoutBreakOut.setOnLongClickListener(FragmentNewAbsensiInitViewClosure11(this))
        layoutBreakOut.setOnClickListener {
            val toast = Toast.makeText(activityParent, "Tekan tombol lebih lama untuk Break Out", Toast.LENGTH_SHORT)
            toast.show()
        }
        tickIcon.setOnClickListener(FragmentNewAbsensiInitViewClosure13(this))
        btnConfirm.setOnClickListener(FragmentNewAbsensiInitViewClosure14(this))
        btnDelete.setOnClickListener(FragmentNewAbsensiInitViewClosure15(this))
        etCheckInDateEdited.setOnClickListener {
            isCheckInEdited = 1
            setCalendar(activityParent, etCheckInDateEdited)
        }
        etCheckInDateEdited.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    if (isCheckInEdited == 1) {
                        val sdfActualIn = SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US)
                        val sdfActualOut = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                        val inputText = sdfActualOut.format(sdfActualIn.parse(etCheckInDateEdited.text.toString() + " " + etCheckInEdited.text.toString()))
                        bundleDataHeader.CheckInEdited = inputText
                        bundleDataHeader.IsEdited = 1
                    }
                }catch (e: Exception){
                    Log.d("exception", e.toString())
                }
            }

        })
        etCheckInEdited.setOnClickListener {
            isCheckInEdited = 1
            onEditTextTimeClicked(etCheckInEdited)
        }
        etCheckInEdited.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    if (isCheckInEdited == 1) {
                        val sdfActualIn = SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US)
                        val sdfActualOut = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                        val inputText = sdfActualOut.format(sdfActualIn.parse(etCheckInDateEdited.text.toString() + " " + etCheckInEdited.text.toString()))
                        bundleDataHeader.CheckInEdited = inputText
                        bundleDataHeader.IsEdited = 1
                    }
                }catch (e: Exception){
                    Log.d("exception", e.toString())
                }
            }
        })
        etCheckOutDateEdited.setOnClickListener {
            isCheckOutEdited = 1
            setCalendar(activityParent, etCheckOutDateEdited)
        }
        etCheckOutDateEdited.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    if (isCheckOutEdited == 1) {
                        val sdfActualIn = SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US)
                        val sdfActualOut = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                        val inputText = sdfActualOut.format(sdfActualIn.parse(etCheckOutDateEdited.text.toString() + " " + etCheckOutEdited.text.toString()))
                        bundleDataHeader.CheckOutEdited = inputText
                        bundleDataHeader.IsEdited = 1
                    }
                }catch (e: Exception){
                    Log.d("exception", e.toString())
                }
            }

        })
        etCheckOutEdited.setOnClickListener {
            isCheckOutEdited = 1
            onEditTextTimeClicked(etCheckOutEdited)
        }
        etCheckOutEdited.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    if (isCheckOutEdited == 1) {
                        val sdfActualIn = SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US)
                        val sdfActualOut = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                        val inputText = sdfActualOut.format(sdfActualIn.parse(etCheckOutDateEdited.text.toString() + " " + etCheckOutEdited.text.toString()))
                        bundleDataHeader.CheckOutEdited = inputText
                        bundleDataHeader.IsEdited = 1
                    }
                }catch (e: Exception){
                    Log.d("exception", e.toString())
                }
            }
        })
        etBreakInDateEdited.setOnClickListener {
            isBreakInEdited = 1
            setCalendar(activityParent, etBreakInDateEdited)
        }
        etBreakInDateEdited.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    if (isBreakInEdited == 1) {
                        val sdfActualIn = SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US)
                        val sdfActualOut = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                        val inputText = sdfActualOut.format(sdfActualIn.parse(etBreakInDateEdited.text.toString() + " " + etBreakInEdited.text.toString()))
                        bundleDataHeader.BreakInEdited = inputText
                        bundleDataHeader.IsEdited = 1
                    }
                }catch (e: Exception){
                    Log.d("exception", e.toString())
                }
            }

        })
        etBreakInEdited.setOnClickListener {
            isBreakInEdited = 1
            onEditTextTimeClicked(etBreakInEdited)
        }
        etBreakInEdited.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    if (isBreakInEdited == 1) {
                        val sdfActualIn = SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US)
                        val sdfActualOut = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                        val inputText = sdfActualOut.format(sdfActualIn.parse(etBreakInDateEdited.text.toString() + " " + etBreakInEdited.text.toString()))
                        bundleDataHeader.BreakInEdited = inputText
                        bundleDataHeader.IsEdited = 1
                    }
                }catch (e: Exception){
                    Log.d("exception", e.toString())
                }
            }
        })
        etBreakOutDateEdited.setOnClickListener {
            isBreakOutEdited = 1
            setCalendar(activityParent, etBreakOutDateEdited)
        }
        etBreakOutDateEdited.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    if (isBreakOutEdited == 1) {
                        val sdfActualIn = SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US)
                        val sdfActualOut = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                        val inputText = sdfActualOut.format(sdfActualIn.parse(etBreakOutDateEdited.text.toString() + " " + etBreakOutEdited.text.toString()))
                        bundleDataHeader.BreakOutEdited = inputText
                        bundleDataHeader.IsEdited = 1
                    }
                }catch (e: Exception){
                    Log.d("exception", e.toString())
                }
            }
        })
        etBreakOutEdited.setOnClickListener {
            isBreakOutEdited = 1
            onEditTextTimeClicked(etBreakOutEdited)
        }
        etBreakOutEdited.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    if (isBreakOutEdited == 1) {
                        val sdfActualIn = SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US)
                        val sdfActualOut = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
                        val inputText = sdfActualOut.format(sdfActualIn.parse(etBreakOutDateEdited.text.toString() + " " + etBreakOutEdited.text.toString()))
                        bundleDataHeader.BreakOutEdited = inputText
                        bundleDataHeader.IsEdited = 1
                    }
                }catch (e: Exception){
                    Log.d("exception", e.toString())
                }
            }
        })

        if (bundleDataHeader.ID != 0) {
            populateExistingData()
        } else {
            val currentTime = AtomicReference<String?>("")
            val currentDate = AtomicReference<String?>("")
            val sdfTime = SimpleDateFormat("HH:mm", Locale.US)
            val sdfDate = SimpleDateFormat("dd-MMM-yyyy", Locale.US)

            try {
                currentTime.set(sdfTime.format(Date()))
                currentDate.set(sdfDate.format(Date()))
            } catch (e: Exception) {
                Log.d("error", e.toString())
                currentTime.set("")
                currentDate.set("")
            }
            tvCurrentTime.text = currentTime.get()
            etTanggalAbsensi.setText(currentDate.get())
            layoutCheckIn.visibility = View.VISIBLE
            txtCheckInTitle.visibility = View.GONE
            layoutEditCheckIn.visibility = View.GONE
            txtCheckOutTitle.visibility = View.GONE
            layoutEditCheckOut.visibility = View.GONE
            txtBreakInTitle.visibility = View.GONE
            layoutEditBreakIn.visibility = View.GONE
            txtBreakOutTitle.visibility = View.GONE
            layoutEditBreakOut.visibility = View.GONE
            layoutNotes.visibility = View.GONE

            FragmentNewAbsensiInitViewThreadClosure(this, currentTime, sdfTime, currentDate, sdfDate).start()
        }
    }

}
