/*
 * Main dictionary screen: it hosts the home fragment, connects the search bar to a suggestion
 * presenter backed by a dictionary database, and sends chosen words to the detail screen. On
 * creation it registers a notification channel, rewrites the built-in language list and downloads
 * a default dictionary zip when it is missing, opens the database for the stored language, starts
 * reminder services, schedules a daily alarm and preloads a rewarded ad. Results from the detail,
 * language-change, speech and overlay-permission screens come back through onActivityResult, which
 * reopens the database or retries an action. Opening the quick-search overlay needs overlay
 * permission and, for non-pro users who have opened it before, a rewarded ad; the ad callbacks
 * share the reward and close flags.
 */
package com.jalnotia.englishdictionary.flow.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.awabeapp.JalnotiaAppController;
import com.jalnotia.englishdictionary.awabeapp.DefJalnotiaApp;
import com.jalnotia.englishdictionary.awabeapp.ReferenceControl;
import com.jalnotia.englishdictionary.awabeapp.UtilLanguage;
import com.jalnotia.englishdictionary.awabeapp.WebserviceMess;
import com.jalnotia.englishdictionary.base.BaseMainActivity;
import com.jalnotia.englishdictionary.customize.searchbar.MaterialSearchBar;
import com.jalnotia.englishdictionary.database.DatabaseHelper;
import com.jalnotia.englishdictionary.database.RealmLanguageHelper;
import com.jalnotia.englishdictionary.flow.adapter.CustomSuggestionsAdapter;
import com.jalnotia.englishdictionary.flow.entities.Language;
import com.jalnotia.englishdictionary.flow.entities.SearchItem;
import com.jalnotia.englishdictionary.flow.fragment.HomeFragment;
import com.jalnotia.englishdictionary.flow.presenter.DownLoadDataPresenter;
import com.jalnotia.englishdictionary.flow.presenter.SearchViewPresenter;
import com.jalnotia.englishdictionary.flow.service.AutoStartService;
import com.jalnotia.englishdictionary.flow.service.Reminder24hService;
import com.jalnotia.englishdictionary.flow.service.ReminderJobService;
import com.jalnotia.englishdictionary.flow.service.ReminderService;
import com.jalnotia.englishdictionary.flow.service.SearchService;
import com.jalnotia.englishdictionary.flow.view.DownLoadDataView;
import com.jalnotia.englishdictionary.flow.view.SearchSuggestionView;
import com.jalnotia.englishdictionary.util.ConfirmDialog;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.FileHelper;
import com.jalnotia.englishdictionary.util.GoogleMobileAdsConsentManager;
import com.jalnotia.englishdictionary.util.LanguageTypes;
import com.jalnotia.englishdictionary.util.SharedPreferencesControl;
import com.jalnotia.englishdictionary.util.UtilFunction;
import com.jalnotia.englishdictionary.util.UtilHelpers;
import com.jalnotia.englishdictionary.util.UtilNetwork;
import com.jalnotia.englishdictionary.util.UtilStorage;
import com.jalnotia.englishdictionary.util.Utils;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as the search bar's action listener and as the view that the search presenter reports
 * suggestion results to.
 */
