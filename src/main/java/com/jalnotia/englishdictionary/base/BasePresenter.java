/*
 * Gives each presenter a single CompositeDisposable created with it. Subscriptions added through
 * getCompositeDisposable are all disposed in onDetach, and RxJava disposes anything added after
 * that right away.
 */
package com.jalnotia.englishdictionary.base;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter implements MvpPresenter {

    private final CompositeDisposable mCompositeDisposable;

    public BasePresenter() {
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onDetach() {
        mCompositeDisposable.dispose();
    }

    @Override
    public CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }
}
