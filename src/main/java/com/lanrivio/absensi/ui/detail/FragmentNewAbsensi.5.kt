package com.lanrivio.absensi.ui.detail

import android.util.Log
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.lanrivio.absensi.data.AbsensiHeaderEnt
import com.lanrivio.absensi.data.AbsensiHeaderEntSave
import com.lanrivio.absensi.data.source.remote.AbsensiApiService
import com.lanrivio.absensi.misc.SessionManager
import com.lanrivio.absensi.ui.headerlist.FragmentAbsensiList
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.RequestBody
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread
import org.json.JSONException

// Saves the attendance header and its notes, either as a draft or as a final submission,
// and then refreshes the list screen.
class FragmentNewAbsensi : Fragment() {
    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var apiInterface: AbsensiApiService

    lateinit var fragmentManagerContainer: FragmentManager

    lateinit var bundleDataHeader: AbsensiHeaderEnt

    lateinit var etNotes: EditText

    fun executeSave() {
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
                    doAsync {
                        //sukses simpan
                        context!!.runOnUiThread {
                            //simpan sukses
                        }
                    }

                    //reload absensi list
                    val fragmentNewAbsensi = fragmentManagerContainer
                        .findFragmentByTag("fragmentAbsensiList") as FragmentAbsensiList
                    fragmentNewAbsensi.setCurrentPage(1)
                    fragmentNewAbsensi.setRunning(0)
                    doAsync {
                        fragmentNewAbsensi.context!!.runOnUiThread {
                        }
                    }
                    fragmentNewAbsensi.loadData()
                }
                false -> {
                    doAsync {
                        context!!.runOnUiThread {
                            //gagal simpan
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.d("exception", e.toString())
        }
    }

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
                    doAsync {
                        //sukses simpan
                        context!!.runOnUiThread {
                            //simpan sukses
                        }
                    }

                    val fragmentManager = fragmentManagerContainer

                    //reload absensi list
                    val fragmentAbsensiList = fragmentManager
                        .findFragmentByTag("fragmentAbsensiList") as FragmentAbsensiList
                    fragmentAbsensiList.setCurrentPage(1)
                    fragmentAbsensiList.setRunning(0)
                    doAsync {
                        fragmentAbsensiList.context!!.runOnUiThread {
                        }
                    }
                    fragmentAbsensiList.loadData()

                    val fragmentNewAbsensi = fragmentManager
                        .findFragmentByTag("fragmentNewAbsensi") as FragmentNewAbsensi

                    fragmentManager.beginTransaction().remove(fragmentNewAbsensi).commit()
                    fragmentManager.popBackStack()
                }
                false -> {
                    doAsync {
                        context!!.runOnUiThread {
                            //gagal simpan
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.d("exception", e.toString())
        }
    }
}
