/*
 * Opens the idiom database file read-write, queries idioms by prefix, by id, by random page within
 * a type and by favorite, and updates the type_favorite flag. Each IdiomTypes value maps to fixed
 * _id ranges, so the int type passed in must be an IdiomTypes ordinal. Query methods move the
 * cursor to its first row and return it open for the caller to close. Exceptions become null
 * cursors or a false result.
 */
package com.jalnotia.englishdictionary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.jalnotia.englishdictionary.util.IdiomTypes;
import com.jalnotia.englishdictionary.util.UtilRandom;
import com.jalnotia.englishdictionary.util.Utils;

/**
 * Defines for reading data of the Idioms
 */

public class DatabaseIdiomHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String PACKAGE_NAME = "com.jalnotia.dictionary";
    private SQLiteDatabase db;
    // Declare field name of dictionary
    private String DATABASE_PATH = null;
    private String TABLE_NAME = "tbl_idioms";

    /**
     * Full detail lookups use fields; suggestion, page and favorite lists use SuggestFields, which
     * holds only the id and the idiom text.
     */
    private String[] fields = {"_id" , "meaning" , "sentence" , "idiom_text" , "type" , "type_favorite"};
    private String[] SuggestFields = {"_id" , "idiom_text"};

    // Define for class single DatabaseHelper
    public DatabaseIdiomHelper(Context context) {
        super(context, null, null, DATABASE_VERSION);
    }

    public DatabaseIdiomHelper(Context context, String dataName) {
        super(context, dataName , null, DATABASE_VERSION);
        // The path comes from Utils.getDatabasePath with ".db" appended to dataName; the file must
        // already exist, because onCreate creates nothing.
        this.DATABASE_PATH = Utils.getDatabasePath(context , dataName + ".db");

        // Open the database
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Unlike the dictionary helper, it opens OPEN_READWRITE because the favorite updates write to
     * this file. An open cached handle is returned as is, and failures give null.
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            if (db != null && db.isOpen())
                return db;

            //open the database for reading and writing
            sqLiteDatabase = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (Exception ex) {
            return null;
        }
        return sqLiteDatabase;
    }

    // Function for closing database
    public synchronized void close() {
        if (db != null) {
            db.close();
            db = null;
        }
        super.close();
    }

    /*
        Get the idioms of the type which start with the word
     */
    public Cursor getSuggestionIdioms(String word , int typeID) {
        try {
            String query = this.getQuerySuggestionStrings(word , typeID);
            Cursor cursor = this.db.rawQuery(query, null);
            if (cursor != null) cursor.moveToFirst();
            return cursor;
        } catch (Exception ex) {
            return null;
        }
    }

    /*
      Get a page of idioms starting at a random id in the range of the type
     */
    public Cursor getIdiomByType(int typeIdiom) {
        try {
            String query = this.getQueryByTypeStrings(typeIdiom);
            Cursor cursor = this.db.rawQuery(query, null);
            if (cursor != null) cursor.moveToFirst();
            return cursor;
        } catch (Exception exception) {
        }

        return null;
    }

    /*
      Get the favorite idioms
     */
    public Cursor getIdiomFavorite() {
        // Not limited, so every favorite row is returned, with only the id and text columns.
        String query = queryString(SuggestFields, TABLE_NAME , "type_favorite = 1");
        try {
            Cursor cursor = this.db.rawQuery(query, null);
            if (cursor != null) cursor.moveToFirst();

            return cursor;
        } catch (Exception exception) {
        }

        return null;
    }

    /*
        Update favorite for word
        id word
        is_checked
     */
    public boolean updateIsFavorite(String idString , int isChecked) {
        // Returns true even when no row has that id; it returns false only if the update throws. A
        // stored 1 is what getIdiomFavorite matches.
        try {
            ContentValues cv = new ContentValues();
            cv.put("type_favorite" , isChecked);
            db.update(TABLE_NAME , cv , "_id=?" , new String[]{idString});
            return true;
        } catch (Exception ignore) {}
        return false;
    }

    /*
        Clear the favorite flag of all idioms
     */
    public boolean updateAllFavorite() {
        try {
            ContentValues cv = new ContentValues();
            cv.put("type_favorite" , 0);
            // A null where clause updates every row in the table.
            db.update(TABLE_NAME , cv , null , null);
            return true;
        } catch (Exception ignore) {}
        return false;
    }

    /*
        Get the idiom with the given id
     */
    public Cursor getIdioms(String id) {
        try {
            String query = this.getQueryStrings(id);
            Cursor cursor = this.db.rawQuery(query, null);
            if (cursor != null) cursor.moveToFirst();

            return cursor;
        } catch (Exception ex) {
            return null;
        }
    }

    /*
        return a string query to the data base
     */
    private String getQuerySuggestionStrings(String word , int typeID) {
        // Escape single quotes for the SQL literal
        if (word != null) word = word.replace("'", "''");
        switch (IdiomTypes.values()[typeID]) {
            case ALL:
                return queryString(SuggestFields , TABLE_NAME , "idiom_text like '" + word + "%' limit 20");
            case IDIOM:
                // IDIOM covers two disjoint _id ranges, 1 to 3456 and 6778 to 7290, combined with
                // OR inside parentheses so the LIKE test applies to both.
                return queryString(SuggestFields , TABLE_NAME , "(_id >= 1 and _id <= 3456 or _id >= 6778 and _id <= 7290) and idiom_text like '" + word + "%' limit 20");
            case PHRASE:
                return queryString(SuggestFields , TABLE_NAME , "(_id >= 3457 and _id <= 6777) and idiom_text like '" + word + "%' limit 20");
            case PROVERB:
                return queryString(SuggestFields , TABLE_NAME , "(_id >= 7291 and _id <= 8270) and idiom_text like '" + word + "%' limit 20");
            case HOMONYMS:
                return queryString(SuggestFields , TABLE_NAME , "(_id >= 8271 and _id <= 8903) and idiom_text like '" + word + "%' limit 20");
            default:
                return null;
        }
    }

    /**
     * Starts at 1 if the switch matches no case.
     */
    private String getQueryByTypeStrings(int typeID) {
        int start = 1;
        switch (IdiomTypes.values()[typeID]) {
            case ALL:
                start = UtilRandom.random(1 , 8883);
                break;
            case IDIOM:
                // Takes the two IDIOM ranges with each upper end trimmed by 20, matching the trim
                // used for the other types.
                start = UtilRandom.getRandomIndex(1 , 3436 , 6778 , 7270);
                break;
            case PHRASE:
                start = UtilRandom.random(3457 , 6757);
                break;
            case PROVERB:
                start = UtilRandom.random(7291 , 8250);
                break;
            case HOMONYMS:
                start = UtilRandom.random(8271 , 8883);
                break;
            default:
                break;
        }
        return queryString(SuggestFields , TABLE_NAME , "_id >= " + start + " limit 20");
    }

    /*
        return a string query to the data base
     */
    private String getQueryStrings(String word) {
        // Escape single quotes for the SQL literal
        if (word != null) word = word.replace("'", "''");
        // The id is compared as a quoted literal, after doubling any single quotes.
        return this.queryString(fields , TABLE_NAME , "_id = '" + word + "'");
    }

    private String queryString(String[] suggestFields, String tableName) {
        // This overload has no where clause and returns the first 20 rows of the table.
        return String.format("select %s from %s limit 20", TextUtils.join(", ", suggestFields), tableName);
    }

    /*
        Build a select query of the fields from the table with the where clause
     */
    private String queryString(String[] fields , String tablename , String wheres) {
        // Builds "select <fields> from <table> where <wheres>", joining the fields with ", ".
        return String.format("select %s from %s where %s" , TextUtils.join(", " , fields) , tablename , wheres);
    }
}
