/*
 * Connects FavoriteView to AppModel for listing favorites, clearing them all and removing one
 * word. Every subscription is added to BasePresenter's composite disposable, so they can be
 * disposed together.
 */
package com.jalnotia.englishdictionary.flow.presenter;

import android.content.Context;

import com.jalnotia.englishdictionary.base.BasePresenter;
import com.jalnotia.englishdictionary.flow.model.AppModel;
import com.jalnotia.englishdictionary.flow.view.FavoriteView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FavoritePresenter extends BasePresenter {
    private AppModel appModel;
    private FavoriteView favoriteView;

    public FavoritePresenter(Context context , FavoriteView favoriteView){
        this.favoriteView = favoriteView;
        appModel = new AppModel(context);
    }

    public void getFavorite(){
        // No subscribeOn or observeOn is applied here, so the threads used are whatever
        // AppModel.getFavorite sets up; only unsubscription is pinned to the main thread.
        getCompositeDisposable().add(appModel.getFavorite().unsubscribeOn(AndroidSchedulers.mainThread()).subscribe(wordFavorites -> {
            favoriteView.getFavoriteComplete(wordFavorites);
        }, t -> favoriteView.getFavoriteError()));
    }
    public void deleteAllFavorite(){
        // A failure reaches the view as deleteFavoriteComplete(false).
        getCompositeDisposable().add(appModel.deleteAllFavorite().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> favoriteView.deleteFavoriteComplete(aBoolean),t->favoriteView.deleteFavoriteComplete(false)));
    }
    /**
     * Removing a single word reports through the same deleteFavoriteComplete callback as clearing
     * all favorites, so the view cannot tell which one finished.
     */
    public void deleteWordFavoriteById(String id){
        getCompositeDisposable().add(appModel.removeWordFromFavorite(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> favoriteView.deleteFavoriteComplete(aBoolean),t->favoriteView.deleteFavoriteComplete(false)));
    }
}
