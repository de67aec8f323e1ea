/*
 * Stores the app's settings and progress in Android SharedPreferences through static setter and
 * getter pairs. Each call opens a named preferences file in private mode, so the class itself
 * holds no state. Values are split across six files: most switches, reminder times and counts sit
 * in one, while the default language record, the data version with the first-launch flag, test
 * progress, a confirmation flag and a camera number sit in the others. Every setter ends with
 * commit, and a getter for a key that was never written returns its own default, which differs
 * from one setting to the next. Score, tested groups and current group are stored under keys
 * suffixed with a language id, so each language keeps its own values.
 */
package com.jalnotia.englishdictionary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnotia.englishdictionary.flow.entities.Language;

import java.util.Locale;

/**
 * Every member is static and works only through the Context passed in, so callers never create an
 * instance.
 */
public class SharedPreferencesControl {
	public static final String ISRUNNING_APP="ISRUNNING_APP";
	/**
	 * Name of the preferences file that holds most settings: copy, search window, reminders,
	 * reminder times, counts and the native language code.
	 */
	private static final String MY_SERVICE = "com.jalnotia.dictionary.COPY_SERVICE";
	/**
	 * Name of the file that holds the six fields of the default Language.
	 */
	public static final String HOMEFRAGMENT = "com.jalnotia.dictionary.HOMEFRAGMENT";
	/**
	 * Name of the file that holds test progress and the test version.
	 */
	public static final String TESTCTIVITY = "com.jalnotia.dictionary.TESTCTIVITY";
	/**
	 * Name of the file that holds only the camera number.
	 */
	public static final String TRANSLATED_SENTENCE = "com.jalnotia.dictionary.TRANSLATED_SENTENCE";
	/**
	 * Name of the file that holds only the confirm-reminder flag.
	 */
	public static final String SETTING = "com.jalnotia.dictionary.SETTING";
	/**
	 * Name of the file that holds the data version and the first-launch flag.
	 */
	public static final String DICTIONARYACTIVITY = "com.jalnotia.dictionary.DICTIONARYACTIVITY";
	public static final String TYPE_REMINDER = "TYPE_REMINDER";
	public static final String TYPE_REMINDER_WORD_ANYWHERE = "TYPE_REMINDER_WORD_ANYWHERE";
	public static final String TYPE_PRONOUNCED = "TYPE_PRONOUNCED";
	public static final String TYPE_VIBRATION = "TYPE_VIBRATION";
	public static final String IS_SHOW_CONFIRM_REMINDER = "IS_SHOW_CONFIRM_REMINDER";
	private static final String WORD_SERVICE = "WORD_SERVICE";
	private static final String OPEN_WINDOW = "OPEN_WINDOW";
	private static final String IS_SAVE_MAIL = "IsSaveMail";
	public static final String NAME_SIZE_SCREEN = "SIZE_SCREEN_QUICK_SEARCH";
	public static final String TYPE_COPY = "TYPE_COPY";
	/**
	 * Per-language keys: the language id is appended to the key, so "GROUPID_TESTED" with id "en"
	 * is stored as "GROUPID_TESTEDen".
	 */
	public static final String GROUPID_TESTED = "GROUPID_TESTED";	
	public static final String SCORE_TEST = "SCORE_TEST";
	/**
	 * Unlike the keys around it, the heart count gets no language suffix.
	 */
	public static final String HEART_TEST = "HEART_TEST";
	public static final String CURRENT_GROUP_ID="CURRENT_GROUP_ID";
	public static final String LANGUAGENATIVECODE="LANGUAGENATIVECODE";
	public static final String UPDATE_DATA_VERSION="UPDATE_DATA_VERSION";
	public static final String UPDATE_TEST_VERSION="UPDATE_TEST_VERSION";
	public static final String NUMBERSHOWCLICKWORD="NUMBERSHOWCLICKWORD";
	public static final String START_HOUR="START_HOUR";
	public static final String START_MINUTE="START_MINUTE";
	public static final String END_HOUR="END_HOUR";
	public static final String END_MINUTE="END_MINUTE";
	public static final String NUMBER_REMINDER="NUMBER_REMINDER";
	public static final String REMINDER_TYPE="REMINDER_TYPE";
	public static final String TIME_CHANGE_REMINDER="TIME_CHANGE_REMINDER";
	private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
	private static final String CAMERANUMBER = "CAMERANUMBER";

