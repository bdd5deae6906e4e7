/*
 * Watches Wi-Fi connectivity and device notifications and passes them to overridable hooks. Wi-Fi
 * is watched from onCreate to onDestroy: on API 21 and later through a ConnectivityManager network
 * request, on older releases through the CONNECTIVITY_ACTION broadcast, and both paths end in
 * onNetworkChanged. Device notifications come as local broadcasts heard only between onStart and
 * onStop, so a stopped activity misses them. By default a lost Wi-Fi connection disconnects
 * UnifiedLink and notifications are ignored.
 */
package com.pelveren.lercenker.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.common.mvp.AbsPresenter;
import com.pelveren.android.corebase.unifiedlink.main.UnifiedLink;

public abstract class BaseConnectableActivity<V, P extends AbsPresenter<V>> extends BaseMVPActivity<V, P> {

    /**
     * Non-null exactly while registered with LocalBroadcastManager, since the register and
     * unregister methods set and clear it together.
     */
    private BroadcastReceiver localReceiver = null;
    private BroadcastReceiver connectivityReceiver = null;
    /**
     * Used on API 21 and later, while connectivityReceiver plays the same role on older releases;
     * the SDK check picks one, so only one of the two is ever set.
     */
    private ConnectivityManager.NetworkCallback networkCallback = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerNetworkListener();
    }

    /**
     * Paired with onCreate: the network listener registered there is removed here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterNetworkListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerLocalReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterLocalReceiver();
    }

    private void registerLocalReceiver() {
        // The receiver is built once, and if it already exists it is unregistered first, so
        // registering again below never leaves it registered twice.
        if (localReceiver == null) {
            localReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    // A null intent or any other action is dropped.
                    if (intent == null || !"unifiedlink_action_device_notification".equals(intent.getAction())) {
                        return;
                    }
                    int notification = intent.getIntExtra(
                            "unifiedlink_extra_notification_code", -1);
                    // -1 is the default for a missing extra, so a broadcast without a notification
                    // code never reaches onDeviceNotification.
                    if (notification == -1) {
                        return;
                    }
                    BaseConnectableActivity.this.onDeviceNotification(notification);
                }
            };
        } else {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("unifiedlink_action_device_notification");
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, intentFilter);
    }

    private void unregisterLocalReceiver() {
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
            localReceiver = null;
        }
    }

    private void registerNetworkListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connectivityManager = ((ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE));

            // Only Wi-Fi transport is requested, so cellular changes never reach onNetworkChanged
            // on this path.
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .build();

            // As with the local receiver, an existing callback is unregistered before it is
            // requested again.
            if (networkCallback == null) {
                networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        super.onAvailable(network);
                        Logger.t("Lercenker").k(
                                "wifi connection available, os v.%d", Build.VERSION.SDK_INT);
                        BaseConnectableActivity.this.onNetworkChanged(true);
                    }

                    @Override
                    public void onLost(@NonNull Network network) {
                        super.onLost(network);
                        Logger.t("Lercenker").k(
                                "wifi connection lost, os v.%d", Build.VERSION.SDK_INT);
                        BaseConnectableActivity.this.onNetworkChanged(false);
                    }

                    // Reached only through a timeout overload of requestNetwork. It is logged and
                    // does not call onNetworkChanged.
                    @Override
                    public void onUnavailable() {
                        super.onUnavailable();
                        Logger.t("Lercenker").k(
                                "wifi connection unavailable, os v.%d", Build.VERSION.SDK_INT);
                    }
                };
            } else {
                if (connectivityManager != null) {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                }
            }

            if (connectivityManager != null) {
                // No timeout is passed, so the request stays active for the activity's whole life.
                connectivityManager.requestNetwork(request, networkCallback);
            }
        } else {
            if (connectivityReceiver == null) {
                connectivityReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                            // A broadcast without network info is ignored.
                            if (networkInfo == null) {
                                return;
                            }

                            // Type names are compared as strings, and any WIFI state other than
                            // CONNECTED, such as CONNECTING or DISCONNECTED, counts as
                            // unavailable, so onNetworkChanged(false) can fire during a reconnect.
                            if ("WIFI".equals(networkInfo.getTypeName())) {
                                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                                    Logger.t("Lercenker").k("wifi connected, os v.%d", Build.VERSION.SDK_INT);
                                    BaseConnectableActivity.this.onNetworkChanged(true);
                                } else {
                                    Logger.t("Lercenker").k("wifi new state: %s, os v.%d", networkInfo.getState(), Build.VERSION.SDK_INT);
                                    BaseConnectableActivity.this.onNetworkChanged(false);
                                }
                            } else if ("MOBILE".equals(networkInfo.getTypeName())) {
                                // mobile network: nothing to do
                            }
                        }
                    }
                };
            } else {
                unregisterReceiver(connectivityReceiver);
            }

            IntentFilter stateFilter = new IntentFilter();
            stateFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered on the activity context, so it has to be removed in onDestroy through
            // unregisterNetworkListener.
            registerReceiver(connectivityReceiver, stateFilter);
        }
    }

    private void unregisterNetworkListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (networkCallback != null) {
                ConnectivityManager connectivityManager = ((ConnectivityManager)
                        getSystemService(Context.CONNECTIVITY_SERVICE));
                // The callback reference is cleared only when the manager is available; otherwise
                // it stays set.
                if (connectivityManager != null) {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                    networkCallback = null;
                }
            }
        } else {
            if (connectivityReceiver != null) {
                unregisterReceiver(connectivityReceiver);
                connectivityReceiver = null;
            }
        }
    }

    /**
     * Losing Wi-Fi disconnects UnifiedLink, while true does nothing, and an override keeps the
     * disconnect only by calling super.
     */
    protected void onNetworkChanged(boolean isAvailable) {
        if (!isAvailable) {
            // disconnect
            UnifiedLink.getInstance().disconnect(BaseConnectableActivity.this);
        }
    }

    /**
     * Receives the value of the unifiedlink_extra_notification_code extra, never -1, and only
     * while the activity is started.
     */
    protected void onDeviceNotification(int notification) {
        // for subclass to override

    }
}
