/*
 * Holds a CompositeDisposable for subscriptions. onStop clears it, disposing current subscriptions
 * but leaving it usable. onDestroy disposes it for good and sets it to null, so getDisposables
 * returns null afterwards.
 */
package com.pelveren.lercenker.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.pelveren.android.common.mvp.AbsPresenter;

import io.reactivex.disposables.CompositeDisposable;

public abstract class DisposablePresenter<V> extends AbsPresenter<V> {

    private CompositeDisposable disposables = new CompositeDisposable();

    public DisposablePresenter(@NonNull V view) {
        super(view);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        if (disposables != null) {
            disposables.clear();
        }
    }

    public final CompositeDisposable getDisposables() {
        return disposables;
    }
}
