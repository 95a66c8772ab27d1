/*
 * Defines the king.db SQLite schema for the SQLiteOpenHelper lifecycle. onCreate builds the
 * common_news and image_list tables from SQL assembled out of the two column enums, whose constant
 * names become the column names. isTableExist checks sqlite_master for a table with a given name.
 */
package com.cm.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.cm.util.LogUtils;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases. onUpgrade here
     * only logs both versions and changes no table.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "king.db";

    public static final String TABLE_COMMON_NEWS = "common_news";
    public static final String TABLE_IMAGE_LIST = "image_list";

    public DatabaseHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both statements share one try block. If the first fails, the exception is printed and
        // the second table is not created.
        try {
            db.execSQL(buildCommonNewsTableSQL());
            db.execSQL(buildImageListTableSQL());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.i("start upgrading database from version " + oldVersion + " to " + newVersion);
    }

    public boolean isTableExist(SQLiteDatabase db, String tableName) {
        boolean result = false;
        if (!TextUtils.isEmpty(tableName)) {
            try {
                // The trimmed name is bound as a parameter. count(*) yields one row, which is 0
                // when no table matches, so the result is true only for a count above zero. A
                // blank name or any exception gives false.
                String sql = "select count(*) as c from Sqlite_master  where type ='table' and name = ? ";
                Cursor c = db.rawQuery(sql, new String[] { tableName.trim() });
                if (c.moveToNext()) {
                    int count = c.getInt(0);
                    if (count > 0) {
                        result = true;
                    }
                }
                c.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    private String buildCommonNewsTableSQL() {
        StringBuilder sb = new StringBuilder();
        // Builds CREATE TABLE common_news ( key TEXT PRIMARY KEY, createTaskTime INTEGER, category
        // TEXT, base64 TEXT ). The enum constants are appended by name, so renaming one renames
        // its column.
        sb.append("CREATE TABLE ").append(TABLE_COMMON_NEWS).append(" ( ").append(CommonNewsColumns.key)
                .append(" TEXT PRIMARY KEY, ").append(CommonNewsColumns.createTaskTime).append(" INTEGER, ")
                .append(CommonNewsColumns.category).append(" TEXT, ").append(CommonNewsColumns.base64)
                .append(" TEXT );");
        return sb.toString();
    }

    private String buildImageListTableSQL() {
        StringBuilder sb = new StringBuilder();
        // Builds CREATE TABLE image_list ( id TEXT PRIMARY KEY, title TEXT, url TEXT ).
        sb.append("CREATE TABLE ").append(TABLE_IMAGE_LIST).append(" ( ").append(ImageColumns.id)
                .append(" TEXT PRIMARY KEY, ").append(ImageColumns.title).append(" TEXT, ").append(ImageColumns.url)
                .append(" TEXT );");
        return sb.toString();
    }

    public static enum CommonNewsColumns {
        createTaskTime, key, category, base64
    }

    public static enum ImageColumns {
        id, title, url
    }

}
