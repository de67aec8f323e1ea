/*
 * Builds a two-choice word quiz from a randomly read dictionary database. The constructor picks
 * the database from the saved default language. getWordGameRandom then runs two chained background
 * reads: the first picks the quiz word, and its result starts a second read that picks a different
 * word whose answer becomes the distractor. setAnswer places the two answers into slots A and B in
 * random order before the view gets the game. getQuestionGameRandom separately looks up a
 * definition for a game's id and stores it as that game's question, and database failures reach
 * the view as the DB error code.
 */
package com.jalnotia.englishdictionary.flow.presenter;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jalnotia.englishdictionary.database.DatabaseHelper;
import com.jalnotia.englishdictionary.flow.entities.Language;
import com.jalnotia.englishdictionary.flow.entities.WordGame;
import com.jalnotia.englishdictionary.flow.view.RandomWordGameView;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.LanguageTypes;
import com.jalnotia.englishdictionary.util.SharedPreferencesControl;
import com.jalnotia.englishdictionary.util.UtilRandom;

import java.util.ArrayList;
import java.util.List;

public class RandomWordGamePresenter {
    private Context mContext;
    private DatabaseHelper mDB = null;
    private Language languageChoose;

    private RandomWordGameView randomWordGameView;

    public RandomWordGamePresenter(Context _context, RandomWordGameView _randomWordView) {
        mContext = _context;
        languageChoose = SharedPreferencesControl.getLanguageDefaultFromSharedPreference(_context);
        // The default database is used when no language id is saved or the chosen language is not
        // downloaded; otherwise a helper is opened for that language's id and type number.
        if (TextUtils.isEmpty(languageChoose.getLanguageId()) || !languageChoose.getIsDownload())
            mDB = new DatabaseHelper(_context);
        else mDB = new DatabaseHelper(_context, languageChoose.getLanguageId(), languageChoose.getLanguageTypeNumber());
        randomWordGameView = _randomWordView;
    }

    public void getWordGameRandom() {
        // A null seed marks this as the first pick; onPostExecute starts the second pick from its
        // result.
        new RandomWordGameAsyncTask(mDB, null).execute();
    }

    public void getQuestionGameRandom(WordGame _wordGame) {
        new GetDescWordGameAsyncTask(mDB, _wordGame).execute();
    }

    private class RandomWordGameAsyncTask extends AsyncTask<String, Void, WordGame> {
        /**
         * Null for the first pick; for the second pick it is the quiz word, whose id must be
         * excluded and which receives both answers.
         */
        private WordGame wordGame;
        private DatabaseHelper mDB;

        private RandomWordGameAsyncTask(DatabaseHelper _mDB, WordGame _wordGame) {
            mDB = _mDB;
            wordGame = _wordGame;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs for both the first and the second pick, so the view is told twice per round.
            if(randomWordGameView != null) randomWordGameView.showPreRandomWordGame();
        }

