/*
 * Holds one record mapped by Gson. Only parameterName is renamed, from the JSON key ParameterName,
 * so every other field's key matches its own name.
 */
package com.lanrivio.absensi.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CommonEnt(
    @SerializedName("ParameterName")
    var parameterName: String,
    var ParameterValue: String,
    var ParameterType: String,
    var RealSubGrpUniqueID: Int,
    var RealNamaSubGrp : String,
    var RealGrpUniqueID: Int,
    var RealNamaGrp : String,
    var kodePemakai: String,
    var AlatInfoUniqueID: Int,
    var AlatUniqueID: Int,
    var NamaAlat : String,
    var SerialNo : String,
    var jenisInventaris : Int
): ListItem(), Serializable {
    /**
     * Returns TYPE_ALAT, which ListItem sets to 1.
     */
    override fun getType() = TYPE_ALAT
}
