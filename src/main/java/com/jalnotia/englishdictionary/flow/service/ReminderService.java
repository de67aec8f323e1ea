/*
 * Posts a repeating notification with a saved word while the clock is inside a daily start–end
 * window kept in preferences. onStartCommand parses the two "HH:mm" times and calls
 * runTimerReminder, which subscribes an Rx interval whose period getInterval derives from the
 * window length and the reminder count. Each tick arrives on the main thread and does nothing
 * unless checkDateTime finds the current time inside the window. Otherwise it picks a random
 * favorite, or a history word when there are no favorites, into the shared word field, and
 * sendNotification posts it. The service is started, not bound, and onDestroy ends the timer.
 */
package com.jalnotia.englishdictionary.flow.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.database.RealmWordHelper;
import com.jalnotia.englishdictionary.flow.activity.WordDetailActivity;
import com.jalnotia.englishdictionary.flow.entities.Word;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.SharedPreferencesControl;
import com.jalnotia.englishdictionary.util.UtilRandom;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ReminderService extends Service {

    /**
     * Both are set in onStartCommand and read only by getInterval; checkDateTime rereads the times
     * as hour and minute arrays instead.
     */
    private Date startTime;
    private Date endTime;

    /**
     * Only hour and minute are parsed, so both Dates fall on the same day and only their
     * difference is used, in getInterval.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
    /**
     * Holds at most the one timer subscription, because runTimerReminder clears it before adding.
     * After dispose in onDestroy, anything added later is disposed at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private RealmWordHelper realmWordHelper;

    private List<Word> wordHistories;
    private List<Word> wordFavorites;

    /**
     * The word last picked by the timer and read by sendNotification; it stays null until the
     * first tick inside the window.
     */
    private Word word;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A value not in "HH:mm" form throws ParseException, which skips runTimerReminder, so
            // no new timer starts while any earlier one keeps running. If only the end time fails,
            // startTime is already updated while endTime keeps its old value.
            startTime = simpleDateFormat.parse(SharedPreferencesControl.getStartTime(getApplicationContext()));
            endTime = simpleDateFormat.parse(SharedPreferencesControl.getEndTime(getApplicationContext()));

            runTimerReminder();
        } catch (ParseException ignored) {

        }
        // START_STICKY has the system recreate the service after it is killed. Each onStartCommand
        // replaces the timer subscription, and onDestroy disposes it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        disposables.dispose();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void sendNotification() {
        try {
            if (word != null && !TextUtils.isEmpty(word.getWord())) {

                Intent intent = new Intent(getApplicationContext(), WordDetailActivity.class);
                // A fixed request code with FLAG_UPDATE_CURRENT makes every reminder reuse one
                // PendingIntent, whose extras are replaced by the newest word.
                int requestCode = 30;

                //cờ mở lại activity cũ nếu tồn tại trong stack, ko tạo mới activity
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The cast requires Word to be Parcelable; a ClassCastException here, like any
                // other failure in this method, is swallowed by the catch and nothing is posted.
                intent.putExtra(Contants.NameExtra.WORDOBJECT, (Parcelable) word);

                PendingIntent pIntent;
                // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
                // added there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pIntent =
                            PendingIntent.getActivity(getApplicationContext(), requestCode, intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pIntent =
                            PendingIntent.getActivity(getApplicationContext(), requestCode, intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                }

                // build notification
                Uri soundNotification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                NotificationManager mNotificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // A fixed ID makes each new reminder replace the one still shown instead of
                // stacking.
                int notifyID = 1;

                mNotificationManager.notify(notifyID, setNotificationBuilder(word.getWord(), word.getDescribeWord(),
                        soundNotification, pIntent).build());
            }
        } catch (Exception ignored) {

        }
    }

    private Notification.Builder setNotificationBuilder(String titleWord, String meanWord, Uri defaultSoundUri,
                                                      PendingIntent pIntent) {
        Bitmap largeIcon = BitmapFactory.decodeResource(getApplication().getResources(), R.mipmap.ic_search_windows);

        // From O a notification without a channel is dropped; the reminder job's channels are used.
        Notification.Builder mBuilder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(getApplicationContext(), ReminderJobService.getChannelId(this))
                : new Notification.Builder(getApplicationContext()))
                // Set Icon
                .setSmallIcon(R.mipmap.ic_notify).setLargeIcon(largeIcon).setContentTitle(titleWord).setContentText(meanWord).setAutoCancel(true)
                .setPriority(Notification.PRIORITY_HIGH).setContentIntent(pIntent);

        // The "pronounced" preference decides whether the default notification sound plays.
        if (SharedPreferencesControl.getStatePronounced(getApplicationContext())) {
            // Set Sound
            mBuilder.setSound(defaultSoundUri);
        }
        // The pattern alternates wait and vibrate times in milliseconds: wait 100, buzz 1000,
        // pause 1000, buzz 1000, pause 1000.
        if (SharedPreferencesControl.getStateVibration(getApplicationContext())) {
            // Set Vibrate
            mBuilder.setVibrate(new long[]{100, 1000, 1000, 1000, 1000});
        }

        return mBuilder;
    }

    /**
     * Spreads the reminders over the window: whole hours divided by the reminder count, falling
     * back to whole minutes when that gives zero, and to 30 minutes when that is still zero or
     * negative. Example: 08:00 to 20:00 with 4 reminders gives 12 h = 43,200,000 ms / 4 =
     * 10,800,000 ms, one every three hours; 08:00 to 08:45 with 3 gives 0 hours, then 45 minutes =
     * 2,700,000 / 3 = 900,000 ms.
     */
    private int getInterval() {
        int numberNotifyMax = SharedPreferencesControl.getNumberReminder(getApplicationContext());

        long different = endTime.getTime() - startTime.getTime();
        // Both Dates come from "HH:mm" on the same day, so the difference is under a day and days
        // stays 0. An end before the start makes it negative and leads to the 30-minute fallback.
        long days = different / (1000 * 60 * 60 * 24);
        long hours = (different - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60);
        long min = (different - (1000 * 60 * 60 * hours)) / (1000 * 60);

        int interval = (int) ((hours*60*60*1000)/numberNotifyMax);
        if(interval<=0){
            interval = (int) ((min*60*1000)/numberNotifyMax);
        }

        if(interval <= 0){
            interval = 1000 * 60 * 30;
        }

        return interval;
    }

    /**
     * Builds today's Calendars at the stored hour and minute and checks that now lies between
     * them, comparing the bounds inclusively. The window cannot span midnight: with the end before
     * the start, no time passes both checks.
     */
    private boolean checkDateTime () {
        // get current time
        Calendar current = Calendar.getInstance();
        Calendar startTimeCal = Calendar.getInstance();
        Calendar endTimeCal = Calendar.getInstance();

        int[] startTimeArray = SharedPreferencesControl.getStartTimeToArray(getApplicationContext());
        int[] endTimeArray = SharedPreferencesControl.getEndTimeToArray(getApplicationContext());
        startTimeCal.set(Calendar.HOUR_OF_DAY, startTimeArray[0]);
        startTimeCal.set(Calendar.MINUTE, startTimeArray[1]);
        endTimeCal.set(Calendar.HOUR_OF_DAY, endTimeArray[0]);
        endTimeCal.set(Calendar.MINUTE, endTimeArray[1]);

        return current.compareTo(startTimeCal) >= 0 && current.compareTo(endTimeCal) <= 0;
    }

    private void runTimerReminder () {
        DisposableObserver<Long> disposableObserver = getObserver();

        // A new start, e.g. after the reminder settings change, replaces the running timer.
        disposables.clear();
        // Observable.interval emits on its own scheduler, and observeOn moves each tick to the
        // main thread, so the Realm reads and the notification in onNext run there.
        disposables.add(getObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(disposableObserver));
    }

    private Observable<? extends Long> getObservable() {
        // First tick after one minute, then every getInterval() ms. The period is fixed at
        // subscription, so preference changes apply only after the next onStartCommand.
        return Observable.interval(60*1000, getInterval(), TimeUnit.MILLISECONDS);
    }

    private DisposableObserver<Long> getObserver() {
        return new DisposableObserver<Long>(){
            @Override
            public void onNext(Long aLong) {
                // Ticks outside the window do nothing, but the timer keeps running and fires again
                // inside the next day's window.
                if (checkDateTime()) {
                    realmWordHelper = new RealmWordHelper(getApplicationContext());
                    wordHistories = realmWordHelper.getHistory();
                    wordFavorites = realmWordHelper.getFavorite();

                    Word tempWord = new Word();
                    if (!wordFavorites.isEmpty()) {
                        tempWord = wordFavorites.get(UtilRandom.random(0, wordFavorites.size() - 1));
                    } else if (!wordHistories.isEmpty()) {
                        tempWord = wordHistories.get(UtilRandom.random(0, wordHistories.size() - 1));
                    }

                    // If both lists are empty, word becomes a newly constructed Word, and
                    // sendNotification posts only if its word text is non-empty.
                    if (tempWord != null) {
                        word = tempWord;
                    }
                    // send Notify
                    sendNotification();
                }
            }

            // An error ends the interval, and no new timer starts until the next onStartCommand.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }
}
