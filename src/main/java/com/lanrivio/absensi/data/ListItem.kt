/*
 * Base for list entries that report a type: TYPE_DDL 0, TYPE_ALAT 1.
 */
package com.lanrivio.absensi.data

abstract class ListItem{
    abstract fun getType(): Int

    companion object{
        val TYPE_DDL = 0
        val TYPE_ALAT = 1
    }
}
