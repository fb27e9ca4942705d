package com.lanrivio.absensi.ui.detail

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.lanrivio.absensi.R
import com.lanrivio.absensi.data.AbsensiHeaderEnt
import com.lanrivio.absensi.di.component.DaggerAppComponent
import com.lanrivio.absensi.di.modules.AppModule
import com.lanrivio.absensi.misc.SessionManager
import com.lanrivio.absensi.ui.headerlist.AbsensiListActivity
import com.lanrivio.absensi.ui.misc.GeneralListBottomSheetDialogFragment
import com.lanrivio.absensi.utility.Utils
import javax.inject.Inject

class FragmentNewAbsensi : Fragment() {
    lateinit var v: View
    lateinit var bundle: Bundle
    private val EXTRA_REPO_OBJECT = "bundle_extra_header"
    lateinit var bundleDataHeader: AbsensiHeaderEnt
    var isLoading = false
    var totalItemCountResult = 0
    var currentPage = 1
    lateinit var dividerItemDecoration: DividerItemDecoration
    lateinit var fragmentManagerContainer: FragmentManager

    lateinit var layoutEditCheckIn: LinearLayout
    lateinit var txtCheckInTitle: TextView

    lateinit var layoutEditCheckOut: LinearLayout
    lateinit var txtCheckOutTitle: TextView

    lateinit var layoutEditBreakIn: LinearLayout
    lateinit var txtBreakInTitle: TextView

    lateinit var layoutEditBreakOut: LinearLayout
    lateinit var txtBreakOutTitle: TextView
    lateinit var etBreakOutDateEdited: EditText

    lateinit var layoutNotes: LinearLayout

    lateinit var bottomSheetGeneral: GeneralListBottomSheetDialogFragment

    lateinit var builder : NotificationCompat.Builder
    lateinit var notificationManager: NotificationManager

    var isCheckInEdited = 0
    var isCheckOutEdited = 0
    var isBreakInEdited = 0
    var isBreakOutEdited = 0

    var isDoneCheckIn = 0
    var isDoneCheckOut: Int = 0
    var isDoneBreakIn: Int = 0
    var isDoneBreakOut: Int = 0

    var isChronometerRunning = 0

    var locationManager: LocationManager? = null
    var currentLat: String = ""
    var currentLng: String = ""

    // Keeps the latest position reported by the location provider
    private val locationListener: LocationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            currentLat = location.latitude.toString()
            currentLng = location.longitude.toString()
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

        override fun onProviderEnabled(provider: String) {}

        override fun onProviderDisabled(provider: String) {}
    }

    @Inject
    lateinit var sessionManager: SessionManager
    @Inject
    lateinit var utils: Utils
    @Inject
    lateinit var layoutManager: LinearLayoutManager

    lateinit var activityParent: AbsensiListActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        layoutManager = LinearLayoutManager(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("AbsensiCIS", "AbsensiCISChannel", NotificationManager.IMPORTANCE_LOW)
            channel.description = "To Get Absensi Timer"

            notificationManager.createNotificationChannel(channel)
        }

        retainInstance = true
        bundle = arguments as Bundle
        if (bundle != null) {
            bundleDataHeader = bundle.getSerializable(EXTRA_REPO_OBJECT) as AbsensiHeaderEnt
        }

        locationManager = activityParent.getSystemService(Context.LOCATION_SERVICE) as LocationManager?

        if (utils.isConnectedToInternet) {
            try {
                if (locationManager != null) {
                    locationManager!!.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0f, locationListener)
                }

            } catch (ex: SecurityException){
                Log.d("myTag", "Security Exception, no location available")
                bundleDataHeader.Lat = "0"
                bundleDataHeader.Lng = "0"
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.fragment_new_absensi, container, false)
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

}
