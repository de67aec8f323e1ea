/*
 * Drives a search screen through AppModel. Typed queries become suggestion lists, and submitted
 * queries become word meanings. Words can be saved to history or favorites, checked in favorites,
 * or removed from them. Results return on the main thread, and each subscription is kept in the
 * base presenter's composite disposable. Errors from suggestions, saving, removing and the
 * favorite check are dropped silently, while a submit failure reaches the summit view as its
 * message.
 */
package com.jalnotia.englishdictionary.flow.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.jalnotia.englishdictionary.base.BasePresenter;
import com.jalnotia.englishdictionary.database.DatabaseHelper;
import com.jalnotia.englishdictionary.flow.entities.Word;
import com.jalnotia.englishdictionary.flow.model.AppModel;
import com.jalnotia.englishdictionary.flow.view.SearchSuggestionView;
import com.jalnotia.englishdictionary.flow.view.SearchSummitView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SearchViewPresenter extends BasePresenter {
    private SearchSuggestionView suggestionView;
    private SearchSummitView summitView;
    private DatabaseHelper mDB = null;
    private AppModel appModel;

    /**
     * Leaves summitView null, so checkExistsItemFromDb and searchSummit need the four-argument
     * constructor.
     */
    public SearchViewPresenter(Context context, SearchSuggestionView _suggestion, DatabaseHelper _mDB) {
        this.suggestionView = _suggestion;
        this.mDB = _mDB;
        appModel = new AppModel(context, mDB);
    }

    public SearchViewPresenter(Context context, SearchSuggestionView _suggestion, SearchSummitView _summitView, DatabaseHelper _mDB) {
        this.suggestionView = _suggestion;
        this.summitView = _summitView;
        this.mDB = _mDB;
        appModel = new AppModel(context, mDB);
    }

    public void addWordHistory(Word word, int languageTypeNumber) {
        // There is no subscribeOn, so the work runs on the scheduler the model's observable uses,
        // or on the calling thread; the result and any error are ignored.
        getCompositeDisposable().add(appModel.saveWordToHistoric(word, languageTypeNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isRow -> {},
                        error -> {}));
    }

    public void addWordFavorite(Word word, int languageTypeNumber) {
        getCompositeDisposable().add(appModel.saveWordToFavorite(word, languageTypeNumber)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isRow -> {},
                        error -> {}));
    }

    public void checkExistsItemFromDb(String word) {
        getCompositeDisposable().add(appModel.checkExistsItemFromDb(word)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isExists -> summitView.showExistsWordInFavorite(isExists),
                        error -> {}));
    }

    public void removeWordFavorite(String word) {
        getCompositeDisposable().add(appModel.removeWordFromFavorite(word)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isRow -> {},
                        error -> {}));
    }

    public void searchSuggestion(String query) {
        // An empty or null query shows a limited list of recent history instead of matches.
        if (TextUtils.isEmpty(query)) {
            getCompositeDisposable().add(appModel.getHistoricLimit()
                    .timeout(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> suggestionView.searchSuggestionCompleted(list),
                            error -> {}));
        } else {
            // zip pairs the first list from each source: history matches come first, then the
            // dictionary suggestions are appended to that same list. For example, history [apple]
            // and suggestions [apply, apt] give [apple, apply, apt]. If no pair arrives within the
            // one-second timeout, the error is dropped and the view is not updated.
            getCompositeDisposable().add(Observable.zip(appModel.getSuggestionHistoric(query),
                    appModel.getSuggestion(query),
                    (wordsHistoric, wordSuggestion) -> {
                        wordsHistoric.addAll(wordSuggestion);
                        return wordsHistoric;
                    })
                    .timeout(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list ->  suggestionView.searchSuggestionCompleted(list),
                            error -> {}));
        }
    }

    public void searchSummit(String query) {
        getCompositeDisposable().add(appModel.getWordSummit(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(word -> summitView.showMeanWordSummitFinish(word),
                        error -> summitView.showError(error.getMessage())));
    }
}
