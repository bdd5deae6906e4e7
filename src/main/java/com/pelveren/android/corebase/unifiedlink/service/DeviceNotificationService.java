/*
 * Runs a bound Android service that keeps one background thread receiving status pushes from a
 * device and rebroadcasts each status as an integer notification code through
 * LocalBroadcastManager. Clients bind, then use ServiceBinder to create a NovatekSocketWorker or
 * HisnetSocketWorker by protocol type, and stop it by aborting and joining. Workers share the
 * NotificationWorker flags: abort clears running for good, and each run loop polls it. The Novatek
 * worker dials out to the device and reconnects after failures. The Hisnet worker listens for the
 * device to connect in, asks it over HTTP to start pushing, and runs a HeartbeatWorker thread for
 * periodic HTTP queries.
 */
package com.pelveren.android.corebase.unifiedlink.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.android.base.net.Response;
import com.pelveren.android.base.net.XHttp;
import com.pelveren.android.corebase.unifiedlink.constant.DeviceAddress;
import com.pelveren.android.corebase.unifiedlink.entity.novatek.NovaStatus;
import com.pelveren.android.corebase.unifiedlink.main.UnifiedLink;
import com.pelveren.android.corebase.unifiedlink.util.Tag;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import unnamed.CommandValueConverter;
import unnamed.DeviceIdProvider;
import unnamed.ErrorCodeMapper;
import unnamed.HisnetUrls;
import unnamed.NovaResponseParser;
import unnamed.ResponseParser;

/**
 * <p>
 * Provide device notification function.
 * </p>
 */
public class DeviceNotificationService extends Service {
    public static final String PROTOCOL_TYPE = "protocol_type";
    /**
     * The one current worker thread, or null before the first start and after stopWorker; the
     * binder methods read and replace it.
     */
    private NotificationWorker worker = null;
    /**
     * The same binder instance is returned from every onBind, so all bound clients control the
     * same worker.
     */
    private ServiceBinder binder = new ServiceBinder();

    public class ServiceBinder extends Binder {
        public void startWorker(int type) {
            // A worker that exists but is not running (not yet marked, or already exited) falls
            // through and is replaced when type matches a known protocol.
            if (null != worker && worker.isRunning()) {
                Logger.t(Tag.BASE).warn("Notification working thread is running");
                return;
            }

            // 0: Novatek, 1: Hisnet
            if (UnifiedLink.Protocol.NOVATEK == type) {
                worker = new NovatekSocketWorker(NovatekSocketWorker.class.getSimpleName());
            } else if (UnifiedLink.Protocol.HISNET == type) {
                worker = new HisnetSocketWorker(HisnetSocketWorker.class.getSimpleName());
            }

            // A fresh thread still has running false until its run calls markRunning, so this
            // check passes right after construction; an unknown type leaves worker as it was and
            // may land in the error branch.
            if (null != worker && !worker.isRunning()) {
                worker.start();
            } else {
                Logger.t(Tag.BASE).error("Notification working thread start fail");
            }
        }

        public void stopWorker() {
            if (null != worker) {
                // abort clears running and, for Hisnet, closes its sockets; join then blocks the
                // caller until run has finished its own cleanup, so a following start does not
                // overlap the old thread.
                worker.abort();
                try {
                    worker.join();
                } catch (InterruptedException e) {
                    Logger.t(Tag.BASE).error(e, "Notification working thread join fail");
                }

                // Cleared even when join was interrupted, in which case the old thread may still
                // be winding down.
                worker = null;
            }
        }

        public void restartWorker(int type) {
            // Stopping first matters: startWorker refuses to replace a worker that still reports
            // running.
            stopWorker();
            startWorker(type);
        }

        public void setWorkerEnabled(boolean enabled) {
            // worker is dereferenced without a null check, so call this only after startWorker
            // created one; in the shown workers only NovatekSocketWorker reads the flag.
            worker.setEnabled(enabled);
        }
    }

