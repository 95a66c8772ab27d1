/*
 * Lazily created singleton that owns one DatabaseHelper and one static SQLiteDatabase connection.
 * init must run before open or getDatabase. dbLock guards opening and closing, and callers also
 * take it around their own queries.
 */
package com.cm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {
    private static DatabaseManager m_manager = null;
    public static Object dbLock = new Object();
    protected static SQLiteDatabase db = null;
    private DatabaseHelper mDatabaseHelper = null;

    private DatabaseManager() {
    }

    public static synchronized DatabaseManager getInstance() {
        if (null == m_manager) {
            m_manager = new DatabaseManager();
        }
        return m_manager;
    }

    public void init(Context context) {
        // Only the first context is used; later calls with another context change nothing.
        if (null == mDatabaseHelper) {
            mDatabaseHelper = new DatabaseHelper(context);
        }
    }

    public void open() {
        synchronized (dbLock) {
            if (db == null) {
                db = mDatabaseHelper.getWritableDatabase();
            }
        }
    }

    public void close() {
        synchronized (dbLock) {
            if (db != null) {
                db.close();
                db = null;
            }
        }
    }

    /**
     * Opens the connection on demand, including after close, and returns the helper's writable
     * database.
     */
    public SQLiteDatabase getDatabase() {
        synchronized (dbLock) {
            if (db == null) {
                db = mDatabaseHelper.getWritableDatabase();
            }
            return db;
        }
    }
}
