/*
 * Abstract base for table helpers that all share one DatabaseManager singleton. Constructing any
 * subclass initialises that manager, and open, close and getDatabase delegate to it.
 */
package com.cm.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseSQL {
    public BaseSQL(Context context) {
        DatabaseManager.getInstance().init(context);
    }

    public void open() {
        DatabaseManager.getInstance().open();
    }

    /**
     * Closes the shared connection, which affects every other BaseSQL instance as well; a later
     * getDatabase call reopens it.
     */
    public void close() {
        DatabaseManager.getInstance().close();
    }

    protected abstract String getTableName();

    public SQLiteDatabase getDatabase() {
        return DatabaseManager.getInstance().getDatabase();
    }

    public String getStringColumnValue(Cursor cursor, String key) {
        // The cursor must already sit on a row that contains the named column.
        return cursor.getString(cursor.getColumnIndex(key));
    }

    public int getIntColumnValue(Cursor cursor, String key) {
        return cursor.getInt(cursor.getColumnIndex(key));
    }

    public void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
