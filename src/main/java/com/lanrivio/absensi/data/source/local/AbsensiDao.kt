/*
 * Room query that sets the IsSubmitted flag of one AbsensiHeader row by ID.
 */
package com.lanrivio.absensi.data.source.local

import androidx.room.Dao
import androidx.room.Query

@Dao
interface AbsensiDao {
    @Query("UPDATE AbsensiHeader SET IsSubmitted = :isSubmitted WHERE ID = :id")
    fun UpdateSubmitted(isSubmitted: Int?, id: Int)
}
