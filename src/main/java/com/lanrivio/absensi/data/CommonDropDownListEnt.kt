/*
 * A dropdown parameter entry that reports TYPE_DDL as its ListItem type.
 */
package com.lanrivio.absensi.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson maps the JSON key "ParameterName" to parameterName, and the other fields use their own
 * names as keys.
 */
data class CommonDropDownListEnt(
    @SerializedName("ParameterName")
    var parameterName: String,
    var ParameterValue: String,
    var ParameterType: String
) : ListItem(), Serializable {

    override fun getType(): Int {
        return TYPE_DDL
    }
}
