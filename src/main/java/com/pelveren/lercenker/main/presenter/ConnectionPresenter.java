/*
 * Connects to the device over Wi-Fi. It first binds the whole process to the first Wi-Fi network
 * it finds, then asks UnifiedLink to connect and reports the result to the view. Completion counts
 * as success; an error is logged and passed to the view. The observer is added to the presenter's
 * disposables, so its lifetime follows the presenter.
 */
package com.pelveren.lercenker.main.presenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.corebase.unifiedlink.main.UnifiedLink;
import com.pelveren.lercenker.base.DisposablePresenter;

import unnamed.BaseObserver;
import unnamed.ConnectionContract;

public class ConnectionPresenter extends DisposablePresenter<ConnectionContract.ConnectionView> implements ConnectionContract.Presenter {

    public ConnectionPresenter(ConnectionContract.ConnectionView view) {
        super(view);
    }


    /**
     * 绑定进程到Wifi网络。
     */
    private void bindProcessToWifiNetwork(Context context) {
        // Only the first network of type Wi-Fi is bound, after which the loop stops; if none is
        // found, the process keeps its default network. API 23 and later use bindProcessToNetwork,
        // and older versions use the static setProcessDefaultNetwork.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] networks = manager.getAllNetworks();
        for (Network network : networks) {
            NetworkInfo networkInfo = manager.getNetworkInfo(network);
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                boolean set;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    set = manager.bindProcessToNetwork(network);
                } else {
                    set = ConnectivityManager.setProcessDefaultNetwork(network);
                }
                Logger.t("Lercenker").d("setProcessNetwork: %s", set);
                break;
            }
        }
    }

    @Override
    public void connectDevice(Context context) {
        // Binding happens before connect so that sockets the connection opens go over the Wi-Fi
        // network and not the system default network.
        bindProcessToWifiNetwork(context);
        UnifiedLink.getInstance().connect(
                context,
                new BaseObserver<Boolean>() {
                    // The emitted value is ignored; only onError and onComplete drive the view.
                    @Override
                    public void onNext(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.t("Lercenker").e(e, "connection catch an exception");
                        getView().onConnectionError(e);
                    }

                    @Override
                    public void onComplete() {
                        getView().onConnectSuccess();
                    }
                }
                .subscribe(getDisposables())
        );
    }
}
