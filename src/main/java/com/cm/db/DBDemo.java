/*
 * Counts the rows of the common_news table by running a select over it and reading the cursor's
 * row count.
 */
package com.cm.db;

import android.content.Context;
import android.database.Cursor;

public class DBDemo extends BaseSQL {

    public DBDemo(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return DatabaseHelper.TABLE_COMMON_NEWS;
    }

    public int queryCount() {
        int count = 0;
        // Holds the manager's lock for the whole query, so a concurrent close cannot drop the
        // connection mid-read. On any exception the count stays 0.
        synchronized (DatabaseManager.dbLock) {
            try {
                String sql = "select * from " + getTableName();
                Cursor c = getDatabase().rawQuery(sql, null);
                count = c.getCount();
                closeCursor(c);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return count;
    }

}
