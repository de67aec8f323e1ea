/*
 * Shows a floating overlay with a word and its meaning over other apps, and swaps in a new random
 * word on a repeating timer. onCreate builds the overlay window, fills it once according to the
 * stored reminder type, starts the timer and attaches the view. Default-dictionary words arrive
 * asynchronously through the RandomWordView callbacks from RandomWordPresenter. Favorites and
 * history are picked synchronously through RealmWordHelper into the shared wordId, wordTitle and
 * wordMean fields and then posted to the views. Dragging moves the window, a single tap opens
 * WordDetailActivity, and onDestroy cancels the timer and removes the overlay.
 */
package com.jalnotia.englishdictionary.flow.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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

public class ReminderWordService extends Service implements RandomWordView {

    /**
     * Overlay window state; params is changed by drag gestures and re-applied with
     * updateViewLayout.
     */
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private View myView;

    private TextView tvId;
    private TextView tvWord;
    private TextView tvMean;

    /**
     * Repeating timer that picks new words; runTimer replaces it and destroyView cancels it.
     */
    private Timer timer;
    /**
     * Created only in getRandomDefault when the default language is downloaded; while it stays
     * null, randomWordPresenter stays null too and the default reminder shows nothing.
     */
    private DatabaseHelper dbHelper = null;
    private RandomWordPresenter randomWordPresenter;

    /**
     * Current word, written by the random pickers and by showCompleteRandomWord and read when the
     * overlay is tapped; both wordId and wordTitle hold the word text, and all three stay null
     * until a word is found.
     */
    private String wordId;
    private String wordTitle;
    private String wordMean;

    /**
     * Reloaded on every pick and used only to choose a random entry.
     */
    private List<Word> wordHistories;
    private List<Word> wordFavorites;

    private RealmWordHelper realmWordHelper;


    /**
     * Returning null means clients cannot bind; the service works only when started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        DisplayMetrics metrics = new DisplayMetrics();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // TYPE_PHONE lets the wrap-content view float over other apps, FLAG_NOT_FOCUSABLE leaves
        // key input to the app underneath, and TRANSLUCENT allows the fading background.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // With TOP|LEFT gravity, x and y are offsets from the top-left corner, so the view starts
        // 100 px below the top edge and drags shift these offsets.
        params.gravity = Gravity.TOP | Gravity.LEFT;        //Initially view will be added to top-left corner
        params.x = 0;
        params.y = 100;

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the window manager becomes its parent in addView.
        myView = inflater.inflate(R.layout.widget_content_reminder_word, null);

        tvId = myView.findViewById(R.id.reminder_word_id);
        tvWord = myView.findViewById(R.id.reminder_word_title);
        tvMean = myView.findViewById(R.id.reminder_word_mean);

        // Any other value leaves the text views empty. Favorites and history are picked
        // synchronously, so their text is set right away; the default case fills the views later
        // in showCompleteRandomWord.
        int reminderType = SharedPreferencesControl.getReminderType(ReminderWordService.this);
        // 1 = default dictionary, 2 = favorites, 3 = history
        switch (reminderType){
            case 1:
                getRandomDefault();
                break;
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

        // Fades the view out while sliding it up over 6 s, so each word is visible only briefly.
        YoYo.with(Techniques.FadeOutUp)
                .duration(6000)
                .playOn(myView);

        // The timer's first run has zero delay, so another word is picked right after the one
        // above.
        runTimer();


        // GestureDetector separates a drag (onScroll) from a confirmed single tap, so moving the
        // overlay does not also open the detail screen.
        final GestureDetector gestureDetector = new GestureDetector(this, new MyGestureDetector());
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };

        myView.setOnTouchListener(touchListener);
        //Add the view to the window
        if (windowManager != null && myView != null && params != null) {
            // addView can throw at runtime, for example when the overlay permission is missing;
            // the exception is swallowed and the service keeps running with no visible view.
            try {
                windowManager.addView(myView, params);
            } catch (RuntimeException ignored) {
            }
        }

    }

    @Override
    public void onDestroy() {
        destroyView();
        super.onDestroy();
    }

    /**
     * Cancels the timer first so no further tick posts to a removed view, then removes the
     * overlay, stores that the reminder is off and detaches the presenter. removeView failures are
     * ignored, which covers the case where addView had failed.
     */
    private void destroyView(){
        if (timer != null) {
            timer.cancel();
        }

        if (windowManager != null && myView != null) {
            try {
                windowManager.removeView(myView);
            } catch (RuntimeException ignored) {
            }
            // The off state is stored only when there was a view to remove.
            SharedPreferencesControl.setStateReminderWordAnyWhere(getApplicationContext(), false);
        }

        if (randomWordPresenter != null) {
            randomWordPresenter.onDetach();
        }
    }

