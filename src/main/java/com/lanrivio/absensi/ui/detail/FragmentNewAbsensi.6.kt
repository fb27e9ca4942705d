package com.lanrivio.absensi.ui.detail

import android.app.TimePickerDialog
import android.content.Context
import android.util.Log
import android.widget.EditText
import android.widget.TimePicker
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.lanrivio.absensi.data.AbsensiHeaderEnt
import com.lanrivio.absensi.data.AbsensiHeaderEntSave
import com.lanrivio.absensi.data.source.local.AppDatabase
import com.lanrivio.absensi.data.source.remote.AbsensiApiService
import com.lanrivio.absensi.misc.SessionManager
import com.lanrivio.absensi.misc.Utilities
import com.lanrivio.absensi.ui.headerlist.FragmentAbsensiList
import java.util.Calendar
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.RequestBody
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONException

class FragmentNewAbsensi : Fragment() {

    // region Delcarations
    
    @Inject
    lateinit var apiInterface: AbsensiApiService

    @Inject
    lateinit var sessionManager: SessionManager

    lateinit var fragmentManagerContainer : FragmentManager

    lateinit var etNotes : EditText

    lateinit var bundleDataHeader: AbsensiHeaderEnt

    // endregion

    
    //region EXECUTE SUBMIT ABSENSI
    fun executeConfirm(){
        bundleDataHeader.IsSubmitted = 1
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
                sessionManager.getUserToken()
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
            if(out.isSucceed)
            {
                bundleDataHeader.ID = out.varOutput.toInt()
                doAsync {
                    getActivity()?.runOnUiThread {
                        if(bundleDataHeader != null){
                            bundleDataHeader.IsSubmitted = 1
                            AppDatabase.getInstance(context as Context).headerAbsensiDao().UpdateSubmitted(bundleDataHeader.IsSubmitted, bundleDataHeader.ID)
                        }
                    }
                }
                val fragList : FragmentAbsensiList = fragmentManagerContainer.findFragmentByTag("fragmentAbsensiList") as FragmentAbsensiList
                fragList.currentPage = 1
                fragList.isRunning = 0
                doAsync {
                    uiThread {
                        fragList.reDownload = true
                    }
                }

                fragList.loadData()
                var fragThis : FragmentNewAbsensi = fragmentManagerContainer.findFragmentByTag("fragmentNewAbsensi") as FragmentNewAbsensi
                fragmentManagerContainer.beginTransaction().remove(fragThis).commit()
                fragmentManagerContainer.popBackStack()
            } else {
                doAsync {
                    getActivity()?.runOnUiThread {
                        btnSaveAbsensi.isEnabled = true
                        var strMessage : String = out.errorMessage.toString()
                        if(out.varOutput.toInt() > 0){
                            bundleDataHeader.ID = out.varOutput.toInt()

                        }

                        Utilities.notify(context as Context, strMessage)
                    }
                }

            }
        } catch (e: Exception) {
            Log.d("exception", e.toString())
        }

    }
    //endregion
    
    //region EXECUTE DELETE ABSENSI
    fun executeDelete(){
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
                sessionManager.getUserToken()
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
            if(out.isSucceed)
            {
                bundleDataHeader.ID = out.varOutput.toInt()
                doAsync {
                    getActivity()?.runOnUiThread {
                        if(bundleDataHeader != null){
                            bundleDataHeader.IsSubmitted = 0
                            AppDatabase.getInstance(context as Context).headerAbsensiDao().UpdateSubmitted(bundleDataHeader.IsSubmitted, bundleDataHeader.ID)
                        }
                    }
                }
                val fragList : FragmentAbsensiList = fragmentManagerContainer.findFragmentByTag("fragmentAbsensiList") as FragmentAbsensiList
                fragList.currentPage = 1
                fragList.isRunning = 0
                doAsync {
                    uiThread {
                        fragList.reDownload = true
                    }
                }

                fragList.loadData()
                var fragThis : FragmentNewAbsensi = fragmentManagerContainer.findFragmentByTag("fragmentNewAbsensi") as FragmentNewAbsensi
                fragmentManagerContainer.beginTransaction().remove(fragThis).commit()
                fragmentManagerContainer.popBackStack()
            } else {
                doAsync {
                    getActivity()?.runOnUiThread {
                        btnSaveAbsensi.isEnabled = true
                        var strMessage : String = out.errorMessage.toString()
                        if(out.varOutput.toInt() > 0){
                            bundleDataHeader.ID = out.varOutput.toInt()

                        }

                        Utilities.notify(context as Context, strMessage)
                    }
                }

            }
        } catch (e: Exception) {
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
        var hour: Int = c.get(Calendar.HOUR)
        var minute: Int= c.get(Calendar.MINUTE)



        var tpd : TimePickerDialog = TimePickerDialog( this.activity as Context, TimePickerDialog.OnTimeSetListener {
                timePickerView: TimePicker, hourOfDay: Int, minuteOfDay: Int -> onTimeSet(timePickerView, hourOfDay, minuteOfDay)
        }, hour, minute, true)

        tpd.show()

    }
    //endregion

}