public class DictionaryActivity extends BaseMainActivity implements MaterialSearchBar.OnSearchActionListener, SearchSuggestionView {
    private static final int MY_PERMISSIONS_REQUEST_POST_NOTIFICATIONS = 100;
    /**
     * Request code for the speech recognizer, matched again in onActivityResult to read the spoken
     * text.
     */
    public final int SPEECH_RECOGNITION_CODE = 1111;
    public MaterialSearchBar searchBar;
    /**
     * Replaced on each call to initDataHelperAndInitPresenter, and the presenter is rebuilt around
     * the new instance each time.
     */
    public DatabaseHelper mDB = null;
    /**
     * Static, so it is shared by every instance; set to true whenever the language-change screen
     * (request code 10) returns, whatever its result.
     */
    public static boolean isShowLate;
    CustomSuggestionsAdapter adapter;
    /**
     * Loaded from shared preferences in initDataHelperAndInitPresenter, updated in place by the
     * download callbacks, and read when opening the language-change screen.
     */
    private Language languageChoose;
    private SearchViewPresenter searchViewPresenter;
    /**
     * Holds a loaded ad until it is shown; it is cleared once the ad appears, so showRewardedAd
     * shows the not-ready toast until the reload started on dismissal finishes.
     */
    RewardedAd rewardedAd;
    /**
     * Set by the reward listener in showRewardedAd and checked when the ad is dismissed, so the
     * callback runs only if the user earned the reward; the callback resets it to false.
     */
    AtomicBoolean hasEarnedReward = new AtomicBoolean(false);
    /**
     * Set when an ad is dismissed and reset together with the reward flag inside the callback.
     */
    AtomicBoolean adClosed = new AtomicBoolean(false);