    @Override
    public void showCompleteRandomWord(Word word) {
        // Both id and title take the word text, so a tap sends the word itself in the id extra.
        wordId = word.getWord();
        wordTitle = word.getWord();
        wordMean = word.getDescribeWord();

        tvId.setText(wordId);
        tvWord.setText(wordTitle);
        tvMean.setText(wordMean);

        // For the EE language the meaning is fetched again by the word's id and then replaces
        // tvMean through showCompleteMeanWordByEe.
        if (dbHelper != null
                && DatabaseHelper.languageNumber == LanguageTypes.EE.getValue()
                && randomWordPresenter != null ) {
            randomWordPresenter.getDescWordById(word.getId());
        }
        // Fades the new word in over 300 ms and starts the 6 s fade-out slide.
        YoYo.with(Techniques.FadeIn)
                .duration(300)
                .playOn(myView);

        YoYo.with(Techniques.FadeOutUp)
                .duration(6000)
                .playOn(myView);

    }

    /**
     * Errors are ignored and the previous word stays on screen.
     */
    @Override
    public void showErrorRandomWord(String errorCode) {

    }

    /**
     * Answer to getDescWordById; only the meaning view changes.
     */
    @Override
    public void showCompleteMeanWordByEe(String word) {
        tvMean.setText(word);
    }



    /**
     * Coordinates use raw screen pixels because the window itself moves under the finger.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        /**
         * Window position and finger position at touch-down; each drag step is measured from
         * these.
         */
        private int initialX;
        private int initialY;
        private float initialTouchX;
        private float initialTouchY;
        /**
         * Returning true marks the down event as handled through onTouch, so the view keeps
         * receiving the move and up events.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            initialX = params.x;
            initialY = params.y;
            initialTouchX = e.getRawX();
            initialTouchY = e.getRawY();
            return true;
        }


        /**
         * The new position is the start position plus the total finger travel, not the per-step
         * distance arguments. Example: window at x 0 and finger down at raw x 200, now at 260,
         * gives x 60.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            params.x = initialX + (int) (e2.getRawX() - initialTouchX);
            params.y = initialY + (int) (e2.getRawY() - initialTouchY);

            //Update the layout with new X & Y coordinate
            windowManager.updateViewLayout(myView, params);
            return true;
        }

        /**
         * Opens the current word's details; the values are null if no word has been found yet.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            sentWordToDetail(wordId, wordTitle);

            return true;
        }
    }


    /**
     * Creates a new RealmWordHelper and reloads the history on each call. An empty list, or an
     * entry with empty word text, leaves the previous word in the fields. The index is drawn
     * between 0 and size - 1.
     */
    private void getRandomHistory(){
        realmWordHelper = new RealmWordHelper(getApplicationContext());
        wordHistories = realmWordHelper.getHistory();
        if (wordHistories.size() > 0) {
            Word wordTmp = wordHistories.get(UtilRandom.random(0, wordHistories.size() - 1));
            if (wordTmp != null && !TextUtils.isEmpty(wordTmp.getWord())){
                wordId = wordTmp.getWord();
                wordTitle = wordTmp.getWord();
                wordMean = wordTmp.getDescribeWord();
            }
        }
    }

