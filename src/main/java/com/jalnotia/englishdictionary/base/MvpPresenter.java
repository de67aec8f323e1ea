/*
 * A presenter exposes its disposable container and releases it when detached.
 */
package com.jalnotia.englishdictionary.base;

import io.reactivex.disposables.CompositeDisposable;

public interface MvpPresenter {

    void onDetach();
    CompositeDisposable getCompositeDisposable();
}
