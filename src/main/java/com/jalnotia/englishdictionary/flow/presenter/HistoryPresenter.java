/*
 * Connects HistoryView to AppModel for listing history, clearing it and deleting one entry. Each
 * subscription goes into BasePresenter's composite disposable so that they can be disposed as a
 * group.
 */
package com.jalnotia.englishdictionary.flow.presenter;

import android.content.Context;

import com.jalnotia.englishdictionary.base.BasePresenter;
import com.jalnotia.englishdictionary.flow.model.AppModel;
import com.jalnotia.englishdictionary.flow.view.HistoryView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HistoryPresenter extends BasePresenter {
    private AppModel appModel;
    private HistoryView historyView;

    public HistoryPresenter(Context context, HistoryView historyView){
        this.historyView = historyView;
        appModel = new AppModel(context);
    }

    public void getHistory(){
        // Threading is left to AppModel.getHistory; only unsubscription is moved to the main
        // thread.
        getCompositeDisposable().add(appModel.getHistory().unsubscribeOn(AndroidSchedulers.mainThread()).subscribe(wordHistories -> {
            historyView.getHistoryComplete(wordHistories);
        }, t -> historyView.getHistoryError()));
    }
    public void deleteAllHistory(){
        // A failure reaches the view as deleteHistoryComplete(false).
        getCompositeDisposable().add(appModel.deleteAllHistory().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> historyView.deleteHistoryComplete(aBoolean),t->historyView.deleteHistoryComplete(false)));
    }
    /**
     * Deleting a single entry and clearing everything both report through deleteHistoryComplete,
     * and an error arrives there as false.
     */
    public void deleteWordHistory(String id){
        getCompositeDisposable().add(appModel.deleteWordHistory(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> historyView.deleteHistoryComplete(aBoolean),t->historyView.deleteHistoryComplete(false)));
    }
}