    /**
     * Base worker: abort clears running and keeps it cleared, so subclasses must poll that flag in
     * their loops to stop.
     */
    public static class NotificationWorker extends Thread {
        /**
         * volatile because abort writes it from the controlling thread while run loops read it on
         * the worker thread.
         */
        public volatile boolean running = false;
        public boolean enabled = true;
        /**
         * Once set, markRunning can no longer turn running on, so an abort that lands before run
         * begins still keeps the loop from starting.
         */
        private boolean aborted = false;

        public NotificationWorker() {
        }

        public NotificationWorker(@NonNull String name) {
            super(name);
        }

        /**
         * Synchronized with markRunning so the two can't interleave; in either order an abort
         * leaves running false.
         */
        public synchronized void abort() {
            aborted = true;
            running = false;
        }

        protected synchronized void markRunning() {
            running = !aborted;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isRunning() {
            return running;
        }

        @Override
        public void run() {
            // Thread.run without a Runnable does nothing, so subclasses calling super.run() get no
            // behavior from it.
            super.run();
        }
    }

    /**
     * Helper thread owned by HisnetSocketWorker: sends an IP-query GET with the owner's XHttp and
     * device id about every 4.5 s until aborted.
     */
    public static class HeartbeatWorker extends NotificationWorker {
        /**
         * Period is reached by counting sleep steps: 45 sleeps of 100 ms make 4500, so real
         * spacing is slightly longer by sleep and loop overhead.
         */
        private static final int HEARTBEAT_PERIOD = 4500;
        private static final int SLEEP_STEP = 100;

        private int elapsed;
        private XHttp http;
        private String deviceId;

        public HeartbeatWorker(@NonNull String name, XHttp xHttp, String deviceId) {
            super(name);
            http = xHttp;
            this.deviceId = deviceId;
        }

        /**
         * Every reply maps to true; the body is not examined, so success only means the request
         * completed.
         */
        private static Boolean onHeartbeatResponse(Response response) throws Exception {
            return true;
        }