	/**
	 * Replaces any earlier text under WORD_SERVICE; commit writes to disk before the method
	 * returns.
	 */
	public static void setWordService(Context ctx, String text) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putString(WORD_SERVICE, text);
		editor.commit();
	}

	/**
	 * Returns an empty string until a text has been stored.
	 */
	public static String getWordService(Context ctx) {
		SharedPreferences settings;
		String text;
		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		text = settings.getString(WORD_SERVICE, "");
		return text;
	}
	
	public static void setOpenSearchWindows(Context ctx, boolean isOpen) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putBoolean(OPEN_WINDOW, isOpen);
		editor.commit();
	}
	/**
	 * Returns false until true has been stored.
	 */
	public static boolean isOpenSearchWindows(Context ctx) {
		SharedPreferences settings;
		boolean text;
		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		text = settings.getBoolean(OPEN_WINDOW, false);
		return text;
	}
	
	public static void setStateCopy(Context ctx, boolean isEnabled) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putBoolean(TYPE_COPY, isEnabled);
		editor.commit();
	}
	
	/**
	 * Copy counts as enabled: true is returned until a value is stored.
	 */
	public static boolean getStateCopy(Context ctx) {
		SharedPreferences settings;
		boolean text;
		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		text = settings.getBoolean(TYPE_COPY, true);
		return text;
	}
	
	public static void setSizeScreenQuickSearch(Context ctx, int nameSize) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putInt(NAME_SIZE_SCREEN, nameSize);
		editor.commit();
	}
	/**
	 * Returns 1 when no reminder type has been stored.
	 */
	public static int getReminderType(Context c){
		SharedPreferences sharedPreferences = c.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		return sharedPreferences.getInt(REMINDER_TYPE, 1);
	}
	public static void setReminderType(Context c, int reminderType){
		SharedPreferences prefs = c.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(REMINDER_TYPE, reminderType);
		editor.commit();
	}
	/**
	 * Returns 1 until a size is stored.
	 */
	public static int getSizeScreenQuickSearch(Context ctx) {
		SharedPreferences settings;
		int text;
		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		text = settings.getInt(NAME_SIZE_SCREEN, 1);
		return text;
	}

	/**
	 * Builds a new Language from the six values that setLanguageToSharedPreference saves; any
	 * value never saved comes back as an empty string, false or 0, so before the first save the
	 * result has an empty id and names and type number 0.
	 */
	public static Language getLanguageDefaultFromSharedPreference(Context context){
		Language language = new Language();
		SharedPreferences sharedPreferences = context.getSharedPreferences(HOMEFRAGMENT, Context.MODE_PRIVATE);
		if(sharedPreferences!=null){
			language.setFileSize(sharedPreferences.getString(Contants.LanguageDefault.FileSize, ""));
			language.setIsDownload(sharedPreferences.getBoolean(Contants.LanguageDefault.IsDownload, false));
			language.setLanguageId(sharedPreferences.getString(Contants.LanguageDefault.LanguageId, ""));
			language.setLanguageName(sharedPreferences.getString(Contants.LanguageDefault.LanguageName, ""));
			language.setLanguageNameSpinner(sharedPreferences.getString(Contants.LanguageDefault.LanguageNameSpinner, ""));
			language.setLanguageTypeNumber(sharedPreferences.getInt(Contants.LanguageDefault.LanguageTypeNumber, 0));
		}
		return language;
	}
	/**
	 * Writes all six fields in one editor and a single commit, so they are saved together under
	 * the same keys the getter reads; the fields are read straight from _language, so it must not
	 * be null.
	 */
	public static void setLanguageToSharedPreference(Context context, Language _language){
		SharedPreferences sharedPreferences = context.getSharedPreferences(HOMEFRAGMENT, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(Contants.LanguageDefault.IsDownload,_language.getIsDownload());
		editor.putInt(Contants.LanguageDefault.LanguageTypeNumber, _language.getLanguageTypeNumber());
		editor.putString(Contants.LanguageDefault.FileSize, _language.getFileSize());
		editor.putString(Contants.LanguageDefault.LanguageNameSpinner, _language.getLanguageNameSpinner());
		editor.putString(Contants.LanguageDefault.LanguageName, _language.getLanguageName());
		editor.putString(Contants.LanguageDefault.LanguageId, _language.getLanguageId());
		editor.commit();
	}

	public static void setDatabaseVersion(Context context, int version){
		SharedPreferences sharedPreferences = context.getSharedPreferences(DICTIONARYACTIVITY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(UPDATE_DATA_VERSION, version);
		editor.commit();
	}
	/**
	 * Returns 0 until a version has been stored.
	 */
	public static int getDatabaseVersion(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(DICTIONARYACTIVITY, Context.MODE_PRIVATE);
		return sharedPreferences.getInt(UPDATE_DATA_VERSION, 0);
	}
	/**
	 * Stored in the main settings file, not in the SETTING file used by setShowConfirmReminder.
	 */
	public static void setStateReminder(Context ctx, boolean isShow) {

		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putBoolean(TYPE_REMINDER, isShow);
		editor.commit();
	}

	/**
	 * The reminder counts as on: true is returned until a value is stored.
	 */
	public static boolean getStateReminder(Context ctx) {
		SharedPreferences settings;
		boolean text;

		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);

		text = settings.getBoolean(TYPE_REMINDER, true);
		return text;
	}

	public static void setStatePronounced(Context ctx, boolean isEnabled) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putBoolean(TYPE_PRONOUNCED, isEnabled);
		editor.commit();
	}

	/**
	 * Returns true until a value is stored.
	 */
	public static boolean getStatePronounced(Context ctx) {
		SharedPreferences settings;
		boolean text;
		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		text = settings.getBoolean(TYPE_PRONOUNCED, true);
		return text;
	}

	public static void setStateVibration(Context ctx, boolean isEnabled) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putBoolean(TYPE_VIBRATION, isEnabled);
		editor.commit();
	}

	/**
	 * Returns true until a value is stored.
	 */
	public static boolean getStateVibration(Context ctx) {
		SharedPreferences settings;
		boolean text;
		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		text = settings.getBoolean(TYPE_VIBRATION, true);
		return text;
	}
	/**
	 * Hour and minute share one commit, so the pair is saved together.
	 */
	public static void setStartTime(Context ctx, int hour, int minute) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putInt(START_HOUR, hour);
		editor.putInt(START_MINUTE, minute);
		editor.commit();
	}

	/**
	 * Formats the start time as two zero-padded fields: hour 7 and minute 5 give "07:05"; with
	 * nothing stored the defaults 7 and 30 give "07:30".
	 */
	public static String getStartTime(Context ctx) {
		SharedPreferences settings;
		int hour;
		int minute;
		
		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);

		hour = settings.getInt(START_HOUR, 7);
		minute = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE)
				.getInt(START_MINUTE, 30);
		return String.format("%02d", hour) + ":" + String.format("%02d", minute);
	}
	
	/**
	 * Reads the same keys and defaults as getStartTime but returns {hour, minute}, e.g. {7, 30}
	 * when nothing is stored.
	 */
	public static int[] getStartTimeToArray(Context ctx) {
		SharedPreferences settings;
		int hour;
		int minute;
		
		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);

		hour = settings.getInt(START_HOUR, 7);
		minute = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE)
				.getInt(START_MINUTE, 30);
		return new int[]{hour,minute};
	}
	/**
	 * Hour and minute share one commit, so the pair is saved together.
	 */
	public static void setEndTime(Context ctx, int hour, int minute) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putInt(END_HOUR, hour);
		editor.putInt(END_MINUTE, minute);
		editor.commit();
	}

	/**
	 * The end time defaults to 22 and 0, giving "22:00"; a stored hour 9 and minute 45 give
	 * "09:45".
	 */
	public static String getEndTime(Context ctx) {
		SharedPreferences settings;
		int hour;
		int minute;
		
		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);

		hour = settings.getInt(END_HOUR, 22);
		minute = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE)
				.getInt(END_MINUTE, 0);
		return String.format("%02d", hour) + ":" + String.format("%02d", minute);
	}
	
	/**
	 * Returns {hour, minute} for the end time, {22, 0} when nothing is stored.
	 */
	public static int[] getEndTimeToArray(Context ctx) {
		SharedPreferences settings;
		int hour;
		int minute;
		
		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);

		hour = settings.getInt(END_HOUR, 22);
		minute = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE)
				.getInt(END_MINUTE, 0);
		return new int[]{hour,minute};
	}
	
	public static void setNumberReminder(Context ctx, int number) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putInt(NUMBER_REMINDER, number);
		editor.commit();
	}
	/**
	 * Returns 15 when no count has been stored.
	 */
	public static int getNumberReminder(Context ctx) {
		SharedPreferences settings;
		int number;
		
		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);

		number = settings.getInt(NUMBER_REMINDER, 15);
		return number;
	}
	public static void setStateReminderWordAnyWhere(Context ctx, boolean isEnabled) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putBoolean(TYPE_REMINDER_WORD_ANYWHERE, isEnabled);
		editor.commit();
	}
	
	/**
	 * Defaults to false, whereas the reminder, pronounce and vibration switches default to true.
	 */
	public static boolean getStateReminderWordAnyWhere(Context ctx) {
		SharedPreferences settings;
		boolean text;
		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		text = settings.getBoolean(TYPE_REMINDER_WORD_ANYWHERE, false);
		return text;
	}
	
	/**
	 * The value is stored as given, with no range check or unit conversion.
	 */
	public static void setTimeChangeReminder(Context ctx, int seconds) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putInt(TIME_CHANGE_REMINDER, seconds);
		editor.commit();
	}
	
	/**
	 * Returns 10 when no value has been stored.
	 */
	public static int getTimeChangeReminder(Context ctx) {
		SharedPreferences settings;
		int text;
		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		text = settings.getInt(TIME_CHANGE_REMINDER, 10);
		return text;
	}
	
	public static void setIsRunningApp(Context ctx, boolean isRunning) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putBoolean(ISRUNNING_APP, isRunning);
		editor.commit();
	}
	
	/**
	 * Returns false until a value is stored.
	 */
	public static boolean getIsRunningApp(Context ctx) {
		SharedPreferences settings;
		boolean text;
		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		text = settings.getBoolean(ISRUNNING_APP, false);
		return text;
	}
	
	public static void setCountShowSuggestClickWord(Context ctx, int number) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putInt(NUMBERSHOWCLICKWORD, number);
		editor.commit();
	}
	
	/**
	 * Returns 0 until a count is stored.
	 */
	public static int getCountShowSuggestClickWord(Context ctx) {
		SharedPreferences settings;
		int text;
		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		text = settings.getInt(NUMBERSHOWCLICKWORD, 0);
		return text;
	}
	
	// Appends the group id to the comma-separated list stored for the category
	public static void setGroupIdTested(Context ctx, String groupId,String languageId) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = ctx.getSharedPreferences(TESTCTIVITY, Context.MODE_PRIVATE);
		editor = settings.edit();
		// Reads the current list for this language, then writes the old list, a comma and the new
		// id, so the stored string always starts with a comma: "" plus "5" gives ",5", and then
		// adding "7" gives ",5,7". Ids are not checked for duplicates, so adding 5 again gives
		// ",5,7,5".
		editor.putString(GROUPID_TESTED + languageId,
				getGroupIdTested(ctx, languageId) + "," + groupId);
		editor.commit();
	}
	
	/**
	 * Clears only this language's list by storing an empty string; lists for other language ids
	 * stay as they are.
	 */
	public static void resetGroupIdTested(Context ctx, String languageId) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = ctx.getSharedPreferences(TESTCTIVITY, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putString(GROUPID_TESTED + languageId, "");
		editor.commit();
	}

	/**
	 * Returns the comma-prefixed list, or an empty string if the list was never set or has been
	 * reset.
	 */
	public static String getGroupIdTested(Context ctx, String languageid) {
		SharedPreferences settings;
		String text;
		settings = ctx.getSharedPreferences(TESTCTIVITY, Context.MODE_PRIVATE);
		text = settings.getString(GROUPID_TESTED + languageid, "");
		return text;
	}

	/**
	 * Each language id has its own score key, so saving a score for one language leaves the others
	 * unchanged.
	 */
	public static void setScore(Context ctx, int score, String languageId) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = ctx.getSharedPreferences(TESTCTIVITY, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putInt(SCORE_TEST + languageId, score);
		editor.commit();
	}

	/**
	 * Returns 0 until a score is stored for that language.
	 */
	public static int getScore(Context ctx, String languageId) {
		SharedPreferences settings;
		int text;
		settings = ctx.getSharedPreferences(TESTCTIVITY, Context.MODE_PRIVATE);
		text = settings.getInt(SCORE_TEST + languageId, 0);
		return text;
	}

	/**
	 * One heart count is shared by all languages.
	 */
	public static void setHeart(Context ctx, int heart) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = ctx.getSharedPreferences(TESTCTIVITY, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putInt(HEART_TEST, heart);
		editor.commit();
	}

	/**
	 * Returns 10 until a count is stored.
	 */
	public static int getHeart(Context ctx) {
		SharedPreferences settings;
		int text;
		settings = ctx.getSharedPreferences(TESTCTIVITY, Context.MODE_PRIVATE);
		text = settings.getInt(HEART_TEST, 10);
		return text;
	}

	/**
	 * The group id is stored as an int under a key suffixed with the language id.
	 */
	public static void setGroupIdCurrent(Context ctx, int groupId,
			String languageId) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = ctx.getSharedPreferences(TESTCTIVITY, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putInt(CURRENT_GROUP_ID + languageId, groupId);
		editor.commit();
	}

	/**
	 * Returns 0 until a group is stored for that language.
	 */
	public static int getGroupIdCurrent(Context ctx, String languageId) {
		SharedPreferences settings;
		int text;
		settings = ctx.getSharedPreferences(TESTCTIVITY, Context.MODE_PRIVATE);
		text = settings.getInt(CURRENT_GROUP_ID + languageId, 0);
		return text;
	}

	public static void setFirstTimeLaunch(Context context, boolean isFirstTime) {
		// This flag shares the DICTIONARYACTIVITY file with the data version.
		SharedPreferences pref = context.getSharedPreferences(DICTIONARYACTIVITY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
		editor.commit();
	}

	/**
	 * Returns true until false has been stored, so a fresh install counts as a first launch.
	 */
	public static boolean isFirstTimeLaunch(Context context) {
		SharedPreferences pref = context.getSharedPreferences(
				DICTIONARYACTIVITY, Context.MODE_PRIVATE);
		return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
	}
	
	/**
	 * Once a code is saved, it replaces the device-derived code in getLanguageNativeCode.
	 */
	public static void setLanguageNativeCode(Context ctx, String code) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putString(LANGUAGENATIVECODE, code);
		editor.commit();
	}
	
	/**
	 * The device code is used only as the default when nothing is stored; it is worked out again
	 * on each such call, so it follows the current default locale until a code is saved.
	 */
	public static String getLanguageNativeCode(Context ctx) {
		SharedPreferences settings;
		String text;
		settings = ctx.getSharedPreferences(MY_SERVICE, Context.MODE_PRIVATE);
		text = settings.getString(LANGUAGENATIVECODE, getLanguageCodeDevice());
		return text;
	}
	
	// Device language code; Chinese gets its country suffix and "in" is mapped to "id"
	private static String getLanguageCodeDevice() {
		// Starts empty, so if getLanguage throws, the method returns an empty string.
		String result = "";
		try {
			// Java's Locale can report Indonesian with the older code "in", which is mapped to
			// "id" below.
			result = Locale.getDefault().getLanguage();
			String nation = Locale.getDefault().getCountry();
			// Only Chinese with TW or CN gets a suffix, e.g. "zh" with "TW" becomes "zh-TW". Other
			// countries, such as HK, and other languages leave the bare language code.
			if (result.equals("zh") && (nation.equals("TW") || nation.equals("CN")))
				result = result + "-" + nation;
		} catch (Exception e) {
		}
		// Runs after the try, so the mapping still applies if reading the country threw after the
		// language was read.
		if (result.equals("in"))
			return "id";
		return result;
	}
	/**
	 * Stored in the test file under one key, without a language suffix.
	 */
	public static void setUpdateTestVersion(Context context, int version){
		SharedPreferences sharedPreferences = context.getSharedPreferences(TESTCTIVITY, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(UPDATE_TEST_VERSION, version);
		editor.commit();
	}
	/**
	 * Returns 0 until a test version is stored.
	 */
	public static int getUpdateTestVersion(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(TESTCTIVITY, Context.MODE_PRIVATE);
		return sharedPreferences.getInt(UPDATE_TEST_VERSION, 0);
	}
	/**
	 * Kept in the SETTING file, apart from the reminder switches in the main settings file.
	 */
	public static void setShowConfirmReminder(Context ctx, boolean isShow) {

		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putBoolean(IS_SHOW_CONFIRM_REMINDER, isShow);
		editor.commit();
	}

	/**
	 * Returns false until a value is stored.
	 */
	public static boolean getShowConfirmReminder(Context ctx) {
		SharedPreferences settings;
		boolean text;

		settings = ctx.getSharedPreferences(SETTING, Context.MODE_PRIVATE);

		text = settings.getBoolean(IS_SHOW_CONFIRM_REMINDER, false);
		return text;
	}
	/**
	 * Returns 0 until a number is stored.
	 */
	public static int getNumberCamera(Context ctx) {
		SharedPreferences settings;
		int text;
		settings = ctx.getSharedPreferences(TRANSLATED_SENTENCE, Context.MODE_PRIVATE);
		text = settings.getInt(CAMERANUMBER, 0);
		return text;
	}
	public static void setNumberCamera(Context ctx, int number) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = ctx.getSharedPreferences(TRANSLATED_SENTENCE, Context.MODE_PRIVATE);
		editor = settings.edit();
		editor.putInt(CAMERANUMBER, number);
		editor.commit();
	}
}
