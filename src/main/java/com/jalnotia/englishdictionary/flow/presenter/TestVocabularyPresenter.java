/*
 * Loads vocabulary test words for a word group and category through AppModel and passes the list,
 * or a failure signal, to the view on the main thread.
 */
package com.jalnotia.englishdictionary.flow.presenter;

import android.content.Context;

import com.jalnotia.englishdictionary.base.BasePresenter;
import com.jalnotia.englishdictionary.database.DatabaseTestVocabularyHelper;
import com.jalnotia.englishdictionary.flow.model.AppModel;
import com.jalnotia.englishdictionary.flow.view.TestVocabularyView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class TestVocabularyPresenter extends BasePresenter {
    private Context context;
    private TestVocabularyView vocabularyView;
    private AppModel appModel;

    public TestVocabularyPresenter(Context _context, TestVocabularyView _view) {
        this.context = _context;
        this.vocabularyView = _view;
        // The model is backed by its own DatabaseTestVocabularyHelper, not by the DatabaseHelper
        // that the other presenters receive.
        appModel = new AppModel(context, new DatabaseTestVocabularyHelper(context));
    }

    public void getVocabulary(String wordGroup, String category) {
        // There is no subscribeOn, so the query runs where the model's observable subscribes; both
        // callbacks skip a null view.
        getCompositeDisposable().add(appModel.getVocabularyTest(wordGroup, category)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vocabuList -> {
                            if (vocabularyView != null) vocabularyView.getWordTestSuccess(vocabuList);
                        }, error -> {
                            if (vocabularyView != null) vocabularyView.getWordTestError();
                        }));
    }
}
