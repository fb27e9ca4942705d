/*
 * Records one attendance entry: a new entry offers only the check-in control, and an existing one
 * shows its check-in, break-out, break-in and check-out times, which can be edited, saved,
 * confirmed or deleted. onCreate injects dependencies, reads the AbsensiHeaderEnt from the
 * arguments and starts network location updates that keep its Lat and Lng current. initView then
 * binds the views, hooks up the listeners and either fills the form from the header or sets up the
 * new-entry clock. bundleDataHeader is the shared state: the text watchers write edited times into
 * it, and the execute methods serialise it with Gson, send it through apiInterface.doSaveAbsensi,
 * then update its ID and reload the list fragment tagged fragmentAbsensiList. Any stored time
 * containing 1900-01-01 is treated everywhere as an empty time.
 */
package com.lanrivio.absensi.ui.detail

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Chronometer
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.gson.Gson
import com.lanrivio.absensi.R
import com.lanrivio.absensi.data.*
import com.lanrivio.absensi.data.source.local.Database
import com.lanrivio.absensi.data.source.remote.AbsensiApiService
import com.lanrivio.absensi.di.component.DaggerAppComponent
import com.lanrivio.absensi.di.modules.AppModule
import com.lanrivio.absensi.misc.SessionManager
import com.lanrivio.absensi.ui.headerlist.AbsensiListActivity
import com.lanrivio.absensi.ui.headerlist.FragmentAbsensiList
import com.lanrivio.absensi.ui.misc.GeneralListBottomSheetDialogFragment
import com.lanrivio.absensi.utility.Utils
import com.lanrivio.absensi.utility.setCalendar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.RequestBody
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread
import org.json.JSONException

/**
 * Fragment for entering a new attendance record.
 */
class FragmentNewAbsensi : Fragment() {
    private var isLoading = false
    private var currentPage = 0
    private var totalItemCountResult = 0
    /**
     * Argument key for the AbsensiHeaderEnt. onCreate reads it with getSerializable and casts it,
     * so the caller must store a serialisable value of exactly that type under this key.
     */
    val EXTRA_REPO_OBJECT = "REPO_ITEM"
    val EXTRA_REPO_OBJECT_DETAIL = "REPO_ITEM_DETAIL"

    /**
     * The record being shown or edited. onCreate sets it before any view, watcher or map callback
     * reads it. The location listener, the text watchers and the execute methods all change it in
     * place, so each request sends whatever this object holds at that moment.
     */
    lateinit var bundleDataHeader: AbsensiHeaderEnt
    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var apiInterface: AbsensiApiService

    @Inject
    lateinit var layoutManager: LinearLayoutManager


    @Inject
    lateinit var utils: Utils

    lateinit var bundle: Bundle

    lateinit var activityParent: AbsensiListActivity
    lateinit var bottomSheetGeneral: GeneralListBottomSheetDialogFragment
    lateinit var fragmentManagerContainer: FragmentManager

    // view
    lateinit var v: View
    lateinit var layoutMap : LinearLayout
    lateinit var layoutNotes : LinearLayout

    lateinit var layoutCheckIn : LinearLayout
    lateinit var layoutCheckOut : LinearLayout
    lateinit var layoutBreakIn : LinearLayout
    lateinit var layoutBreakOut : LinearLayout

    lateinit var txtCheckInTitle : TextView
    lateinit var txtCheckOutTitle : TextView
    lateinit var txtBreakInTitle : TextView
    lateinit var txtBreakOutTitle : TextView

    lateinit var layoutEditCheckIn : LinearLayout
    lateinit var layoutEditCheckOut : LinearLayout
    lateinit var layoutEditBreakIn : LinearLayout
    lateinit var layoutEditBreakOut : LinearLayout

    lateinit var txtEditCheckInOut : TextView
    lateinit var txtEditBreakInOut : TextView

    lateinit var btnConfirm : Button

    lateinit var viewTimer : Chronometer
    lateinit var tvCurrentTime : TextView;

    lateinit var tickIcon : ImageView
    lateinit var cancelIcon : ImageView;

    /**
     * Per-pair edit flags. Each starts at 0 and becomes 1 once the user taps the matching date or
     * time field, and nothing here resets it. The watchers copy values into the header only while
     * the flag is 1, so the setText calls that fill the form do not count as edits.
     */
    var isCheckInEdited = 0
    var isCheckOutEdited = 0
    var isBreakInEdited = 0
    var isBreakOutEdited = 0

    var isDoneCheckIn = 0
    var isDoneCheckOut: Int = 0
    var isDoneBreakIn: Int = 0
    var isDoneBreakOut: Int = 0

