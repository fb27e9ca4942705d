/*
 * Hosts the attendance header list. On creation it copies login and project values from the
 * launching intent's extras into SessionManager, requests coarse and fine location permission when
 * not yet granted, and puts FragmentAbsensiList into the fragment_absensi_list container on the
 * back stack. Back presses either close the activity when only that fragment remains, or ask for
 * confirmation before popping the top fragment.
 */
package com.lanrivio.absensi.ui.headerlist

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentTransaction
import com.lanrivio.absensi.R
import com.lanrivio.absensi.data.CommonDropDownListEnt
import com.lanrivio.absensi.data.CommonEnt
import com.lanrivio.absensi.misc.SessionManager
import com.lanrivio.absensi.ui.misc.GeneralListBottomSheetDialogFragment
import dagger.android.AndroidInjection
import javax.inject.Inject

class AbsensiListActivity : AppCompatActivity(), GeneralListBottomSheetDialogFragment.GeneralBottomSheetListener {

    @Inject
    lateinit var sessionManager: SessionManager
    lateinit var fragmentTransaction: FragmentTransaction
    lateinit var extrasResult: Bundle

    var fragmentManager = supportFragmentManager
    private val READ_EXTERNAL_STORAGE_REQUEST_CODE = 77
    private val WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 66
    private val ACCESS_COARSE_LOCATION_REQUEST_CODE = 88
    private val ACCESS_FINE_LOCATION_REQUEST_CODE = 99
    private val FILTER_CODE = 99
    internal var additionalWhereCond: String = ""
    internal var approvalcond: String = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_absensi_list)

        // Injection must run before the try block, because sessionManager is lateinit and reading
        // it any earlier would throw.
        AndroidInjection.inject(this)

        // Any missing extra makes a !! throw, and the catch then shows a toast and calls finish.
        // The activity therefore expects nik, email, token, nama, url, projectid and projectname
        // in its extras.
        try {
            sessionManager.createLoginSession(true, intent.extras!!.getString("nik")!!, intent.extras!!.getString("email")!!, "user", intent.extras!!.getString("token")!!, intent.extras!!.getString("nama")!!)
            sessionManager.urlConfig = intent.extras!!.getString("url")!!
            sessionManager.kodeProyek = intent.extras!!.getString("projectid")!!
            sessionManager.namaProyek = intent.extras!!.getString("projectname")!!
            Log.d("sessionManager", intent.extras!!.getString("url"))
        } catch (e: Exception) {
            Toast.makeText(this, "Please use launcher to use application", Toast.LENGTH_SHORT).show()
            finish()
        }

        // Each permission is requested only when it is not yet granted, and each uses its own
        // request code.
        if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), ACCESS_COARSE_LOCATION_REQUEST_CODE)
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), ACCESS_FINE_LOCATION_REQUEST_CODE)
        }

        initView()

        fragmentTransaction = supportFragmentManager.beginTransaction()
        var absensiList = FragmentAbsensiList()
        // After recreation the fragment manager restores the tagged fragment itself, so this check
        // keeps a second copy from being added.
        if (fragmentManager.findFragmentByTag("fragmentAbsensiList") == null) {
            fragmentTransaction.replace(R.id.fragment_absensi_list,
                    absensiList, "fragmentAbsensiList")
                    .addToBackStack("fragmentAbsensiList")
                    .commit()
        }
    }

    fun initView() {

    }

    override fun onListClick(itemList: CommonEnt) {

    }

    override fun onListDDLClick(itemList: CommonDropDownListEnt) {

    }

    override fun onBackPressed() {
        // The list fragment is itself on the back stack, so a count of 1 means only it is showing.
        // Finishing here avoids popping it and leaving an empty container.
        if (supportFragmentManager.backStackEntryCount == 1) {
            finish()
        } else {
            val builder = AlertDialog.Builder(this)
            // Choosing Ya runs the default back handling, which pops the top fragment, while Tidak
            // only closes the dialog.
            builder.setMessage("Kembali ke halaman sebelumnya?")
                    .setCancelable(false)
                    .setPositiveButton("Ya") { dialog, id -> super@AbsensiListActivity.onBackPressed() }
                    .setNegativeButton("Tidak") { dialog, id -> dialog.cancel() }
            val alert = builder.create()
            alert.show()
        }
    }
}
