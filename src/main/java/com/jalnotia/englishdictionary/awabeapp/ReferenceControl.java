/*
 * Wraps one private SharedPreferences file in typed getters and setters, and each call opens the
 * file again through getPreferences. When a key is absent, getters return false for flags, 0 for
 * counters and the empty string for language fields. commit writes synchronously and blocks the
 * calling thread until the value is stored, so a get right after a set sees the new value. Nothing
 * here increments; callers read, add one and write back, as AdmodJalnotiaAppActivity does.
 */
package com.jalnotia.englishdictionary.awabeapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static accessors for the pro flag, ad and promo counters, translation mode and language
 * choices, kept in their own preference file. Every write uses commit().
 */
public class ReferenceControl {
    /**
     * The fixed keys below and every free key given to getIntValue or setIntValue share this one
     * file, so a free key equal to a fixed name would read and overwrite that setting.
     */
    private static final String PREF_NAME = "com.jalnotia.englishdictionary.REFERENCE";
    private static final String PRO_ACTIVE = "PRO_ACTIVE";
    private static final String NUM_ADS_APP = "NUM_ADS_APP";
    private static final String RATED_APP = "RATED_APP";
    private static final String NUM_OPEN_QUICK_SEARCH = "NUM_OPEN_QUICK_SEARCH";
    private static final String TRANSLATE_SENTENCE = "TRANSLATE_SENTENCE";
    private static final String LANGUAGE_CODE = "LANGUAGE_CODE";
    private static final String LANGUAGE_CODE_FROM = "LANGUAGE_CODE_FROM";
    private static final String LANGUAGE = "LANGUAGE";

    /**
     * getSharedPreferences returns the app-wide file for this name, so any Context of the app
     * reaches the same values.
     */
    private static SharedPreferences getPreferences(Context ctx) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isProActive(Context ctx) {
        return getPreferences(ctx).getBoolean(PRO_ACTIVE, false);
    }

    public static void setProActive(Context ctx, boolean isProActive) {
        getPreferences(ctx).edit().putBoolean(PRO_ACTIVE, isProActive).commit();
    }

    public static int getNumAdsApp(Context ctx) {
        return getPreferences(ctx).getInt(NUM_ADS_APP, 0);
    }

    public static void setNumAdsApp(Context ctx, int numAdsApp) {
        getPreferences(ctx).edit().putInt(NUM_ADS_APP, numAdsApp).commit();
    }

    public static boolean isRatedApp(Context ctx) {
        return getPreferences(ctx).getBoolean(RATED_APP, false);
    }

    public static void setRatedApp(Context ctx, boolean isRatedApp) {
        getPreferences(ctx).edit().putBoolean(RATED_APP, isRatedApp).commit();
    }

    /**
     * A value stored under any key, for example the times an app of the promo list was shown
     * under its package name. 0 when unset.
     */
    public static int getIntValue(Context ctx, String key) {
        // SharedPreferences.getInt throws ClassCastException when the key holds a non-int value,
        // for example if a boolean key such as RATED_APP is passed here.
        return getPreferences(ctx).getInt(key, 0);
    }

    public static void setIntValue(Context ctx, String key, int value) {
        // Any previous value under the key is replaced, whatever its type.
        getPreferences(ctx).edit().putInt(key, value).commit();
    }

    public static int getNumOpenQuickSearch(Context ctx) {
        return getPreferences(ctx).getInt(NUM_OPEN_QUICK_SEARCH, 0);
    }

    public static void setNumOpenQuickSearch(Context ctx, int numOpen) {
        getPreferences(ctx).edit().putInt(NUM_OPEN_QUICK_SEARCH, numOpen).commit();
    }

    /**
     * True when a tap on a text translates the whole text instead of the tapped word.
     */
    public static boolean isTranslateSentence(Context ctx) {
        return getPreferences(ctx).getBoolean(TRANSLATE_SENTENCE, false);
    }

    public static void setTranslateSentence(Context ctx, boolean isTranslateSentence) {
        getPreferences(ctx).edit().putBoolean(TRANSLATE_SENTENCE, isTranslateSentence).commit();
    }

    /**
     * "" when unset.
     */
    public static String getLanguageCode(Context ctx) {
        return getPreferences(ctx).getString(LANGUAGE_CODE, "");
    }

    public static void setLanguageCode(Context ctx, String languageCode) {
        getPreferences(ctx).edit().putString(LANGUAGE_CODE, languageCode).commit();
    }

    public static String getLanguageCodeFrom(Context ctx) {
        return getPreferences(ctx).getString(LANGUAGE_CODE_FROM, "");
    }

    public static void setLanguageCodeFrom(Context ctx, String languageCode) {
        getPreferences(ctx).edit().putString(LANGUAGE_CODE_FROM, languageCode).commit();
    }

    public static String getLanguage(Context ctx) {
        return getPreferences(ctx).getString(LANGUAGE, "");
    }

    public static void setLanguage(Context ctx, String language) {
        getPreferences(ctx).edit().putString(LANGUAGE, language).commit();
    }
}
