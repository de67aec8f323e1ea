/*
 * Runs idiom queries against DatabaseIdiomHelper in AsyncTasks and delivers the results to one of
 * three views. The first constructor wires the suggest and summit views, and the second wires the
 * favorite view. Views that are not wired stay null, and every callback checks for null, so a task
 * without its view runs silently. Each task calls a view's "pre" method on the main thread,
 * queries and parses a cursor in the background, then reports the result or Contants.ErrorCode.DB.
 * Favorite updates run directly on the caller's thread.
 */
package com.jalnotia.englishdictionary.flow.presenter;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.jalnotia.englishdictionary.database.DatabaseIdiomHelper;
import com.jalnotia.englishdictionary.flow.entities.Idiom;
import com.jalnotia.englishdictionary.flow.view.IdiomFavoriteView;
import com.jalnotia.englishdictionary.flow.view.IdiomSuggestView;
import com.jalnotia.englishdictionary.flow.view.IdiomSummitView;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.UtilsParse;

import java.util.ArrayList;
import java.util.List;

public class IdiomPresenter {
    private Context context;
    private IdiomSuggestView idiomView;
    private IdiomSummitView idiomSummitView;
    private IdiomFavoriteView idiomFavoriteView;

    private DatabaseIdiomHelper idiomHelper;

    /**
     * idiomFavoriteView stays null here, so getDataIdiomFavorite reaches no view when this
     * constructor is used.
     */
    public IdiomPresenter(Context context, IdiomSuggestView idiomView, IdiomSummitView idiomSummitView, DatabaseIdiomHelper idiomHelper) {
        this.context = context;
        this.idiomView = idiomView;
        this.idiomHelper = idiomHelper;
        this.idiomSummitView = idiomSummitView;
    }

    /**
     * idiomView and idiomSummitView stay null, so only the favorite query reports results.
     */
    public IdiomPresenter(Context context, IdiomFavoriteView idiomFavoriteView, DatabaseIdiomHelper idiomHelper) {
        this.context = context;
        this.idiomFavoriteView = idiomFavoriteView;
        this.idiomHelper = idiomHelper;
    }

    /**
     * The search text is passed as the execute argument, while typeIdiom travels through the
     * task's constructor.
     */
    public void getIdiomSuggestions(String query, int typeIdiom) {
        new idiomSuggestionAsyncTask(idiomHelper, typeIdiom).execute(query);
    }

    public void getIdiom(String id) {
        new idiomSummitAsyncTask(idiomHelper).execute(id);
    }

    public void getDataIdiomByType(int type) {
        new getDataByTypeAsyncTask(idiomHelper, type).execute();
    }

    public void getDataIdiomFavorite() {
        new getDataFavoriteAsyncTask(idiomHelper).execute();
    }

    /**
     * Runs synchronously on the calling thread and reports nothing; with a null helper, the call
     * does nothing.
     */
    public void setAllFavorite(){
        if(idiomHelper != null) {
            idiomHelper.updateAllFavorite();
        }
    }
    public void setIsFavorite(String id, int value){
        if(idiomHelper != null){
            idiomHelper.updateIsFavorite(id , value);
        }
    }

    /**
     * Each call creates a new task, so overlapping searches can finish in any order, and an older
     * result may replace a newer one in the view.
     */
    private class idiomSuggestionAsyncTask extends AsyncTask<String, Void, List<Idiom>> {

        private DatabaseIdiomHelper mDB;
        private int typeIdiom = 0;

        public idiomSuggestionAsyncTask(DatabaseIdiomHelper db, int typeIdiom) {
            this.mDB = db;
            this.typeIdiom = typeIdiom;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (idiomView != null) {
                idiomView.showPreSearchSuggests();
            }
        }

        @Override
        protected List<Idiom> doInBackground(String... params) {
            try {
                // A call with no argument throws here, and the exception is caught and reported as
                // a DB error.
                String searchQuery = params[0];
                Cursor cursor = mDB.getSuggestionIdioms(searchQuery, typeIdiom);
                return parseCursorToIdioms(cursor);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Idiom> idioms) {
            // An empty list counts as success and is shown, while only null, meaning an exception,
            // becomes an error.
            if (idioms != null && idiomView != null) {
                idiomView.showCompleteSearchSuggests(idioms);
            } else if (idiomView != null) {
                idiomView.showErrorSuggest(Contants.ErrorCode.DB);
            }
        }

    }

    private class idiomSummitAsyncTask extends AsyncTask<String, Void, Idiom> {

        private DatabaseIdiomHelper mDB;

        public idiomSummitAsyncTask(DatabaseIdiomHelper db) {
            this.mDB = db;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (idiomSummitView != null) {
                idiomSummitView.showPreSearchId();
            }
        }

