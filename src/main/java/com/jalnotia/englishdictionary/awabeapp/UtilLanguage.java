/*
 * Static helpers for the app's language settings. Codes saved through ReferenceControl fall back
 * to the device locale when empty. The device code turns into a Locale for the resources. Resource
 * arrays hold entries of the form "Name, code", split on the comma, which drive the first-open
 * default and the language picker dialog. isVietnamese and isEnglish read a separate
 * native-language value from SharedPreferencesControl, not the code saved here.
 */
package com.jalnotia.englishdictionary.awabeapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.util.SharedPreferencesControl;

import java.util.Locale;

public class UtilLanguage {
    /**
     * Sets the JVM default locale and pushes it into the resources' configuration, so later
     * resource lookups use the chosen language.
     */
    public static void updateLanguage(Context context) {
        String lang = getLanguageCode(context);
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public static void setLanguageCodeFrom(Context context, String languageCode) {
        ReferenceControl.setLanguageCodeFrom(context, languageCode);
    }

    public static void setLanguageCode(Context context, String languageCode) {
        ReferenceControl.setLanguageCode(context, languageCode);
    }

    /**
     * Falls back to the device code when no code has been saved.
     */
    public static String getLanguageCode(Context context) {
        // TextUtils.isEmpty covers both null and "", so either falls back to the device code.
        String languageCode = ReferenceControl.getLanguageCode(context);
        if (TextUtils.isEmpty(languageCode)) {
            languageCode = getLanguageCodeDevice();
        }
        return languageCode;
    }
    /**
     * Same fallback as getLanguageCode, applied to the saved "from" code.
     */
    public static String getLanguageCodeFrom(Context context) {
        String languageCode = ReferenceControl.getLanguageCodeFrom(context);
        if (TextUtils.isEmpty(languageCode)) {
            languageCode = getLanguageCodeDevice();
        }
        return languageCode;
    }

    /**
     * Only an exact "vi" native code counts. A null value gives false.
     */
    public static boolean isVietnamese(Context context) {
        String languageCode = SharedPreferencesControl.getLanguageNativeCode(context);
        if (languageCode != null && (languageCode.equals("vi"))) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isEnglish(Context context) {
        String languageCode = SharedPreferencesControl.getLanguageNativeCode(context);
        if (languageCode != null && (languageCode.equals("en"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This check uses getLanguageCode, so the saved code or the device fallback must be exactly
     * "zh-CN" or "zh-TW".
     */
    public static boolean isChinese(Context context) {
        String languageCode = UtilLanguage.getLanguageCode(context);
        if (languageCode != null && (languageCode.equals("zh-CN") ||
                languageCode.equals("zh-TW"))) {
            return true;
        } else {
            return false;
        }
    }

    public static String getLanguageCodeDevice() {
        String languageCode = "";
        try {
            languageCode = Locale.getDefault().getLanguage();
            String country = Locale.getDefault().getCountry();
            // Only China and Taiwan get a country suffix. For example, zh_TW gives "zh-TW", zh_HK
            // gives "zh", and fr_CA gives "fr".
            if (country.equals("TW") || country.equals("CN")) {
                languageCode += "-" + country;
            }
        } catch (Exception ignored) {

        }
        // Java's legacy Indonesian code "in" is mapped to "id".
        if (languageCode.equals("in"))
            languageCode = "id";
        Log.d("translate", "java.util.Locale.getDefault().getLanguage() = " + languageCode);
        return languageCode;
    }

    public static String getLanguage(Context context) {
        return ReferenceControl.getLanguage(context);
    }

    public static String getLangCodeForDb(Context context) {
        String langCode = UtilLanguage.getLanguageCode(context);
        // Hyphens are removed for the database form. For example, "zh-CN" becomes "zhCN" and "en"
        // stays "en".
        langCode = langCode.replace("-", "");
        return langCode;
    }

    // use the device language on first app open if it is supported
    public static void setLangCodeFirstOpenApp(Context context) {
        String currentLangCode = ReferenceControl.getLanguageCode(context);
        // Runs only while no code is saved yet, so a choice the user already made is never
        // replaced.
        if (!currentLangCode.equals("")) {
            return;
        }
        String langCodeDevice = UtilLanguage.getLanguageCodeDevice();

        boolean isContain = isExistLanguageInDef(context, langCodeDevice);
        // The saved code is read again after the lookup, and the device code is written only if it
        // is still empty. The device code must also appear in LanguageCodes.
        currentLangCode = ReferenceControl.getLanguageCode(context);
        if (isContain && currentLangCode.equals("")) {
            ReferenceControl.setLanguageCode(context, langCodeDevice);//save current language is use
            //set language value
            setLanguage(context);
        }
    }

    /**
     * Finds the saved code in language_codes_original and stores the matching display name, but
     * only if that code is also listed in LanguageCodes. When several entries match, the last one
     * wins. With no match, the saved name is left unchanged.
     */
    public static void setLanguage(Context context) {
        String language = "";

        final String[] languageCodeOriginList = context.getResources().getStringArray(R.array.language_codes_original);
        final String[] LanguageList = new String[languageCodeOriginList.length];
        final String[] languageCodeList = new String[languageCodeOriginList.length];

        int currentPos = -1;
        for (int i = 0; i < languageCodeOriginList.length; i++) {
            String[] languagedata = languageCodeOriginList[i].split(",");
            LanguageList[i] = languagedata[0].trim();
            // An entry without a comma gets the code "", which matches only an empty saved code.
            if (languagedata.length <= 1) {
                languageCodeList[i] = "";
            } else {
                languageCodeList[i] = languagedata[1].trim();
            }
            if (languageCodeList[i].equals(ReferenceControl.getLanguageCode(context))) {
                // if exist lang code in define
                boolean isContain = isExistLanguageInDef(context, languageCodeList[i]);
                if (isContain)
                    currentPos = i;
            }
        }
        if (currentPos != -1) {
            language = LanguageList[currentPos];
            ReferenceControl.setLanguage(context, language);
        }
    }

    /**
     * True when languageCode equals the code part of any LanguageCodes entry.
     */
    private static boolean isExistLanguageInDef(Context context, String languageCode) {
        String[] languageDefList = context.getResources().getStringArray(R.array.LanguageCodes);
        final String[] languageCodeList = new String[languageDefList.length];
        boolean isContain = false;
        // The loop stops at the first entry whose code part equals languageCode.
        for (int i = 0; i < languageDefList.length; i++) {
            String[] languagedata = languageDefList[i].split(",");
            if (languagedata.length <= 1) {
                languageCodeList[i] = "";
            } else {
                languageCodeList[i] = languagedata[1].trim();
            }
            if (languageCode.equals(languageCodeList[i])) {
                isContain = true;
                break;
            }
        }
        return isContain;
    }

    /**
     * Shows the LanguageCodes names as a single-choice list. Tapping one saves both its code and
     * its name, calls onclick with a null view, and closes the dialog. The caller must apply the
     * change itself, for example through updateLanguage.
     */
    public static void chooseLanguage(final Context context, final View.OnClickListener onclick, boolean isCancelable) {
        AlertDialog.Builder adb;
        // The themed Builder constructor exists only from Honeycomb (API 11) onward.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            adb = new AlertDialog.Builder(context);
        else {
            adb = new AlertDialog.Builder(context,
                    AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        }
        adb.setTitle(R.string.choose_language);
        adb.setCancelable(isCancelable);

        final String[] languageDefList = context.getResources().getStringArray(R.array.LanguageCodes);
        final String[] LanguageList = new String[languageDefList.length];
        final String[] languageCodeList = new String[languageDefList.length];
        String langCode = ReferenceControl.getLanguageCode(context);
        int currentPos = -1;
        for (int i = 0; i < languageDefList.length; i++) {
            String[] languagedata = languageDefList[i].split(",");
            LanguageList[i] = languagedata[0].trim();
            if (languagedata.length == 1) {
                languageCodeList[i] = "";
            } else {
                languageCodeList[i] = languagedata[1].trim();
            }
            if (langCode.equals(languageCodeList[i])) {
                currentPos = i;
            }
        }
        // When the saved code matches no entry, currentPos stays -1 and no item is pre-checked.
        adb.setSingleChoiceItems(LanguageList, currentPos, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                ReferenceControl.setLanguageCode(context, languageCodeList[position]);
                String language = LanguageList[position];
                ReferenceControl.setLanguage(context, language);
                if (onclick != null)
                    onclick.onClick(null);
                dialog.dismiss();
            }
        });

        AlertDialog ad = adb.create();
        ad.show();
        ad.setCanceledOnTouchOutside(true);
    }
}