    /**
     * Starts the reminder service first, then sets a repeating RTC_WAKEUP alarm that broadcasts to
     * AutoStartService once a day. Because request code 999999 is used with FLAG_CANCEL_CURRENT,
     * each call replaces the earlier pending intent instead of adding a second one. For example, a
     * stored start time of 8 and 15 gives a first trigger at 08:15:30 today; if that moment has
     * already passed, AlarmManager fires the alarm right away.
     */
    public static void setNotificationScheduler(Context context) {
        setServiceReminder(context);
        Log.e("debug", "start AlarmManager");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AutoStartService.class);
        PendingIntent pendingIntent;
        // From Android 12 every PendingIntent must state whether it is mutable, and creating one
        // without that flag throws an exception.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getBroadcast(context, 999999, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 999999, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        int[] startTimes = SharedPreferencesControl.getStartTimeToArray(context);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // When no start time is stored, the calendar keeps the current moment, so the first alarm
        // fires immediately.
        if (startTimes.length > 0) {
            calendar.set(Calendar.HOUR_OF_DAY, startTimes[0]);
            calendar.set(Calendar.MINUTE, startTimes[1]);
            calendar.set(Calendar.SECOND, 30);
        }
        // The interval 24 * 60 * 60 * 1000 is 86,400,000 ms, which still fits in an int before it
        // is widened to long.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 24 * 60 * 60 * 1000, pendingIntent);
    }

    /**
     * Does nothing unless reminders are enabled in preferences. From Android O, background service
     * starts are restricted, so a job is scheduled; on older versions ReminderService is started
     * only if it is not already running.
     */
    private static void setServiceReminder(Context context) {
        if (SharedPreferencesControl.getStateReminder(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ReminderJobService.schedule(context); // Set jobService
            } else {
                if (!Utils.IsMyServiceRunning(context, ReminderService.class)) {
                    context.startService(new Intent(context, ReminderService.class));
                }
            }
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_dictionary);
    }

    @Override
    protected void initViews() {
        // notification channel for the floating view
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = getString(R.string.default_floatingview_channel_id);
            CharSequence name = getString(R.string.default_floatingview_channel_name);
            NotificationChannel channel = new NotificationChannel(
                    id,
                    name,
                    NotificationManager.IMPORTANCE_MIN
            );
            NotificationManager service = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (service != null) {
                service.createNotificationChannel(channel);
            }
        }

        // The search bar must be looked up before the listeners use it. The download callbacks
        // started inside theFirstRunApp write to languageChoose, which is only assigned by the
        // call after it.
        initView();
        theFirstRunApp();
        initDataHelperAndInitPresenter();
        setServiceReminder24h();
        setNotificationScheduler(this);
        preLoadRewardedAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the presenter from this view when the activity is destroyed.
        if (searchViewPresenter != null) {
            searchViewPresenter.onDetach();
        }
    }

    @Override
    protected void setListeners() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Tapping a suggestion closes the list in every case, but opens the detail screen only
        // when the item is non-null and has a non-empty id.
        adapter = new CustomSuggestionsAdapter(inflater) {
            @Override
            protected void onClickItem(SearchItem word) {
                searchBar.hideSuggestionsList();
                if (word != null) {
                    if (!TextUtils.isEmpty(word.getId())) {
                        sentWordToDetail(word.getId(), word.getWord());
                    }
                }
            }
        };
        searchBar.setOnSearchActionListener(this);
        searchBar.setSpeechMode(true);
        searchBar.setCustomSuggestionAdapter(adapter);
        searchBar.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // The highlight updates only for non-empty text, so after the field is cleared the
                // adapter keeps the last highlight. The presenter still gets every query,
                // including the empty one.
                if (!TextUtils.isEmpty(s.toString())) {
                    adapter.setQuerySearchHighsLights(s.toString());
                }
                if (searchViewPresenter != null) {
                    searchViewPresenter.searchSuggestion(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Closes the screen directly; the overridden finish also clears the app-running flag.
        finish();

    }

    /**
     * Opens the language-specific database only if the stored language has a non-empty id and is
     * marked as downloaded; otherwise it uses the default constructor. Called from initViews,
     * after each download finishes, and from onActivityResult, so the presenter always works
     * against the latest choice.
     */
    private void initDataHelperAndInitPresenter() {
        languageChoose = SharedPreferencesControl.getLanguageDefaultFromSharedPreference(this);
        if (!TextUtils.isEmpty(languageChoose.getLanguageId()) && languageChoose.getIsDownload()) {
            mDB = new DatabaseHelper(this, languageChoose.getLanguageId(), languageChoose.getLanguageTypeNumber());
        } else {
            mDB = new DatabaseHelper(this);
        }
        searchViewPresenter = new SearchViewPresenter(DictionaryActivity.this, this, mDB);
    }


    private void initView() {
        searchBar = findViewById(R.id.searchBar);
    }

    private void displaySelectedScreen() {
        // replace swaps in a new HomeFragment when this runs again after a download, instead of
        // stacking another one, and nothing is added to the back stack.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, new HomeFragment());
        fragmentTransaction.commit();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SPEECH_RECOGNITION_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Search is enabled before the text is set because setting the text triggers
                    // the watcher that asks for suggestions, and searchSuggestionCompleted drops
                    // results while search is disabled. Only the first recognition result is used.
                    searchBar.enableSearch();
                    searchBar.setText(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
                }
                break;
            // Result from the language-change screen started by startActivityToChangeLanguage;
            // result 11 reopens the database for the newly chosen language.
            case 10:
                if (resultCode == 14) { // Result code 14 --> activity chuyen sang dich cau
                    startActivity(new Intent(getApplicationContext(), TranslateSentenceActivity.class));
                } else if (resultCode == 11) {
                    initDataHelperAndInitPresenter();
                }
                isShowLate = true;
                break;
            case 1220: // back from the overlay permission settings
                // startQuickSearch checks canDrawOverlays again, so if the permission is still not
                // granted the explanation dialog appears again.
                startQuickSearch();
                break;
            // Every other request code comes here, including 13 from word detail. The dictionary
            // database is reopened and the search bar closed.
            default:
                initDataHelperAndInitPresenter();
                searchBar.disableSearch();

        }

    }


    // hàm nhận dạng lần đầu chạy app sẽ tự động cho tải zip mặc định là EV hoặc EE
    private void theFirstRunApp() {
        //Lấy hasRun đã lưu  check xem đã chạy lần nào hay chưa? false là chưa. true là đã chạy rồi
        SharedPreferences preferences = getSharedPreferences("hasRunBefore", Context.MODE_PRIVATE);
        // With no saved hasRun value the read returns false, so the block below deletes old
        // databases and records version 1.
        Boolean firstRun = preferences.getBoolean("hasRun", false);
        // Defaults to 1 when no marker has been saved; the block at the end raises it to 12.
        int oldVersionRealm = preferences.getInt("OLD_VERSION_REALM", 1);


        displaySelectedScreen();

        if (!firstRun || SharedPreferencesControl.getDatabaseVersion(this) != 1) {
            UtilHelpers.DeleteDbOld(this);
            SharedPreferencesControl.setDatabaseVersion(this, 1); // set version của DB
        }
        // Runs on every launch, not only the first, so the language table is rebuilt each time.
        setDefaultLanguages();

        if (oldVersionRealm != 12) {
            //update oldVersion of db last
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("OLD_VERSION_REALM", 12);
            editor.apply();
        }

    }


    /**
     * Reuses the allow-notify dialog layout with its image and title hidden, sized to 90 percent
     * of the screen width. OK opens this package's overlay-permission settings with request code
     * 1220, and onActivityResult sends that result back to startQuickSearch.
     */
    public void showNotifiQuickFix() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_allow_notify);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout((int) UtilFunction.getSreenWidth(this, 0.9),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);

        ImageView img_sad = dialog.findViewById(R.id.img_sad);
        TextView tv_title = dialog.findViewById(R.id.tv_title);
        TextView tv_message = dialog.findViewById(R.id.tv_message);
        TextView tv_cancel = dialog.findViewById(R.id.tv_cancel);
        TextView tv_ok = dialog.findViewById(R.id.tv_ok);

        img_sad.setVisibility(View.GONE);
        tv_title.setVisibility(View.GONE);

        tv_message.setText(getString(R.string.string_quick_search));

        tv_ok.setOnClickListener(view -> {
            dialog.dismiss();
            @SuppressLint("InlinedApi")
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + DictionaryActivity.this.getPackageName()));
            startActivityForResult(intent, 1220);
        });

        tv_cancel.setOnClickListener(view -> dialog.dismiss());

        // Showing a dialog on a finishing or destroyed activity fails because its window is gone,
        // so the dialog is shown only while the activity is alive.
        if (!isFinishing() && !isDestroyed()) {
            dialog.show();
        }
    }

    /**
     * If the overlay service is already running, it is shown at once. Otherwise the overlay
     * permission is checked; it is only a runtime setting from Android M, so older versions count
     * as granted. A non-pro user whose open count is already at least 1 is asked to watch an ad.
     * For example, a new non-pro user with count 0 opens it freely, the count becomes 1, and every
     * later open asks for an ad.
     */
    public void startQuickSearch() {
        final boolean hasPermission;

        if (UtilFunction.isMyServiceRunning(this, SearchService.class)) {
            showQuickSearch();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hasPermission = Settings.canDrawOverlays(this);
            } else
                hasPermission = true;

            if (!hasPermission) {
                // if not construct intent to request permission
                showNotifiQuickFix();
            } else {
                // ask allow view ads or buy pro
                if (!ReferenceControl.isProActive(this) && ReferenceControl.getNumOpenQuickSearch(this) >= 1) {
                    askViewAdsToOpenQuickSearch();
                } else {
                    showQuickSearch();
                }


            }
        }
    }

    /**
     * Three choices: OK plays the rewarded ad, and after a reward the preload callback opens quick
     * search; the pro view opens the remove-ads screen; cancel only closes the dialog.
     */
    private void askViewAdsToOpenQuickSearch() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ask_view_ads);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout((int) UtilFunction.getSreenWidth(this, 0.9),
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);

        TextView tv_message = (TextView) dialog.findViewById(R.id.tv_message);
        TextView tv_cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);
        View tv_pro = dialog.findViewById(R.id.tv_pro);

        tv_message.setText(getString(R.string.view_ads_to_open_quick_search));


        tv_ok.setOnClickListener(v -> {
            dialog.dismiss();
            showRewardedAd();
        });
        tv_pro.setOnClickListener(view -> {
            dialog.dismiss();
            startRemoveAdsActivity();
        });
        tv_cancel.setOnClickListener(v -> {
            dialog.dismiss();

        });

        if (!isFinishing() && !isDestroyed()) {
            dialog.show();
        }
    }

    /**
     * On Android 14 and later the foreground service is started only if it is not running;
     * otherwise UtilFunction.transEnglishWithDict is called with empty text. On older versions the
     * start request is always sent. Any exception from starting is swallowed, and the counter
     * below still goes up.
     */
    private void showQuickSearch() {
        Intent intentService = new Intent(DictionaryActivity.this, SearchService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (!UtilFunction.isMyServiceRunning(this, SearchService.class)) {
                try {
                    ContextCompat.startForegroundService(DictionaryActivity.this, intentService);
                } catch (Exception ignored) {
                }
            } else {
                UtilFunction.transEnglishWithDict(DictionaryActivity.this, "");
            }
        } else {
            try {
                ContextCompat.startForegroundService(DictionaryActivity.this, intentService);
            } catch (Exception ignored) {
            }
        }

        // Raised on every call, including calls that follow a reward; startQuickSearch compares
        // this count with 1 to decide when an ad is needed.
        ReferenceControl.setNumOpenQuickSearch(this, ReferenceControl.getNumOpenQuickSearch(this) + 1);
    }


    /**
     * Clears the language table and rewrites the English-English entry, taking its downloaded
     * state from the files on disk. For non-Vietnamese users, that dictionary is downloaded if
     * missing. For Vietnamese users, English-Vietnamese is added and downloaded if missing, and
     * Vietnamese-English is added but never downloaded here.
     */
    private void setDefaultLanguages() {
        RealmLanguageHelper realmLanguageHelper = new RealmLanguageHelper(DictionaryActivity.this);
        realmLanguageHelper.deleteAllLanguage();
        final Language language1 = new Language();
        language1.setLanguageId("en-en-v2");
        language1.setLanguageName("ENGLISH - ENGLISH");
        language1.setLanguageNameSpinner("E - E");
        language1.setFileSize("17MB");
        language1.setIsDownload(FileHelper.isFile(DictionaryActivity.this, "en-en-v2"));
        language1.setLanguageTypeNumber(LanguageTypes.EE.getValue());
        realmLanguageHelper.writeToDb(language1);

        if (!UtilLanguage.isVietnamese(this)) {
            if (!language1.getIsDownload()) {
                new DownLoadDataPresenter(DictionaryActivity.this,
                        new DownLoadDataView() {
                            @Override
                            public void onDownLoadDataComplete(final String languageId) {
                                // On success, the language is marked as downloaded in the local
                                // object, in languageChoose, in the Realm table and in
                                // preferences. The database is then reopened and the home fragment
                                // replaced, so the screen uses the new data.
                                language1.setIsDownload(true);
                                languageChoose.setIsDownload(true);
                                languageChoose.setLanguageId(language1.getLanguageId());
                                new RealmLanguageHelper(DictionaryActivity.this).updateIsDownLoadToDB(languageId, true);
                                SharedPreferencesControl.setLanguageToSharedPreference(getApplicationContext(), language1);
                                initDataHelperAndInitPresenter();
                                displaySelectedScreen();
                                // Raises the stored NumAdsApp counter by one after each successful
                                // download.
                                ReferenceControl.setNumAdsApp(DictionaryActivity.this, ReferenceControl.getNumAdsApp(DictionaryActivity.this) + 1);
                            }

                            @Override
                            public void onDownLoadDataError() {
                                // When offline only a toast is shown; when online, a dialog offers
                                // to open the language-change screen so the user can pick or
                                // download a dictionary there.
                                if (!UtilNetwork.isConnected(getApplication())) {
                                    Toast.makeText(DictionaryActivity.this, getString(R.string.network_not_connect), Toast.LENGTH_LONG).show();
                                } else {
                                    // show dialog
                                    ConfirmDialog.MessageBuilder messageBuilder = new ConfirmDialog.MessageBuilder(DictionaryActivity.this);
                                    messageBuilder.setMessage(getString(R.string.update_db));
                                    messageBuilder.setRightButton(R.string.string_ok, () -> startActivityToChangeLanguage());
                                    messageBuilder.build().show();
                                }
                            }

                            @Override
                            public void onCheckDataComplete(Object exists) {

                            }
                        }).processDownAndUnZipFile("https://downloads.example/dict/en-en-v2.zip?dl=1", language1.getLanguageId());
            }
        } else {
            final Language language2 = new Language();
            language2.setLanguageId("en-vi");
            language2.setLanguageName("ENGLISH - VIETNAMESE");
            language2.setLanguageNameSpinner("E - V");
            language2.setFileSize("24MB");
            language2.setIsDownload(FileHelper.isFile(DictionaryActivity.this, "en-vi"));
            language2.setLanguageTypeNumber(LanguageTypes.EV.getValue());
            realmLanguageHelper.writeToDb(language2);

            if (!language2.getIsDownload()) {
                new DownLoadDataPresenter(DictionaryActivity.this, new DownLoadDataView() {
                    @Override
                    public void onDownLoadDataComplete(String languageId) {
                        // Same success steps as the English-English branch, applied to the
                        // English-Vietnamese language.
                        language2.setIsDownload(true);
                        languageChoose.setIsDownload(true);
                        languageChoose.setLanguageId(language2.getLanguageId());
                        new RealmLanguageHelper(DictionaryActivity.this).updateIsDownLoadToDB(languageId, true);
                        SharedPreferencesControl.setLanguageToSharedPreference(getApplicationContext(), language2);
                        initDataHelperAndInitPresenter();
                        displaySelectedScreen();
                        ReferenceControl.setNumAdsApp(DictionaryActivity.this, ReferenceControl.getNumAdsApp(DictionaryActivity.this) + 1);

                    }

                    @Override
                    public void onDownLoadDataError() {
                        // Same error handling as the English-English branch: a toast when offline,
                        // otherwise a dialog leading to the language-change screen.
                        if (!UtilNetwork.isConnected(getApplication())) {
                            Toast.makeText(DictionaryActivity.this, getString(R.string.network_not_connect), Toast.LENGTH_LONG).show();
                        } else {
                            // show dialog
                            ConfirmDialog.MessageBuilder messageBuilder = new ConfirmDialog.MessageBuilder(DictionaryActivity.this);
                            messageBuilder.setMessage(getString(R.string.update_db));
                            messageBuilder.setRightButton(R.string.string_ok, () -> startActivityToChangeLanguage());
                            messageBuilder.build().show();
                        }

                    }

                    @Override
                    public void onCheckDataComplete(Object exists) {

                    }
                }).processDownAndUnZipFile("https://downloads.example/dict/en-vi.zip?dl=1", language2.getLanguageId());

            }
            // Recorded in the table with its downloaded state read from disk, but no download is
            // started for it here.
            final Language language3 = new Language();
            language3.setLanguageId("vi-en");
            language3.setLanguageName("VIETNAMESE - ENGLISH");
            language3.setLanguageNameSpinner("V - E");
            language3.setFileSize("8MB");
            language3.setIsDownload(FileHelper.isFile(DictionaryActivity.this, "vi-en"));
            language3.setLanguageTypeNumber(LanguageTypes.VE.getValue());
            realmLanguageHelper.writeToDb(language3);
        }

    }

    @Override
    protected void bind() {

    }

    @Override
    protected void onStart() {
        // Runs before super.onStart on every start, so the app-list download or load is tried
        // again each time the screen becomes visible.
        getJalnotiaAppDB();
        super.onStart();
    }

    @Override
    public void finish() {
        super.finish();
        // Marks the app as not running after finishing, whether the screen was closed by back or
        // by any other call to finish.
        SharedPreferencesControl.setIsRunningApp(DictionaryActivity.this, false);
    }

    /**
     * Does nothing if the static list already has entries. Otherwise it runs JalnotiaAppController
     * on the thread-pool executor and stores the result in DefJalnotiaApp.appList from a Handler
     * bound to this thread's looper. The callback returns false, so the message is not marked as
     * handled.
     */
    private void getAppList() {
        if (DefJalnotiaApp.appList == null || DefJalnotiaApp.appList.isEmpty()) {
            // get data and save
            WebserviceMess mess = new WebserviceMess();
            mess.setMessId(0);
            Handler mHandle = new Handler(msg -> {
                WebserviceMess mss = (WebserviceMess) msg.obj;
                DefJalnotiaApp.appList = (ArrayList) mss.getData();
                return false;
            });

            JalnotiaAppController controller = new JalnotiaAppController(this, mHandle, mess);
            controller.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    @Override
    public void onSearchStateChanged(boolean enabled) {
        // Closing search clears the suggestions; opening it asks for suggestions for the empty
        // query, so a list appears before anything is typed.
        if (!enabled) {
            searchBar.clearSuggestions();
        } else {
            if (searchViewPresenter != null) {
                searchViewPresenter.searchSuggestion("");
            }
        }
    }

    @Override
    public void onSearchConfirmed(CharSequence charSequence) {
        // The typed text is passed as both the id and the word, unlike a suggestion tap, which
        // passes the item's id.
        if (!TextUtils.isEmpty(charSequence.toString())) {
            sentWordToDetail(charSequence.toString(), charSequence.toString());
        }
    }

    @Override
    public void onButtonClicked(int buttonCode) {
        // Code 1 starts speech input, 4 closes search, 2 opens the other-apps screen for pro users
        // or the remove-ads screen otherwise, and 3 opens the language-change screen.
        switch (buttonCode) {
            case 1:
                startSpeechToText();
                break;
            case 4:
                if (searchBar != null) {
                    searchBar.disableSearch();
                }


                break;
            case 2:
                if (ReferenceControl.isProActive(this)) {
                    UtilFunction.startOtherJalnotiaAppActivity(DictionaryActivity.this);

                } else {
                    startActivity(new Intent(DictionaryActivity.this, RemoveAdsActivity.class));
                }


                break;
            case 3:
                startActivityToChangeLanguage();
                break;
            default:
                break;
        }
    }

    /**
     * Request code 13 falls into the default branch of onActivityResult when the user comes back,
     * which reopens the database and closes search.
     */
    private void sentWordToDetail(String wordID, String word) {
        Intent intent = new Intent(DictionaryActivity.this, WordDetailActivity.class);
        intent.putExtra(Contants.NameExtra.WORDSUMIT, wordID);
        intent.putExtra(Contants.NameExtra.WORDNAMESUMIT, word);
        intent.putExtra(Contants.ActivityNameExtra.ACTIVITYCODE, 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 13); // ACTIVITY_REQUEST_CODE_WORD_DETAIL
    }

    @Override
    public void searchSuggestionCompleted(List<SearchItem> suggestions) {
        // Results that arrive after search was closed are dropped, so a late reply cannot reopen
        // the list.
        if (searchBar.isSearchEnabled()) {
            searchBar.updateLastSuggestions(suggestions);
        }
    }

    @Override
    public void searchSuggestionError() {
        searchBar.hideSuggestionsList();
    }

    /**
     * Passes an empty id when no language has been loaded; the result comes back as request code
     * 10.
     */
    private void startActivityToChangeLanguage() {
        Intent chooseBooks = new Intent(this, ChangeDictionaryActivity.class);
        String languageId = "";
        if (languageChoose != null) {
            languageId = languageChoose.getLanguageId();
        }
        chooseBooks.putExtra(Contants.NameExtra.LANGUAGEID, languageId);
        startActivityForResult(chooseBooks, 10);
    }

    private void startSpeechToText() {
        // Asks for English (US) free-form recognition. If no recognizer is installed, starting it
        // throws ActivityNotFoundException and UtilFunction.showEnableGoogle is shown instead.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "free_form");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.message_speak_now));

        try {
            startActivityForResult(intent, SPEECH_RECOGNITION_CODE);
        } catch (ActivityNotFoundException err) {
            UtilFunction.showEnableGoogle(this);
        }
    }

    /**
     * Stops any running instance before starting it, so the service restarts on every launch.
     */
    private void setServiceReminder24h() {
        if (Utils.IsMyServiceRunning(this, Reminder24hService.class)) {
            stopService(new Intent(DictionaryActivity.this, Reminder24hService.class));
        }
        startService(new Intent(DictionaryActivity.this, Reminder24hService.class));
    }

    /**
     * Looks for a storage folder with at least 2 * 1024 * 1024 = 2,097,152 bytes free. With a
     * network connection and such a folder, the database is downloaded first; in every other case
     * the app list is loaded straight away.
     */
    private void getJalnotiaAppDB() {
        String moduleId = "com.jalnotia";
        long dataSizeFreeNeed = 2 * 1024 * 1024L; // 2mb
        File fileDir = UtilStorage.getStorageDirByMinFreeSpace(this, moduleId, dataSizeFreeNeed, true);
        if (UtilNetwork.isConnected(this)) {
            if (fileDir != null) {
                downloadFile(fileDir);
            } else {
                getAppList();
            }
        } else {
            getAppList();
        }
    }

    /**
     * Both completion and error end in getAppList, so the app list is loaded whatever the download
     * result.
     */
    private void downloadFile(File fileDir) {
        String dirPath = fileDir.getAbsolutePath();
        AndroidNetworking.download(getResources().getString(R.string.url_database_jalnotia_app), dirPath, getResources().getString(R.string.sdcard_jalnotia_db_new))
                .setTag("downloadJalnotiaApp")
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener((bytesDownloaded, totalBytes) -> {
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        getAppList();
                    }

                    @Override
                    public void onError(ANError anError) {
                        getAppList();
                    }
                });
    }

    private void startRemoveAdsActivity() {
        startActivity(new Intent(this, RemoveAdsActivity.class));
    }

    /// admob
    public void preLoadRewardedAd(){
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (rewardedAd == null) {
                loadRewardedAd(() -> {
                    new Handler().postDelayed(() -> {
                        showQuickSearch();
                    }, 500);

                    hasEarnedReward.set(false);
                    adClosed.set(false);
                });
            }
        }, 1000);
    }


    private void loadRewardedAd(RewardCallback callback) {
        // Pro users get no ad, and rewardedAd stays null.
        if(ReferenceControl.isProActive(this)){
            return;
        }
        Bundle extras = new Bundle();
        // When consent does not allow personalized requests, the AdMob extra npa=1 asks for
        // non-personalized ads.
        if (!GoogleMobileAdsConsentManager.getInstance(this).canRequestAds()) {
            extras.putString("npa", "1");
        }

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        RewardedAd.load(
                this,
                getString(R.string.admob_id_rewarded),
                adRequest,
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        Log.d("AdMob", "Rewarded ad loaded");
                        rewardedAd = ad;
                        // Set on every loaded ad. When the ad is dismissed, a new ad is loaded
                        // with the same callback so the next one is ready, and the callback runs
                        // only if a reward was earned while it was showing.
                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.d("AdMob", "Ad dismissed");
                                loadRewardedAd(callback);
                                adClosed.set(true);
                                if(hasEarnedReward.get()){
                                    callback.onUserEarnedReward();
                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                Log.d("AdMob", "Ad failed to show");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared as soon as the ad appears, so the same ad object is not
                                // shown a second time.
                                rewardedAd = null;
                                Log.d("AdMob", "Ad showed");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d("AdMob", "Failed to load: " + loadAdError.getMessage());
                        // No retry happens here; the next load starts only from preLoadRewardedAd
                        // or after a dismissal.
                        rewardedAd = null;
                    }
                }
        );
    }

    /**
     * The reward listener only sets a flag; the actual action runs later, when the ad is
     * dismissed.
     */
    public void showRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd.show(this, rewardItem -> {
                hasEarnedReward.set(true);
            });
        } else {
            Toast.makeText(this, getString(R.string.ad_not_ready), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called after a rewarded ad that granted its reward has been closed.
     */
    public interface RewardCallback {
        void onUserEarnedReward();
    }


}
