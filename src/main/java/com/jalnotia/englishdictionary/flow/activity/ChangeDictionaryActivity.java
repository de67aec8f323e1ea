/*
 * Lists dictionaries in two RecyclerViews: installed ones from
 * RealmLanguageHelper.getLanguageInstallers, with the current one marked, and the full list from
 * readFromDb. Picking a downloaded dictionary from either list saves it through
 * SharedPreferencesControl and finishes with a result code for the caller. For one not yet
 * downloaded, a DownLoadDataPresenter fetches and unzips it; on success the database flag is set
 * and both lists are rebuilt, so the user then picks it again. A failed download shows a message
 * and leaves the screen open.
 */
package com.jalnotia.englishdictionary.flow.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.base.BaseActivity;
import com.jalnotia.englishdictionary.database.RealmLanguageHelper;
import com.jalnotia.englishdictionary.flow.adapter.RecyclerViewChangeLanguageAdapter;
import com.jalnotia.englishdictionary.flow.adapter.RecyclerViewLanguageAdapter;
import com.jalnotia.englishdictionary.flow.entities.Language;
import com.jalnotia.englishdictionary.flow.presenter.DownLoadDataPresenter;
import com.jalnotia.englishdictionary.flow.view.DownLoadDataView;
import com.jalnotia.englishdictionary.util.Contants;
import com.jalnotia.englishdictionary.util.SharedPreferencesControl;

/**
 * Dictionary chooser, opened for a result. Choosing a downloaded dictionary stores it and returns
 * 11 so the caller reopens its database; a dictionary not yet downloaded is downloaded first.
 * The sentence translation entry returns 14.
 */
public class ChangeDictionaryActivity extends BaseActivity implements DownLoadDataView {
    /**
     * Custom result codes, not RESULT_OK; the caller tells the two outcomes apart by value.
     */
    private static final int RESULT_CHANGE_LANGUAGE = 11;
    private static final int RESULT_TRANSLATE_SENTENCE = 14;

    private Toolbar mToolbar;
    private RecyclerView rvChangeLanguage;
    private RecyclerView rvLanguage;
    private View layoutTranslateSentence;
    /**
     * Id of the current dictionary; the installer list uses it to mark that row.
     */
    private String languageIdUsing;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_change_dictionary);
    }

    @Override
    protected void initViews() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(getResources().getString(R.string.choose_language));
        mToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(mToolbar);
        rvChangeLanguage = findViewById(R.id.rv_change_language);
        rvLanguage = findViewById(R.id.rv_language);
        layoutTranslateSentence = findViewById(R.id.layout_translate_sentence);
        rvChangeLanguage.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvLanguage.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    @Override
    protected void setListeners() {
        layoutTranslateSentence.setOnClickListener(v -> {
            setResult(RESULT_TRANSLATE_SENTENCE);
            finish();
        });
    }

    @Override
    protected void bind() {
        // The home card opens this screen without the extra; the stored language is marked then.
        languageIdUsing = getIntent().getStringExtra(Contants.NameExtra.LANGUAGEID);
        // isEmpty covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(languageIdUsing)) {
            languageIdUsing = SharedPreferencesControl.getLanguageDefaultFromSharedPreference(this).getLanguageId();
        }
        loadLanguages();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes without setResult, so the caller gets RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadLanguages() {
        // A new helper on each load, so each call reads the database again, including a download
        // flag that was just set.
        RealmLanguageHelper realmLanguageHelper = new RealmLanguageHelper(this);
        rvChangeLanguage.setAdapter(new RecyclerViewChangeLanguageAdapter(this, realmLanguageHelper.getLanguageInstallers(), languageIdUsing) {
            @Override
            protected void onClickItem(Language language) {
                chooseLanguage(language);
            }
        });
        rvLanguage.setAdapter(new RecyclerViewLanguageAdapter(this, language -> {
            if (language.getIsDownload()) {
                chooseLanguage(language);
            } else {
                // The zip URL is built from the language id, and the id is passed again so the
                // completion callback knows which language finished.
                new DownLoadDataPresenter(this, this).processDownAndUnZipFile("https://downloads.example/dict/" + language.getLanguageId() + ".zip?dl=1", language.getLanguageId());
            }
        }, realmLanguageHelper.readFromDb()));
    }

    private void chooseLanguage(Language language) {
        // Saved before setResult, so a caller reacting to code 11 reads the new language from
        // preferences.
        SharedPreferencesControl.setLanguageToSharedPreference(this, language);
        setResult(RESULT_CHANGE_LANGUAGE);
        finish();
    }

    @Override
    public void onDownLoadDataComplete(String languageId) {
        // Marked as downloaded before the reload, so the rebuilt lists show it as ready and
        // choosing it now takes the first branch above.
        new RealmLanguageHelper(this).updateIsDownLoadToDB(languageId, true);
        loadLanguages();
    }

    @Override
    public void onDownLoadDataError() {
        showDownloadError(R.string.download_dictionary_error);
    }

    @Override
    public void onCheckDataComplete(Object exists) {

    }
}