        /**
         * Fire-and-forget: the request runs on the IO scheduler, results come back on the main
         * thread, only errors are logged, and the loop never waits for the reply;
         * onTerminateDetach drops the observer reference once the stream ends.
         */
        private void sendHeartbeat() {
            http.get(HisnetUrls.buildIpQueryUrl(deviceId))
                    .toObservable()
                    .onTerminateDetach()
                    .map(response -> {
                        return onHeartbeatResponse(response);
                    })
                    .onTerminateDetach()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull Boolean value) {

                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            Logger.t(Tag.BASE).error(e, "Heartbeat catch an exception");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        @Override
        public void run() {
            super.run();
            // An abort that arrived before this point leaves running false and the loop is
            // skipped.
            markRunning();

            try{
                while (running) {
                    // Short steps let abort stop the loop within about 100 ms instead of a full
                    // period; an interrupt throws to the catch and ends the thread.
                    Thread.sleep(SLEEP_STEP);
                    elapsed += SLEEP_STEP;
                    if (elapsed >= HEARTBEAT_PERIOD) {
                        sendHeartbeat();
                        // Reset only after sending, so the first heartbeat goes out about 4.5 s
                        // after start, not immediately.
                        elapsed = 0;
                    }
                }
            } catch (Exception e) {
                Logger.t(Tag.BASE).error(e, "Thread [" + Thread.currentThread().getName() + "] catch an exception");
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed while started;
        // workers are created only through the binder.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Called from worker threads; the broadcast stays inside this app process, and receivers must
     * match this action and extra name.
     */
    public void sendNotification(int code) {
        Intent intent = new Intent("unifiedlink_action_device_notification");
        intent.putExtra("unifiedlink_extra_notification_code", code);

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * <p>
     * Novatek device notification worker class.
     * </p>
     */
    public class NovatekSocketWorker extends NotificationWorker {
        private static final String HEARTBEAT_MESSAGE = "heartbeat";
        /**
         * Counted in read-timeout units: elapsed grows by SO_TIMEOUT per loop pass, so 100 passes
         * of 100 ms reach 10000 and trigger one write.
         */
        private static final int HEARTBEAT_INTERVAL = 10 * 1000;
        /**
         * The short read timeout turns the blocking read into a poll, so the loop revisits running
         * and the heartbeat counter about every 100 ms.
         */
        private static final int SO_TIMEOUT = 100;
        private static final int RETRY_DELAY = 100;

        private int elapsed;
        /**
         * Resolved once when the worker is built, so a changed address needs a new worker.
         */
        private SocketAddress address = new InetSocketAddress(DeviceAddress.host("192.168.1.254"), DeviceAddress.eventPort());
        private Socket socket = null;
        private InputStream input = null;
        private OutputStream output = null;
        /**
         * Sized like the receive buffer; one read's bytes are decoded as one string, so a status
         * split across reads, or two in one read, reaches the parser as it arrived.
         */
        private byte[] buffer = new byte[1024 * 2];
        /**
         * needsConnect and needsReset form a small cycle: a reset closes everything and sets
         * needsConnect, which is cleared once both streams are open.
         */
        private boolean needsConnect = true;
        private boolean needsReset = false;

        public NovatekSocketWorker(@NonNull String name) {
            super(name);
        }

        @Override
        public void abort() {
            super.abort();
            Logger.t(Tag.BASE).info("Thread [" + Thread.currentThread().getName() + "] abort called");
        }

        /**
         * Skips empty chunks and any chunk containing "AutoTest", and silently drops a chunk the
         * parser returns null for.
         */
        private void handleStatus(String data) {
            if (TextUtils.isEmpty(data)) {
                return;
            }

            if (data.contains("AutoTest")) {
                return;
            }

            NovaStatus novastatus = NovaResponseParser.parseStatus(data);
            if (null == novastatus) {
                return;
            }

            // A non-numeric status throws NumberFormatException, which run's catch treats as a
            // socket failure and answers with a reconnect.
            int code = CommandValueConverter.toNotificationCode(Integer.parseInt(novastatus.getStatus()));
            sendNotification(code);
        }

        @Override
        public void run() {
            super.run();
            Logger.t(Tag.BASE).debug("Thread [" + Thread.currentThread().getName() + "] begging");

            // Guards against running the loop twice on one thread object; a normal start reaches
            // here with running false.
            if (running) {
                Logger.t(Tag.BASE).warn("Thread [" + Thread.currentThread().getName() + "] already in running state");
                return;
            }

            markRunning();
            while (running) {
                if (needsConnect) {
                    try {
                        socket = new Socket();
                        socket.setReuseAddress(true);
                        socket.setTcpNoDelay(true);
                        socket.setReceiveBufferSize(1024 * 2);
                        socket.setSoTimeout(SO_TIMEOUT);
                        // Connect waits up to 1000 ms, then a failure sleeps 100 ms and retries
                        // while running, so an unreachable device is retried at most about 1.1 s
                        // apart.
                        socket.connect(address, 1000);
                        input = socket.getInputStream();
                        output = socket.getOutputStream();

                        needsConnect = false;
                        Logger.t(Tag.BASE).error("Thread [" + Thread.currentThread().getName() + "] is creating socket");
                    } catch (Exception e) {
                        Logger.t(Tag.BASE).error(e, "Thread [" + Thread.currentThread().getName() + "] create socket catch an exception");
                        try {
                            Thread.sleep(RETRY_DELAY);
                        } catch (InterruptedException ex) {
                            // An interrupt during the backoff leaves the loop and goes straight to
                            // the final cleanup.
                            break;
                        }
                        // Skips the read, since the streams are not open yet.
                        continue;
                    }
                }

                try {
                    if (enabled) {
                        // Every pass counts as a full timeout even when data came early, so under
                        // traffic heartbeats come sooner than 10 s; while disabled, the counter
                        // freezes rather than resetting.
                        elapsed += SO_TIMEOUT;

                        if (elapsed >= HEARTBEAT_INTERVAL) {
                            output.write(HEARTBEAT_MESSAGE.getBytes());
                            elapsed = 0;
                        }
                    }

                    // Blocks for at most SO_TIMEOUT; returns -1 once the device closes its end.
                    int size = input.read(buffer);
                    if (size > 0) {
                        handleStatus(new String(buffer, 0, size));
                    } else {
                        // Both -1 (end of stream) and 0 schedule a reconnect.
                        needsReset = true;
                    }
                } catch (Exception e) {
                    // A timeout is the normal idle case and keeps the connection; any other
                    // exception, including heartbeat write errors and parse errors from
                    // handleStatus, forces a rebuild.
                    if (!(e instanceof SocketTimeoutException)) {
                        needsReset = true;
                        Logger.t(Tag.BASE).error(e, "Thread [" + Thread.currentThread().getName() + "] read from socket catch an exception");
                    }
                }

                // Streams close before the socket and each reference is nulled so the next pass
                // reconnects from scratch; close errors are only logged and the reconnect still
                // goes ahead.
                if (needsReset) {
                    try {
                        if (null != input) {
                            input.close();
                            input = null;
                        }

                        if (null != output) {
                            output.close();
                            output = null;
                        }

                        if (null != socket) {
                            socket.close();
                            socket = null;
                        }
                    } catch (Exception e) {
                        Logger.t(Tag.BASE).error(e, "NovatekSocketConnection catch an exception");
                    }

                    needsReset = false;
                    needsConnect = true;
                    Logger.t(Tag.BASE).warn("Thread [" + Thread.currentThread().getName() + "] need rebuild socket");
                }
            }

            // Reached once running turns false or the backoff was interrupted; releases whatever
            // connection is still open.
            try {
                if (null != input) {
                    input.close();
                    input = null;
                }

                if (null != output) {
                    output.close();
                    output = null;
                }

                if (null != socket) {
                    socket.close();
                    socket = null;
                }
            } catch (Exception e) {
                Logger.t(Tag.BASE).error(e, "NovatekSocketConnection close catch an exception");
            }

            Logger.t(Tag.BASE).info("Thread [" + Thread.currentThread().getName() + "] exit");
        }
    }

    /**
     * HISNET device notification worker class.
     * <p>
     *     <ul>
     *         <li>Timer to send ip query packet to device to keep heart beat.</li>
     *         <li>Receive notification from device.</li>
     *     </ul>
     * </p>
     */
    public class HisnetSocketWorker extends NotificationWorker {
        /**
         * Built with the worker and handed to HeartbeatWorker, so both send through the same
         * client.
         */
        private XHttp http = new XHttp.Builder().build();
        /**
         * Read once at construction through the enclosing service's application context.
         */
        private String deviceId = DeviceIdProvider.getDeviceId(getApplicationContext());
        /**
         * Listener the device connects in to on the push port; both abort and run's cleanup set it
         * back to null.
         */
        private ServerSocket serverSocket;
        /**
         * volatile so abort, on the controlling thread, sees the connection run accepted last and
         * can close it.
         */
        private volatile Socket pushSocket;

        public HisnetSocketWorker(@NonNull String name) {
            super(name);
        }

        /**
         * The whole chunk is parsed as one status XML; parse and number errors propagate out of
         * run's loop and end the worker rather than reconnecting.
         */
        private void handleData(String statusXml) throws IOException, SAXException, ParserConfigurationException {
            if (TextUtils.isEmpty(statusXml)) {
                return;
            }

            int code = ErrorCodeMapper.mapStatusCode(Integer.parseInt(ResponseParser.parseStatus(statusXml).getStatus()));
            sendNotification(code);
        }

        /**
         * Replies map to true without inspection; neither request reports its outcome to anyone.
         */
        private static Boolean onConnectResponse(Response response) throws Exception {
            return true;
        }

        private static Boolean onDisconnectResponse(Response response) throws Exception {
            return true;
        }

        /**
         * Asks the device, with value "1", to start pushing; the result is delayed one second and
         * both result and errors are dropped.
         */
        private void sendStartRequest() {
            http.get(HisnetUrls.buildSetValueIpUrl("1", deviceId))
                    .toObservable()
                    .delay(1, TimeUnit.SECONDS)
                    .onTerminateDetach()
                    .map(response -> {
                        return onConnectResponse(response);
                    })
                    .onTerminateDetach()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull Boolean value) {

                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        /**
         * Counterpart with value "0", sent from abort; fire-and-forget so abort never waits on the
         * device.
         */
        private void sendStopRequest() {
            http.get(HisnetUrls.buildSetValueIpUrl("0", deviceId))
                    .toObservable()
                    .onTerminateDetach()
                    .map(response -> {
                        return onDisconnectResponse(response);
                    })
                    .onTerminateDetach()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull Boolean value) {

                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        @Override
        public void abort() {
            super.abort();
            // Tells the device to stop, then closes the push connection and the server socket so a
            // blocked read() or accept() throws and run can exit.
            sendStopRequest();

            // Read into a local so run reassigning the field can't swap the reference between the
            // null check and close.
            Socket client = pushSocket;
            if (null != client) {
                try {
                    client.close();
                } catch (IOException e) {
                    Logger.t(Tag.BASE).error(e, "Socket abort catch an exception");
                }
            }

            if (null != serverSocket) {
                try{
                    serverSocket.close();
                }catch (IOException e){
                    Logger.t(Tag.BASE).error(e, "Socket abort catch an exception");
                }

                serverSocket = null;
            }
        }

        @Override
        public void run() {
            super.run();

            if (running) {
                Logger.t(Tag.BASE).warn("Thread [" + Thread.currentThread().getName() + "] already in running state");
                return;
            }

            markRunning();
            byte[] buffer = new byte[1024];
            // Lives only as long as this run; if binding the listener fails it is never started,
            // and finally's abort and join then return at once.
            HeartbeatWorker heartbeatWorker = new HeartbeatWorker(HeartbeatWorker.class.getSimpleName(), http, deviceId);
            Socket socket = null;

            try{
                serverSocket = new ServerSocket(DeviceAddress.pushPort());
                serverSocket.setReuseAddress(true);

                heartbeatWorker.start();
                // Sent after the listener is open, so a connection from the device has a socket to
                // reach.
                sendStartRequest();

                while (running) {
                    // Closes the previous push connection before waiting for the next, since the
                    // device can reconnect several times in one run.
                    if (null != socket) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            Logger.t(Tag.BASE).error(e, "HisnetSocketConnection close catch an exception");
                        }
                    }
                    // Blocks until the device connects; abort closing serverSocket makes this
                    // throw and end the run.
                    socket = serverSocket.accept();
                    pushSocket = socket;
                    InputStream inputStream = socket.getInputStream();

                    while (running) {
                        int size = inputStream.read(buffer);
                        // -1 means the device closed; the break goes back to accept a new
                        // connection while running is still true.
                        if (-1 != size) {
                            handleData(new String(buffer, 0, size));
                        } else {
                            Logger.t(Tag.BASE).error("socket[h] read error");
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure here, whether bind, accept, read or a bad payload, ends the worker
                // with no retry, unlike the Novatek worker.
                Logger.t(Tag.BASE).error(e, "Thread [" + Thread.currentThread().getName() + "] catch an exception");
            } finally {
                if (null != serverSocket) {
                    try {
                        serverSocket.close();
                    } catch (IOException e) {
                        Logger.t(Tag.BASE).error(e, "HisnetSocketConnection catch an exception");
                    }
                    serverSocket = null;
                }

                // Stopped and joined here so no heartbeat thread outlives this worker.
                heartbeatWorker.abort();

                try {
                    heartbeatWorker.join();
                } catch (InterruptedException e) {
                    Logger.t(Tag.BASE).error(e, "Histnet heartbeat thread jion catch an exception");
                }

                if (null != socket) {
                    try {
                        socket.close();
                    } catch (IOException e) {
                        Logger.t(Tag.BASE).error(e, "HisnetSocketConnection close catch an exception");
                    }
                }

                // Set directly so isRunning reports false even when the loop ended by an exception
                // with running still true; startWorker can then replace this worker.
                running = false;

                Logger.t(Tag.BASE).info("Thread [" + Thread.currentThread().getName() + "] exit");
            }
        }
    }
}
