package com.pelveren.lercenker.common.util;

import com.pelveren.lercenker.common.dialog.DialogManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Observer of one device request. With showLoading the loading dialog shows from the subscription
 * until the first answer, error or completion. Subclasses get the value in onSuccess and the
 * error in onFailure.
 */
public abstract class RequestObserver<T> extends DisposableObserver<T> {
    private final boolean showLoading;

    public RequestObserver(boolean showLoading) {
        this.showLoading = showLoading;
    }

    protected abstract void onSuccess(T value);

    protected void onFailure(Throwable throwable) {
    }

    /**
     * Adds this observer to the presenter's disposables, so it is disposed with them. Once they
     * are gone (the presenter is destroyed), the observer is disposed at once.
     */
    public DisposableObserver<T> subscribe(CompositeDisposable disposables) {
        if (disposables == null) {
            dispose();
        } else {
            disposables.add(this);
        }
        return this;
    }

    public DisposableObserver<T> bind(CompositeDisposable disposables) {
        return subscribe(disposables);
    }

    @Override
    protected void onStart() {
        if (showLoading) {
            DialogManager.getInstance().showLoading();
        }
    }

    @Override
    public void onNext(T value) {
        hideLoading();
        onSuccess(value);
    }

    @Override
    public void onError(Throwable e) {
        hideLoading();
        onFailure(e);
    }

    @Override
    public void onComplete() {
        hideLoading();
    }

    private void hideLoading() {
        if (showLoading) {
            DialogManager.getInstance().hideLoading();
        }
    }
}
