/*
 * Holds the fixed values the app shares between classes, grouped into nested static classes by
 * use. Code that writes a key, separator or code and code that reads it back both refer to the
 * same field, so changing a value here changes both sides at once.
 */
package com.jalnotia.englishdictionary.util;

/**
 * Shared constants: intent extra keys, preference keys, error codes and text separators.
 */
public class Contants {
    public static final long DUR = 700L;

    /**
     * Separators of the stored texts. Each is used both as a split regex and as literal text, so
     * each matches itself as a regex.
     */
    public static class CharSplit {
        public static final String Cluster = "##";
        public static final String Line = "~~";
        public static final String Name = "::";
        public static final String A_Word = ",";
    }

    public static class BaseUrl {
        /**
         * The trailing slash lets an image file name be appended directly to form a full asset
         * URL.
         */
        public static final String ASSET_IMAGES = "file:///android_asset/images/";
    }

    /**
     * The codes are distinct integers, so a caller can tell each failure kind apart with a switch
     * or an equality test.
     */
    public static class ErrorCode {
        public static final int NULL = 1;
        public static final int API = 2;
        public static final int NETWORK = 3;
        public static final int TEXT_EMPTY = 4;
        public static final int DB = 5;
    }

    public static class NameExtra {
        /**
         * Each key's value equals its field name, and the code that puts an extra and the code
         * that reads it must use the same key.
         */
        public static final String WORDSUMIT = "WORDSUMIT";
        public static final String WORDNAMESUMIT = "WORDNAMESUMIT";
        public static final String WORDOBJECT = "WORDOBJECT";
        public static final String LANGUAGEID = "LANGUAGEID";
        public static final String IDIOMID = "IDIOMID";
        public static final String LESSONID = "LESSONID";
        public static final String LESSONNAME = "LESSONNAME";
    }

    public static class ActivityNameExtra {
        public static final String ACTIVITYCODE = "ACTIVITYCODE";
    }

    public static class TypeVocabulary {
        public static final String Type = "TypeVocabulary";
    }

    public static class TypeTest {
        public static final String Type = "TypeTest";
        public static final String Synonym = "synonym";
        public static final String Antonym = "antonym";
    }

    public static class PackageName {
        public static final String TranslateJalnotia = "com.jalnotia.translate";
    }

    /**
     * These are stored preference keys, so changing a value makes settings saved under the old key
     * unreadable.
     */
    public static class LanguageDefault {
        public static final String LanguageId = "LanguageId";
        public static final String LanguageName = "LanguageName";
        public static final String FileSize = "FileSize";
        public static final String LanguageNameSpinner = "LanguageNameSpinner";
        public static final String IsDownload = "IsDownload";
        public static final String LanguageTypeNumber = "LanguageTypeNumber";
    }
}
