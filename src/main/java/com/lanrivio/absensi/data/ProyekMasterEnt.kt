/*
 * Serializable holder pairing the non-null KodeProyek and NamaProyek strings.
 */
package com.lanrivio.absensi.data

import java.io.Serializable

data class ProyekMasterEnt(
    var KodeProyek : String,
    var NamaProyek : String
): Serializable
