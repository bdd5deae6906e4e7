/*
 * Presenter contract over DefaultLifecycleObserver that redeclares all six lifecycle callbacks as
 * abstract, so implementers must define each one rather than inherit the empty defaults.
 */
package com.pelveren.android.common.mvp;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public interface IPresenter<V> extends DefaultLifecycleObserver {
    @Override
    void onCreate(@NonNull LifecycleOwner owner);

    @Override
    void onDestroy(@NonNull LifecycleOwner owner);

    @Override
    void onPause(@NonNull LifecycleOwner owner);

    @Override
    void onResume(@NonNull LifecycleOwner owner);

    @Override
    void onStart(@NonNull LifecycleOwner owner);

    @Override
    void onStop(@NonNull LifecycleOwner owner);
}
