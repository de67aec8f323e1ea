/*
 * Robolectric tests for word reminders: how and when the app schedules them, which word a reminder
 * shows, its notification channel, and the word-anywhere floating card. Words are stored through
 * `RealmWordHelper`, and reminder settings through `SharedPreferencesControl`. The job and service
 * forms are created and driven directly. In timed tests, RxJava's io scheduler is swapped for
 * trampoline and its computation scheduler for a `TestScheduler`, so ticks happen only when the
 * test advances that clock. `setUp` shifts the default time zone so that local time is about noon;
 * `tearDown` restores the zone and clears the RxJava hooks so that later tests see normal
 * schedulers.
 */
package com.jalnotia.englishdictionary;

import static com.jalnotia.englishdictionary.TestSupport.idle;
import static com.jalnotia.englishdictionary.TestSupport.launch;
import static com.jalnotia.englishdictionary.TestSupport.next;
import static com.jalnotia.englishdictionary.TestSupport.runNextService;
import static com.jalnotia.englishdictionary.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnotia.englishdictionary.database.RealmWordHelper;
import com.jalnotia.englishdictionary.flow.activity.DictionaryActivity;
import com.jalnotia.englishdictionary.flow.activity.SplashScreenActivity;
import com.jalnotia.englishdictionary.flow.activity.WordDetailActivity;
import com.jalnotia.englishdictionary.flow.entities.Word;
import com.jalnotia.englishdictionary.flow.service.AutoStartService;
import com.jalnotia.englishdictionary.flow.service.Reminder24hService;
import com.jalnotia.englishdictionary.flow.service.ReminderJobService;
import com.jalnotia.englishdictionary.flow.service.ReminderService;
import com.jalnotia.englishdictionary.flow.service.ReminderWordJobService;
import com.jalnotia.englishdictionary.flow.service.ReminderWordService;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.LanguageTypes;
import com.jalnotia.englishdictionary.util.SharedPreferencesControl;
import com.jalnotia.englishdictionary.util.WordSaveTypes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/** Word reminders and their scheduling, and the word-anywhere card. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * JobScheduler id under which the reminder job is expected to be pending.
     */
    private static final int REMINDER_JOB_ID = 115;
    /**
     * Default zone saved in `setUp` and put back in `tearDown`.
     */
    private TimeZone zone;

    /** The clock of the day is set to about noon: inside the default hours 07:30-22:00. */
    @Before
    public void setUp() {
        // Robolectric's AlarmManager shadow, after each test, restores the zone it saw when it was
        // loaded: load it before the zone changes, or later test classes run in this one.
        ShadowAlarmManager.reset();
        zone = TimeZone.getDefault();
        // The offset is chosen so the local hour is 12. Example: at 15:xx UTC the offset is 12 -
        // 15 = -3, formatted as "GMT-03:00", giving local 12:xx; at 02:xx UTC it is +10, giving
        // "GMT+10:00". Offsets range from +12 to -11, and the minutes are left as they are.
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.ROOT, "GMT%+03d:00", 12 - utcHour)));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        // Clears any scheduler handlers a test installed, so the next test's RxJava code runs on
        // real schedulers.
        RxJavaPlugins.reset();
    }

    @Test
    public void starredWordIsRemindedAndItsNotificationOpensTheWord() {
        DictionaryActivity home = launch();
        home.searchBar.enableSearch();
        home.searchBar.setText("apple");
        ((EditText) home.searchBar.findViewById(R.id.searchbar_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        WordDetailActivity page = next(WordDetailActivity.class);
        // The page loads its word asynchronously; starring before the meaning arrives could act on
        // a null word.
        waitFor("the word page", () -> page.word != null && page.word.getMeanWord() != null, 20000);
        page.findViewById(R.id.layoutInfoStart).performClick();
        // The favourite is saved asynchronously, so the Realm count is polled.
        waitFor("the favourite", () -> new RealmWordHelper(home).getFavorite().size() == 1, 5000);

        // The next start of the program schedules the reminder job and the daily alarm.
        Context app = RuntimeEnvironment.getApplication();
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Clears what the first launch already scheduled, so the assertions below can only pass if
        // the splash start schedules them again.
        jobs.cancelAll();
        cancelAlarms(alarmManager);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Advances the main looper far enough for the splash screen to start DictionaryActivity,
        // which `next` then takes.
        idle(1600);
        next(DictionaryActivity.class);
        assertNotNull(jobs.getPendingJob(REMINDER_JOB_ID));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        assertEquals(AutoStartService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // A daily repeat: 24 × 60 × 60 × 1000 = 86,400,000 ms.
        assertEquals(24 * 60 * 60 * 1000L, alarm.interval);

        Notification notification = runReminderJob();
        assertEquals("apple", notification.extras.getString(Notification.EXTRA_TITLE));
        // Building WordDetailActivity from this intent alone shows that the notification carries
        // enough to open the word.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WordDetailActivity.class.getName(), open.getComponent().getClassName());
        WordDetailActivity opened = Robolectric.buildActivity(WordDetailActivity.class, open).setup().get();
        assertEquals("apple", ((TextView) opened.findViewById(R.id.tvInfoWord)).getText().toString());
    }

    @Test
    public void reminderTakesFavouriteElseHistoryOnlyInsideTheHours() {
        Context app = RuntimeEnvironment.getApplication();
        RealmWordHelper words = new RealmWordHelper(app);
        words.createOrUpdateWord(word("101", "happy"), WordSaveTypes.HISTORY, LanguageTypes.EE.getValue());
        // The hours 01:00-02:00 exclude the noon clock from `setUp`, so the job posts nothing and
        // `getNotification` returns null.
        SharedPreferencesControl.setStartTime(app, 1, 0);
        SharedPreferencesControl.setEndTime(app, 2, 0);
        assertNull(runReminderJob());

        SharedPreferencesControl.setStartTime(app, 7, 30);
        SharedPreferencesControl.setEndTime(app, 22, 0);
        // With only a history word stored, the reminder falls back to it.
        assertEquals("happy", runReminderJob().extras.getString(Notification.EXTRA_TITLE));
        words.createOrUpdateWord(word("102", "apple"), WordSaveTypes.FAVORITE, LanguageTypes.EE.getValue());
        // Once a favourite exists it is chosen over the history word; the new notification
        // replaces the earlier one under the same id.
        assertEquals("apple", runReminderJob().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void alarmBootAnd24hServiceRescheduleTheReminder() {
        launch();
        Context app = RuntimeEnvironment.getApplication();
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        // The daily alarm that the launch above scheduled.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();

        // Each step cancels the job first, so the pending job found after it comes from that
        // trigger alone: the alarm firing, then the boot broadcast.
        jobs.cancel(REMINDER_JOB_ID);
        alarms.fireAlarm(alarm);
        idle(100);
        assertNotNull(jobs.getPendingJob(REMINDER_JOB_ID));

        jobs.cancel(REMINDER_JOB_ID);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle(100);
        assertNotNull(jobs.getPendingJob(REMINDER_JOB_ID));

        // DictionaryActivity started Reminder24hService: it re-arms the job and the daily alarm.
        jobs.cancel(REMINDER_JOB_ID);
        cancelAlarms(alarmManager);
        runNextService(Reminder24hService.class);
        assertNotNull(jobs.getPendingJob(REMINDER_JOB_ID));
        assertEquals(AutoStartService.class.getName(),
                shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void wordAnywhereCardShowsChangingDictionaryWordsAndATapOpensOne() {
        DictionaryActivity home = launch();
        // A change interval of 1 (60 is one minute, per the comment further down) makes the card
        // change well within the 10-second wait.
        SharedPreferencesControl.setTimeChangeReminder(home, 1);
        ServiceController<ReminderWordService> service = Robolectric.buildService(ReminderWordService.class).create();
        TextView title = card(service.get()).findViewById(R.id.reminder_word_title);
        waitFor("a word on the card", () -> title.getText().length() > 0, 10000);
        String first = title.getText().toString();
        waitFor("the next word", () -> !first.equals(title.getText().toString()), 10000);
        service.destroy();

        // The job form (API 26+), words changing every minute: a tap opens the word shown.
        SharedPreferencesControl.setTimeChangeReminder(home, 60);
        ReminderWordJobService job = Robolectric.buildService(ReminderWordJobService.class).create().get();
        job.onStartJob(null);
        View card = card(job);
        TextView jobTitle = card.findViewById(R.id.reminder_word_title);
        waitFor("a word on the job's card", () -> jobTitle.getText().length() > 0, 10000);
        // With words changing only once a minute, the title still shows the word that the tap
        // below will open.
        idle(1000);
        // A DOWN then an UP at the same point, 50 ms apart, makes a tap on the card.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(500);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WordDetailActivity.class.getName(), open.getComponent().getClassName());
        // The started intent must carry the word shown on the card, not some other dictionary
        // word.
        assertEquals(jobTitle.getText().toString(), open.getStringExtra(Contants.NameExtra.WORDNAMESUMIT));
        job.onStopJob(null);
    }

    /** The system stops the job at its time limit, long before the next reminder: it runs again and reminds again. */
    @Test
    public void stoppedReminderJobRunsAgainAndRemindsAgain() {
        Context app = RuntimeEnvironment.getApplication();
        new RealmWordHelper(app).createOrUpdateWord(word("101", "happy"), WordSaveTypes.HISTORY, LanguageTypes.EE.getValue());
        TestScheduler clock = new TestScheduler();
        // io work runs inline and timed work waits on `clock`, so nothing ticks until
        // `advanceTimeBy`.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        ReminderJobService job = Robolectric.buildService(ReminderJobService.class).create().get();
        job.onStartJob(null);
        clock.advanceTimeBy(10, TimeUnit.MINUTES);
        idle(100);
        // Per the JobService contract, true from `onStopJob` asks the system to reschedule the
        // job.
        assertTrue("the stopped job asks to run again", job.onStopJob(null));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears the first run's notifications, so the one found below must come from the
        // restarted job.
        manager.cancelAll();
        job.onStartJob(null);
        // 60 seconds on the job's clock is its first tick.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        idle(100);
        assertEquals("happy", shadowOf(manager).getNotification(111).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void reminderWithSoundAndVibrationOffIsSilentAndStill() {
        Context app = RuntimeEnvironment.getApplication();
        new RealmWordHelper(app).createOrUpdateWord(word("101", "happy"), WordSaveTypes.HISTORY, LanguageTypes.EE.getValue());
        // Pronunciation and vibration settings off must give a channel with no sound and no
        // vibration.
        SharedPreferencesControl.setStatePronounced(app, false);
        SharedPreferencesControl.setStateVibration(app, false);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is looked up by the id on the posted notification, not by a fixed id.
        NotificationChannel channel = manager.getNotificationChannel(runReminderJob().getChannelId());
        assertNull(channel.getSound());
        assertFalse(channel.shouldVibrate());
    }

    /** The started-service form: its notification has a channel, and a new start (new settings) replaces its timer. */
    @Test
    public void reminderServiceNotifiesOnAChannelAndARestartReplacesItsTimer() {
        Context app = RuntimeEnvironment.getApplication();
        new RealmWordHelper(app).createOrUpdateWord(word("101", "happy"), WordSaveTypes.HISTORY, LanguageTypes.EE.getValue());
        SharedPreferencesControl.setStartTime(app, 7, 30);
        SharedPreferencesControl.setEndTime(app, 22, 0);
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // 07:30 to 22:00 holds 14 whole hours, so 14 reminders come one an hour and 7 come one
        // every two hours.
        SharedPreferencesControl.setNumberReminder(app, 14); // 14 whole hours: one an hour
        ServiceController<ReminderService> service = Robolectric.buildService(ReminderService.class).create().startCommand(0, 1);
        SharedPreferencesControl.setNumberReminder(app, 7); // one every two hours
        // A second start command after the settings change must replace the first start's timer,
        // not run alongside it.
        service.startCommand(0, 2);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // First tick at 60 s posts notification id 1 for the only stored word.
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        idle(100);
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("happy", shown.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));

        manager.cancelAll();
        // At 1 h 1 min an hourly timer would fire; the two-hourly one next fires at 60 s + 2 h = 2
        // h 1 min, so nothing must appear yet.
        clock.advanceTimeBy(1, TimeUnit.HOURS);
        idle(100);
        assertNull("the first start's hourly timer still runs", shadowOf(manager).getNotification(1));
        clock.advanceTimeBy(1, TimeUnit.HOURS);
        idle(100);
        // At 2 h 1 min the two-hourly timer fires.
        assertNotNull(shadowOf(manager).getNotification(1));
        service.destroy();
    }

    /** A stopped word-anywhere job (e.g. charging ends) also ends its word timer. */
    @Test
    public void stoppedWordAnywhereJobEndsItsTimer() {
        // Threads alive before the job starts are set aside, so only a new `java.util.Timer`
        // thread (named "Timer-N") is counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ReminderWordJobService job = Robolectric.buildService(ReminderWordJobService.class).create().get();
        job.onStartJob(null);
        List<Thread> timers = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).collect(Collectors.toList());
        assertEquals(1, timers.size());
        job.onStopJob(null);
        // The timer thread ends asynchronously after `onStopJob`, so its liveness is polled.
        waitFor("the word timer to end", () -> !timers.get(0).isAlive(), 5000);
    }

    /** Runs the reminder job to its first tick (one minute on the job's clock); its notification. */
    private static Notification runReminderJob() {
        // The handlers must be installed before `onStartJob`, because the job's timed work takes
        // its scheduler when it subscribes.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        ReminderJobService job = Robolectric.buildService(ReminderJobService.class).create().get();
        job.onStartJob(null);
        // Work already scheduled stays on `clock`; the reset only keeps later subscriptions off
        // the test handlers.
        RxJavaPlugins.reset();
        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        // Lets work the tick posts to the main looper run before the notification is read.
        idle(100);
        job.onStopJob(null);
        Context app = RuntimeEnvironment.getApplication();
        // Notification id 111 is where this test expects the job's reminder; null when the job
        // posted nothing, as the out-of-hours case relies on.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(111);
    }

    /** Cancels the alarms set so far (ShadowAlarmManager.reset() keeps them and resets the time zone). */
    private static void cancelAlarms(AlarmManager alarmManager) {
        // Cancels each scheduled alarm by its PendingIntent.
        shadowOf(alarmManager).getScheduledAlarms().forEach(alarm -> alarmManager.cancel(alarm.operation));
    }

    private static View card(Context service) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE))).getViews();
        assertTrue("no floating card", views.size() > 0);
        // The last added view is taken, so with several windows the newest card is checked.
        return views.get(views.size() - 1);
    }

    /**
     * Builds an unsaved Word; for example, `word("101", "happy")` has the description "the meaning
     * of happy".
     */
    private static Word word(String id, String text) {
        Word word = new Word();
        word.setId(id);
        word.setWord(text);
        word.setDescribeWord("the meaning of " + text);
        return word;
    }
}
