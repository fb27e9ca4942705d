package com.lanrivio.absensi.data.source.local;

import androidx.room.RoomDatabase;

public final class AbsensiDao_Impl implements AbsensiDao {
    private final RoomDatabase __db;

    public AbsensiDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
}
