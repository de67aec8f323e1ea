/*
 * Opens one of the prebuilt dictionary SQLite files read-only and answers word lookups, prefix
 * suggestions and random-word requests by building SQL text. The static languageNumber, set by the
 * three-argument constructor, indexes LanguageTypes to pick the table, column list and id range
 * for every query. Because it is static, the most recently constructed helper decides which
 * dictionary all instances query. Suggestions narrow the scan to an index range from
 * IndexDatabaseHelper, keyed by the word's first two letters. The query methods return open
 * cursors for the caller to close, and exceptions are swallowed into null or empty results.
 */
package com.jalnotia.englishdictionary.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.jalnotia.englishdictionary.flow.entities.Index;
import com.jalnotia.englishdictionary.util.LanguageTypes;
import com.jalnotia.englishdictionary.util.UtilRandom;
import com.jalnotia.englishdictionary.util.Utils;

/**
 * Defines for reading data of the dictionaries (EnVi, ViEn, EnEn)
 */

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * onCreate and onUpgrade are empty, so the helper never creates or migrates anything; the
     * database file must already exist at DATABASE_PATH.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Static and shared by every instance; it must be a valid LanguageTypes ordinal, otherwise the
     * array lookup throws and the query methods return null.
     */
    public static int languageNumber;
    private SQLiteDatabase db;
    // Declare field name of dictionary
    private String DATABASE_PATH = null;
    private String DATABASE_NAME = null;
    private String TABLE_NAME_EV = "en_vi";
    private String TABLE_NAME_VE = "vi_en";
    private String TABLE_NAME_EE_KEY = "keys";
    private String TABLE_NAME_EE_DES = "description";

    /**
     * The aliases give every dictionary the same cursor column names (_id, word, mean_word,
     * spec_word). ViFields fills word_to_word and synonymous with empty literals so VE cursors
     * have the same shape as EV ones.
     */
    private String[] EnFields = {"rowid _id" , "word word" , "mean mean_word" , "specialized spec_word" , "word_to_word" , "synonymous" , "desc"};
    private String[] ViFields = {"rowid _id" , "word word", "mean mean_word" , "specialized spec_word" , "'' word_to_word" , "'' synonymous" , "desc"};
    private String[] SuggestFields = {"rowid _id" , "word"};
    private String[] SuggestFieldEes = {"_id" , "string"};
    /**
     * Both random lists yield _id, word, desc, mean_word and pronounce, padding with empty-string
     * columns the table lacks, so callers read a random row the same way for all dictionaries.
     */
    private String[] RandomFields = {"rowid _id" , "word" , "desc" , "mean mean_word" , "''pronounce"};
    private String[] RandomEeFields = {"_id" , "string word" , "pronounce" , "''desc" , "''mean_word"};
    private String[] EeFields = {"_id" , "definition" , "category" , "synonyms" , "hyponyms" , "instanceHyponyms" , "hypernyms" , "instanceHypernyms" , "partHolonyms" , "memberHolonyms" , "substanceHolonyms" , "partMeronyms" , "memberMeronyms" , "substanceMeronyms" , "examples" , "antonyms" , "similar" , "also" , "members"};

    // Define for class single DatabaseHelper
    public DatabaseHelper(Context context) {
        // Leaves DATABASE_PATH and db null, so getWritableDatabase returns null and the query
        // methods fall into their catch blocks.
        super(context, null, null, DATABASE_VERSION);
    }

    public DatabaseHelper(Context context, String Language, int languageValue) {
        super(context, Language, null, DATABASE_VERSION);
        // The file name is the language name plus ".db" appended to Utils.getPath; for a name "x",
        // that is getPath + "x.db".
        this.DATABASE_PATH = Utils.getPath(context) + Language + ".db";
        this.DATABASE_NAME = Language;
        // Get the database Readable
        db = getWritableDatabase();
        languageNumber = languageValue;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the cached db while it is open; otherwise it opens DATABASE_PATH read-only without
     * caching it. Any exception, such as a missing file, gives null.
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            if (db != null && db.isOpen())
                return db;

            //get readable database
            sqLiteDatabase = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READONLY);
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
        Query random words of the current dictionary
        For EE, move to the first word which has a pronounce
     */
    public Cursor randomWordFromDB() {
        try {
            String query = this.getQueryRandomString();
            Cursor c = this.db.rawQuery(query, null);
            if (c != null) {
                // EV and VE position on the first row. For EE, the loop advances from before the
                // first row to the first row with a non-empty pronounce, and stops past the last
                // row if none has one.
                if (LanguageTypes.values()[languageNumber] != LanguageTypes.EE) {
                    c.moveToFirst();
                } else {
                    String pronounce = "";

                    while (true) {
                        if (c.moveToNext()) {
                            // A null pronounce counts as empty, so that row is passed over too.
                            pronounce = c.getString(c.getColumnIndex("pronounce"));

                            if (TextUtils.isEmpty(pronounce)) {
                                continue;
                            }
                        }

                        break;
                    }
                }
            }
            return c;
        } catch (Exception ex) {
            return null;
        }
    }

    /*
        Get the pronounce of the EE word with the given id
     */
    public String getPronounceWordEEFromDB(String desID) {
        // Returns "" when the id matches no row, because reading from an unpositioned cursor
        // throws into the ignored catch. The finally block still closes the cursor.
        String pronounce = "";
        String query = String.format("select pronounce from %s where %s", TABLE_NAME_EE_KEY, "_id = ? limit 1");

        try {
            Cursor c = this.db.rawQuery(query, new String[]{desID});
            if (c != null) {
                try {
                    c.moveToFirst();
                    pronounce = c.getString(c.getColumnIndex("pronounce"));
                } finally {
                    c.close();
                }
            }
        } catch (Exception ignored) {
        }
        return pronounce;
    }

    /*
        Get the EE word with the given id
     */
    public String getWordEEFromDB(String desID) {
        String word = "";
        String query = String.format("select string from %s where %s", TABLE_NAME_EE_KEY, "_id = ? limit 1");

        try {
            Cursor c = this.db.rawQuery(query, new String[]{desID});
            if (c != null) {
                try {
                    c.moveToFirst();
                    word = c.getString(c.getColumnIndex("string"));
                } finally {
                    c.close();
                }
            }
        } catch (Exception ignored) {
        }
        return word;
    }

    /*
        Get the definition of the EE word with the given id
     */
    public Cursor descWordEEFromDB(String desID) {
        // The cursor is returned open and positioned on its row; it is empty if the id does not
        // exist.
        String query = String.format("select definition from %s where %s", TABLE_NAME_EE_DES, "_id = ? limit 1");
        try {
            Cursor c = this.db.rawQuery(query, new String[]{desID});
            if (c != null) {
                c.moveToFirst();

                return c;
            }
        } catch (Exception exception) {
        }

        return null;
    }

    /*
        Get the suggestions which start with the word
     */
    public Cursor getSuggestions(String word) {
        // Unlike the other lookups, the cursor is not moved to its first row here.
        try {
            String query = this.getQuerySuggestionStrings(word);
            return this.db.rawQuery(query, null);
        } catch (Exception ex) {
            return null;
        }
    }

    /*
        Get the word by its text or by its id
     */
    public Cursor getWordFromDB(String word) {
        try {
            // Single quotes are doubled before the quoted SQL literal is built. For example,
            // "o'clock" becomes 'o''clock'.
            String query = this.getQueryStrings(word.replace("'", "''"));
            Cursor c = this.db.rawQuery(query, null);
            if (c != null) c.moveToFirst();

            return c;
        } catch (Exception ex) {
            return null;
        }
    }

    /*
        return a string query to the data base
     */
    private String getQuerySuggestionStrings(String word) {
        Index index;

        switch (LanguageTypes.values()[languageNumber]) {
            case EV:
                // The index key comes from the unescaped word, and escaping follows. For example,
                // "hello" looks up key "he", and the LIKE scan is limited to that key's rowid
                // range, up to 30 rows. With no index entry, the query is null.
                index = IndexDatabaseHelper.getInstance().getIndexEV(this.parseIndexKey(word));
                word = word.replace("'", "''");
                if (index != null) {
                    return queryString(SuggestFields, TABLE_NAME_EV, "rowid >= '" + index.getIndexStart() + "' and rowid <= '" + index.getIndexEnd() + "' and word like '" + word + "%' limit 30");
                } else {
                    return null;
                }
            case VE:
                index = IndexDatabaseHelper.getInstance().getIndexVE(this.parseIndexKey(word));
                word = word.replace("'", "''");
                if (index != null) {
                    return queryString(SuggestFields, TABLE_NAME_VE, "rowid >= '" + index.getIndexStart() + "' and rowid <= '" + index.getIndexEnd() + "' and word like '" + word + "%' limit 30");
                } else {
                    return null;
                }
            case EE:
                index = IndexDatabaseHelper.getInstance().getIndexEE(this.parseIndexKey(word));
                word = word.replace("'", "''");
                if (index != null) {
                    return queryString(SuggestFieldEes, TABLE_NAME_EE_KEY, "_id >= '" + index.getIndexStart() + "' and _id <= '" + index.getIndexEnd() + "' and string like '" + word + "%' limit 30");
                } else {
                    return null;
                }
            default:
                return null;
        }
    }

    /*
        return a string query to the data base
     */
    private String getQueryStrings(String word) {
        switch (LanguageTypes.values()[languageNumber]) {
            case EV:
                // All-digit input is treated as a rowid, so "123" becomes rowid = '123'.
                // TextUtils.isDigitsOnly returns true for an empty string, so "" is also sent as a
                // rowid.
                if (TextUtils.isDigitsOnly(word)) {
                    return this.queryString(EnFields, TABLE_NAME_EV, "rowid = '" + word + "'");
                } else {
                    return this.queryString(EnFields, TABLE_NAME_EV, "word = '" + word + "'");
                }
            case VE:
                if (TextUtils.isDigitsOnly(word)) {
                    return this.queryString(ViFields, TABLE_NAME_VE, "rowid = '" + word + "'");
                } else {
                    // A VE text lookup matches either the word column or word_2.
                    return this.queryString(ViFields, TABLE_NAME_VE, "word = '" + word + "' or " + " word_2 = '" + word + "'");
                }
            case EE:
                if (TextUtils.isDigitsOnly(word)) {
                    return this.queryString(EeFields, TABLE_NAME_EE_DES, "_id = '" + word + "'");
                } else {
                    // EE text lookup goes through the keys table: the subquery collects every _id
                    // whose string equals the word, so one word can return several definition
                    // rows.
                    return this.queryString(EeFields, TABLE_NAME_EE_DES, "_id in (select _id from keys where string = '" + word + "')");
                }
            default:
                return null;
        }
    }

    /*
        Letter formatting for the query instructions
     */
    private String getQueryRandomString() {
        switch (LanguageTypes.values()[languageNumber]) {
            case EV:
                // Each of the first ten values from getRandomIndex goes into the IN list, so the
                // cursor holds up to ten rows; repeated ids collapse into one row.
                int[] eRandom = UtilRandom.getRandomIndex(39, 125298);
                return this.queryStringRandom(RandomFields, TABLE_NAME_EV, "rowid in (" + eRandom[0] + "," + eRandom[1] + "," + eRandom[2] + "," + eRandom[3] + "," + eRandom[4] + "," + eRandom[5] + "," + eRandom[6] + "," + eRandom[7] + "," + eRandom[8] + "," + eRandom[9] + ")");
            case VE:
                int viRandom = UtilRandom.random(1, 47002);
                return this.queryStringRandom(RandomFields, TABLE_NAME_VE, "rowid = " + viRandom);
            case EE:
                // Selects a window of 101 ids, both ends inclusive; a draw of 500 gives _id 500 to
                // 600. randomWordFromDB then walks this window to find a row with a pronounce.
                int eeRandom = UtilRandom.random(334, 147154);
                return this.queryStringRandom(RandomEeFields, TABLE_NAME_EE_KEY, "_id >= '" + eeRandom + "' and _id <= '" + (eeRandom + 100) + "'");
            default:
                return null;
        }
    }

    /*
        Build a select query of the fields from the table with the where clause
     */
    private String queryString(String[] fields, String tablename, String wheres) {
        // For example, fields {"_id", "word"}, table en_vi and where "rowid = '5'" give select
        // _id, word from en_vi where rowid = '5'.
        return String.format("select %s from %s where %s", TextUtils.join(", ", fields), tablename, wheres);
    }

    /*
        Build a select query for the random words
     */
    private String queryStringRandom(String[] fields, String tablename, String wheres) {
        return String.format("select %s from %s where %s", TextUtils.join(", ", fields), tablename, wheres);
    }

    /*
        Takes the first 2 letters of the word if it has them, else the whole word
        Used as the key of the index tables
     */
    private String parseIndexKey(String indexKey) {
        // "apple" gives "ap", "a" stays "a" and "" stays "".
        if (indexKey.length() >= 2) {
            indexKey = indexKey.substring(0, 2);
        }

        return indexKey;
    }
}
