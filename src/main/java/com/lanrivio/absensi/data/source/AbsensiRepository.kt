/*
 * Fetches pages of attendance header records for one NIK from the remote inquiry endpoint as an
 * RxJava Observable. getAbsensiHeader checks connectivity first, then hands off to
 * getAbsensiHeaderFromApi. That method builds a key/value parameter array, posts it, and turns the
 * JSON table inside the response message into AbsensiHeaderEnt objects.
 */
package com.lanrivio.absensi.data.source

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.lanrivio.absensi.data.AbsensiHeaderEnt
import com.lanrivio.absensi.data.source.local.AbsensiDao
import com.lanrivio.absensi.data.source.remote.AbsensiApiService
import com.lanrivio.absensi.misc.SessionManager
import com.lanrivio.absensi.utility.Utils

import io.reactivex.Observable

import org.json.JSONObject

import javax.inject.Inject

class AbsensiRepository
@Inject
constructor(
    val apiInterface: AbsensiApiService,
    val absensiDao: AbsensiDao,
    val utils: Utils,
    val sessionManager: SessionManager,
    val context: Context
) {
    fun getAbsensiHeader(nik: String, currentPage: Int, additionalWhereCond: String, approvalcond: String):
            Observable<List<AbsensiHeaderEnt>> {
        val connected = utils.isConnectedToInternet()

        Log.d("checking", "luar")

        return if (connected) {
            getAbsensiHeaderFromApi(nik, currentPage, additionalWhereCond, approvalcond)
        } else {
            // When offline no request is made and the stream fails at once with a
            // NullPointerException, so subscribers must handle onError to notice missing
            // connectivity.
            Observable.error(NullPointerException())
        }

    }

    fun getAbsensiHeaderFromApi(nik: String, currentPage: Int, additionalWhereCond: String, approvalcond: String): Observable<List<AbsensiHeaderEnt>> {
        val jsonArray = JsonArray()
        val mutMap = mutableMapOf<String, String>()
        // Single quotes are doubled so the NIK stays inside its SQL string literal
        var nikCond =
            " AND a.NIK = '${nik.replace("'", "''")}' AND a.Status = 1 "

        // An empty string adds nothing; any other text is appended as is after the status filter,
        // so it must carry its own leading AND.
        if (additionalWhereCond != "")
            nikCond += additionalWhereCond

        mutMap.put("UniqueDesc", "SPT_Absensi_CIS_Inq")
        mutMap.put("@CurrentPage", "${currentPage}")
        // Every value is sent as text, and the page size is always five.
        mutMap.put("@PageSize", "${5}")
        mutMap.put("@SortBy", "")
        mutMap.put("@WhereCond", nikCond)

        // mutableMapOf keeps insertion order, so the array holds the five parameters in the order
        // put above, each as an object like {"Params":"@PageSize","ParamsValue":"5"}.
        for ((key, value) in mutMap) {
            val jParam = JsonObject()
            jParam.addProperty("Params", key)
            jParam.addProperty("ParamsValue", value)
            jsonArray.add(jParam)
        }

        val gson = Gson()
        val listType = object : TypeToken<List<AbsensiHeaderEnt>>() {}.type


        // The reply's message is itself a JSON string; its Table array is serialised again and
        // read by Gson as the header list. Bad JSON or a missing Table key makes the stream error,
        // which is logged and passed on.
        return apiInterface
            .doInquiry(jsonArray)
            .map { it.message }
            .map { JSONObject(it) }
            .map { it.getJSONArray("Table") }
            .map { it.toString() }
            .map { gson.fromJson<List<AbsensiHeaderEnt>>(it, listType) }
            .toObservable()
            .doOnError { Log.d("REPOSITORY EVENT", "error fetching data") }
    }
}
