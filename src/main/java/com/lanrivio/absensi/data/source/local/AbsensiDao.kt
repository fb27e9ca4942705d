package com.lanrivio.absensi.data.source.local

import androidx.room.Dao

@Dao
interface AbsensiDao {
}
