package com.apptimize;

/**
 * Callbacks of a {@link Transport}.
 */
public interface SocketListener {
    void onFinished();

    void onText(String text);

    void onBytes(byte[] bytes);

    void onError(int code, String msg);

    void onException(Exception ex);
}