        @Override
        protected Idiom doInBackground(String... params) {
            try {
                String id = params[0];
                Cursor cursor = mDB.getIdioms(id);
                // The current row is read without moving the cursor, so a cursor that is not on a
                // row fails and yields null.
                return parseCursorToIdiom(cursor);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Idiom idiom) {
            if (idiom != null) {
                if (idiomSummitView != null) {
                    idiomSummitView.showCompleteSearchId(idiom);
                }

            } else {
                if (idiomSummitView != null) {
                    idiomSummitView.showErrorSummit(Contants.ErrorCode.DB);
                }
            }
        }

    }

    /**
     * Results go to idiomView like suggestions do, and a failure is also reported through
     * showErrorSuggest.
     */
    private class getDataByTypeAsyncTask extends AsyncTask<String, Void, List<Idiom>> {

        private DatabaseIdiomHelper mDB;
        private int type;

        public getDataByTypeAsyncTask(DatabaseIdiomHelper db, int type) {
            this.mDB = db;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (idiomView != null) {
                idiomView.showPreGetData();
            }
        }

        @Override
        protected List<Idiom> doInBackground(String... params) {
            try {
                Cursor cursor = mDB.getIdiomByType(type);
                return parseCursorToIdioms(cursor);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Idiom> idioms) {
            if (idioms != null) {
                if (idiomView != null) {
                    idiomView.showCompleteGetData(idioms);
                }

            } else {
                if (idiomView != null) {
                    idiomView.showErrorSuggest(Contants.ErrorCode.DB);
                }
            }
        }

    }

    /**
     * Reports to idiomFavoriteView, so it only reaches a view when the second constructor was
     * used.
     */
    private class getDataFavoriteAsyncTask extends AsyncTask<String, Void, List<Idiom>> {

        private DatabaseIdiomHelper mDB;

        public getDataFavoriteAsyncTask(DatabaseIdiomHelper db) {
            this.mDB = db;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (idiomFavoriteView != null) {
                idiomFavoriteView.showPre();
            }
        }

        @Override
        protected List<Idiom> doInBackground(String... params) {
            try {
                Cursor cursor = mDB.getIdiomFavorite();
                return parseCursorToIdioms(cursor);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Idiom> idioms) {
            if (idioms != null) {
                if (idiomFavoriteView != null) {
                    idiomFavoriteView.showComplete(idioms);
                }

            } else {
                if (idiomFavoriteView != null) {
                    idiomFavoriteView.showError(Contants.ErrorCode.DB);
                }
            }
        }

    }


    /**
     * The do-while reads the current row before moving, so the cursor must already sit on the
     * first row; an empty cursor gives an empty list. Any exception discards the rows read so far
     * and returns null rather than a partial list. The cursor is closed at the end.
     */
    private static List<Idiom> parseCursorToIdioms(Cursor cursor) {
        try {
            List<Idiom> idioms = new ArrayList<>();
            if (cursor.getCount() == 0) return idioms;
            do {
                Idiom idiom = new Idiom();
                // Only the id and text columns are read for list rows; meaning, sentence, type and
                // favorite flag stay at the Idiom defaults.
                String idiomId = UtilsParse.parseCursorToString(cursor, "_id");
                String idiomText = UtilsParse.parseCursorToString(cursor, "idiom_text");
                idiom.setIdiomId(idiomId);
                idiom.setIdiomText(idiomText);
                idioms.add(idiom);


            } while (cursor.moveToNext());
            return idioms;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Parse data from cursor to an idiom.
     *
     * @param cursor Cursor after query
     * @return Idiom from local database
     */
    private static Idiom parseCursorToIdiom(Cursor cursor) {
        // A missing column makes getColumnIndexOrThrow throw, and then the whole idiom becomes
        // null rather than being partly filled.
        try {
            // Parsing
            String idiomId = cursor.getString(
                    cursor.getColumnIndexOrThrow("_id"));
            String idiomText = cursor.getString(
                    cursor.getColumnIndexOrThrow("idiom_text"));
            String meaning = cursor.getString(
                    cursor.getColumnIndexOrThrow("meaning"));
            String sentence = cursor.getString(
                    cursor.getColumnIndexOrThrow("sentence"));
            String type = cursor.getString(
                    cursor.getColumnIndexOrThrow("type"));
            // type_favorite is the only column read as an int, the same kind of value that
            // setIsFavorite writes.
            int typeFavorite = cursor.getInt(
                    cursor.getColumnIndexOrThrow("type_favorite"));

            return new Idiom(idiomId, idiomText, meaning, sentence, type, typeFavorite);
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }
}
