/*
 * Shows a draggable overlay above other apps with a word and its meaning while a JobScheduler job
 * runs, and refreshes the word on a Timer. schedule replaces job 117 with one that needs charging
 * and any network, is persisted, and must run within a minute; onStartJob then builds the overlay
 * in doMyWork. The reminder-type preference picks the source: 1 asks RandomWordPresenter for a
 * random dictionary word, answered through the RandomWordView callbacks, while 2 and 3 draw from
 * Realm favorites or history. Picks go into wordId, wordTitle and wordMean, which the text views
 * and the tap handler read; onStopJob removes the overlay, detaches the presenter and stops the
 * timer.
 */
package com.jalnotia.englishdictionary.flow.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalnotia.englishdictionary.R;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jalnotia.englishdictionary.database.DatabaseHelper;
import com.jalnotia.englishdictionary.database.RealmWordHelper;
import com.jalnotia.englishdictionary.flow.activity.WordDetailActivity;
import com.jalnotia.englishdictionary.flow.entities.Language;
import com.jalnotia.englishdictionary.flow.entities.Word;
import com.jalnotia.englishdictionary.flow.presenter.RandomWordPresenter;
import com.jalnotia.englishdictionary.flow.view.RandomWordView;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.LanguageTypes;
import com.jalnotia.englishdictionary.util.SharedPreferencesControl;
import com.jalnotia.englishdictionary.util.UtilRandom;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ReminderWordJobService extends JobService implements RandomWordView {
    /**
     * Position and size of the overlay, shared with MyGestureDetector, which moves the view by
     * changing x and y.
     */
    private WindowManager.LayoutParams params;
    private WindowManager windowManager;

    private View myView;

    private TextView tvId;
    private TextView tvWord;
    private TextView tvMean;

    /**
     * Created once, on the first type-1 pick that finds a downloaded default language; while it is
     * null, type 1 shows nothing.
     */
    private DatabaseHelper dbHelper = null;
    private RandomWordPresenter randomWordPresenter;
    private RealmWordHelper realmWordHelper;

    private List<Word> wordHistories;
    private List<Word> wordFavorites;

    /**
     * wordId and wordTitle both receive the word text; the tap handler passes both to
     * WordDetailActivity.
     */
    private String wordId;
    private String wordTitle;
    private String wordMean;

    private Timer timer;

    private static final int JOB_ID = 117;

    public static void schedule(Context context){
        ComponentName componentName = new ComponentName(context, ReminderWordJobService.class);

        // setOverrideDeadline makes the job run after 60 s even if the charging or network
        // conditions are not met. setPersisted needs the boot-completed permission; without it,
        // scheduling throws and the catch logs a failure.
        final JobInfo info = new JobInfo.Builder(JOB_ID, componentName)
                .setRequiresCharging(true)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .setOverrideDeadline(60 * 1000)
                .build();

        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Cancelling first stops any pending or running job with the same id before the new one is
        // registered.
        jobScheduler.cancel(JOB_ID);
        try {
            int resultCode = jobScheduler.schedule(info);
            if (resultCode == JobScheduler.RESULT_SUCCESS) {
                Log.d("ReminderJobService", "Job scheduled");
            } else {
                Log.d("ReminderJobService", "Job scheduling failed");
            }
        } catch (Exception ignored) {
            Log.d("ReminderJobService", "Job scheduling failed");
        }
    }

    public static void cancelJob(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(JOB_ID);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        doMyWork();
        // Returning true marks the work as still running after this method returns, so the overlay
        // and timer stay up until the system calls onStopJob.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if (windowManager != null && myView != null) {
            try {
                windowManager.removeView(myView);
            } catch (RuntimeException ignored) { }
            // The reminder-anywhere preference is set to false only when there was a view to
            // remove.
            SharedPreferencesControl.setStateReminderWordAnyWhere(getApplicationContext(), false);
        }
        if (randomWordPresenter != null) {
            randomWordPresenter.onDetach();
        }
        // A new start of the job starts a new timer in runTimer.
        if (timer != null) {
            timer.cancel();
        }

        // Returning false asks the system not to reschedule this stopped run.
        return false;
    }

    private void doMyWork() {
        DisplayMetrics metrics = new DisplayMetrics();

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int LAYOUT_FLAG;
        // Before Android 8 overlays use TYPE_PHONE; from 8 on, apps must use
        // TYPE_APPLICATION_OVERLAY. Either needs the draw-over-apps permission, and without it
        // addView throws and no overlay appears.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath. Gravity TOP|LEFT makes x
        // and y pixel offsets from the top-left corner, so the overlay starts 100 px down.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 100;

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        myView = inflater.inflate(R.layout.widget_content_reminder_word, null);

        tvId = myView.findViewById(R.id.reminder_word_id);
        tvWord = myView.findViewById(R.id.reminder_word_title);
        tvMean = myView.findViewById(R.id.reminder_word_mean);

        //lấy dữ liệu
        switch (SharedPreferencesControl.getReminderType(this)) {
            // Type 1 sets no text here; the presenter reports the word through
            // showCompleteRandomWord, which fills the views.
            case 1:
                getRandomDefault();

                break;
            // Types 2 and 3 fill the fields before returning, so the text can be set right away;
            // an empty list leaves the earlier values, which are null on the first run.
            case 2:
                getRandomFavorite();

                tvId.setText(wordId);
                tvWord.setText(wordTitle);
                tvMean.setText(wordMean);

                break;
            case 3:
                getRandomHistory();

                tvId.setText(wordId);
                tvWord.setText(wordTitle);
                tvMean.setText(wordMean);
                break;
        }

        //tạo hiệu ứng
        YoYo.with(Techniques.FadeOutUp)
                .duration(6000)
                .playOn(myView);

        //chạy time
        runTimer();//đảm bảo chỉ chạy 1 lần
        //chuẩn bị move widget
        GestureDetector mGestureDetector = new GestureDetector(ReminderWordJobService.this, new MyGestureDetector());
        // The listener returns the detector's result, and onDown returning true lets the drag and
        // tap callbacks receive the rest of the gesture.
        View.OnTouchListener onTouchListener = (v, event) -> mGestureDetector.onTouchEvent(event);

        myView.setOnTouchListener(onTouchListener);

        //hiện view warning
        if (windowManager != null && myView != null && params != null) {
            try {
                // The view is added last, after the text, timer and touch listener are set up; a
                // failure here is swallowed.
                windowManager.addView(myView, params);
            } catch (RuntimeException ignored) { }
        }
    }

    @Override
    public void showCompleteRandomWord(Word word) {
        wordId = word.getWord();
        wordTitle = word.getWord();
        wordMean = word.getDescribeWord();
        tvId.setText(wordId);
        tvWord.setText(wordTitle);
        tvMean.setText(wordMean);

        if (dbHelper != null) {
            // For EE-language databases, the meaning is refined by a second lookup by id. Its
            // result arrives in showCompleteMeanWordByEe and overwrites tvMean.
            if (DatabaseHelper.languageNumber == LanguageTypes.EE.getValue()) {
                if (randomWordPresenter != null) {
                    randomWordPresenter.getDescWordById(word.getId());
                }
            }
        }

        //tạo hiệu ứng
        YoYo.with(Techniques.FadeIn)
                .duration(300)
                .playOn(myView);
        YoYo.with(Techniques.FadeOutUp)
                .duration(6000)
                .playOn(myView);
    }

    @Override
    public void showErrorRandomWord(String message) {

    }

    @Override
    public void showCompleteMeanWordByEe(String meanWordStr) {
        tvMean.setText(meanWordStr);
    }

    /**
     * Picks a random history word from Realm into the three fields; an empty list, or a pick with
     * no word text, leaves the previous values in place.
     */
    private void getRandomHistory() {
        realmWordHelper = new RealmWordHelper(getApplicationContext());
        wordHistories = realmWordHelper.getHistory();
        if (wordHistories.size() > 0) {
            Word word = wordHistories.get(UtilRandom.random(0, wordHistories.size() - 1));

            if (word != null && !TextUtils.isEmpty(word.getWord())) {
                wordId = word.getWord();
                wordTitle = word.getWord();
                wordMean = word.getDescribeWord();
            }
        }
    }

    /**
     * Same rules as getRandomHistory, reading favorites instead.
     */
    private void getRandomFavorite() {
        realmWordHelper = new RealmWordHelper(getApplicationContext());
        wordFavorites = realmWordHelper.getFavorite();
        if (wordFavorites.size() > 0) {
            Word word = wordFavorites.get(UtilRandom.random(0, wordFavorites.size() - 1));

            if (word != null && !TextUtils.isEmpty(word.getWord())) {
                wordId = word.getWord();
                wordTitle = word.getWord();
                wordMean = word.getDescribeWord();
            }
        }
    }

    /**
     * Lazily builds the database helper and presenter, then requests a random word, whose answer
     * arrives through showCompleteRandomWord. The helper is built only when the default language
     * exists, has an id and is downloaded.
     */
    private void getRandomDefault() {
        Language language = SharedPreferencesControl.getLanguageDefaultFromSharedPreference(getApplicationContext());

        if (dbHelper == null) {
            if (language != null && language.getLanguageId() != null && language.getIsDownload()) {
                dbHelper = new DatabaseHelper(getApplicationContext(), language.getLanguageId(), language.getLanguageTypeNumber());
            }
        }

        if (dbHelper != null) {
            if (randomWordPresenter == null) {
                randomWordPresenter = new RandomWordPresenter(getApplicationContext(), this, dbHelper);
            }
        }

        if (randomWordPresenter != null) {
            randomWordPresenter.getWordRandom();
        }
    }

    private void sentWordToDetail(String id, String title) {
        Intent intent = new Intent(this, WordDetailActivity.class);
        // Needed because the activity is started from a service context, which has no task of its
        // own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Contants.NameExtra.WORDSUMIT, id);
        intent.putExtra(Contants.NameExtra.WORDNAMESUMIT, title);
        intent.putExtra(Contants.ActivityNameExtra.ACTIVITYCODE, 1);
        startActivity(intent);
    }

    //chạy time change between words and meanWord
    private void runTimer() {
        // Cancelling the previous Timer keeps a repeated doMyWork from leaving two timers changing
        // the words.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // The preference is in seconds, and zero or less falls back to 5 s. Example: 8 gives 8,000
        // ms between picks.
        int timeUpdate = SharedPreferencesControl.getTimeChangeReminder(getApplicationContext());
        if (timeUpdate <= 0) {
            timeUpdate = 5000;
        } else {
            timeUpdate *= 1000;
        }

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The type is reread on each tick, so changing the preference switches the source
                // without restarting the job.
                switch (SharedPreferencesControl.getReminderType(getApplicationContext())) {
                    case 1:
                        getRandomDefault();
                        break;
                    case 2:
                        runFavorite();
                        break;
                    case 3:
                        runHistory();
                        break;
                }
            }
        };

        // With a delay of 0, the first pick runs at once and replaces the word doMyWork just
        // showed. scheduleAtFixedRate then repeats it every timeUpdate ms on the Timer thread.
        timer.scheduleAtFixedRate(timerTask, 0, timeUpdate);
    }

    /**
     * Runs on the Timer thread, so the Realm read happens there, while the view changes are posted
     * to the UI thread with TimerTask used only as a Runnable. Each posted task reads the fields
     * when it runs, so it shows the latest pick.
     */
    private void runHistory() {
        getRandomHistory();
        if (myView != null) {
            myView.post(new TimerTask() {
                @Override
                public void run() {
                    //tạo hiệu ứng
                    YoYo.with(Techniques.FadeIn)
                            .duration(300)
                            .playOn(myView);
                    YoYo.with(Techniques.FadeOutUp)
                            .duration(6000)
                            .playOn(myView);
                }
            });
        }
        tvId.post(new TimerTask() {
            @Override
            public void run() {
                tvId.setText(wordId);
            }
        });
        tvMean.post(new TimerTask() {
            @Override
            public void run() {
                tvMean.setText(wordMean);
            }
        });
        tvWord.post(new TimerTask() {
            @Override
            public void run() {
                tvWord.setText(wordTitle);
            }
        });
    }

    /**
     * Same steps as runHistory, drawing from favorites.
     */
    private void runFavorite() {
        getRandomFavorite();
        if (myView != null) {
            myView.post(new TimerTask() {
                @Override
                public void run() {
                    //tạo hiệu ứng
                    YoYo.with(Techniques.FadeIn)
                            .duration(300)
                            .playOn(myView);
                    YoYo.with(Techniques.FadeOutUp)
                            .duration(6000)
                            .playOn(myView);
                }
            });
        }
        tvId.post(new TimerTask() {
            @Override
            public void run() {
                tvId.setText(wordId);
            }
        });
        tvMean.post(new TimerTask() {
            @Override
            public void run() {
                tvMean.setText(wordMean);
            }
        });
        tvWord.post(new TimerTask() {
            @Override
            public void run() {
                tvWord.setText(wordTitle);
            }
        });
    }

    /**
     * Moves the overlay on drag and opens the shown word on a single tap.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        private float initialTouchX;
        private float initialTouchY;
        private int initialX;
        private int initialY;

        @Override
        public boolean onDown(MotionEvent event) {
            // The starting layout position and raw touch point are saved so that onScroll can move
            // the view by the total finger travel.
            initialX = params.x;
            initialY = params.y;
            initialTouchX = event.getRawX();
            initialTouchY = event.getRawY();

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Uses the total distance from the touch-down, not the incremental distanceX and
            // distanceY. Example: touch-down at raw (50, 300) with the view at (0, 100), finger
            // now at (80, 340), puts the view at (30, 140).
            params.x = initialX + (int) (e2.getRawX() - initialTouchX);
            params.y = initialY + (int) (e2.getRawY() - initialTouchY);
            windowManager.updateViewLayout(myView, params);

            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Opens WordDetailActivity with the current wordId and wordTitle, which are null until
            // a word has been picked.
            sentWordToDetail(wordId, wordTitle);
            return true;
        }
    }
}
