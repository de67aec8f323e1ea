/*
 * Reads the list of other apps from the SQLite database that the copy step places in a storage
 * folder. The constructor resolves the file once: the current file name first, then the older v10
 * file, otherwise a null path. getListApp opens the file, picks the query and the name and
 * description columns by the stored native language, and builds AppEntry objects with an icon URL.
 * It leaves out this app itself and moves installed apps to the end. Every failure is swallowed,
 * so callers get an empty or partial list rather than an exception.
 */
package com.jalnotia.englishdictionary.awabeapp;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.util.UtilFunction;
import com.jalnotia.englishdictionary.util.UtilStorage;

import java.io.File;
import java.util.ArrayList;

public class JalnotiaAppDB {
    protected SQLiteDatabase sqlLiteDB = null;
    protected Context context;
    /**
     * A null filePath means neither database file was found when the object was built. The file is
     * not searched for again later.
     */
    protected String filePath;

    public JalnotiaAppDB(Context context) {
        this.context = context;
        // Asks for the same 2097152 bytes (2 MiB) free as the copy step, so it finds the folder the
        // copy step stored the file in.
        File sdcardPathDownload = UtilStorage.getStorageDirByMinFreeSpace(context, DefJalnotiaApp.SDCARD_FOLDER, 2097152L, true);
        if (sdcardPathDownload == null) {
            filePath = null;
        } else {
            File fileJalnotiaDBNew = new File(sdcardPathDownload, context.getString(R.string.sdcard_jalnotia_db_new));
            // The older file name is used only when the current one is missing.
            if (!fileJalnotiaDBNew.exists()) {
                File fileJalnotiaDBOld = new File(sdcardPathDownload, DefJalnotiaApp.SDCARD_JALNOTIA_DB_OLD);
                if (!fileJalnotiaDBOld.exists()) {
                    filePath = null;
                } else {
                    filePath = fileJalnotiaDBOld.getAbsolutePath();
                }
            } else {
                filePath = fileJalnotiaDBNew.getAbsolutePath();
            }
        }
    }

    /**
     * Returns null for a null path, a missing file or a failed open, so callers need only one null
     * check. NO_LOCALIZED_COLLATORS opens the file without Android's locale metadata setup.
     */
    private SQLiteDatabase getWritableDatabase() {
        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);
        try {
            if (!file.exists()) {
                return null;
            }
        } catch (Exception ignored) {
            return null;
        }
        SQLiteDatabase database = null;
        synchronized (context.getString(R.string.sdcard_jalnotia_db_new)) {
            try {
                database = SQLiteDatabase.openDatabase(filePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            } catch (Exception ignored) {
            }
        }
        return database;
    }

    public ArrayList<AppEntry> getListApp() {
        ArrayList<AppEntry> applistApp = new ArrayList<>();
        ArrayList<AppEntry> applistAppInstall = new ArrayList<>();
        // Without a database the result is an empty list, not null.
        SQLiteDatabase writeSqlite = getWritableDatabase();
        if (writeSqlite == null) {
            return applistApp;
        }
        String sql = "SELECT * FROM app order by weight asc";
        // Non-Vietnamese users only see rows with is_global = '1'. Both queries sort by weight
        // ascending.
        String sql_en = "SELECT * FROM app WHERE is_global = '1' order by weight asc";

        synchronized (context.getString(R.string.sdcard_jalnotia_db_new)) {
            Cursor cursor = null;
            try {
                // The language comes from SharedPreferencesControl's native code. The same check
                // picks the _vi or _en columns below.
                if (UtilLanguage.isVietnamese(context)) {
                    cursor = writeSqlite.rawQuery(sql, null);
                } else {
                    cursor = writeSqlite.rawQuery(sql_en, null);
                }
            } catch (Exception ignored) {
            }
            try {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        AppEntry appEntry = new AppEntry();
                        appEntry.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        if (UtilLanguage.isVietnamese(context)) {
                            appEntry.setName(cursor.getString(cursor.getColumnIndex("name_vi")));
                            appEntry.setDes(cursor.getString(cursor.getColumnIndex("des_vi")));
                        } else {
                            appEntry.setName(cursor.getString(cursor.getColumnIndex("name_en")));
                            appEntry.setDes(cursor.getString(cursor.getColumnIndex("des_en")));
                        }
                        appEntry.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
                        // The icon link is URL_ICON_APP, then the icon column, then ".png". For
                        // example, icon "dict" gives URL_ICON_APP + "dict.png".
                        appEntry.setLinkIcon(DefJalnotiaApp.URL_ICON_APP + appEntry.getIcon() + DefJalnotiaApp.TYPE_IMAGE_ICON_APP);
                        appEntry.setStrpackage(cursor.getString(cursor.getColumnIndex("package")));
                        // The entry is skipped when it is this app, or when this app is the same
                        // package with "pro" appended. For example, an entry "a.b" is hidden
                        // inside app "a.bpro".
                        if (context.getPackageName().equals(appEntry.getStrpackage()) ||
                                context.getPackageName().equals(appEntry.getStrpackage() + "pro")) {
                            continue;
                        }
                        // Installed apps go to a separate list so they can be placed after the
                        // ones not yet installed.
                        boolean isInstall = UtilFunction.isAppInstall(context, appEntry.getStrpackage());
                        if (!isInstall) {
                            applistApp.add(appEntry);
                        } else {
                            applistAppInstall.add(appEntry);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception ignored) {
            }

            try {
                // Each call opens and closes its own database handle. Nothing stays open between
                // calls.
                writeSqlite.close();
            } catch (Exception ignored) {
            }
        }
        // Installed apps go after the others, and each group keeps its weight order. For example,
        // weights 1 (installed), 2, 3 come back as 2, 3, 1.
        if (applistAppInstall.size() > 0) {
            for (AppEntry appEntry : applistAppInstall) {
                applistApp.add(appEntry);
            }
        }
        return applistApp;
    }
}
