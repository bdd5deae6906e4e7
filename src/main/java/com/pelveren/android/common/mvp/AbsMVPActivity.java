package com.pelveren.android.common.mvp;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity that owns one presenter: it is created in onCreate and follows the activity's
 * lifecycle as an observer.
 */
public abstract class AbsMVPActivity<V, P extends AbsPresenter<V>> extends AppCompatActivity {
    protected P mPresenter;

    @NonNull
    protected abstract P createPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        getLifecycle().addObserver(mPresenter);
    }
}
