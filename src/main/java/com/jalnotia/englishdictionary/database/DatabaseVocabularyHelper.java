/*
 * Reads and updates word-study progress in a prebuilt SQLite file with four word tables; a
 * category index into VocabularyTypes picks the table. The constructor opens the file read-write
 * and keeps the handle. Each query adds an is_state filter from StateTypes and returns a cursor
 * already on its first row, or null if anything throws. The two update methods write a word's
 * state or learning count back by id.
 */
package com.jalnotia.englishdictionary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.jalnotia.englishdictionary.util.StateTypes;
import com.jalnotia.englishdictionary.util.UtilRandom;
import com.jalnotia.englishdictionary.util.Utils;
import com.jalnotia.englishdictionary.util.VocabularyTypes;

public class DatabaseVocabularyHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private final static String PACKAGE_NAME = "com.jalnotia.dictionary";
    private String DATABASE_PATH = null;
    private SQLiteDatabase db;
    private String TABLE_NAME_GRE = "gre";
    private String TABLE_NAME_GMAT = "gmat";
    private String TABLE_NAME_SAT = "sat";
    private String TABLE_NAME_TOEFL = "toefl";

    /**
     * Aliasing id as _id gives the cursor the _id column that Android's CursorAdapter requires.
     */
    private String[] fields = {
            "id _id", "word", "meaning", "sentence", "pronun", "is_state", "count_learning"
    };

    public DatabaseVocabularyHelper(Context context) {
        super(context, "voc_dictionary", null, DATABASE_VERSION);
        DATABASE_PATH = Utils.getPath(context) + "vocabulary_gregmat.db";
        // db is null here, so this opens vocabulary_gregmat.db under Utils.getPath; the name given
        // to super does not locate the file.
        db = getWritableDatabase();
    }

    /**
     * Never calls the superclass, so onCreate and onUpgrade never run; returns the held handle
     * while it is open, otherwise a new handle that is not stored, or null on failure.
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

    /**
     * Draws one random id for the category and selects that row only if its is_state is NEW, so
     * the cursor holds one row or none.
     */
    public Cursor getNewVocabulary(int category) {
        try {
            String query = getQueryStringNewVoc(getIdRandom(category), category);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            return cursor;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns every row of the category's table whose is_state is LEARNING.
     */
    public Cursor getLearningVocabulary(int category) {
        try {
            String query = getQueryStringLearningVoc(category);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            return cursor;
        } catch (Exception e) {
            return null;
        }
    }

    public Cursor getMarteredVocabulary(int category) {
        try {
            String query = getQueryStringMarteredVoc(category);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                cursor.moveToFirst();
            }
            return cursor;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns true when at least one row with that id changed; this method has no catch, so a
     * category beyond VocabularyTypes throws to the caller.
     */
    public boolean updateState(int id, int category, int state) {
        ContentValues cv = new ContentValues();
        String table = getTableByCategory(category);
        cv.put("is_state", state);
        return db.update(table, cv, "id = " + id, null) > 0;
    }

    public boolean updateCountLearning(int id, int category, int countLearning) {
        ContentValues cv = new ContentValues();
        String table = getTableByCategory(category);
        cv.put("count_learning", countLearning);
        return db.update(table, cv, "id = " + id, null) > 0;
    }

    /**
     * The category is an ordinal of VocabularyTypes, and each type draws from its own range; for
     * example, SAT returns UtilRandom.random(1, 506). A type that none of the cases covers gives
     * id 1.
     */
    private int getIdRandom(int category) {
        switch (VocabularyTypes.values()[category]) {
            case GRE:
                return UtilRandom.random(1, 4674);
            case GMAT:
                return UtilRandom.random(1, 1214);
            case SAT:
                return UtilRandom.random(1, 506);
            case TOEFL:
                return UtilRandom.random(1, 514);
        }
        return 1;
    }

    /**
     * Example: id 42 in category GRE yields select … from gre where id = '42' and is_state = '<NEW
     * value>'.
     */
    private String getQueryStringNewVoc(int id, int category) {
        return queryString(fields, getTableByCategory(category),
                "id = '" + id + "' and is_state = '" + StateTypes.NEW.getValue() + "'");
    }

    private String getQueryStringLearningVoc(int category) {
        return queryString(fields, getTableByCategory(category),
                "is_state = '" + StateTypes.LEARNING.getValue() + "'");
    }

    private String getQueryStringMarteredVoc(int category) {
        return queryString(fields, getTableByCategory(category),
                "is_state = '" + StateTypes.MARTERED.getValue() + "'");
    }

    private String queryString(String[] fields, String table, String where) {
        return String.format("select %s from %s where %s",
                TextUtils.join(", ", fields), table, where);
    }

    /**
     * Maps the category ordinal to its table name; a type that none of the four cases covers gives
     * null.
     */
    private String getTableByCategory(int category) {
        switch (VocabularyTypes.values()[category]) {
            case GRE:
                return TABLE_NAME_GRE;
            case GMAT:
                return TABLE_NAME_GMAT;
            case SAT:
                return TABLE_NAME_SAT;
            case TOEFL:
                return TABLE_NAME_TOEFL;
        }
        return null;
    }
}
