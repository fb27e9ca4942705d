package com.lanrivio.absensi.data

import java.io.Serializable

data class AbsensiHeaderEnt(
   var ID: Int,
   var NIK: String?,
   var CheckIn: String?,
   var CheckOut: String?,
   var CheckInEdited: String?,
   var CheckOutEdited: String?,
   var IsEdited: Int?,
   var Status: Boolean?,
   var Pembuat: String?,
   var WaktuBuat: String?,
   var Pengubah: String?,
   var WaktuUbah: String?,
   var IsSubmitted: Int?,
   var BreakIn: String?,
   var BreakOut: String?,
   var BreakInEdited:String?,
   var BreakOutEdited:String?,
   var Notes: String?,
   var Lat:String?,
    var Lng:String?
):Serializable
