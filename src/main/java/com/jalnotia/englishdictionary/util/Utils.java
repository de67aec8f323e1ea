/*
 * Static helpers used across the app's screens. They cover fragment navigation, running-service
 * checks, newline trimming of styled text, showing and hiding the soft keyboard, and reading
 * search-suggestion rows. They also handle enabling components, status bar tinting,
 * comma-separated id lists and the device language code. getPath and getDatabasePath build file
 * locations through UtilStorage.getStorageDirByMinFreeSpace, so every call may create the storage
 * folder.
 */
package com.jalnotia.englishdictionary.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.util.Locale;

public class Utils {
    public static final String PACKAGE_NAME = "com.jalnotia.dictionary";


    /**
     * Does nothing when a fragment with the new fragment's simple class name as its tag is already
     * added, which keeps the same screen from being pushed twice. The back stack entry is named
     * after the same simple class name. commitAllowingStateLoss lets the change run even after the
     * activity has saved its state. Any exception, such as a null activity, is swallowed and
     * nothing is shown.
     */
    public static void addNewFragment(FragmentActivity activity, int placeHolder, Fragment newFragment, Bundle query) {
        try {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            String nameFragment = newFragment.getClass().getSimpleName();
            if (fragmentManager.findFragmentByTag(nameFragment) == null || !fragmentManager.findFragmentByTag(nameFragment).isAdded()) {
                if (query != null) {
                    newFragment.setArguments(query);
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.replace(placeHolder, newFragment).addToBackStack(nameFragment).commitAllowingStateLoss();
            }
        } catch (Exception e) {

        }
    }

    public static void addNewFragment(FragmentActivity activity, int placeHolder, Fragment newFragment) {
        addNewFragment(activity, placeHolder, newFragment, null);
    }

    public static boolean IsMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, and a match is on the fully qualified
        // class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only leading and trailing '\n' characters; spaces and lone '\r' stay. The counting
     * is done on a String copy and the deletes are done on the builder itself, so spans on the
     * kept text survive and the same instance is returned. For example, "\n\nab\n" gives trimStart
     * 2 and trimEnd 1, and the result is "ab". A builder made only of newlines is counted entirely
     * as leading and becomes empty.
     */
    public static SpannableStringBuilder trimSpannable(SpannableStringBuilder spannableStringBuilder) {
        if (spannableStringBuilder == null) {
            return null;
        }

        String spannalbeString = spannableStringBuilder.toString();
        int trimStart = 0;
        int trimEnd = 0;
        while (spannalbeString.length() > 0 && spannalbeString.startsWith("\n")) {
            spannalbeString = spannalbeString.substring(1);
            trimStart++;
        }

        while (spannalbeString.length() > 0 && spannalbeString.endsWith("\n")) {
            spannalbeString = spannalbeString.substring(0, spannalbeString.length() - 1);
            trimEnd++;
        }

        // The second delete's arguments are evaluated after the first delete has run, so the
        // length already reflects the removed leading newlines.
        return spannableStringBuilder
                .delete(0, trimStart)
                .delete(spannableStringBuilder.length() - trimEnd, spannableStringBuilder.length());
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View v = activity.getCurrentFocus();
        if (v == null)
            v = new View(activity);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void openKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // check if no view has focus:
        View v = activity.getCurrentFocus();
        if (v == null)
            v = new View(activity);
        inputManager.showSoftInput(v, 0);
    }

    /**
     * The argument is used as an ordinal of LanguageTypes, so an out-of-range number throws;
     * constants other than VE, EE and EV return null.
     */
    public static String ConvertLanguageTypeToLanguageName(int languageTypeNumbers) {
        switch (LanguageTypes.values()[languageTypeNumbers]) {
            case VE:
                return "VE";
            case EE:
                return "EE";
            case EV:
                return "EV";

            default:
                break;
        }
        return null;
    }

    public static String getIdWordFromSuggestions(int position, SearchView documentSearchView) {
        // getItem on the suggestions adapter's cursor moves it to the given row before the column
        // is read; a missing "_id" column returns null.
        Cursor cursor = (Cursor) documentSearchView.getSuggestionsAdapter().getItem(position);
        try {
            return cursor.getString(cursor.getColumnIndexOrThrow("_id"));

        } catch (Exception e) {
            return null;
        }
    }

    public static String getWordFromSuggestions(int position, SearchView documentSearchView) {
        // Same row lookup as getIdWordFromSuggestions, but it reads the "word" column and returns
        // null when that column is missing.
        Cursor cursor = (Cursor) documentSearchView.getSuggestionsAdapter().getItem(position);
        try {
            return cursor.getString(cursor.getColumnIndexOrThrow("word"));
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Joins the id and word index with a pipe, so id "123" and index 2 give "123|2".
     */
    public static String getPrimaryKey(String id, int indexWord) {
        return id + "|" + indexWord;

    }

    /**
     * The enabled state set through PackageManager persists, and DONT_KILL_APP keeps the running
     * app alive while the change is applied.
     */
    public static void startBroadcastService(Context context, Class<?> serviceClass) {
        PackageManager pm = context.getPackageManager();
        ComponentName compName = new ComponentName(context, serviceClass);

        pm.setComponentEnabledSetting(compName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * The reverse of startBroadcastService: it disables the same component, again without killing
     * the app.
     */
    public static void stopBroadcastService(Context context, Class<?> serviceClass) {
        PackageManager pm = context.getPackageManager();
        ComponentName compName = new ComponentName(context, serviceClass);

        pm.setComponentEnabledSetting(compName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    public static void changeSystemStatusBarColor(int resID, Activity activity) {
        // Create a new status bar tint manager
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(resID);
    }

    /**
     * Compares whole comma-separated tokens ignoring case, without trimming. So "1,12" contains
     * "12" but not "2", and "1, 2" does not match "2" because the token is " 2". A null or empty
     * list gives false.
     */
    public static boolean checkIdExist(String group_id, String strListGroupId) {
        if (!TextUtils.isEmpty(strListGroupId)) {
            String arraySplit[] = strListGroupId.split(",");
            if (arraySplit.length > 0) {
                for (String id : arraySplit) {
                    if (id.equalsIgnoreCase(group_id)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the token count minus one. "3,5,7" gives 2 and "3" gives 0. String.split drops
     * trailing empty tokens, so "3,5," gives 1.
     */
    public static int getCountGroupId(String strListGroupId) {
        if (!TextUtils.isEmpty(strListGroupId)) {
            String arraySplit[]  = strListGroupId.split(",");
            return arraySplit.length - 1;
        }
        return 0;

    }

    /**
     * Drops the final character, so "a,b," becomes "a,b"; null and empty input are returned
     * unchanged.
     */
    public static String removeLast(String strValue) {
        if(strValue != null && strValue.length() > 0 ) {
            return strValue.substring(0, strValue.length() - 1);
        }
        return strValue;
    }

    /**
     * Returns the two-letter language, with the country appended only for TW and CN, as in
     * "zh-TW". Java's Locale reports Indonesian with the legacy code "in", which is mapped to
     * "id". Any exception returns "en".
     */
    public static String getLanguageCodeDevice() {
        String DeviceLanguage;
        try {
            DeviceLanguage = Locale.getDefault().getLanguage();
            String Country = Locale.getDefault().getCountry();
            if(Country.equalsIgnoreCase("TW") || Country.equalsIgnoreCase("CN")) {
                DeviceLanguage+="-"+Country;
            }
        }
        catch(Exception e) {
            return "en";
        }
        if (DeviceLanguage.equals("in"))
            return "id";
        return DeviceLanguage;
    }

    public static String getPath(Context context) {
        // 5 * 1024 * 1024 is a floor of 5,242,880 free bytes, and internal storage is allowed as a
        // last resort.
        File appPathFolder = UtilStorage.getStorageDirByMinFreeSpace(context, ".jalnotia.dictionary", 5 * 1024 * 1024, true);
        if (appPathFolder == null) {
            return null;
        } else {
            // The returned string ends with a separator so that file names can be appended
            // directly.
            return appPathFolder.getAbsolutePath() + "data" + File.separator;
        }
    }


    /**
     * Uses the same storage lookup as getPath and appends dbName after the "data" part and the
     * separator; returns null when no folder qualifies.
     */
    public static String getDatabasePath(Context context, String dbName) {
        File appPathFolder = UtilStorage.getStorageDirByMinFreeSpace(context, ".jalnotia.dictionary", 5 * 1024 * 1024, true);
        if (appPathFolder == null) {
            return null;
        } else {
            return appPathFolder.getAbsolutePath() + "data" + File.separator + dbName;
        }
    }


}
