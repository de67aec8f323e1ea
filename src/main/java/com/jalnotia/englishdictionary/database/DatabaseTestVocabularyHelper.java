/*
 * Reads multiple-choice quiz rows from the voc table of a prebuilt SQLite file. The constructor
 * opens the file read-write through the overridden getWritableDatabase and keeps the handle.
 * getVocabulary then selects the question, the answer and four options for one group and category,
 * with both values bound as query arguments. It returns a cursor moved to its first row, or null
 * if the query throws.
 */
package com.jalnotia.englishdictionary.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.jalnotia.englishdictionary.util.Utils;

public class DatabaseTestVocabularyHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private final static String PACKAGE_NAME = "com.jalnotia.dictionary";
    private String DATABASE_PATH = null;
    private SQLiteDatabase db;
    private String TABLE_NAME = "voc";

    private String[] fields = {
            "question", "answer", "optA", "optB", "optC", "optD"
    };

    public DatabaseTestVocabularyHelper(Context context) {
        super(context, "voc_dictionary", null, DATABASE_VERSION);
        DATABASE_PATH = Utils.getPath(context) + "voc_dictionary.db";
        // db is null at this point, so this call opens the file at DATABASE_PATH, and the result
        // becomes the shared handle.
        db = getWritableDatabase();
    }

    /**
     * Bypasses the superclass, so onCreate and onUpgrade are never triggered; returns the held
     * handle while it is open, otherwise a new read-write handle that is not stored, and null on
     * failure.
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        try {
            if (db != null && db.isOpen()) {
                return db;
            } else {
                return SQLiteDatabase.openDatabase(DATABASE_PATH,
                        null,
                        SQLiteDatabase.OPEN_READWRITE);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Clearing db after closing means a later getWritableDatabase call opens a fresh handle
     * instead of returning a closed one.
     */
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

    public Cursor getVocabulary(String idGroup, String category) {
        try {
            String query = getQueryStrings();
            // Values are bound as arguments; String.valueOf keeps the old text form for null
            Cursor cursor = db.rawQuery(query,
                    new String[]{String.valueOf(idGroup), String.valueOf(category)});
            if (cursor != null) {
                // When no row matches, moveToFirst returns false and the empty cursor is still
                // returned.
                cursor.moveToFirst();
            }
            return cursor;
        } catch (Exception e) {
            return null;
        }
    }

    private String getQueryStrings() {
        return queryString(fields, TABLE_NAME,
                "group_id = ? and category = ?");
    }

    /**
     * Example: the result is select question, answer, optA, optB, optC, optD from voc where
     * group_id = ? and category = ?.
     */
    private String queryString(String[] fields, String table, String where) {
        return String.format("select %s from %s where %s",
                TextUtils.join(", ", fields), table, where);
    }
}
