/*
 * Wraps an OkHttp response so callers get its status code and its body as text, and close it when
 * done.
 */
package com.pelveren.android.base.net;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * A reply of {@link XHttp}: status code and body text.
 */
public class Response {

    private final okhttp3.Response response;

    Response(okhttp3.Response response) {
        this.response = response;
    }

    public String string() throws IOException {
        ResponseBody body = response.body();
        // A missing body reads as an empty string.
        return body == null ? "" : body.string();
    }

    public int code() {
        return response.code();
    }

    public void close() {
        response.close();
    }

    @Override
    public String toString() {
        return response.toString();
    }
}
