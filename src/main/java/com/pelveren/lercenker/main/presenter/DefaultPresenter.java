/*
 * Presenter for the device file view that adds no behavior and only takes the view and disposable
 * handling from DisposablePresenter.
 */
package com.pelveren.lercenker.main.presenter;

import com.pelveren.lercenker.base.DisposablePresenter;

import unnamed.DeviceFileContract;

public class DefaultPresenter extends DisposablePresenter<DeviceFileContract.DeviceFileView> implements DeviceFileContract.Presenter {
    public DefaultPresenter(DeviceFileContract.DeviceFileView view) {
        super(view);
    }
}
