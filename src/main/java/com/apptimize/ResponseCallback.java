package com.apptimize;

import java.net.HttpURLConnection;

/** Receives the outcome of an HTTP request. */
interface ResponseCallback<T> {
    void onResponse(T data, HttpURLConnection connection);

    void onFailure();

    default void onStart() {
    }

    default void onError() {
        onFailure();
    }

    default void onNotModified() {
    }

    default void onRetry() {
    }
}
