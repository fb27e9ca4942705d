package com.lanrivio.absensi.data

import java.io.Serializable

data class CommonDropDownListEnt(
    var ParameterName: String,
    var ParameterValue: String,
    var ParameterType: String
) : ListItem(), Serializable {

    override fun getType(): Int {
        return TYPE_DDL
    }
}
