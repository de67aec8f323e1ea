/*
 * Posts reminder notifications for a saved word during a daily time window. schedule queues the
 * job. When it starts, doMyWork parses the stored start and end times, and runTimerReminder
 * subscribes an Rx interval whose period getInterval derives from that window and the reminder
 * count. On each tick that checkDateTime places inside today's window, a favorite (or else a
 * history word) is picked and sendNotification posts it with an intent to the word detail screen.
 * The subscription lives in disposables until onStopJob clears it.
 */
package com.jalnotia.englishdictionary.flow.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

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

public class ReminderJobService extends JobService {
    private static final int JOB_ID = 115;
    /**
     * The stored times are parsed as hour and minute only, so both Dates fall on the same epoch
     * day and their difference is the window length.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
    /**
     * Holds the last word picked; sendNotification reads it after each tick.
     */
    private Word word;
    List<Word> wordHistories;
    List<Word> wordFavorites;
    RealmWordHelper realmWordHelper;
    /**
     * Holds the interval subscription so that onStopJob can stop the timer.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set by doMyWork and read by getInterval, so they must be parsed before the timer is built.
     */
    private Date startTime;
    private Date endTime;
    /**
     * One fixed id, so each reminder replaces the previous one in the shade instead of stacking.
     */
    final int NOTIFY_ID = 111;

    public static void schedule(Context context) {
        ComponentName serviceComponent = new ComponentName(context, ReminderJobService.class);
        // The override deadline lets the job run within 60 s even when the device is not charging
        // or is offline; no period is set, so each schedule call queues a single run.
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, serviceComponent)
                .setRequiresCharging(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .setOverrideDeadline(60 * 1000);
        JobScheduler scheduler = (JobScheduler) context
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(JOB_ID);

        try {
            if (scheduler.schedule(builder.build()) == JobScheduler.RESULT_SUCCESS) {
                Log.d("ReminderJobService", "Job scheduled");
            } else {
                Log.d("ReminderJobService", "Job scheduling failed");
            }
        } catch (Exception ex) {
            Log.d("ReminderJobService", "Job scheduling failed");
        }
    }

    public static void cancelJob(Context context) {
        JobScheduler scheduler = (JobScheduler) context
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(JOB_ID);
    }


    @Override
    public boolean onStartJob(JobParameters params) {
        doMyWork();
        // true keeps the job running after return, because the work continues on the interval
        // timer.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // The system stops the job, e.g. at its run-time limit, long before the interval ends:
        // true has it run again, and clear() lets this instance start its timer then.
        if (disposables != null) disposables.clear();
        return true;
    }

    private void doMyWork() {
        try {
            // If either stored time fails to parse, the exception is caught and no timer starts
            // for this run.
            startTime = simpleDateFormat.parse(SharedPreferencesControl.getStartTime(getApplicationContext()));
            endTime = simpleDateFormat.parse(SharedPreferencesControl.getEndTime(getApplicationContext()));
            runTimerReminder();
        } catch (ParseException e) {
        }
    }

    private void runTimerReminder() {
        // The interval is timed on an io thread, while onNext runs on the main thread, where the
        // database reads and the notification happen.
        disposables.add(getObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(getObserver()));
    }

    private Observable<? extends Long> getObservable() {
        // First tick after 60000 ms (1 min), then every getInterval() ms.
        return Observable.interval(60 * 1000, getInterval(), TimeUnit.MILLISECONDS);
    }

    private DisposableObserver<Long> getObserver() {
        return new DisposableObserver<Long>() {
            @Override
            public void onNext(Long aLong) {
                // Ticks outside today's window are skipped, but the timer keeps running for later
                // ones.
                if (checkDateTime()) {
                    realmWordHelper = new RealmWordHelper(getApplicationContext());
                    wordHistories = realmWordHelper.getHistory();
                    wordFavorites = realmWordHelper.getFavorite();
                    Word tempWord = new Word();
                    // Favorites take precedence over history, and the word is picked with
                    // UtilRandom.random over the list's index range. With both lists empty, word
                    // becomes a new Word, and sendNotification posts only if its word text is
                    // non-empty.
                    if (wordFavorites.size() > 0) {
                        tempWord = wordFavorites.get(UtilRandom.random(0, wordFavorites.size() - 1));
                    } else if (wordHistories.size() > 0) {
                        tempWord = wordHistories.get(UtilRandom.random(0, wordHistories.size() - 1));
                    }
                    if (tempWord != null) word = tempWord;
                    sendNotification();
                }
            }


            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        };
    }

