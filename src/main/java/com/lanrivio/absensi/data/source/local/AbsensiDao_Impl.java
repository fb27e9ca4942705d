/*
 * Room-backed AbsensiDao with a single write. UpdateSubmitted sets the IsSubmitted column of the
 * AbsensiHeader row with a given ID, reusing one shared prepared statement across calls.
 */
package com.lanrivio.absensi.data.source.local;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class AbsensiDao_Impl implements AbsensiDao {
    private final RoomDatabase __db;

    private final SharedSQLiteStatement __preparedStmtOfUpdateSubmitted;

    public AbsensiDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The query text is compiled lazily and handed out by acquire(). release() returns it to
        // the shared statement, so later calls can reuse the compiled form.
        this.__preparedStmtOfUpdateSubmitted = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE AbsensiHeader SET IsSubmitted = ? WHERE ID = ?";
                return _query;
            }
        };
    }

    @Override
    public void UpdateSubmitted(final Integer isSubmitted, final int id) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSubmitted.acquire();
        int _argIndex = 1;
        // A null Integer binds SQL NULL instead of being unboxed, which would throw
        // NullPointerException. Indexes are 1-based and follow the two placeholders in order.
        if (isSubmitted == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindLong(_argIndex, isSubmitted);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            // Example: UpdateSubmitted(1, 5) runs UPDATE AbsensiHeader SET IsSubmitted = 1 WHERE
            // ID = 5. If no row has ID 5, nothing changes and no error is raised.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; otherwise it rolls
            // back. Because this is a finally block, the statement is released even when the
            // update throws.
            __db.endTransaction();
            __preparedStmtOfUpdateSubmitted.release(_stmt);
        }
    }
}
