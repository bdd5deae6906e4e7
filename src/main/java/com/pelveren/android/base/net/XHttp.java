/*
 * Builds one OkHttpClient from the Builder's limits and creates request wrappers on it: get()
 * returns a Call whose Observable runs the GET, and download() returns a Download that shares the
 * same client and dispatcher.
 */
package com.pelveren.android.base.net;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * HTTP client of the app, on OkHttp: GET requests as Observables and file downloads. The connect
 * timeout is in seconds; maxRequests bounds the requests that run at once.
 */
public class XHttp {

    private final OkHttpClient client;

    private XHttp(Builder builder) {
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(builder.maxRequests);
        // The per-host limit equals the total, so requests to a single host may use every slot.
        dispatcher.setMaxRequestsPerHost(builder.maxRequests);
        client = new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .connectTimeout(builder.connectTimeout, TimeUnit.SECONDS)
                .build();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public Call get(String url) {
        return new Call(client.newCall(new Request.Builder().url(url).get().build()));
    }

    public Download download(String url) {
        return new Download(client, url);
    }

    public static class Builder {
        private int maxRequests = 64;
        private long connectTimeout = 10L;

        public Builder maxRequests(int maxRequests) {
            this.maxRequests = maxRequests;
            return this;
        }

        public Builder connectTimeout(long seconds) {
            this.connectTimeout = seconds;
            return this;
        }

        public XHttp build() {
            return new XHttp(this);
        }
    }

    /**
     * One GET, run when the Observable is subscribed; disposing cancels it.
     */
    public static class Call {
        private final okhttp3.Call call;

        Call(okhttp3.Call call) {
            this.call = call;
        }

        public Observable<Response> toObservable() {
            return Observable.create(emitter -> {
                // A clone is run on each subscription, since an OkHttp call can be executed only
                // once; subscribing twice sends two requests.
                okhttp3.Call running = call.clone();
                emitter.setCancellable(running::cancel);
                okhttp3.Response response;
                try {
                    // execute() blocks the subscribing thread until the response arrives;
                    // disposing cancels the running clone and makes it throw.
                    response = running.execute();
                } catch (java.io.IOException e) {
                    // tryOnError drops the error when the subscriber has already disposed.
                    emitter.tryOnError(e);
                    return;
                }
                // Any status code, including errors, is emitted as a value; the subscriber owns
                // the response and has to close it.
                emitter.onNext(new Response(response));
                emitter.onComplete();
            });
        }
    }
}