    /**
     * Same pick as getRandomHistory, taken from favorites.
     */
    private void getRandomFavorite(){
        realmWordHelper = new RealmWordHelper(getApplicationContext());
        wordFavorites = realmWordHelper.getFavorite();
        if (wordFavorites.size() > 0) {
            Word wordTmp = wordFavorites.get(UtilRandom.random(0, wordFavorites.size() - 1));
            if (wordTmp != null && !TextUtils.isEmpty(wordTmp.getWord())){
                wordId = wordTmp.getWord();
                wordTitle = wordTmp.getWord();
                wordMean = wordTmp.getDescribeWord();
            }
        }
    }
    /**
     * Creates the database helper and presenter only once, and only when a stored default language
     * has an id and is downloaded; otherwise nothing changes. The word arrives later through
     * showCompleteRandomWord.
     */
    private void getRandomDefault(){
        Language languageDefaultFromSharedPreference = SharedPreferencesControl.getLanguageDefaultFromSharedPreference(getApplicationContext());
        if (dbHelper == null
                && languageDefaultFromSharedPreference != null
                && languageDefaultFromSharedPreference.getLanguageId() != null
                && languageDefaultFromSharedPreference.getIsDownload()) {
            dbHelper   = new DatabaseHelper(getApplicationContext(), languageDefaultFromSharedPreference.getLanguageId(), languageDefaultFromSharedPreference.getLanguageTypeNumber());
        }

        if (dbHelper != null && randomWordPresenter == null) {
            randomWordPresenter = new RandomWordPresenter(getApplicationContext()
                                                    , ReminderWordService.this
                                                    , dbHelper);
        }
        if (randomWordPresenter != null) {
            randomWordPresenter.getWordRandom();
        }
    }

    private void sentWordToDetail(String _id, String wordName) {
        Intent intent = new Intent(this, WordDetailActivity.class);
        // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Contants.NameExtra.WORDSUMIT, _id);
        intent.putExtra(Contants.NameExtra.WORDNAMESUMIT, wordName);
        intent.putExtra(Contants.ActivityNameExtra.ACTIVITYCODE, 1);
        startActivity(intent);
    }

    /**
     * Replaces any existing timer so only one schedule runs. The stored interval is in seconds: 10
     * becomes 10000 ms, and 0 or a negative value falls back to 5000 ms.
     */
    private void runTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        int timeUpdate = SharedPreferencesControl.getTimeChangeReminder(getApplicationContext());
        if (timeUpdate <= 0){
            timeUpdate = 5000;
        } else{
            timeUpdate = timeUpdate * 1000;
        }

        // Runs on the Timer's background thread. The reminder type is read again on each tick, so
        // a changed setting takes effect without restarting the service.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                int reminderType = SharedPreferencesControl.getReminderType(getApplicationContext());
                switch (reminderType){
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
        }, 0, timeUpdate);
    }

    /**
     * Picks the word on the timer thread, then posts the animation and text updates so they run on
     * the UI thread. The posted tasks read the word fields when they run, not when they are
     * posted.
     */
    private void runHistory() {
        getRandomHistory();

        if (myView != null) {
            myView.post(new TimerTask() {
                @Override
                public void run() {
                    YoYo.with(Techniques.FadeIn)
                            .duration(300)
                            .playOn(myView);

                    YoYo.with(Techniques.FadeOutUp)
                            .duration(6000)
                            .playOn(myView);
                }
            });
        }

        //set id
        tvId.post(new TimerTask() {
            @Override
            public void run() {
                tvId.setText(wordId);
            }
        });

        //setmean
        tvMean.post(new TimerTask() {
            @Override
            public void run() {
                tvMean.setText(wordMean);
            }
        });

        //setTitle
        tvWord.post(new TimerTask() {
            @Override
            public void run() {
                tvWord.setText(wordTitle);
            }
        });
    }

    /**
     * Favorites counterpart of runHistory, with the same posting of updates to the UI thread.
     */
    private void runFavorite() {
        getRandomFavorite();

        if (myView != null) {
            myView.post(new TimerTask() {
                @Override
                public void run() {
                    YoYo.with(Techniques.FadeIn)
                            .duration(300)
                            .playOn(myView);

                    YoYo.with(Techniques.FadeOutUp)
                            .duration(6000)
                            .playOn(myView);
                }
            });
        }

        //set id
        tvId.post(new TimerTask() {
            @Override
            public void run() {
                tvId.setText(wordId);
            }
        });

        //setmean
        tvMean.post(new TimerTask() {
            @Override
            public void run() {
                tvMean.setText(wordMean);
            }
        });

        //setTitle
        tvWord.post(new TimerTask() {
            @Override
            public void run() {
                tvWord.setText(wordTitle);
            }
        });
    }
}
