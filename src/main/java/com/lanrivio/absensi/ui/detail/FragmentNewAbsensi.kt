package com.lanrivio.absensi.ui.detail

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Chronometer
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.NotificationCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.lanrivio.absensi.data.AbsensiHeaderEnt
import com.lanrivio.absensi.data.source.remote.AbsensiApiService
import com.lanrivio.absensi.misc.SessionManager
import com.lanrivio.absensi.ui.headerlist.AbsensiListActivity
import com.lanrivio.absensi.ui.misc.GeneralListBottomSheetDialogFragment
import com.lanrivio.absensi.utility.Utils

import javax.inject.Inject

class FragmentNewAbsensi : Fragment() {
    private var isLoading = false
    private var currentPage = 0
    private var totalItemCountResult = 0
    val EXTRA_REPO_OBJECT = "REPO_ITEM"
    val EXTRA_REPO_OBJECT_DETAIL = "REPO_ITEM_DETAIL"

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

    private var isBreakInEdited = 0
    private var isBreakOutEdited = 0
    private var isCheckInEdited = 0
    private var isCheckOutEdited = 0
    private var isChronometerRunning = 0
    private var isDoneBreakIn = 0
    private var isDoneBreakOut = 0
    private var isDoneCheckIn = 0
    private var isDoneCheckOut = 0

    var currentLat: String = "0"
    var currentLng: String = "0"

    lateinit var dividerItemDecoration : DividerItemDecoration


    private lateinit var locationManager: LocationManager

    // Keeps the latest coordinates on the header and in the "LatLngPref" preferences
    private val locationListener = object : LocationListener {
        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}

        override fun onProviderEnabled(provider: String) {}

        override fun onProviderDisabled(provider: String) {}

        override fun onLocationChanged(location: Location) {
            currentLat = location.latitude.toString()
            currentLng = location.longitude.toString()

            bundleDataHeader.setLat(currentLat)
            bundleDataHeader.setLng(currentLng)

            val sharedPreferencesLatLng: SharedPreferences = activityParent.getSharedPreferences("LatLngPref", Context.MODE_PRIVATE)
            sharedPreferencesLatLng.edit().putString("latValue", currentLat).commit()
            sharedPreferencesLatLng.edit().putString("lngValue", currentLng).commit()
        }
    }

    lateinit var mMapView: MapView
    lateinit var mMap: GoogleMap
    lateinit var googleMap: GoogleMap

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
}
