/*
 * Gson-mapped status reply: the keys Message and VarOutput fill message and varOutput, and
 * IsSucceed maps directly.
 */
package com.lanrivio.absensi.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HeaderResponse(
  @SerializedName("Message")
  val message: String,
  val IsSucceed: Boolean,
  @SerializedName("VarOutput")
  val varOutput: String
): Serializable
