/*
 * Shows one lesson's HTML content. bind takes the lesson id and title from the intent extras,
 * queries DatabaseLessonHelper for the row and renders its content column as styled text. It
 * closes the cursor and the database before returning. With no extras the id stays empty and the
 * toolbar gets no title; with no matching row the text view keeps its layout content.
 */
package com.jalnotia.englishdictionary.flow.activity;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.base.BaseActivity;
import com.jalnotia.englishdictionary.database.DatabaseLessonHelper;
import com.jalnotia.englishdictionary.util.Contants;

/**
 * One lesson: its title from the intent in the toolbar, and its content (HTML) read by id from
 * baihochay.db, which LessonFragment downloaded.
 */
public class LessonResultActivity extends BaseActivity {
    private Toolbar mToolbar;
    private TextView tvLessonContent;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_lesson_result);
    }

    @Override
    protected void initViews() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        tvLessonContent = findViewById(R.id.tv_lesson_result_content);
    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void bind() {
        // Used only when the intent has no extras at all.
        String lessonId = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getString returns null for a missing key, so lessonId can be null from here
            // on.
            lessonId = extras.getString(Contants.NameExtra.LESSONID);
            mToolbar.setTitle(extras.getString(Contants.NameExtra.LESSONNAME));
        }
        // The title is set on the toolbar before it becomes the action bar.
        setSupportActionBar(mToolbar);
        DatabaseLessonHelper mDB = new DatabaseLessonHelper(this, "baihochay");
        Cursor cursor = mDB.getLessonContent(lessonId);
        if (cursor != null && cursor.getCount() > 0) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the result has no content
            // column.
            String content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
            // FROM_HTML_MODE_LEGACY separates block-level elements with two newlines.
            tvLessonContent.setText(HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
        if (cursor != null) {
            cursor.close();
        }
        // Closed at the end of bind whether or not a row was found.
        mDB.close();
    }
}
