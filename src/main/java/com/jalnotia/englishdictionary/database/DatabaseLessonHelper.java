/*
 * Opens a prebuilt SQLite lesson file read-only and runs two queries on its lesson table: the id
 * and title of every lesson, highest id first, and the content of one lesson by id. The first
 * constructor opens the file at once through the overridden getWritableDatabase and keeps the
 * handle in db, which both queries use; close releases it. Each query returns a cursor already
 * moved to its first row, or null if the query throws.
 */
package com.jalnotia.englishdictionary.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.jalnotia.englishdictionary.util.Utils;

public class DatabaseLessonHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private final static String PACKAGE_NAME = "com.jalnotia.dictionary";
    private String DATABASE_PATH = null;
    private String DATABASE_NAME = null;
    private SQLiteDatabase db;
    private String TABLE_NAME = "lesson";
    private String[] fields = {
            "id", "title"
    };

    public DatabaseLessonHelper(Context context, String filename) {
        super(context, filename, null, DATABASE_VERSION);
        // The opened file is Utils.getPath plus filename plus .db; the name passed to super does
        // not decide which file is opened.
        DATABASE_PATH = Utils.getPath(context) + filename + ".db";
        DATABASE_NAME = filename;
        // db is still null here, so this call takes the else branch and opens the file read-only.
        db = getWritableDatabase();
    }

    public DatabaseLessonHelper(Context context) {
        // Sets neither the path nor the handle, so getLesson and getLessonContent fail on the null
        // db and return null from their catch.
        super(context, null, null, DATABASE_VERSION);
    }

    /**
     * Never calls the superclass, so onCreate and onUpgrade are not run; returns the held handle
     * while it is open, otherwise a new read-only handle that is not stored, and null on any
     * error.
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        try {
            if (db != null && db.isOpen()) {
                return db;
            } else {
                return SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READONLY);
            }
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void close() {
        if (db != null) {
            db.close();
            db = null;
        }
        super.close();
    }

    public void onCreate(SQLiteDatabase db) {

    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public Cursor getLesson() {
        try {
            String query = queryString(fields, TABLE_NAME);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            return cursor;
        } catch (Exception e) {
            return null;
        }
    }

    public Cursor getLessonContent(String id) {
        try {
            Cursor cursor = db.rawQuery("select content from lesson where id = ?", new String[]{id});
            if (cursor != null) {
                // With no matching id, moveToFirst returns false and the empty cursor is still
                // returned, so callers must check its count.
                cursor.moveToFirst();
            }
            return cursor;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Example: fields id and title on table lesson give select id, title from lesson order by id
     * desc.
     */
    private String queryString(String[] fields, String table) {
        return String.format("select %s from %s order by id desc",
                TextUtils.join(", ", fields), table);
    }
}