    /**
     * Guards the chronometer start in populateExistingData: the start is attempted only while this
     * is 0.
     */
    var isChronometerRunning = 0

    /**
     * Last known coordinates as strings, both starting at "0". The location listener always
     * overwrites the two together.
     */
    var currentLat: String = "0"
    var currentLng: String = "0"

    lateinit var dividerItemDecoration : DividerItemDecoration


    /**
     * Obtained in onCreate. It is used to register locationListener there and to unregister it in
     * onDestroy, and a null value skips both.
     */
    var locationManager: LocationManager? = null

    // Keeps the latest coordinates on the header and in the "LatLngPref" preferences
    private val locationListener = object : LocationListener {
        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}

        override fun onProviderEnabled(provider: String) {}

        override fun onProviderDisabled(provider: String) {}

        override fun onLocationChanged(location: Location) {
            // Each fix overwrites the header's Lat and Lng. A save made after a fix therefore
            // sends the newer position, while the map marker stays where it was placed when the
            // map became ready.
            currentLat = location.latitude.toString()
            currentLng = location.longitude.toString()

            bundleDataHeader.Lat = currentLat
            bundleDataHeader.Lng = currentLng

            // commit() writes each key synchronously before returning: latValue is committed
            // first, then lngValue in a separate edit.
            val sharedPreferencesLatLng: SharedPreferences = activityParent.getSharedPreferences("LatLngPref", Context.MODE_PRIVATE)
            sharedPreferencesLatLng.edit().putString("latValue", currentLat).commit()
            sharedPreferencesLatLng.edit().putString("lngValue", currentLng).commit()
        }
    }


    lateinit var tvTitle : TextView

    lateinit var btnReject : Button
    lateinit var btnApprove : Button
    lateinit var btnDelete : Button

    lateinit var builder: NotificationCompat.Builder
    lateinit var notificationManager: NotificationManager

    // timeSheet Edit
    // header
    lateinit var etTanggalAbsensi : EditText
    lateinit var etNotes : EditText

    // Attendance
    lateinit var etCheckInEdited : EditText
    lateinit var etCheckInDateEdited : EditText
    lateinit var etCheckOutEdited : EditText
    lateinit var etCheckOutDateEdited : EditText

    // Break
    lateinit var etBreakInEdited : EditText
    lateinit var etBreakInDateEdited : EditText
    lateinit var etBreakOutEdited : EditText
    lateinit var etBreakOutDateEdited : EditText

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreate, so this assignment happens before the Dagger member
        // injection in onCreate, which also targets the @Inject field layoutManager.
        layoutManager = LinearLayoutManager(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException when the fragment is hosted by any other activity.
        // Every later use of activityParent depends on it: preferences, system services, toasts
        // and the database.
        activityParent = activity as AbsensiListActivity

        //region Notification
        builder = NotificationCompat.Builder(activityParent, "AbsensiCIS")
        builder.setContentTitle("Absensi CIS")
        builder.setContentText("")
        builder.setSmallIcon(R.drawable.icon_tracking)
        builder.priority = NotificationCompat.PRIORITY_LOW
        //endregion

        DaggerAppComponent.builder().appModule(AppModule(activity!!.application)).build().inject(this)

        notificationManager = activityParent.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // NotificationChannel exists only from API 26, so older versions skip channel creation
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("AbsensiCIS", "AbsensiCISChannel", NotificationManager.IMPORTANCE_LOW)
            channel.description = "To Get Absensi Timer"

            notificationManager.createNotificationChannel(channel)
        }

        // Keeps this instance across configuration changes, so onCreate does not run again on
        // rotation. The header, the edit flags and the coordinates survive instead of being
        // rebuilt from the arguments.
        retainInstance = true
        // The cast throws when the fragment has no arguments. Callers must therefore always supply
        // a Bundle that holds EXTRA_REPO_OBJECT.
        bundle = arguments as Bundle
        if (bundle != null) {
            bundleDataHeader = bundle.getSerializable(EXTRA_REPO_OBJECT) as AbsensiHeaderEnt
        }

        locationManager = activityParent.getSystemService(Context.LOCATION_SERVICE) as LocationManager?

        if (utils.isConnectedToInternet()) {
            try {
                if (locationManager != null) {
                    // NETWORK_PROVIDER with a minimum time of 0 and a minimum distance of 0f asks
                    // for every fix the provider delivers. Because no Looper is passed, callbacks
                    // arrive on the calling thread's looper, which here is the main thread.
                    locationManager!!.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0f, locationListener)
                }

            } catch (ex: SecurityException){
                Log.d("myTag", "Security Exception, no location available")
                // requestLocationUpdates throws SecurityException when location permission is
                // missing. The coordinates are then forced to "0", so the map later centres on
                // latitude 0, longitude 0.
                bundleDataHeader.Lat = "0"
                bundleDataHeader.Lng = "0"
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.fragment_new_absensi, container, false)
        // The activity's support fragment manager is kept because the cancel icon and the execute
        // methods use it to look up both this fragment and the list fragment by tag.
        fragmentManagerContainer = activity!!.supportFragmentManager
        initView(
            v,
            savedInstanceState
        )
        currentPage = 1

        return v
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    //region Map
    lateinit var mMapView : MapView
    lateinit var mMap: GoogleMap
    lateinit var googleMap: GoogleMap
    //endregion

    fun initView(v: View, savedInstanceState: Bundle?) {
        mMapView = v.findViewById(R.id.mapview)
        // MapView needs its own lifecycle calls. onCreate gets the saved state here and onResume
        // is called at once so the map renders; onResume, onPause, onDestroy and onLowMemory below
        // forward the rest.
        mMapView.onCreate(savedInstanceState)
        mMapView.onResume()
        try {
            // A failure to initialise Maps is only printed, and getMapAsync below still runs.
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
        // FormElapsedTickListener receives each chronometer tick. The preset text 00:00:00 is what
        // shows before the chronometer is started.
        viewTimer.onChronometerTickListener = FormElapsedTickListener
        viewTimer.text = "00:00:00"

        cancelIcon.setOnClickListener {
            // Looks this fragment up by the tag fragmentNewAbsensi, and the non-null cast throws
            // if no fragment carries that tag. The removal uses slide animations, and popBackStack
            // pops the top back stack entry as well.
            val fragment = fragmentManagerContainer.findFragmentByTag("fragmentNewAbsensi") as FragmentNewAbsensi

            fragmentManagerContainer.beginTransaction().setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_bottom).remove(fragment).commit()
            fragmentManagerContainer.popBackStack()
        }

        etTanggalAbsensi.setOnClickListener {
            // setCalendar receives the field to fill. The date text in that field is what
            // validateFields and the watchers later parse with the dd-MMM-yyyy pattern.
            setCalendar(activityParent, etTanggalAbsensi)
        }

        // Recording a check-in needs a long press, which goes to CheckInLongClickListener holding
        // this fragment. A short press only shows a toast asking for a longer press. Check-out,
        // break-in and break-out follow the same pattern.
        layoutCheckIn.setOnLongClickListener(CheckInLongClickListener(this))
        layoutCheckIn.setOnClickListener {
            val toast = Toast.makeText(activityParent, "Tekan tombol lebih lama untuk Check In", Toast.LENGTH_SHORT)
            toast.show()
        }
        layoutCheckOut.setOnLongClickListener(CheckOutLongClickListener(this))
        layoutCheckOut.setOnClickListener {
            val toast = Toast.makeText(activityParent, "Tekan tombol lebih lama untuk Check Out", Toast.LENGTH_SHORT)
            toast.show()
        }
        layoutBreakIn.setOnLongClickListener(BreakInLongClickListener(this))
        layoutBreakIn.setOnClickListener {
            val toast = Toast.makeText(activityParent, "Tekan tombol lebih lama untuk Break In", Toast.LENGTH_SHORT)
            toast.show()
        }
        layoutBreakOut.setOnLongClickListener(BreakOutLongClickListener(this))
        layoutBreakOut.setOnClickListener {
            val toast = Toast.makeText(activityParent, "Tekan tombol lebih lama untuk Break Out", Toast.LENGTH_SHORT)
            toast.show()
        }
        // The tick icon, Confirm and Delete are each wired to a listener object that receives this
        // fragment, so the listener can reach its fields and methods.
        tickIcon.setOnClickListener(SaveClickListener(this))
        btnConfirm.setOnClickListener(ConfirmClickListener(this))
        btnDelete.setOnClickListener(DeleteClickListener(this))
        etCheckInDateEdited.setOnClickListener {
            // Tapping the field sets the pair's flag before the picker opens. This lets the picked
            // value reach the header through the watchers below.
            isCheckInEdited = 1
            setCalendar(activityParent, etCheckInDateEdited)
        }
        // Rebuilds the combined check-in value from both fields on every change. Example: date
        // text D and time 08:30 give "D 08:30", which is parsed with dd-MMM-yyyy HH:mm and stored
        // as yyyy-MM-dd'T'HH:mm:ss ending in 08:30:00. If either field still holds "-" or other
        // unparsable text, a ParseException is logged and CheckInEdited and IsEdited stay
        // unchanged.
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
        // Same conversion as the date watcher, but triggered by the time field. Changing either
        // half updates CheckInEdited, and each watcher reads the other field's current text.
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
        // Check-out counterpart of the check-in watchers, writing CheckOutEdited. It acts only
        // after a tap has set isCheckOutEdited.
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
        // Time-field half of the check-out pair, using the same gate and the same conversion.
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
        // Break-in counterpart writing BreakInEdited, gated by isBreakInEdited. A "-" in either
        // break-in field makes the parse fail, so nothing is written.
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
        // Time-field half of the break-in pair.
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
        // Break-out counterpart writing BreakOutEdited, gated by isBreakOutEdited.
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
        // Time-field half of the break-out pair.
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

        // A non-zero ID fills the form from the stored header. ID 0 gets the new-entry layout,
        // where check-in is the only punch control shown.
        if (bundleDataHeader.ID != 0) {
            populateExistingData()
        } else {
            // Both references are handed to NewRecordClockThread together with their formatters,
            // so that thread and this one share the same time and date strings.
            val currentTime = AtomicReference<String?>("")
            val currentDate = AtomicReference<String?>("")
            val sdfTime = SimpleDateFormat("HH:mm", Locale.US)
            val sdfDate = SimpleDateFormat("dd-MMM-yyyy", Locale.US)

            // The current Date is formatted with fixed US patterns. On any exception, both strings
            // fall back to empty text.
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
            // New entry: only the check-in button stays visible for input, while every edit title,
            // edit panel and the notes area are hidden.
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

            NewRecordClockThread(this, currentTime, sdfTime, currentDate, sdfDate).start()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, after initView has already run.
        tvTitle.text = "Time Clock"
    }

    override fun onResume() {
        super.onResume()
        // Forwarded because MapView must receive the host's lifecycle callbacks in order to draw
        // and release the map.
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
        // Unregisters the listener registered in onCreate. Without this, the LocationManager would
        // keep calling into, and holding, this fragment after it is destroyed.
        locationManager?.removeUpdates(locationListener)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mMapView.onLowMemory()
    }

    /**
     * Fills the form from bundleDataHeader and chooses which controls show. Each stored
     * yyyy-MM-dd'T'HH:mm:ss string is split into a dd-MMM-yyyy date and an HH:mm time. A null
     * value, or one containing 1900-01-01, shows as "-" in both fields. The layout then depends on
     * whether check-in and check-out are recorded, in original or edited form, and on IsSubmitted.
     */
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
        // The clock thread shares this reference. tvCurrentTime is hidden right after it starts
        // and is shown again only for an open, unsubmitted record below.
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
            ExistingRecordClockThread(this, currentTime, dfTime)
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
            // A null CheckIn falls back to WaktuBuat, so a check-in date still shows. If WaktuBuat
            // is also null or unparsable, the cast or parse throws and the catch below applies.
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
            // Unlike CheckIn, a null CheckOut means "not recorded", exactly like the 1900-01-01
            // value. The break and edited values below follow the same rule.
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
            // Any parse failure sets all sixteen date and time strings to "-", including values
            // that were already formatted before the failing one.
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
        // Shows the edited time when it is set and not 1900-01-01, and otherwise the original,
        // which may itself be "-". Example: CheckIn at 08:00 with CheckInEdited at 08:15 shows
        // 08:15. The edit flags are still 0 here, so these setText calls do not reach the header
        // through the watchers.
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
        // Shows the edit panels, notes, tick, Confirm and Delete, and hides the punch buttons,
        // when check-in and check-out are both recorded and IsSubmitted is 0. A null CheckIn
        // becomes the text "null" here, which does not contain 1900-01-01, so it counts as
        // recorded, matching the WaktuBuat fallback. In every other case, the edit panels and the
        // actions are hidden.
        if (!((bundleDataHeader.CheckIn.toString().contains("1900-01-01")
                    && bundleDataHeader.CheckInEdited?.contains("1900-01-01") != false)
            || (bundleDataHeader.CheckOut?.contains("1900-01-01") != false
                    && bundleDataHeader.CheckOutEdited?.contains("1900-01-01") != false))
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
            txtCheckInTitle.setVisibility(View.GONE)
            layoutEditCheckIn.setVisibility(View.GONE)
            txtCheckOutTitle.setVisibility(View.GONE)
            layoutEditCheckOut.setVisibility(View.GONE)
            txtBreakInTitle.setVisibility(View.GONE)
            layoutEditBreakIn.setVisibility(View.GONE)
            txtBreakOutTitle.setVisibility(View.GONE)
            layoutEditBreakOut.setVisibility(View.GONE)
            layoutNotes.visibility = View.GONE
        }
        // An open shift is one where check-in is recorded but check-out is not. For an unsubmitted
        // open shift, the current time shows, the check-in button hides, and the check-out and
        // break buttons are chosen below.
        if (!(bundleDataHeader.CheckIn.toString().contains("1900-01-01")
                    && bundleDataHeader.CheckInEdited?.contains("1900-01-01") != false)
            && (bundleDataHeader.CheckOut?.contains("1900-01-01") != false
                    && bundleDataHeader.CheckOutEdited?.contains("1900-01-01") != false)
        ) {
            if (bundleDataHeader.IsSubmitted == 0) {
                tvCurrentTime.setVisibility(View.VISIBLE)
                // Attempted only while isChronometerRunning is 0. The base is the getTime() of
                // CheckIn parsed as yyyy-MM-dd'T'HH:mm:ss. A null or unparsable CheckIn is caught
                // and logged, leaving the timer text at 00:00:00.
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
                if (bundleDataHeader.BreakOut?.contains("1900-01-01") != false
                    && bundleDataHeader.BreakOutEdited?.contains("1900-01-01") != false
                ) {
                    layoutBreakOut.setVisibility(View.VISIBLE)
                    layoutBreakIn.setVisibility(View.GONE)
                } else {
                    layoutBreakOut.setVisibility(View.GONE)
                    if (bundleDataHeader.BreakIn?.contains("1900-01-01") != false
                        && bundleDataHeader.BreakInEdited?.contains("1900-01-01") != false
                    ) {
                        layoutBreakIn.setVisibility(View.VISIBLE)
                        // While a break-out is recorded but no break-in, check-out is hidden, so
                        // the break has to be closed with break-in first.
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
            // A submitted record shows every edit panel and the notes, but with all date, time and
            // notes fields disabled. The user cannot open the pickers, so no flag is set and no
            // watcher writes to the header. This block runs last, so it overrides the hiding done
            // above.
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
        if (bundleDataHeader.CheckIn.toString().contains("1900-01-01") && bundleDataHeader.CheckInEdited?.contains(
                "1900-01-01"
            ) != false
        ) {
            layoutMap.setVisibility(View.GONE)
        } else {
            layoutMap.setVisibility(View.VISIBLE)
            // This callback adds a marker at the header's coordinates as they are when the map
            // becomes ready, alongside the one placed in initView. Lat and Lng must again be
            // non-null numeric strings.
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

    // Saves the attendance header and its notes, either as a draft or as a final submission,
    // and then refreshes the list screen.
    fun executeSave() {
        // The request is built from the header's lower-case accessors, including the stored notes.
        // It also passes true as the eighth argument (executeDelete passes false), the NIK from
        // sessionManager, the fixed code "EQ.03.03" and the session token.
        val currentHeader = AbsensiHeaderEntSave(
            bundleDataHeader.ID,
            bundleDataHeader.NIK,
            bundleDataHeader.checkIn,
            bundleDataHeader.checkOut,
            bundleDataHeader.checkInEdited,
            bundleDataHeader.checkOutEdited,
            bundleDataHeader.IsEdited,
            true,
            sessionManager.isNikUserLoggedIn(),
            bundleDataHeader.IsSubmitted,
            bundleDataHeader.breakIn,
            bundleDataHeader.breakOut,
            bundleDataHeader.breakInEdited,
            bundleDataHeader.breakOutEdited,
            bundleDataHeader.notes,
            bundleDataHeader.lat,
            bundleDataHeader.lng,
            "EQ.03.03",
            sessionManager.userToken
        )

        //konversi objek ke body
        val gson = Gson()
        try {
            // Gson serialises the request object, and RequestBody.create wraps the JSON text with
            // the application/json UTF-8 media type.
            val json = gson.toJson(currentHeader)
            lateinit var myreqbody: RequestBody
            try {
                myreqbody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
            } catch (ex: JSONException) {
                ex.printStackTrace()
            }

            // execute() returns only after the server answers, so this method blocks its calling
            // thread. A null body makes !! throw. That, a network failure, a non-numeric varOutput
            // or a failed fragment cast below all end in the outer catch, which only logs.
            val response = apiInterface.doSaveAbsensi(myreqbody).execute().body()!!

            when (response.IsSucceed) {
                true -> {
                    // The server's varOutput becomes the record ID, so later requests from this
                    // fragment carry that ID instead of 0.
                    bundleDataHeader.ID = response.varOutput.toInt()

                    //this fragment
                    //sukses simpan
                    doAsync(exceptionHandler = null, SaveSucceededTask(this))

                    //reload absensi list
                    val fragmentAbsensiList = fragmentManagerContainer
                        .findFragmentByTag("fragmentAbsensiList") as FragmentAbsensiList
                    // The list's paging is reset to page 1 and isRunning is cleared before
                    // loadData() is called.
                    fragmentAbsensiList.currentPage = 1
                    fragmentAbsensiList.isRunning = 0
                    doAsync(exceptionHandler = null, SaveListRefreshingTask(fragmentAbsensiList))
                    fragmentAbsensiList.loadData()
                }
                false -> {
                    //gagal simpan
                    doAsync(exceptionHandler = null, SaveRefusedTask(this, response))
                }
            }
        } catch (e: Exception) {
            Log.d("exception", e.toString())
        }
    }

    /**
     * Same request and response handling as executeSave, with two differences. The notes are read
     * from etNotes instead of the header. A successful save also removes this fragment and pops
     * the back stack.
     */
    fun executeSaveFinal() {
        val currentHeader = AbsensiHeaderEntSave(
            bundleDataHeader.ID,
            bundleDataHeader.NIK,
            bundleDataHeader.checkIn,
            bundleDataHeader.checkOut,
            bundleDataHeader.checkInEdited,
            bundleDataHeader.checkOutEdited,
            bundleDataHeader.IsEdited,
            true,
            sessionManager.isNikUserLoggedIn(),
            bundleDataHeader.IsSubmitted,
            bundleDataHeader.breakIn,
            bundleDataHeader.breakOut,
            bundleDataHeader.breakInEdited,
            bundleDataHeader.breakOutEdited,
            etNotes.text.toString(),
            bundleDataHeader.lat,
            bundleDataHeader.lng,
            "EQ.03.03",
            sessionManager.userToken
        )

        //konversi objek ke body
        val gson = Gson()
        try {
            val json = gson.toJson(currentHeader)
            lateinit var myreqbody: RequestBody
            try {
                myreqbody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)
            } catch (ex: JSONException) {
                ex.printStackTrace()
            }

            val response = apiInterface.doSaveAbsensi(myreqbody).execute().body()!!

            when (response.IsSucceed) {
                true -> {
                    bundleDataHeader.ID = response.varOutput.toInt()

                    //this fragment
                    //sukses simpan
                    doAsync(exceptionHandler = null, SaveFinalSucceededTask(this))

                    val fragmentManager = fragmentManagerContainer

                    //reload absensi list
                    val fragmentAbsensiList = fragmentManager
                        .findFragmentByTag("fragmentAbsensiList") as FragmentAbsensiList
                    fragmentAbsensiList.currentPage = 1
                    fragmentAbsensiList.isRunning = 0
                    doAsync(exceptionHandler = null, SaveFinalListRefreshingTask(fragmentAbsensiList))
                    fragmentAbsensiList.loadData()

                    // This fragment is found by its tag, so if the tag is missing the cast throws
                    // into the catch and the fragment stays open.
                    val fragmentNewAbsensi = fragmentManager
                        .findFragmentByTag("fragmentNewAbsensi") as FragmentNewAbsensi

                    // commit() and popBackStack() are both asynchronous and take effect after this
                    // method returns. If the activity has already saved its state, commit() throws
                    // IllegalStateException, which the outer catch logs.
                    fragmentManager.beginTransaction().remove(fragmentNewAbsensi).commit()
                    fragmentManager.popBackStack()
                }
                false -> {
                    //gagal simpan
                    doAsync(exceptionHandler = null, SaveFinalRefusedTask(this, response))
                }
            }
        } catch (e: Exception) {
            Log.d("exception", e.toString())
        }
    }

    //region EXECUTE SUBMIT ABSENSI
    fun executeConfirm(){
        // IsSubmitted is set to 1 before the request is built, so the server receives the record
        // as submitted. Both failure paths below reset it to 0.
        bundleDataHeader.IsSubmitted = 1
        // Notes come from etNotes, so text typed in the notes box but not yet saved goes out with
        // the confirmation.
        var  AbsensiHeaderEntSaveRequest1 : AbsensiHeaderEntSave =
            AbsensiHeaderEntSave(bundleDataHeader.ID,
                bundleDataHeader.NIK,
                bundleDataHeader.CheckIn,
                bundleDataHeader.CheckOut,
                bundleDataHeader.CheckInEdited,
                bundleDataHeader.CheckOutEdited,
                bundleDataHeader.IsEdited,
                true,
                sessionManager.isNikUserLoggedIn(),
                bundleDataHeader.IsSubmitted,
                bundleDataHeader.BreakIn,
                bundleDataHeader.BreakOut,
                bundleDataHeader.BreakInEdited,
                bundleDataHeader.BreakOutEdited,
                etNotes.text.toString(),
                bundleDataHeader.Lat,
                bundleDataHeader.Lng,
                "EQ.03.03",
                sessionManager.userToken
                )
                
        val gson = Gson()
        // Left uninitialized when building the body fails; the read below then throws and is logged
        lateinit var myreqbody: RequestBody
        try {
            var json = gson.toJson(AbsensiHeaderEntSaveRequest1)
            try {
                myreqbody = RequestBody.create(
                    MediaType
                        .parse("application/json; charset=utf-8"), json)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The same doSaveAbsensi endpoint serves save, confirm and delete; only the request
            // contents differ.
            val cd = apiInterface.doSaveAbsensi(myreqbody)
            val x = cd.execute()
            val out = x.body()!!
            if(out.IsSucceed)
            {
                bundleDataHeader.ID = out.varOutput.toInt()
                // Hops to a background thread and straight back to the UI thread, where the local
                // database row with this ID is marked submitted. If the fragment has detached by
                // then, getActivity() is null and the local update is skipped.
                doAsync {
                    getActivity()?.runOnUiThread {
                        if(bundleDataHeader != null){
                            bundleDataHeader.IsSubmitted = 1
                            Database.getInstance(activityParent).absensiheaderDao().UpdateSubmitted(bundleDataHeader.IsSubmitted, bundleDataHeader.ID)
                        }
                    }
                }
                // The confirmation task is scheduled first, then the list is reloaded from page 1
                // and this fragment is closed. Each fragment lookup throws into the catch if its
                // tag is missing.
                doAsync(exceptionHandler = null, ConfirmSucceededTask(this))
                val fragList : FragmentAbsensiList = fragmentManagerContainer.findFragmentByTag("fragmentAbsensiList") as FragmentAbsensiList
                fragList.currentPage = 1
                fragList.isRunning = 0
                doAsync(exceptionHandler = null, ConfirmListRefreshingTask(fragList))

                fragList.loadData()
                var fragThis : FragmentNewAbsensi = fragmentManagerContainer.findFragmentByTag("fragmentNewAbsensi") as FragmentNewAbsensi
                fragmentManagerContainer.beginTransaction().remove(fragThis).commit()
                fragmentManagerContainer.popBackStack()
            } else {
                // Not confirmed: a later Save must not submit the record
                bundleDataHeader.IsSubmitted = 0
                doAsync {
                    getActivity()?.runOnUiThread {
                        // Even on refusal, a positive varOutput is copied into the ID on the UI
                        // thread, so a later request carries that ID. Zero or negative values
                        // leave the ID unchanged.
                        if(out.varOutput.toInt() > 0){
                            bundleDataHeader.ID = out.varOutput.toInt()

                        }
                    }
                }
                doAsync(exceptionHandler = null, ConfirmRefusedTask(this, out))

            }
        } catch (e: Exception) {
            Log.d("exception", e.toString())
            bundleDataHeader.IsSubmitted = 0
            // The exception text is shown as a toast via runOnUiThread, so it appears on the main
            // thread whichever thread ran this method.
            activityParent.runOnUiThread { Toast.makeText(activityParent, e.toString(), Toast.LENGTH_SHORT).show() }
        }

    }
    //endregion
    
    //region EXECUTE DELETE ABSENSI
    fun executeDelete(){
        // Sends the record with IsSubmitted 0 and with false as the eighth argument, where the
        // other requests pass true.
        bundleDataHeader.IsSubmitted = 0
        var  AbsensiHeaderEntSaveRequest1 : AbsensiHeaderEntSave =
            AbsensiHeaderEntSave(bundleDataHeader.ID,
                bundleDataHeader.NIK,
                bundleDataHeader.CheckIn,
                bundleDataHeader.CheckOut,
                bundleDataHeader.CheckInEdited,
                bundleDataHeader.CheckOutEdited,
                bundleDataHeader.IsEdited,
                false,
                sessionManager.isNikUserLoggedIn(),
                bundleDataHeader.IsSubmitted,
                bundleDataHeader.BreakIn,
                bundleDataHeader.BreakOut,
                bundleDataHeader.BreakInEdited,
                bundleDataHeader.BreakOutEdited,
                etNotes.text.toString(),
                bundleDataHeader.Lat,
                bundleDataHeader.Lng,
                "EQ.03.03",
                sessionManager.userToken
            )
                
        val gson = Gson()
        // Left uninitialized when building the body fails; the read below then throws and is logged
        lateinit var myreqbody: RequestBody
        try {
            var json = gson.toJson(AbsensiHeaderEntSaveRequest1)
            try {
                myreqbody = RequestBody.create(
                    MediaType
                        .parse("application/json; charset=utf-8"), json)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val cd = apiInterface.doSaveAbsensi(myreqbody)
            val x = cd.execute()
            val out = x.body()!!
            if(out.IsSucceed)
            {
                // On success, the local row is updated with IsSubmitted 0 through the same
                // background-then-UI hop as executeConfirm, the list reloads from page 1, and this
                // fragment closes.
                bundleDataHeader.ID = out.varOutput.toInt()
                doAsync {
                    getActivity()?.runOnUiThread {
                        if(bundleDataHeader != null){
                            bundleDataHeader.IsSubmitted = 0
                            Database.getInstance(activityParent).absensiheaderDao().UpdateSubmitted(bundleDataHeader.IsSubmitted, bundleDataHeader.ID)
                        }
                    }
                }
                doAsync(exceptionHandler = null, DeleteSucceededTask(this))
                val fragList : FragmentAbsensiList = fragmentManagerContainer.findFragmentByTag("fragmentAbsensiList") as FragmentAbsensiList
                fragList.currentPage = 1
                fragList.isRunning = 0
                doAsync(exceptionHandler = null, DeleteListRefreshingTask(fragList))

                fragList.loadData()
                var fragThis : FragmentNewAbsensi = fragmentManagerContainer.findFragmentByTag("fragmentNewAbsensi") as FragmentNewAbsensi
                fragmentManagerContainer.beginTransaction().remove(fragThis).commit()
                fragmentManagerContainer.popBackStack()
            } else {
                doAsync {
                    getActivity()?.runOnUiThread {
                        // As in executeConfirm, a refusal still adopts a positive varOutput as the
                        // ID.
                        if(out.varOutput.toInt() > 0){
                            bundleDataHeader.ID = out.varOutput.toInt()

                        }
                    }
                }
                doAsync(exceptionHandler = null, DeleteRefusedTask(this, out))

            }
        } catch (e: Exception) {
            // Unlike executeConfirm, this catch only logs: no toast is shown and no flag is reset.
            Log.d("exception", e.toString())
        }

    }
    //endregion

    //region EVENT TIME PICKER
    fun onEditTextTimeClicked(etTime: EditText){
        fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int){
            var hourStr = ""
            var minuteStr = ""

            if(hourOfDay < 10){
                hourStr = "0${hourOfDay}"
            } else {
                hourStr = "${hourOfDay}"
            }

            if(minute < 10){
                minuteStr = "0${minute}"
            } else {
                minuteStr = "${minute}"
            }

            etTime.setText("${hourStr}:${minuteStr}")

        }

        // Get current time
        var c = Calendar.getInstance()
        // Calendar.getInstance uses the default time zone, so the picker opens at the local hour
        // and minute.
        var hour: Int = c.get(Calendar.HOUR_OF_DAY)
        var minute: Int= c.get(Calendar.MINUTE)



        // Opens a 24-hour TimePickerDialog with EditTextTimeSetListener bound to etTime. The
        // resulting text change goes through that field's watcher, which acts only if the tap has
        // already set the pair's flag. The cast of activity throws if the fragment is detached.
        var tpd : TimePickerDialog = TimePickerDialog( this.activity as Context, EditTextTimeSetListener(etTime), hour, minute, true)

        tpd.show()

    }
    //endregion

    //Validates the check-in, break and check-out date and time fields of the form
    fun validateFields(): Boolean {
        //Date formatters
        val dateFormat = SimpleDateFormat("dd-MMM-yyyy", Locale.US)
        // Both formats use Locale.US, so month abbreviations must be English for parsing to
        // succeed.
        val dateTimeFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.US)

        try {
            // A check-in or check-out date of "-" throws ParseException here. The catch turns that
            // into false with no toast.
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
                // The break-in date is parsed on its own. A filled date with a garbled time field
                // still passes this date-only check.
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

            // Reached only when every rule above has passed.
            return true

        } catch (e: Exception) {
            //Catch any unexpected errors
            Log.d("error", e.toString())
            // The catch re-enables tickIcon, so a failed parse leaves the tick icon usable for
            // another attempt. The other false returns leave its state unchanged.
            tickIcon.isEnabled = true
            return false
        }
    }
}
