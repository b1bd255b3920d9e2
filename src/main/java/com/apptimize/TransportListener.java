package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/** Receives the events of a socket transport; T is what each callback yields. */
public interface TransportListener<T> {
    T onOpen();

    T onMessage(JSONObject data);

    T onClose();

    T onFinish();

    T onError(JSONException error);

    /** Feeds the events of a {@link SocketClient} to a TransportListener. */
    final class Adapter implements Listener2 {
        private final TransportListener<?> listener;

        Adapter(TransportListener<?> listener) {
            this.listener = listener;
        }

        @Override
        public void onOpened() {
            listener.onOpen();
        }

        @Override
        public Object onMessage(JSONObject message) {
            return listener.onMessage(message);
        }

        @Override
        public void onClosed() {
            listener.onClose();
            listener.onFinish();
        }
    }
}
