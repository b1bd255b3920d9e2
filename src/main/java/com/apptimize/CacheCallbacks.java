package com.apptimize;

public class CacheCallbacks implements SocketListener {
    final SocketClient client;

    public CacheCallbacks(SocketClient client) {
        this.client = client;
    }

    @Override
    public void onFinished() {
        client.onOpen();
    }

    @Override
    public void onText(String text) {
        SocketClient.handleTextMessage(client, text);
    }

    @Override
    public void onBytes(byte[] bytes) {
        SocketClient.handleBinaryMessage(client, bytes);
    }

    @Override
    public void onError(int code, String msg) {
        SocketClient.scheduleReconnect(client, code, msg);
    }

    @Override
    public void onException(Exception ex) {
        SocketClient.onError(client, ex);
    }
}
