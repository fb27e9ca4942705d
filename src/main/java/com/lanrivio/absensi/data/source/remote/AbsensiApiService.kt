/*
 * Retrofit declarations of the backend endpoints the app posts to, each answered with a
 * HeaderResponse. Only the inquiry has an RxJava Single form; the rest return Call objects that
 * the caller must execute or enqueue.
 */
package com.lanrivio.absensi.data.source.remote

import com.google.gson.JsonArray
import com.lanrivio.absensi.data.HeaderResponse

import io.reactivex.Single

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface AbsensiApiService {

    /**
     * Same path as doInquiryCall; the repository's array of Params/ParamsValue objects is
     * serialised as the body.
     */
    @POST("REST/API/General/GetDataDDL")
    fun doInquiry(@Body jsonArrayRequest: JsonArray): Single<HeaderResponse>

    @POST("REST/API/General/GetDataDDL")
    fun doInquiryCall(@Body jsonArrayRequest: JsonArray): Call<HeaderResponse>

    @POST("REST/API/General/Approval/Core")
    fun doApprovalPosting(@Body requestBody: RequestBody): Call<HeaderResponse>

    /**
     * Only this endpoint declares a JSON UTF-8 Content-Type header.
     */
    @Headers("Content-Type: application/json; charset=utf-8")
    @POST("REST/API/Security/AbsensiCIS/SaveAbsensi")
    fun doSaveAbsensi(@Body requestBody: RequestBody): Call<HeaderResponse>

    @POST("REST/API/General/UploadFile")
    fun doUploadPhotos(@Body requestBody: RequestBody): Call<HeaderResponse>

    @POST("REST/API/Transaction/PerpindahanBarang/Delete")
    fun doSavePerpindahanDetailDelete(@Body requestBody: RequestBody): Call<HeaderResponse>

}
