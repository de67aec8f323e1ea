/*
 * Looks up the meaning of a queried word through AppModel on an io thread and shows it, or the
 * error message, in a dialog view on the main thread. The subscription is kept in the base
 * presenter's composite disposable.
 */
package com.jalnotia.englishdictionary.flow.presenter;

import android.content.Context;

import com.jalnotia.englishdictionary.base.BasePresenter;
import com.jalnotia.englishdictionary.database.DatabaseHelper;
import com.jalnotia.englishdictionary.flow.model.AppModel;
import com.jalnotia.englishdictionary.flow.view.SearchWordDialogView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SearchWordPresenter extends BasePresenter {
    private SearchWordDialogView dialogView;
    private AppModel appModel;

    public SearchWordPresenter(Context context, SearchWordDialogView _view, DatabaseHelper _mDB) {
        this.dialogView = _view;
        appModel = new AppModel(context, _mDB);
    }

    /**
     * Uses the same model lookup, getWordSummit, as the search screen's submit.
     */
    public void searchWordClick(String query) {
        getCompositeDisposable().add(appModel.getWordSummit(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(word -> dialogView.showMeanWordDialog(word),
                        error -> dialogView.showErrorWordDialog(error.getMessage())));
    }
}
