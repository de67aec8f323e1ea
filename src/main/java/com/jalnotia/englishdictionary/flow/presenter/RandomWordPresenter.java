/*
 * Fetches a random word, and a word's description by id, through AppModel on an io thread and
 * returns the results to the view on the main thread. Each subscription is added to the base
 * presenter's composite disposable, and a failure reaches the view as the throwable's message.
 */
package com.jalnotia.englishdictionary.flow.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.jalnotia.englishdictionary.base.BasePresenter;
import com.jalnotia.englishdictionary.database.DatabaseHelper;
import com.jalnotia.englishdictionary.flow.model.AppModel;
import com.jalnotia.englishdictionary.flow.view.RandomWordView;
import com.jalnotia.englishdictionary.util.Contants;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RandomWordPresenter extends BasePresenter {
    private RandomWordView randomWordView;
    private AppModel appModel;

    public RandomWordPresenter(Context context, RandomWordView _randomWordView, DatabaseHelper mDB) {
        appModel = new AppModel(context, mDB);
        randomWordView = _randomWordView;
    }

    public void getWordRandom() {
        getCompositeDisposable().add(appModel.getRandomWord()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(word ->randomWordView.showCompleteRandomWord(word),
                        error -> randomWordView.showErrorRandomWord(error.getMessage())));
    }

    /**
     * An empty or null id never reaches the model; the view instead gets the TEXT_EMPTY code,
     * formatted as a string, through the same error callback used for query failures.
     */
    public void getDescWordById(String wordId){
        if(!TextUtils.isEmpty(wordId)) {
            getCompositeDisposable().add(appModel.getDescWordById(wordId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(desc -> randomWordView.showCompleteMeanWordByEe(desc),
                            error -> randomWordView.showErrorRandomWord(error.getMessage())));
        } else {
            randomWordView.showErrorRandomWord(String.format("%s", Contants.ErrorCode.TEXT_EMPTY));
        }
    }
}
