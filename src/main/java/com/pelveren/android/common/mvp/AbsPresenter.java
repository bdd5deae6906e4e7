/*
 * Base presenter that holds its view and follows a lifecycle owner as a DefaultLifecycleObserver.
 * onCreate records the owner that the AutoDispose scope helpers need, and onDestroy drops the
 * view, so getView returns null afterwards. Pause, resume, start and stop are delegated to
 * LifecycleObserverDefaults.
 */
package com.pelveren.android.common.mvp;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import autodispose2.AutoDispose;
import autodispose2.AutoDisposeConverter;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import java.util.Objects;

import unnamed.LifecycleObserverDefaults;

public abstract class AbsPresenter<V> implements IPresenter<V> {
    private V view;
    private LifecycleOwner lifecycleOwner;

    public AbsPresenter(V view) {
        this.view = view;
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Must run before either scope helper is used, because both throw NullPointerException
        // while the owner is still null.
        this.lifecycleOwner = owner;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Only the view is released; lifecycleOwner stays set after destroy.
        view = null;
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        LifecycleObserverDefaults.onPause(this, owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        LifecycleObserverDefaults.onResume(this, owner);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        LifecycleObserverDefaults.onStart(this, owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        LifecycleObserverDefaults.onStop(this, owner);
    }

    public V getView() {
        return view;
    }

    private <T> AutoDisposeConverter<T> scopeOnLifecycle() {
        LifecycleOwner owner = lifecycleOwner;
        Objects.requireNonNull(owner, "lifecycle owner is null");
        // Disposal happens at the lifecycle event paired with the one current at subscription,
        // which AndroidLifecycleScopeProvider chooses by default.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner));
    }

    private <T> AutoDisposeConverter<T> scopeOnLifecycleEvent(Lifecycle.Event event) {
        LifecycleOwner owner = lifecycleOwner;
        Objects.requireNonNull(owner, "lifecycle owner is null");
        // Here disposal happens at the given event instead.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, event));
    }

}
