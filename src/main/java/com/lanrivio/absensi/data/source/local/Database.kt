package com.lanrivio.absensi.data.source.local

import androidx.room.RoomDatabase

abstract class Database : RoomDatabase() {

    abstract fun absensiheaderDao(): AbsensiDao

}
