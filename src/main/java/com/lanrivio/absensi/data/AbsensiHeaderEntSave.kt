/*
 * Holds one header record in mutable fields: check-in, check-out and break times with their edited
 * copies, flags, notes, coordinates, and form and token IDs.
 */
package com.lanrivio.absensi.data

import java.io.Serializable

/**
 * Only ID is non-nullable, and times and coordinates are stored as strings.
 */
data class AbsensiHeaderEntSave(
    var ID: Int,
    var NIK: String?,
    var CheckIn: String?,
    var CheckOut: String?,
    var CheckInEdited: String?,
    var CheckOutEdited: String?,
    var IsEdited: Int?,
    var Status: Boolean?,
    var Pengubah: String?,
    var IsSubmitted: Int?,
    var BreakIn: String?,
    var BreakOut: String?,
    var BreakInEdited: String?,
    var BreakOutEdited: String?,
    var Notes: String?,
    var Lat: String?,
    var Lng: String?,
    var formID: String?,
    var TokenID: String?
) : Serializable
