package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link Listener2} whose callbacks return a value of type T; the socket client's open and
 * close events go to onOpen and onClose.
 */
interface TransportListener<T> extends Listener2 {
    T onOpen();

    @Override
    T onMessage(JSONObject data);

    T onClose();

    T onFinish();

    T onError(JSONException error);

    @Override
    default void onOpened() {
        onOpen();
    }

    @Override
    default void onClosed() {
        onClose();
    }
}