    private void sendNotification() {
        if (word != null && !TextUtils.isEmpty(word.getWord())) {
            Intent intent = new Intent(getApplicationContext(), WordDetailActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a WordDetailActivity that is already on top of its
            // task instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(Contants.NameExtra.WORDOBJECT, (Parcelable) word);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From Android 12 (S) a PendingIntent must state its mutability.
                // FLAG_UPDATE_CURRENT with the fixed request code 30 replaces the extras of the
                // earlier PendingIntent, so a tap opens the latest word.
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), 30, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(getApplicationContext(), 30, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Both branches post under NOTIFY_ID; before O the plain builder sets sound and
            // vibration itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationCompat.Builder mBuilder = setNotificationCompatBuilder(word.getWord(),
                        word.getDescribeWord(),
                        defaultSoundUri, pendingIntent);
                notificationManager.notify(NOTIFY_ID, mBuilder.build());
            } else {
                Notification.Builder mBuilder = setNotificationBuilder(word.getWord(),
                        word.getDescribeWord(),
                        defaultSoundUri, pendingIntent);
                notificationManager.notify(NOTIFY_ID, mBuilder.build());
            }
        }

    }

    private Notification.Builder setNotificationBuilder(String titleWord,
                                                        String meanWord,
                                                        Uri defaultSoundUri,
                                                        PendingIntent pendingIntent) {
        // On the pre-O path no channel exists, so priority, sound and vibration all come from this
        // builder.
        Notification.Builder mNotificationBuilder =
                new Notification.Builder(getApplicationContext())
                        .setSmallIcon(R.mipmap.ic_notify)
                        .setContentTitle(titleWord)
                        .setContentText(meanWord)
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setContentIntent(pendingIntent);
        if (SharedPreferencesControl.getStatePronounced(getApplicationContext()))
            mNotificationBuilder.setSound(defaultSoundUri);
        // The pattern waits 100 ms, then alternates 1000 ms of vibration with 1000 ms pauses.
        if (SharedPreferencesControl.getStateVibration(getApplicationContext()))
            mNotificationBuilder.setVibrate(new long[]{100, 1000, 1000, 1000, 1000});
        return mNotificationBuilder;
    }

    /**
     * The reminder channel for the sound and vibration settings; ReminderService posts on it too.
     */
    static String getChannelId(Context context) {
        NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        boolean sound = SharedPreferencesControl.getStatePronounced(context);
        boolean vibrate = SharedPreferencesControl.getStateVibration(context);
        // From O the channel, not the builder, decides sound and vibration, and a channel's
        // cannot be changed after creation: each choice of the two settings has its own
        // channel (both on keeps the first one). Each is created once and then found by id.
        String id = "my_package_channel_1" + (sound ? "" : "_silent") + (vibrate ? "" : "_still");
        NotificationChannel notificationChannel = notifManager.getNotificationChannel(id);
        if (notificationChannel == null) {
            CharSequence name = "my_package_channel";
            String description = "my_package_first_channel";
            notificationChannel = new NotificationChannel(id, name, importance);
            notificationChannel.setDescription(description);
            notificationChannel.enableVibration(vibrate);
            if (vibrate) notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            if (!sound) notificationChannel.setSound(null, null);
            notifManager.createNotificationChannel(notificationChannel);
        }
        return id;
    }

    private NotificationCompat.Builder setNotificationCompatBuilder(String titleWord,
                                                                    String meanWord,
                                                                    Uri defaultSoundUri,
                                                                    PendingIntent pendingIntent) {
        // Stays null below O; sendNotification calls this method only on O and later.
        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this, getChannelId(this)); // channel id

            builder.setContentTitle(titleWord)
                    .setSmallIcon(R.mipmap.ic_notify)                            // small icon
                    .setContentText(meanWord)                                  // content text
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setAutoCancel(true)                                             // notification is dismissed when tapped
                    .setContentIntent(pendingIntent)                            // intent launched when tapped
                    .setTicker(meanWord);
        }
        if (SharedPreferencesControl.getStatePronounced(getApplicationContext()))
            builder.setSound(defaultSoundUri);
        if (SharedPreferencesControl.getStateVibration(getApplicationContext()))
            builder.setVibrate(new long[]{100, 1000, 1000, 1000, 1000});
        return builder;
    }

    /**
     * Splits the window length into whole hours and leftover minutes and divides by the reminder
     * count. For 08:00 to 20:00 with 4 reminders, 43,200,000 ms gives 12 hours and 0 minutes, so
     * the interval is 10,800,000 ms (3 h). For 08:00 to 08:30 with 4, the hours give 0, so the 30
     * minutes give 450,000 ms. With a positive count, an end before the start makes both results
     * zero or negative, so the 30-minute default is used.
     */
    private int getInterval() {
        int numberNotifyMax = SharedPreferencesControl.getNumberReminder(getApplicationContext());
        long different = endTime.getTime() - startTime.getTime();

        long elapsedDays = different / (24 * 60 * 60 * 1000);

        int elapsedDaysMillis = (int) elapsedDays * 24 * 60 * 60 * 1000;
        int elapsedHours = (int) (different - elapsedDaysMillis) / (60 * 60 * 1000);
        int minuteMin = (int) (different - (60 * 60 * 1000 * elapsedHours)) / (60 * 1000);
        int dif = (elapsedHours * 60 * 60 * 1000) / numberNotifyMax;
        if (dif <= 0) dif = (minuteMin * 60 * 1000) / numberNotifyMax;
        // This default is also reached for a zero-length window, where the start equals the end.
        if (dif <= 0) dif = 30 * 60 * 1000;
        return dif;
    }

    /**
     * Builds today's start and end from the stored hour (index 0) and minute (index 1) and
     * compares the current time against them, inclusive at both ends.
     */
    private boolean checkDateTime() {
        Calendar calendarNow = Calendar.getInstance();
        Calendar calendarStart = Calendar.getInstance();
        Calendar calendarEnd = Calendar.getInstance();
        int[] arrStartTime = SharedPreferencesControl.getStartTimeToArray(getApplicationContext());
        int[] arrEndTime = SharedPreferencesControl.getEndTimeToArray(getApplicationContext());
        calendarStart.set(Calendar.HOUR_OF_DAY, arrStartTime[0]);
        calendarStart.set(Calendar.MINUTE, arrStartTime[1]);
        calendarEnd.set(Calendar.HOUR_OF_DAY, arrEndTime[0]);
        calendarEnd.set(Calendar.MINUTE, arrEndTime[1]);
        return (calendarNow.compareTo(calendarStart) >= 0 && calendarNow.compareTo(calendarEnd) <= 0);
    }
}