        @Override
        protected WordGame doInBackground(String... strings) {
            try {
                Cursor cursor = mDB.randomWordFromDB();
                // An empty id turns off the id exclusion in parseCursorRandomToWordGame, which is
                // what the first pick needs.
                String wordId = "";
                if(wordGame != null) wordId = wordGame.getId();
                return parseCursorRandomToWordGame(cursor, wordId);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(WordGame wGame) {
            // A null from either pick ends the round with the DB error; if the second pick fails,
            // the first word is dropped.
            if (wGame != null) {
                if (wordGame != null) {
                    // Here wordGame is the quiz word from the first pick and wGame is the
                    // distractor from the second pick.
                    wordGame = setAnswer(wordGame, wGame);
                    if(randomWordGameView != null)
                        randomWordGameView.showCompleteRandomWordGame(wordGame);
                } else {
                    // First word picked; fetch a second one to serve as the wrong answer
                    new RandomWordGameAsyncTask(mDB, wGame).execute();
                }
            }else {
                if(randomWordGameView != null)
                    randomWordGameView.showErrorRandomWordGame(Contants.ErrorCode.DB);
            }
        }
    }

    private class GetDescWordGameAsyncTask extends AsyncTask<String, Void, String> {
        private WordGame wordGame;
        private DatabaseHelper mDB;

        private GetDescWordGameAsyncTask(DatabaseHelper _mDB, WordGame _wordGame) {
            mDB = _mDB;
            wordGame = _wordGame;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // A null game throws here; the catch turns it into null, so onPostExecute sends
                // the DB error.
                Cursor cursor = mDB.descWordEEFromDB(wordGame.getId());
                return parseCursorRandomEeToWordGame(cursor);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String desc) {
            // An empty definition is treated as a failure in the same way as null.
            if (!TextUtils.isEmpty(desc)) {
                if(wordGame != null) wordGame.setQuestion(desc);
                // The game passed to getQuestionGameRandom is updated in place and handed back to
                // the view.
                if(randomWordGameView != null) randomWordGameView.showCompleteWordEeGame(wordGame);
            }else {
                if(randomWordGameView != null)
                    randomWordGameView.showErrorWordEeGame(Contants.ErrorCode.DB);
            }
        }
    }

    /**
     * Reads rows from the cursor's current position with do-while, so the cursor must already sit
     * on a row. Any exception, such as an unpositioned cursor, returns null. The cursor is closed
     * at the end.
     */
    private WordGame parseCursorRandomToWordGame(Cursor cursor, String _wordId) {
        try {
            List<WordGame> randomWords = new ArrayList<>();
            do {
                String wordId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
                String word = cursor.getString(cursor.getColumnIndexOrThrow("word"));
                String desc = cursor.getString(cursor.getColumnIndexOrThrow("desc"));
                WordGame wordGame = new WordGame(wordId, desc, word);
                randomWords.add(wordGame);
            } while (cursor.moveToNext());
            // With several rows, the first row that passes the filters wins; for example, rows
            // with ids 7 and 9 and _wordId "7" give row 9, provided its answer is non-empty and
            // its question has no "@".
            if (randomWords.size() > 1) {
                for (WordGame wordGame : randomWords){
                    // Languages other than EE also require a non-empty question; the EE branch
                    // accepts a row with an empty question.
                    if(languageChoose.getLanguageTypeNumber() != LanguageTypes.EE.getValue()) {
                        if (!TextUtils.isEmpty(wordGame.getId())
                                && !TextUtils.isEmpty(wordGame.getAnswer())
                                && !wordGame.getQuestion().contains("@")
                                && !TextUtils.isEmpty(wordGame.getQuestion())
                                && (TextUtils.isEmpty(_wordId)
                                || !wordGame.getId().equalsIgnoreCase(_wordId))) {
                            return wordGame;
                        }
                    }else {
                        if (!TextUtils.isEmpty(wordGame.getId())
                                && !TextUtils.isEmpty(wordGame.getAnswer())
                                && !wordGame.getQuestion().contains("@")
                                && (TextUtils.isEmpty(_wordId)
                                || !wordGame.getId().equalsIgnoreCase(_wordId))) {
                            return wordGame;
                        }
                    }
                }
                // No row passed the filters, so the caller reports a DB error.
                return null;
            } else if (randomWords.size() == 1) {
                // A single row is returned without the filters, including the id exclusion.
                return randomWords.get(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    private String parseCursorRandomEeToWordGame(Cursor cursor) {
        try {
            // Reads at the cursor's current position without moving it, so the cursor must already
            // sit on a row; otherwise the exception gives null.
            return cursor.getString(cursor.getColumnIndexOrThrow("definition"));
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    private WordGame setAnswer(WordGame wordGame, WordGame wGame) {
        // r picks the slot for the correct answer. When r is 1, A holds the quiz word's answer and
        // B holds the distractor's; any other value swaps them.
        int max = 2;
        int min = 1;
        int r = UtilRandom.random(min, max);
        if (r == 1) {
            wordGame.setAnswerA(wordGame.getAnswer());
            wordGame.setAnswerB(wGame.getAnswer());
        } else {
            wordGame.setAnswerB(wordGame.getAnswer());
            wordGame.setAnswerA(wGame.getAnswer());
        }

        return wordGame;
    }
}
