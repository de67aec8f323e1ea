/*
 * Downloads a lesson database file named "baihochay.db" into Utils.getPath(context), then reads
 * the lessons through DatabaseLessonHelper in an AsyncTask and hands them to LessonView.
 * downloadLessonNew starts the download, and a successful download starts getLessons by itself.
 * getLessons can also be called alone to read whatever file is already on disk. showLessonPre
 * fires at the start of the download, on every progress callback and again before the read.
 */
package com.jalnotia.englishdictionary.flow.presenter;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.database.DatabaseLessonHelper;
import com.jalnotia.englishdictionary.flow.entities.Lesson;
import com.jalnotia.englishdictionary.flow.view.LessonView;
import com.jalnotia.englishdictionary.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonPresenter {
    private LessonView lessonView;
    private Context context;

    public LessonPresenter(Context context, LessonView lessonView) {
        this.lessonView = lessonView;
        this.context = context;
    }

    public void downloadLessonNew() {
        DownloadFile();
    }
    public void getLessons() {
        new GetLessonsAsyncTask(context).execute();
    }

    private void DownloadFile() {
        if (lessonView != null) {
            lessonView.showLessonPre();
        }
        // The URL is a string resource followed by "baihochay.db", and the file is saved under the
        // same name that GetLessonsAsyncTask opens. The request is tagged with the context object.
        AndroidNetworking.download(context.getResources().getString(R.string.urlDomainDownLoadFileLesson) + "baihochay" + ".db",
                Utils.getPath(context),
                "baihochay" + ".db").setTag(context)
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener((bytesDownloaded, totalBytes) -> {
                    // Byte counts are ignored; each progress tick only repeats the "pre" state.
                    if (lessonView != null) {
                        lessonView.showLessonPre();
                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The lessons are read only after the new file has fully arrived. A
                        // download error never reads the old file.
                        getLessons();
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (lessonView != null) {
                            lessonView.showError();
                        }
                    }
                });
    }

    private class GetLessonsAsyncTask extends AsyncTask<String, Void, List<Lesson>> {

        private DatabaseLessonHelper mDB;

        public GetLessonsAsyncTask(Context context) {
            // The helper is built with the name "baihochay", which must match the file name that
            // DownloadFile saves.
            mDB = new DatabaseLessonHelper(context, "baihochay");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (lessonView != null) {
                lessonView.showLessonPre();
            }
        }

        @Override
        protected List<Lesson> doInBackground(String... params) {
            try {
                Cursor cursor = mDB.getLesson();
                return parseCursorToLessons(cursor);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Lesson> result) {
            // An empty lesson list is reported as an error, just like a failed query.
            if (result != null && result.size() > 0) {
                if (lessonView != null) {
                    lessonView.showLessonComplete(result);
                }
            } else {
                if (lessonView != null) {
                    lessonView.showError();
                }

            }
        }

    }

    /**
     * The cursor must already be on the first row, and is closed at the end. Any failure yields
     * null, which onPostExecute reports as an error.
     */
    private List<Lesson> parseCursorToLessons(Cursor cursor) {
        try {
            List<Lesson> lessons = new ArrayList<>();
            do {
                // The columns "id" and "title" must exist; if either is missing,
                // getColumnIndexOrThrow throws, and the method returns null.
                String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                Lesson lesson = new Lesson(id, title);
                lessons.add(lesson);
            } while (cursor.moveToNext());
            return lessons;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) cursor.close();
        }
    }
}
