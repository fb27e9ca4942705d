/*
 * Holds one header record as a Serializable data class in which every field except ID is nullable
 * and mutable. Top-level extension properties give the same fields camel-case names and add no
 * storage of their own.
 */
package com.lanrivio.absensi.data

import java.io.Serializable

/**
 * As a data class, equals, hashCode and copy cover all twenty constructor fields, including Lat
 * and Lng, which are kept as strings.
 */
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

// The camel-case names the screens read and stamp
var AbsensiHeaderEnt.checkIn: String? get() = CheckIn; set(value) { CheckIn = value }
var AbsensiHeaderEnt.checkOut: String? get() = CheckOut; set(value) { CheckOut = value }
var AbsensiHeaderEnt.breakIn: String? get() = BreakIn; set(value) { BreakIn = value }
var AbsensiHeaderEnt.breakOut: String? get() = BreakOut; set(value) { BreakOut = value }
/**
 * Only the four plain time fields above can be written through the camel-case names; the edited
 * times, flags and audit fields must be assigned through their capitalized properties.
 */
val AbsensiHeaderEnt.checkInEdited get() = CheckInEdited
val AbsensiHeaderEnt.checkOutEdited get() = CheckOutEdited
val AbsensiHeaderEnt.breakInEdited get() = BreakInEdited
val AbsensiHeaderEnt.breakOutEdited get() = BreakOutEdited
val AbsensiHeaderEnt.isEdited get() = IsEdited
val AbsensiHeaderEnt.status get() = Status
val AbsensiHeaderEnt.pembuat get() = Pembuat
val AbsensiHeaderEnt.waktuBuat get() = WaktuBuat
val AbsensiHeaderEnt.pengubah get() = Pengubah
val AbsensiHeaderEnt.waktuUbah get() = WaktuUbah
val AbsensiHeaderEnt.isSubmitted get() = IsSubmitted
val AbsensiHeaderEnt.notes get() = Notes
val AbsensiHeaderEnt.lat get() = Lat
val AbsensiHeaderEnt.lng get() = Lng
