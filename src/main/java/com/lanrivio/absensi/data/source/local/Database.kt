package com.lanrivio.absensi.data.source.local

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class Database : RoomDatabase() {

    abstract fun absensiheaderDao(): AbsensiDao

    companion object {
        /**
         * Volatile plus the second check inside synchronized means racing threads build only one
         * instance.
         */
        @Volatile
        private var instance: Database? = null

        // One database for the app; the form marks records submitted on the UI thread
        fun getInstance(context: Context): Database = instance ?: synchronized(this) {
            // Keeps the application context so the singleton holds no Activity.
            instance ?: Room.databaseBuilder(context.applicationContext, Database::class.java, "absensi.db")
                .allowMainThreadQueries()
                .build()
                .also { instance = it }
        }
    }
}
