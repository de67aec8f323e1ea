/*
 * Loads vocabulary lists through AppModel, delivers them to the view on the main thread, and
 * writes state and learning-count changes back. Each request is added to the presenter's composite
 * disposable, and view callbacks are skipped when the view is null. getVocabulary prefers words
 * already in learning and falls back to new words when fewer than five are found.
 */
package com.jalnotia.englishdictionary.flow.presenter;

import android.content.Context;

import com.jalnotia.englishdictionary.base.BasePresenter;
import com.jalnotia.englishdictionary.database.DatabaseVocabularyHelper;
import com.jalnotia.englishdictionary.flow.model.AppModel;
import com.jalnotia.englishdictionary.flow.view.VocabularyView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class VocabularyPresenter extends BasePresenter {

    private Context context;
    private VocabularyView vocabularyView;
    private AppModel appModel;

    public VocabularyPresenter(Context context, VocabularyView vocabularyView) {
        this.context = context;
        this.vocabularyView = vocabularyView;
        // AppModel gets its own DatabaseVocabularyHelper, built from the same context.
        appModel = new AppModel(context, new DatabaseVocabularyHelper(context));
    }

    /**
     * Threshold example: 4 learning words trigger getNewVoc, while 5 or more are shown as they
     * are; the learning list is never merged with the new words.
     */
    public void getVocabulary(int typeVoc) {
        getCompositeDisposable().add(appModel.getVocLearning(typeVoc)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vocs -> {
                    // too few words in learning: load new ones instead
                    if (vocs.size() >= 5) {
                        if (vocabularyView != null) {
                            vocabularyView.getVocabularySuccess(vocs);
                        }
                    } else {
                        // Runs a second query whose result or error reaches the view through the
                        // same two callbacks.
                        getNewVoc(typeVoc);
                    }
                }, e -> {
                    if (vocabularyView != null) {
                        vocabularyView.getVocabularyError();
                    }
                }));
    }

    private void getNewVoc(int typeVoc) {
        getCompositeDisposable().add(appModel.getVocNew(typeVoc)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vocs -> {
                    if (vocabularyView != null) {
                        vocabularyView.getVocabularySuccess(vocs);
                    }
                }, e -> {
                    if (vocabularyView != null) {
                        vocabularyView.getVocabularyError();
                    }
                }));
    }

    /**
     * Same query as getVocabulary but without the fallback, so a short or empty list is shown as
     * it is.
     */
    public void getLearningVoc(int typeVoc) {
        getCompositeDisposable().add(appModel.getVocLearning(typeVoc)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vocs -> {
                    if (vocabularyView != null) {
                        vocabularyView.getVocabularySuccess(vocs);
                    }
                }, e -> {
                    if (vocabularyView != null) {
                        vocabularyView.getVocabularyError();
                    }
                }));
    }

    /**
     * Loads the list for the type from AppModel's getVocMartered query and passes it to the view
     * with no size check.
     */
    public void getMarteredVoc(int typeVoc) {
        getCompositeDisposable().add(appModel.getVocMartered(typeVoc)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(vocs -> {
                    if (vocabularyView != null) {
                        vocabularyView.getVocabularySuccess(vocs);
                    }
                }, e -> {
                    if (vocabularyView != null) {
                        vocabularyView.getVocabularyError();
                    }
                }));
    }

    /**
     * The result and any error are dropped, so the view gets no notice of whether the state change
     * was stored.
     */
    public void updateState(int id, int typeVoc, int state) {
        getCompositeDisposable().add(appModel.updateStateVoc(id, typeVoc, state)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {

                }, e -> {

                }));
    }

    /**
     * Like updateState, nothing reaches the view on success or on error.
     */
    public void updateCountLearning(int id, int typeVoc, int countLearning) {
        getCompositeDisposable().add(appModel.updateCountLearningVoc(id, typeVoc, countLearning)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {

                }, e -> {

                }));
    }
}
